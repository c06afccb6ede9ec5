package org.valrerex.qmvm.crosspromo;

import android.os.AsyncTask;

import com.android.crosspromote.model.App;

import java.lang.ref.WeakReference;

/**
 * Loads an App in the background and reports to a listener whether it should be shown or hidden.
 */
public class AppLoadTask extends AsyncTask<Void, Void, App> {

    /**
     * Weak references let the data source, holder and listener be collected while the task runs;
     * each is rechecked before use.
     */
    private final WeakReference<AppDataSource> dataSourceRef;
    private final WeakReference<AppHolder> holderRef;
    private final WeakReference<AppLoadListener> listenerRef;

    protected App loadInBackground(Void... params) {
        AppDataSource loader = dataSourceRef.get();
        AppHolder holder = holderRef.get();

        // If either was collected, null is returned, which deliverResult reports as hidden.
        if (loader == null || holder == null) {
            return null;
        }
        App application = holder.getApp();
        return loader.loadApp(application);
    }

    protected void deliverResult(App application) {
        AppLoadListener listener = listenerRef.get();
        if (listener == null) {
            return;
        }

        // A null result or an offline app both go to onAppHidden, so that listener must accept
        // null.
        if (application == null || !application.isOnline()) {
            listener.onAppHidden(application);
        } else {
            listener.onAppReady(application);
        }
    }

    public AppLoadTask(AppDataSource loader, AppHolder holder, AppLoadListener listener) {
        this.dataSourceRef = new WeakReference<>(loader);
        this.holderRef = new WeakReference<>(holder);
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected App doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(App result) {
        deliverResult(result);
    }
}
