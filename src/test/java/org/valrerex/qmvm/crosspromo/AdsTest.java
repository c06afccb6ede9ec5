package org.valrerex.qmvm.crosspromo;

import static com.telmelix.bodyshape.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Ad tests on a bare Activity; events records the listener calls in order.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final AdListener2 recorder = new AdListener2() {
        @Override
        public void onLoaded(AdInstance ad) {
            events.add("loaded");
        }

        @Override
        public void onFailedToLoad(AdInstance ad) {
            events.add("failed");
        }

        @Override
        public void onOpened(AdInstance ad) {
            events.add("opened");
        }

        @Override
        public void onClosed(AdInstance ad) {
            events.add("closed");
        }
    };

    @Test
    public void adMobInterstitialLoadsShowsOnceAndCloses() {
        AdMobInterstitial ad = new AdMobInterstitial(activity);
        ad.setAdListener(recorder);
        ad.load();
        // Not ready until the main looper runs the load's callback.
        assertFalse(ad.isReady());
        idle();
        assertTrue(ad.isReady());
        assertEquals(Arrays.asList("loaded"), events);
        ad.show(activity);
        // The second show is ignored, so only one opened event is recorded.
        ad.show(activity);
        assertEquals(Arrays.asList("loaded", "opened"), events);
        // The close arrives through the looper and leaves the ad unready.
        idle();
        assertEquals(Arrays.asList("loaded", "opened", "closed"), events);
        assertFalse(ad.isReady());
    }

    @Test
    public void noOpInterstitialIsNeverReadyAndShowsNothing() {
        // Never becomes ready and calls no listener, even after load and show.
        NoOpInterstitial ad = new NoOpInterstitial(activity);
        ad.setAdListener(recorder);
        ad.load();
        idle();
        assertFalse(ad.isReady());
        ad.show(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(events.isEmpty());
    }

    @Test
    public void titledAdBuilderReadsTheInterestsResource() {
        // The overrides stub the view methods, so only getInterests is exercised.
        AdViewFactory.TitledAdBuilder ad = new AdViewFactory.DialogAdBuilder(activity) {
            @Override
            public android.view.View createView() {
                return null;
            }

            @Override
            public boolean isReady() {
                return false;
            }
        };
        assertEquals(activity.getString(R.string.interests), ad.getInterests());
    }
}
