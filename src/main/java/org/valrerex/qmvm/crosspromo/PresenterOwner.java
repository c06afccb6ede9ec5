package org.valrerex.qmvm.crosspromo;

public interface PresenterOwner {
    /**
     * Gives access to the screen's ServiceController.
     */
    ServiceController getPresenter();
}
