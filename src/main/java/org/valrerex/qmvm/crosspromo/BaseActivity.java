/*
 * Base screen that hands its lifecycle to a ServiceController presenter created in onCreate, which
 * then drives pause, start, intent, destroy and back handling. Subclasses build their UI in
 * onCreateScreen. On resume it may show a promo, and when the presenter reports the cd event for
 * an unrated app it offers a rating dialog that can open the market listing.
 */
package org.valrerex.qmvm.crosspromo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.valrerex.qmvm.ucgp.jh;

import com.android.mogli.analytics.Analytics;
import com.android.mogli.analytics.MogliAnalytics;

public abstract class BaseActivity extends AppCompatActivity implements ActivityView, PresenterOwner, RatingDialog.Listener {
    private Analytics analytics;
    protected ServiceController presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateScreen, which receives it, and init runs only once
        // views are set up.
        presenter = new ActivityServiceController(this, savedInstanceState);
        presenter.attachView(this);

        onCreateScreen(savedInstanceState, presenter);

        presenter.init();
        // If the analytics library is absent at runtime, the error is swallowed and analytics
        // stays null.
        try {
            analytics = MogliAnalytics.getAnalytics(this);
        } catch (NoClassDefFoundError ignored) {
        }
    }

    public abstract void onCreateScreen(Bundle savedInstanceState, ServiceController presenter);

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
        // The flag is true only while ScreenStateReceiver reports that its delay has not passed.
        showPromoIfAllowed(!ScreenStateReceiver.hasDelayPassed());
    }

    protected void showPromoIfAllowed(boolean screenTurnedOn) {
        if (screenTurnedOn) {
            PromoDisplay.show(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the presenter alone decides what back does.
        presenter.back();
    }

    @Override
    public void onBackAction() {

    }

    @Override
    public void onResultReady(RatingView ratingView, RatingDialog.Rating ratingType) {
        // Any rating marks the app as rated, so the dialog is not offered again; only GOOD opens
        // the market page for this app's own package.
        RatedPreferences.markRated(this);
        ratingView.close();
        if (ratingType.equals(RatingDialog.Rating.GOOD)) {
            MarketLauncher.open(this, getPackageName());
        }
    }

    @Override
    public void onEnumChanged(Enum event) {
        // Assumes every event is a jh value; any other enum type makes this cast throw
        // ClassCastException.
        switch ((jh) event) {
            case cd:
                if (!RatedPreferences.isRated(this)) {
                    RatingDialog reviewDialog = new RatingDialog(this, this);
                    reviewDialog.show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public ServiceController getPresenter() {
        return presenter;
    }

}
