package org.valrerex.qmvm.crosspromo;

import static com.telmelix.bodyshape.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.android.crosspromote.model.App;

import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Collector;
import org.jsoup.select.Evaluator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.valrerex.qmvm.ucgp.jh;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void finishReceiverFinishesTheRegisteredActivity() {
        // ActivityFinishReceiver.register and broadcast are static, so the receiver lives outside
        // the activity object.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityFinishReceiver.register(activity);
        ActivityFinishReceiver.broadcast(context);
        idle();
        assertTrue(activity.isFinishing());
        // An empty map of LocalBroadcastManager's private mReceivers field, read by reflection,
        // shows the receiver unregistered itself after finishing the activity.
        assertTrue(((Map<?, ?>) ReflectionHelpers.getField(LocalBroadcastManager.getInstance(context), "mReceivers")).isEmpty());
    }

    @Test
    public void alarmSchedulerCancelsTheDailyAlarm() {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Application.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class).setPackage(context.getPackageName());
        // The test passes only if AlarmScheduler.cancel removes an alarm whose PendingIntent
        // targets AlarmReceiver in this package with request code 0.
        alarms.set(AlarmManager.RTC, AlarmScheduler.intervalMillis, PendingIntent.getBroadcast(context, 0, intent, 0));
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        AlarmScheduler.cancel(context);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void enumReflectionMapsIndexesAndOrdinals() {
        // Indexes other than 1, including out-of-range 2 and -1, all give jh.gk, whose ordinal is
        // 0.
        assertEquals(jh.cd, EnumReflection.enumAt(1));
        assertEquals(jh.gk, EnumReflection.enumAt(0));
        assertEquals(jh.gk, EnumReflection.enumAt(2));
        assertEquals(jh.gk, EnumReflection.enumAt(-1));
        assertEquals(1, EnumReflection.ordinalOf(jh.cd));
        assertEquals(0, EnumReflection.ordinalOf(jh.gk));
    }

    @Test
    public void promoCountersAndConditions() throws Exception {
        PromoPrefs prefs = new PromoPrefs(context);
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(context);
        final Resources res = context.getResources();
        // Every integer resource reads 0 through this context, so an interval of 0 must count as
        // met.
        Context noInterval = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public int getInteger(int id) {
                        return 0;
                    }
                };
            }
        };
        assertTrue(new PromoPrefs(noInterval).isSessionIntervalMet());
        int interval = res.getInteger(ResIds.Ids.sessionIntervalRes);
        // Met at 0 recorded ends, then not until the count reaches the interval: for 3, checks
        // after 0, 1, 2 and 3 ends give true, false, false, true.
        for (int i = 0; i < interval; i++) {
            assertEquals(i == 0, prefs.isSessionIntervalMet());
            prefs.recordSessionEnd();
        }
        assertTrue(prefs.isSessionIntervalMet());
        // The count is kept under "dsoc" in the default preferences, and PreferenceResetter puts
        // it back to 0.
        assertEquals(interval, shared.getInt("dsoc", 0));
        new PreferenceResetter().execute(context);
        assertEquals(0, shared.getInt("dsoc", 0));

        // Each session start counts toward the close limit, which is reached after exactly that
        // many starts.
        for (int i = 0; i < context.getResources().getInteger(ResIds.Ids.closeLimitRes); i++) {
            assertFalse(prefs.isCloseLimitReached());
            prefs.recordSessionStart();
        }
        assertTrue(prefs.isCloseLimitReached());
        // "lct" holds a positive long once the limit is reached; ShowCounterUpdater then lifts the
        // limit.
        assertTrue(shared.getLong("lct", 0) > 0);
        new ShowCounterUpdater().execute(context);
        assertFalse(prefs.isCloseLimitReached());

        ShowFrequencyCondition condition = new ShowFrequencyCondition();
        int delay = context.getResources().getInteger(ResIds.Ids.resDelay);
        // Runs delay + 1 times: for a delay of 2 the condition is false at 0, 1 and 2 videos and
        // true at 3.
        for (int i = 0; i <= delay; i++) {
            assertFalse(condition.check(context));
            prefs.recordVideoShown();
        }
        assertTrue(condition.check(context));
        assertEquals(delay + 1, prefs.getVideoCount());
        prefs.clearVideoCount();
        assertEquals(0, prefs.getVideoCount());
    }

    @Test
    public void screenEventsSetTheDelay() {
        // hasDelayPassed is static, so both states are set here instead of relying on the starting
        // value.
        ScreenStateReceiver receiver = new ScreenStateReceiver();
        receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));
        assertFalse(ScreenStateReceiver.hasDelayPassed());
        receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(ScreenStateReceiver.hasDelayPassed());
    }

    private static App app(String packageName) {
        App app = new App(packageName);
        app.setTitle("Title");
        app.setShortDescription("Short");
        app.setDescription("Long");
        app.setRating(3.5f);
        app.setOnline(true);
        app.setAgeRestriction(12);
        app.setImageQuality(100);
        app.setPriority(2);
        // The 8x8 main bitmap and the 4x4 extra one are told apart by width in the tests below.
        app.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        app.addBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        return app;
    }

    private static void assertSameData(App expected, App actual) {
        assertEquals(expected.getTitle(), actual.getTitle());
        assertEquals(expected.getShortDescription(), actual.getShortDescription());
        assertEquals(expected.getDescription(), actual.getDescription());
        assertEquals(expected.getRating(), actual.getRating(), 0);
        assertEquals(expected.getAgeRestriction(), actual.getAgeRestriction());
        assertEquals(expected.getImageQuality(), actual.getImageQuality());
        assertEquals(expected.getPriority(), actual.getPriority());
    }

    @Test
    public void appParcelRoundTripKeepsItsFields() {
        App app = app("org.example.parcel");
        Parcel parcel = Parcel.obtain();
        app.writeToParcel(parcel, 0);
        // Rewinds to the start, or reading would begin after the written data.
        parcel.setDataPosition(0);
        App copy = App.CREATOR.createFromParcel(parcel);
        assertEquals(app, copy);
        assertSameData(app, copy);
        assertTrue(copy.isOnline());
        assertEquals(8, copy.getBitmap().getWidth());
        // Only the main bitmap comes back from the parcel; the extra bitmaps do not.
        assertTrue(copy.getBitmaps().isEmpty());
    }

    @Test
    public void appDatabaseSavesAndLoads() throws Exception {
        AppDatabase database = new AppDatabase(context);
        // An older version-1 table with only package_name exists before AppDatabase opens the
        // file, so saving needs the schema moved past version 1.
        SQLiteDatabase older = context.openOrCreateDatabase(database.getDatabaseName(), 0, null);
        older.execSQL("create table app (package_name text primary key)");
        older.setVersion(1);
        older.close();
        App app = app("org.example.saved");
        assertFalse(database.hasApp(app));
        database.saveApp(app);
        assertTrue(database.hasApp(app));
        App loaded = database.loadApp(new App("org.example.saved"));
        assertTrue(loaded.isCached());
        assertSameData(app, loaded);
        // An unknown package still gives an App, marked as not cached, rather than null.
        assertFalse(database.loadApp(new App("org.example.other")).isCached());
    }

    @Test
    public void iconCacheStoresAndLoadsIcons() throws Exception {
        AppIconCache cache = new AppIconCache(context);
        App app = app("org.example.icons");
        cache.cacheApp(app);
        assertTrue(cache.hasCachedFiles(app));
        assertTrue(cache.hasCachedPrefix(app));
        App loaded = new App("org.example.icons");
        // Quality 100 matches the quality the app was cached with.
        loaded.setImageQuality(100);
        loaded.setSelected(true);
        cache.loadIcons(loaded);
        assertEquals(8, loaded.getBitmap().getWidth());
        assertEquals(1, loaded.getBitmaps().size());
        try {
            // A package never cached must throw; any Exception type passes.
            cache.loadIcons(new App("org.example.none"));
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void combinedEvaluatorsMatchByTheirRules() {
        Document page = Jsoup.parse("<p class=a></p><p class=b></p><div class=a></div>");
        // Only <p class=a> is both a p and of class a.
        Evaluator and = new CombinedEvaluator.AndEvaluator(new Evaluator.Tag("p"), new Evaluator.Class("a"));
        assertEquals(1, Collector.collect(and, page).size());
        CombinedEvaluator.OrEvaluator or = new CombinedEvaluator.OrEvaluator();
        // An Or with no evaluators matches nothing.
        assertTrue(Collector.collect(or, page).isEmpty());
        or.addEvaluator(new Evaluator.Tag("div"));
        or.addEvaluator(new Evaluator.Class("b"));
        assertEquals(2, Collector.collect(or, page).size());
        // An And with no evaluators matches every element, the document root included.
        assertEquals(page.getAllElements().size(), Collector.collect(new CombinedEvaluator.AndEvaluator(), page).size());
    }
}
