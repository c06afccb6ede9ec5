package org.valrerex.app.crosspromo;

import android.app.Activity;
import android.content.DialogInterface;

import org.valrerex.qmvm.crosspromo.AdInstance;
import org.valrerex.qmvm.crosspromo.AdListener2;
import org.valrerex.qmvm.crosspromo.AdMobInterstitial;
import org.valrerex.qmvm.crosspromo.RatingDialog;
import org.valrerex.qmvm.crosspromo.RatingView;

/**
 * Shows an interstitial ad or the rating dialog and tells the caller when it is done.
 */
public final class PromptManager {
    /**
     * Has the same two outcomes as AdCallback, but for the rating dialog.
     */
    public interface RateCallback {
        void onComplete();

        void onCancel();
    }

    /**
     * Loads an interstitial and shows it; completes when it closes or fails to load, cancels when
     * the user leaves the app through it.
     */
    public static void showAd(final Activity activity, final AdCallback callback) {
        // Each call loads a fresh interstitial.
        final AdMobInterstitial ad = new AdMobInterstitial(activity);
        ad.setAdListener(new AdListener2() {
            @Override
            public void onLoaded(AdInstance instance) {
                // The ad is shown as soon as it loads, so it can appear at any time after showAd
                // returns.
                ad.show(activity);
            }

            @Override
            public void onFailedToLoad(AdInstance instance) {
                // A failed load counts as completion, so the caller's flow goes on without an ad.
                callback.onComplete();
            }

            @Override
            public void onClosed(AdInstance instance) {
                callback.onComplete();
            }

            @Override
            public void onLeftApplication(AdInstance instance) {
                callback.onCancel();
            }
        });
        // The listener is set before load so that an early load event is not missed.
        ad.load();
    }

    /**
     * Shows the rating dialog; the rating goes to the activity, which must be a
     * RatingDialog.Listener, and then completes.
     */
    public static void showRateDialog(final Activity activity, final RateCallback callback) {
        // Throws ClassCastException once a rating arrives if the activity does not implement
        // RatingDialog.Listener. The activity gets the rating before callback.onComplete runs.
        RatingDialog dialog = new RatingDialog(activity, new RatingDialog.Listener() {
            @Override
            public void onResultReady(RatingView ratingView, RatingDialog.Rating rating) {
                ((RatingDialog.Listener) activity).onResultReady(ratingView, rating);
                callback.onComplete();
            }
        });
        // A cancelled dialog reports onCancel; only a rating reports onComplete.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                callback.onCancel();
            }
        });
        dialog.show();
    }
}
