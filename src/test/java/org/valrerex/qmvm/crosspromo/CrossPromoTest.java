package org.valrerex.qmvm.crosspromo;

import static com.telmelix.bodyshape.TestSupport.idleUntil;
import static com.telmelix.bodyshape.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.crosspromote.model.App;
import com.android.crosspromote.view.grid.CrosspromoteGridView;
import com.telmelix.bodyshape.BodyShapeMenuActivity;
import com.telmelix.bodyshape.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    @Rule
    public final TestSupport.StoreRule store = new TestSupport.StoreRule();

    private AppLoader loader() {
        // Each call builds a new loader, database and icon cache; cached data outlives them, as
        // the second load shows.
        return new AppLoader(activity, new AppRepository(new AppDatabase(activity), new AppIconCache(activity)), new AppFetcher());
    }

    private static App selected(String packageName) {
        App app = new App(packageName);
        app.setSelected(true);
        return app;
    }

    @Test
    public void loadFetchesTheStorePageCachesItAndLaterReadsTheCache() {
        // The store server knows org.example.notes and org.example.weather but not
        // org.example.unknown.
        App app = loader().loadApp(selected("org.example.notes"));
        assertTrue(app.isOnline());
        assertEquals("Quick Notes", app.getTitle());
        assertEquals("Notes in a tap", app.getShortDescription());
        assertEquals("Write, pin and search short notes.", app.getDescription());
        assertEquals(4.5f, app.getRating(), 0);
        assertEquals(Color.parseColor("#3F51B5"), app.getBitmap().getPixel(10, 10));
        assertEquals(2, app.getBitmaps().size());
        assertTrue(new AppDatabase(activity).hasApp(app));
        assertTrue(new AppIconCache(activity).hasCachedFiles(app));

        // With the server down, notes comes from the database and icon cache, while weather, never
        // fetched, comes back offline.
        store.server.stop();
        App cached = loader().loadApp(selected("org.example.notes"));
        assertTrue(cached.isOnline());
        assertTrue(cached.isCached());
        assertEquals("Quick Notes", cached.getTitle());
        assertEquals(2, cached.getBitmaps().size());
        assertFalse(loader().loadApp(new App("org.example.weather")).isOnline());
    }

    @Test
    public void unknownAppIsOffline() {
        App app = loader().loadApp(new App("org.example.unknown"));
        assertFalse(app.isOnline());
        // A failed fetch leaves nothing in the database.
        assertFalse(new AppDatabase(activity).hasApp(app));
    }

    /**
     * The load reports on another thread, so this waits up to 10 seconds for either callback.
     * expectLoaded is checked against both the callback and isReady.
     */
    private InterstitialManager loadManager(boolean expectLoaded) throws Exception {
        final InterstitialManager manager = new InterstitialManager(activity);
        final CountDownLatch done = new CountDownLatch(1);
        // An array, so the anonymous listener can write its result back.
        final boolean[] loaded = new boolean[1];
        manager.setAdListener(new AdListener2() {
            @Override
            public void onLoaded(AdInstance ad) {
                loaded[0] = true;
                done.countDown();
            }

            @Override
            public void onFailedToLoad(AdInstance ad) {
                done.countDown();
            }
        });
        manager.load();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(expectLoaded, loaded[0]);
        assertEquals(expectLoaded, manager.isReady());
        return manager;
    }

    private static InterstitialManager.InterstitialActivity open(Intent intent) {
        assertEquals(InterstitialManager.InterstitialActivity.class.getName(), intent.getComponent().getClassName());
        // Android hands the screen a copy of the intent, parcelled; the host here does not.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start so the read begins where the write did.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        return Robolectric.buildActivity(InterstitialManager.InterstitialActivity.class, delivered).setup().get();
    }

    @Test
    public void interstitialShowsTheLoadedAppAndOpensItsStorePage() throws Exception {
        // The first app the manager offers is notes.
        loadManager(true).show(activity);
        InterstitialManager.InterstitialActivity screen = open(nextStarted());
        assertEquals("Quick Notes", ((TextView) screen.findViewById(PromoResources.ResIds.cp_interstitial_title)).getText().toString());
        assertEquals("Notes in a tap", ((TextView) screen.findViewById(PromoResources.ResIds.cp_interstitial_description)).getText().toString());
        assertEquals(4.5f, ((RatingBar) screen.findViewById(PromoResources.ResIds.cp_interstitial_rating)).getRating(), 0.01f);
        assertEquals(2, ((ViewPager) screen.findViewById(PromoResources.ResIds.pager)).getAdapter().getCount());
        // The redirect button opens the store page of the app shown.
        screen.findViewById(PromoResources.ResIds.redirect).performClick();
        assertEquals(Uri.parse("market://details?id=org.example.notes"), nextStarted().getData());
    }

    @Test
    public void interstitialFailsForAnUnknownApp() throws Exception {
        // Each nextApp call advances state kept beyond the instance; after two, the manager's load
        // fails.
        new AppSource(activity).nextApp();
        new AppSource(activity).nextApp();
        loadManager(false);
    }

    private static String shownTitle() throws Exception {
        final Intent[] started = new Intent[1];
        // The static shows start the screen themselves once their app has loaded, so this waits
        // for the start.
        idleUntil(() -> (started[0] = nextStarted()) != null);
        return ((TextView) open(started[0]).findViewById(PromoResources.ResIds.cp_interstitial_title)).getText().toString();
    }

    @Test
    public void staticShowsOpenTheInterstitial() throws Exception {
        InterstitialManager.show((Context) activity);
        assertEquals("Quick Notes", shownTitle());
        InterstitialManager.showRandom(activity, "org.example.weather");
        assertEquals("Sky Today", shownTitle());
    }

    @Test
    public void interstitialWithoutAnAppFinishes() {
        Intent intent = new Intent(activity, InterstitialManager.InterstitialActivity.class).putExtra("other", 1);
        // With no app in the intent, the screen finishes during create.
        assertTrue(Robolectric.buildActivity(InterstitialManager.InterstitialActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void gridShowsTheAppsThatLoadedAndOpensTheirStorePage() throws Exception {
        CrosspromoteGridView grid = new CrosspromoteGridView(activity);
        final List<String> loaded = new ArrayList<>();
        final int[] closed = new int[1];
        grid.setCrossPromoteListener(new PromoListener() {
            @Override
            public void onPromoClosed() {
                closed[0]++;
            }

            @Override
            public void onPromoAppLoaded(App app) {
                loaded.add(app.getTitle());
            }
        });
        // Each app's load is reported once; this waits for both before reading the adapter.
        idleUntil(() -> loaded.size() == 2);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(loaded.contains("Quick Notes") && loaded.contains("Sky Today"));
        App first = (App) grid.getAdapter().getItem(0);
        // A click opens that app's store page and reports the promo closed exactly once.
        grid.performItemClick(null, 0, 0);
        assertEquals(Uri.parse("market://details?id=" + first.getPackageName()), nextStarted().getData());
        assertEquals(1, closed[0]);
    }

    @Test
    public void menuHoldsTheGridInItsPromoArea() throws Exception {
        BodyShapeMenuActivity menu = Robolectric.buildActivity(BodyShapeMenuActivity.class).setup().get();
        final ViewGroup area = menu.findViewById(R.id.promo_grid);
        assertTrue(area.getChildAt(0) instanceof CrosspromoteGridView);
        idleUntil(() -> ((CrosspromoteGridView) area.getChildAt(0)).getAdapter().getCount() == 2);
    }

    /**
     * Resources whose cp_enable is false.
     */
    @Implements(Resources.class)
    public static class ShadowPromoDisabled extends ShadowResources {
        @RealObject
        private Resources resources;

        @ForType(Resources.class)
        interface ResourcesDirect {
            @Direct
            boolean getBoolean(int id);
        }

        @Implementation
        protected boolean getBoolean(int id) {
            // Only cp_enable reads false. Other ids take the real lookup through the reflector's
            // @Direct call, which bypasses this shadow and so avoids recursion.
            return id != R.bool.cp_enable && reflector(ResourcesDirect.class, resources).getBoolean(id);
        }
    }

    @Test
    @Config(shadows = ShadowPromoDisabled.class)
    public void menuHidesThePromoAreaWhenDisabled() {
        BodyShapeMenuActivity menu = Robolectric.buildActivity(BodyShapeMenuActivity.class).setup().get();
        assertEquals(View.GONE, menu.findViewById(R.id.promo_area).getVisibility());
        // When disabled, the area is hidden and no grid is added to it.
        assertEquals(0, ((ViewGroup) menu.findViewById(R.id.promo_grid)).getChildCount());
    }

    @Test
    public void tasksDeliverTheLoadedApp() throws Exception {
        final AppLoader loader = loader();
        final App[] results = new App[2];
        // The holder always supplies the unknown app, which the load task then reports as hidden.
        final AppHolder holder = () -> new App("org.example.unknown");
        final FetchListener fetched = new FetchListener() {
            @Override
            public void onFetched(App app) {
                results[0] = app;
            }

            @Override
            public void onFetchCancelled(App app) {
            }
        };
        final AppLoadListener hidden = new AppLoadListener() {
            @Override
            public void onAppReady(App app) {
            }

            @Override
            public void onAppHidden(App app) {
                results[1] = app;
            }
        };
        // Weather is known to the store, so the fetch delivers it online.
        new AppFetchTask(loader, fetched).execute(new App("org.example.weather"));
        new AppLoadTask(loader, holder, hidden).execute();
        // The tasks hold their loader, holder and listener weakly: the condition keeps them alive.
        idleUntil(() -> results[0] != null && results[1] != null && loader != null && holder != null && fetched != null && hidden != null);
        assertEquals("Sky Today", results[0].getTitle());
        assertTrue(results[0].isOnline());
        assertEquals("org.example.unknown", results[1].getPackageName());
    }
}
