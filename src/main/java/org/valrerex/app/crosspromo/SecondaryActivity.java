package org.valrerex.app.crosspromo;

import android.os.Bundle;

import com.android.crosspromote.view.grid.CrosspromoteGridView;

import org.valrerex.qmvm.crosspromo.BaseActivity;
import org.valrerex.qmvm.crosspromo.ServiceController;

/**
 * The "more apps" screen: the grid of promoted apps.
 */
public class SecondaryActivity extends BaseActivity {
    @Override
    public void onCreateScreen(Bundle savedInstanceState, ServiceController presenter) {
        // The grid starts loading the promoted apps as soon as it is built. No listener is set, so
        // loads and taps report to nobody.
        setContentView(new CrosspromoteGridView(this));
    }
}
