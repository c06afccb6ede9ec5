package org.valrerex.qmvm.crosspromo;

import android.content.Intent;

/**
 * The promo controller of one screen, driven by BaseActivity's lifecycle.
 */
public interface ServiceController {
    /**
     * Gives the controller the screen it acts for, before the lifecycle calls below.
     */
    void attachView(ActivityView view);

    void init();

    void start();

    void pause();

    void stop();

    void refresh();

    void destroy();

    void back();

    void setEnabled(boolean enabled);

    void handleIntent(Intent intent);
}
