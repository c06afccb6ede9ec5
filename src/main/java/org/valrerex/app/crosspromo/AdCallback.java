package org.valrerex.app.crosspromo;

/**
 * PromptManager.showAd calls onComplete when the ad closes or fails to load, and onCancel when the
 * user leaves through it.
 */
public interface AdCallback {
    void onComplete();

    void onCancel();
}
