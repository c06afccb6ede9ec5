package org.valrerex.qmvm.crosspromo;

/**
 * The screen side of ActivityServiceController: it receives the controller's state changes and the
 * back action.
 */
public interface ActivityView extends EnumListener {
    void onBackAction();
}
