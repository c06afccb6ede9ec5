package org.valrerex.qmvm.crosspromo;

import com.android.crosspromote.model.App;

/**
 * The cache of fetched apps: their data in an AppStore, their icons in an IconLoader.
 */
public class AppRepository {
    private final AppStore store;
    private final IconLoader icons;

    public AppRepository(AppStore store, IconLoader icons) {
        this.store = store;
        this.icons = icons;
    }

    /**
     * Fills the app from the cache; isCached tells whether it was there. Throws when its icons are
     * missing.
     */
    public App fetch(App app) throws Exception {
        store.loadApp(app);
        // Icons are read only for an app the store found.
        if (app.isCached()) {
            icons.loadIcons(app);
        }
        return app;
    }

    public void save(App app) throws Exception {
        // Data is saved before icons. If caching the icons fails, the stored data remains, and the
        // next fetch finds the app cached and then throws on its icons; AppLoader then refetches.
        store.saveApp(app);
        icons.cacheApp(app);
    }
}
