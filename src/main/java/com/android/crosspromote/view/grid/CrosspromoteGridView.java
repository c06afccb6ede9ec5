package com.android.crosspromote.view.grid;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.crosspromote.model.App;

import org.valrerex.qmvm.crosspromo.AppDatabase;
import org.valrerex.qmvm.crosspromo.AppFetcher;
import org.valrerex.qmvm.crosspromo.AppHolder;
import org.valrerex.qmvm.crosspromo.AppIconCache;
import org.valrerex.qmvm.crosspromo.AppLoadListener;
import org.valrerex.qmvm.crosspromo.AppLoadTask;
import org.valrerex.qmvm.crosspromo.AppLoader;
import org.valrerex.qmvm.crosspromo.AppRepository;
import org.valrerex.qmvm.crosspromo.ArrayResources;
import org.valrerex.qmvm.crosspromo.MarketLauncher;
import org.valrerex.qmvm.crosspromo.PromoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of the promoted apps: each app that loads shows its icon and title, and a tap opens its
 * store page. Apps that do not load are left out.
 */
public class CrosspromoteGridView extends GridView implements AppLoadListener, AdapterView.OnItemClickListener {
    /**
     * Holds only the apps that reported ready, in the order onAppReady was called, which need not
     * be the order of the promoted_apps array. Adapter positions index this list.
     */
    private final List<App> apps = new ArrayList<>();
    // The load tasks hold their loader and holders weakly; these keep them alive.
    private final AppLoader loader;
    private final List<AppHolder> holders = new ArrayList<>();
    /**
     * The adapter reads apps directly, so every change to apps must be followed by
     * notifyDataSetChanged or the grid shows stale rows.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are the positions themselves, so they are not stable when apps are added.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are cast to TextView; this holds only because this adapter never
            // creates anything else.
            TextView item = convertView != null ? (TextView) convertView : new TextView(getContext());
            App app = apps.get(position);
            item.setGravity(Gravity.CENTER);
            item.setText(app.getTitle());
            // Draws the app's bitmap above its title.
            item.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), app.getBitmap()), null, null);
            return item;
        }
    };
    private PromoListener listener;

    public CrosspromoteGridView(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Three columns; rows are added as apps arrive.
        setNumColumns(3);
        setAdapter(adapter);
        setOnItemClickListener(this);
        loader = new AppLoader(context, new AppRepository(new AppDatabase(context), new AppIconCache(context)), new AppFetcher());
        // Starts one load task per promoted package; an empty array leaves the grid empty.
        for (String packageName : getResources().getStringArray(ArrayResources.Arrays.promoted_apps)) {
            final App app = new App(packageName);
            AppHolder holder = new AppHolder() {
                @Override
                public App getApp() {
                    return app;
                }
            };
            holders.add(holder);
            new AppLoadTask(loader, holder, this).execute();
        }
    }

    public void setCrossPromoteListener(PromoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAppReady(App application) {
        // The same app reported twice would show twice; nothing here removes duplicates.
        apps.add(application);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onPromoAppLoaded(application);
        }
    }

    /**
     * Nothing to remove: hidden apps were never added to apps.
     */
    @Override
    public void onAppHidden(App application) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list getView drew from, so the tap opens the app shown.
        // The listener hears onPromoClosed only after the store has been asked to open.
        MarketLauncher.open(getContext(), apps.get(position).getPackageName());
        if (listener != null) {
            listener.onPromoClosed();
        }
    }
}
