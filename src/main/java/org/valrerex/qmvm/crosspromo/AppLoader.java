package org.valrerex.qmvm.crosspromo;

import android.content.Context;

import com.android.crosspromote.model.App;

/**
 * Loads an app from the cache, or else from the store and caches it; an app that could not be
 * loaded comes back offline.
 */
public class AppLoader implements AppDataSource {
    private final AppRepository repository;
    private final AppFetcher fetcher;

    public AppLoader(Context context, AppRepository repository, AppFetcher fetcher) {
        this.repository = repository;
        this.fetcher = fetcher;
    }

    @Override
    public App loadApp(App application) {
        try {
            // Cached apps are used without going to the store.
            if (repository.fetch(application).isCached()) {
                application.setOnline(true);
                return application;
            }
        } catch (Exception ignored) {
        }
        try {
            // fetch fills the given app in place.
            fetcher.fetch(application);
            repository.save(application);
            application.setOnline(true);
        } catch (Exception e) {
            // A failed save also ends here, so the app is marked offline even though the fetch
            // filled it. loadApp itself never throws.
            application.setOnline(false);
        }
        return application;
    }
}
