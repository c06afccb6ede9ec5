/*
 * Wraps a Google Mobile Ads interstitial in the AdViewFactory builder contract. load() builds a
 * request that registers test devices from resources, then loads it on the UI thread and forwards
 * each SDK callback to adListener. isOpen tracks whether the ad is on screen, so show() does not
 * display it again while it is open. The interstitial is static, so all instances share the most
 * recent load, and context must be an Activity because it is cast both to build the ad and to post
 * to the UI thread.
 */
package org.valrerex.qmvm.crosspromo;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitial extends AdViewFactory.ContextAdBuilder {
  /**
   * Static, so a load() on any instance replaces the ad that every instance reports and shows.
   */
  private static InterstitialAd interstitial;
  /**
   * Set on open and cleared on close, load failure or leaving the app; show() reads it.
   */
  private boolean isOpen = false;

  public AdMobInterstitial(Context context) {
    super(context);
  }

  @Override
  public boolean isReady() {
    return interstitial != null && interstitial.isLoaded();
  }

  @Override
  public void load() {
    interstitial = new InterstitialAd((Activity)context);
    interstitial.setAdUnitId(adUnitId);

    AdRequest.Builder builder = new AdRequest.Builder();
    // Each id in the devices string array is added as a test device, so requests from those
    // devices receive test ads.
    String[] devices = context.getResources().getStringArray(ArrayResources.Arrays.devices);
    for(String device : devices){
      builder.addTestDevice(device);
    }

    final AdRequest request = builder.build();

    ((Activity)context).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        interstitial.loadAd(request);
        // Each forwarding call below sits in its own catch, so an exception from adListener,
        // including a null listener, cannot escape the SDK callback.
        interstitial.setAdListener(new AdListener() {
          @Override
          public void onAdClosed() {
            super.onAdClosed();
            isOpen = false;
            try {
              adListener.onClosed(AdMobInterstitial.this);
            } catch (Exception ignored){}
          }

          @Override
          public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            isOpen = false;
            try {
              adListener.onFailedToLoad(AdMobInterstitial.this);
            } catch (Exception ignored) {}
          }

          @Override
          public void onAdLeftApplication() {
            super.onAdLeftApplication();
            isOpen = false;
            try {
              adListener.onLeftApplication(AdMobInterstitial.this);
            } catch (Exception ignored) {}
          }

          @Override
          public void onAdOpened() {
            super.onAdOpened();
            isOpen = true;
            try {
              adListener.onOpened(AdMobInterstitial.this);
            } catch (Exception ignored) {}
          }

          @Override
          public void onAdLoaded() {
            super.onAdLoaded();
            try {
              adListener.onLoaded(AdMobInterstitial.this);
            } catch (Exception ignored) {}
          }
        });
      }
    });
  }

  @Override
  public void show(Activity activity) {
    ((Activity) context).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The ad's state is checked inside the UI-thread runnable because it can be replaced or
        // opened between show() and the moment this runs.
        if (interstitial != null && interstitial.isLoaded() && !isOpen) interstitial.show();
      }
    });
  }
}
