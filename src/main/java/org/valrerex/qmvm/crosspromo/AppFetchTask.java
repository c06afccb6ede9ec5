package org.valrerex.qmvm.crosspromo;

import android.os.AsyncTask;

import com.android.crosspromote.model.App;

import java.lang.ref.WeakReference;

/**
 * Fetches the first App passed in; if the data source was collected, the input is returned
 * unchanged.
 */
public class AppFetchTask extends AsyncTask<App, Void, App> {
    private final WeakReference<AppDataSource> dataSourceRef;
    private final WeakReference<FetchListener> listenerRef;

    protected App fetchApp(App... applications) {
        // Only the first argument is used; calling execute with none throws
        // ArrayIndexOutOfBoundsException.
        App application = applications[0];
        AppDataSource dataSource = dataSourceRef.get();
        if (dataSource == null) {
            return application;
        }
        return dataSource.loadApp(application);
    }

    protected void onFetched(App application) {
        FetchListener fetchListener = listenerRef.get();
        if (fetchListener != null) {
            fetchListener.onFetched(application);
        }
    }

    /**
     * Runs instead of onFetched when the task was cancelled; the result may be null.
     */
    protected void onFetchCancelled(App application) {
        FetchListener fetchListener = listenerRef.get();
        if (fetchListener != null) {
            fetchListener.onFetchCancelled(application);
        }
    }

    public AppFetchTask(AppDataSource dataSource, FetchListener listener) {
        this.dataSourceRef = new WeakReference<>(dataSource);
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected App doInBackground(App[] params) {
        return fetchApp(params);
    }

    @Override
    protected void onCancelled(App result) {
        onFetchCancelled(result);
    }

    @Override
    protected void onPostExecute(App result) {
        onFetched(result);
    }
}
