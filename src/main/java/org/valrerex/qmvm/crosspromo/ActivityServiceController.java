package org.valrerex.qmvm.crosspromo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.valrerex.qmvm.ucgp.jh;

/**
 * Counts the screen's sessions, offers the rating prompt once when the session interval is met and,
 * when enabled, shows an interstitial before the screen is left with back.
 */
public class ActivityServiceController implements ServiceController {
    private final Activity activity;
    private ActivityView view;
    private AdMobInterstitial interstitial;
    /**
     * An interstitial is loaded only if setEnabled(true) came before init or refresh.
     */
    private boolean enabled = false;
    /**
     * While stopped, start offers nothing. Only refresh clears this flag.
     */
    private boolean stopped = false;
    /**
     * Limits the offer to once per refresh.
     */
    private boolean offered = false;

    public ActivityServiceController(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
    }

    @Override
    public void attachView(ActivityView view) {
        this.view = view;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void init() {
        // Records the session start before the interstitial is loaded.
        new PromoPrefs(activity).recordSessionStart();
        loadInterstitial();
    }

    @Override
    public void start() {
        if (!stopped && !offered && new PromoPrefs(activity).isSessionIntervalMet()) {
            // This is set before notifying the view, so a start made from inside the callback does
            // not offer again.
            offered = true;
            view.onEnumChanged(jh.cd);
        }
    }

    @Override
    public void pause() {
        // Pausing is treated exactly like stopping.
        stop();
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public void refresh() {
        // Both flags are cleared before start, otherwise the check in start would still block the
        // offer.
        stopped = false;
        offered = false;
        loadInterstitial();
        start();
    }

    @Override
    public void destroy() {
        new PromoPrefs(activity).recordSessionEnd();
    }

    @Override
    public void back() {
        // If there is no ad yet, or it is not loaded, the screen is left at once rather than
        // waiting.
        if (interstitial == null || !interstitial.isReady()) {
            leave();
            return;
        }
        // Replaces any earlier listener. Either closing the ad or leaving through it ends the
        // screen.
        interstitial.setAdListener(new AdListener2() {
            @Override
            public void onClosed(AdInstance ad) {
                leave();
            }

            @Override
            public void onLeftApplication(AdInstance ad) {
                leave();
            }
        });
        interstitial.show(activity);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Later calls to getIntent() return this intent.
        activity.setIntent(intent);
    }

    private void loadInterstitial() {
        if (enabled) {
            interstitial = new AdMobInterstitial(activity);
            interstitial.load();
        }
    }

    private void leave() {
        // The view hears the back action before the activity finishes.
        view.onBackAction();
        activity.finish();
    }
}
