package org.valrerex.qmvm.crosspromo;

/**
 * Receives the events of an AdInstance; each method does nothing unless overridden.
 */
public abstract class AdListener2 {
    /**
     * Subclasses override only the events they need, as ActivityServiceController does with
     * onClosed and onLeftApplication.
     */
    public void onLoaded(AdInstance ad) {
    }

    public void onFailedToLoad(AdInstance ad) {
    }

    public void onOpened(AdInstance ad) {
    }

    public void onClosed(AdInstance ad) {
    }

    public void onLeftApplication(AdInstance ad) {
    }
}
