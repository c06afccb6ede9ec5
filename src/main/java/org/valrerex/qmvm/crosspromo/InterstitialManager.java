/*
 * Shows a full-screen promotion for another app. load() picks the next app from AppSource, loads
 * it on a background thread through AppLoader and reports success or failure to adListener. show()
 * then starts InterstitialActivity with the App as a parcelable extra. The static helpers showApp,
 * showRandom and show(Context) load and launch the same way, without the builder lifecycle. The
 * activity refreshes the app from AppRepository, binds its title, rating, description and
 * screenshot pager, and sends taps to the store through MarketLauncher. The last manager built and
 * its listener are kept in static fields so the activity can report back when it is destroyed.
 */
package org.valrerex.qmvm.crosspromo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.crosspromote.model.App;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class InterstitialManager extends AdViewFactory.ContextAdBuilder {
  private static final int layoutId = PromoResources.Layouts.app_interstitial_layout;

  private final AppSource appSource;
  private final AppLoader appLoader;
  private App app;
  /**
   * Static copy of the most recent manager's adListener, read by InterstitialActivity.onDestroy.
   */
  private static AdListener2 listener;
  /**
   * Overwritten by each new manager, so onDestroy reports against whichever manager was built
   * last.
   */
  private static InterstitialManager instance;

  @SuppressWarnings({"WeakerAccess"})
  public InterstitialManager(Context context) {
    super(context);
    instance = this;
    // Copies the adListener reference as it stands after the superclass constructor; a later
    // reassignment of adListener does not reach this field.
    listener = adListener;
    appSource = new AppSource(context);
    AppRepository appRepository = new AppRepository(new AppDatabase(context), new AppIconCache(context));
    appLoader = new AppLoader(context, appRepository, new AppFetcher());
  }

  @Override
  public boolean isReady() {
    // Ready only when a loaded app exists and reports itself online.
    return app != null && app.isOnline();
  }

  @Override
  public void load() {
    final App next = appSource.nextApp();
    // With no candidate app, nothing is loaded and no listener callback fires.
    if (next == null) return;
    next.setImageQuality(100);
    new Thread(new Runnable() {
      @Override
      public void run() {
        next.setSelected(true);
        InterstitialManager.this.app = appLoader.loadApp(next);
        // Success is read from next after loadApp returns, and the listener callbacks run on this
        // worker thread, not the UI thread.
        if (next.isOnline()) {
          try {
            adListener.onLoaded(InterstitialManager.this);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          try {
            adListener.onFailedToLoad(InterstitialManager.this);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }).start();
  }

  @Override
  public void show(Activity activity) {
    Intent intent = new Intent(activity, InterstitialActivity.class);
    byte decodeString;
    byte decodeString2;
    // The extra key is built from this class's byte table, while InterstitialActivity reads it
    // with its own decoder; the two must produce the same string for the activity to find the app.
    intent.putExtra(decodeString(decodeString = (byte) (-encoded[0]), decodeString2 = (byte) (decodeString + 1), (byte) decodeString2).intern(), app);
    context.startActivity(intent);
  }

  public static void showRandom(Context context, String... appIds) {
    // Arrays.asList wraps the varargs array, so the shuffle also reorders the caller's array; with
    // no ids, get(0) throws IndexOutOfBoundsException.
    List<String> appIdList = Arrays.asList(appIds);
    Collections.shuffle(appIdList);
    String appId = appIdList.get(0);
    // Only a null pick is skipped; for example showRandom(ctx, "a", null) shows "a" or nothing,
    // depending on the shuffle.
    if (appId != null) {
      showApp(context, new App(appId));
    }
  }

  public static void show(Context context) {
    // nextApp may return null, in which case showApp returns before starting a thread.
    App next = new AppSource(context).nextApp();
    showApp(context, next);
  }

  public static void showApp(final Context context, final App app) {

    final AppLoader loader = new AppLoader(context,
                new AppRepository(new AppDatabase(context), new AppIconCache(context)), new AppFetcher());
    if (app == null) return;
    new Thread(new Runnable() {
      @Override
      public void run() {
        app.setSelected(true);
        App loadedApp = loader.loadApp(app);
        // The activity is started from this worker thread with whatever loadApp returned.
        Intent intent = new Intent(context, InterstitialActivity.class);
        intent.putExtra(decodeString((short) 0, (short) 0, (short) 0).intern(), loadedApp);
        context.startActivity(intent);
      }

      // This runnable's own table, separate from the outer class's table with the same name.
      private static final byte[] encoded = {32, 83, 95, -81, -8, 7};
      private static int seed = 164;

      // Builds the extra key from the encoded byte table.
      private static String decodeString(short value, short add, short offset) {
        byte[] enc = encoded;
        // The arguments are scaled into a length, a start index and a first character; the index
        // is incremented before each read, so reading starts one past its initial value.
        int length = offset * 3 + 3;
        int counter = 0;
        int index = 3 - value * 3;
        int secret = 97 - add * 3;
        byte[] message = new byte[length];
        int last = length - 1;
        if (enc == null) {
          secret = secret + -index + 7;
        }
        while (true) {
          index++;
          message[counter] = (byte) secret;
          if (counter == last) {
            return new String(message, 0);
          }
          counter++;
          // Each following byte is the running value minus the table entry plus 7.
          secret = secret + (-enc[index]) + 7;
        }
      }
    }).start();
  }

  /**
   * pageMargin is the pixel gap between pager pages, and the side padding lets the neighbouring
   * pages show at the edges.
   */
  private static final int pageMargin = 15;
  private static final int padding = 100;
  private static final int horizontalPadding = padding;

  /**
   * Full-screen promotion screen. It finishes at once if the extras or the app extra are missing
   * or the repository fetch throws; otherwise it inflates layoutId and binds the app.
   */
  public static class InterstitialActivity extends android.app.Activity implements View.OnClickListener{
    private static final byte[] encoded = {90, -118, 18, -47, -8, 7};
    private static int seed = 159;
    private App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle extras = getIntent().getExtras();
      if (extras == null) {
        finish();
      } else {
        app = extras.getParcelable(decodeString((short) 0, (byte) 0, (byte) 0).intern());
        if (app == null) {
          finish();
          return;
        }
        app.setSelected(true);
        AppRepository appRepository = new AppRepository(new AppDatabase(this), new AppIconCache(this));
        try {
          // Replaces the parcelled app with the repository's copy; any exception ends the activity
          // before a layout is set.
          app = appRepository.fetch(app);
        } catch (Exception e) {
          finish();
          return;
        }
        setContentView(layoutId);
        bindViews(app);
      }
    }

    @Override
    protected void onResume() {
      super.onResume();
      // The rotate animations are applied on every resume, not only the first.
      overridePendingTransition(PromoResources.Anims.rotate_in, PromoResources.Anims.rotate_out);
    }

    private void bindViews(App app) {
      TextView title = (TextView) findViewById(PromoResources.ResIds.cp_interstitial_title);
      ImageView image = (ImageView) findViewById(PromoResources.ResIds.cp_interstitial_image);
      RatingBar rating = (RatingBar) findViewById(PromoResources.ResIds.cp_interstitial_rating);
      TextView detail = (TextView) findViewById(PromoResources.ResIds.cp_interstitial_description);
      Button redirectButton = (Button) findViewById(PromoResources.ResIds.redirect);
      ViewPager viewPager = (ViewPager) findViewById(PromoResources.ResIds.pager);

      title.setText(app.getTitle());
      detail.setText(app.getShortDescription());
      image.setImageBitmap(app.getBitmap());
      rating.setRating(app.getRating());
      redirectButton.setOnClickListener(this);
      image.setOnClickListener(this);

      BitmapPagerAdapter adapter = new BitmapPagerAdapter(this, app.getBitmaps());
      viewPager.setAdapter(adapter);
      // Turning off padding clipping lets the pager draw neighbouring pages inside its 100 px side
      // padding, with a 15 px gap between pages.
      viewPager.setClipToPadding(false);
      viewPager.setPageMargin(pageMargin);
      viewPager.setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }

    @Override
    public void finish() {
      // Passing 0 for both animations suppresses the exit transition.
      overridePendingTransition(0, 0);
      super.finish();
    }

    @Override
    protected void onDestroy() {
      super.onDestroy();
      try {
        // Runs whenever any InterstitialActivity is destroyed and reports the last built manager
        // as loaded; if the listener is null, the resulting NullPointerException is caught and
        // printed.
        listener.onLoaded(instance);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onClick(View v) {
      // The button and the icon both open the app's store page by package name.
      MarketLauncher.open(this, app.getPackageName());
    }

    // Builds the extra key from the encoded byte table.
    private static String decodeString(short value, byte add, byte offset) {
      int secret = 97 + (value * 3);
      int index = 3 - (add * 3);
      int counter = 0;
      byte[] enc = InterstitialActivity.encoded;
      // The length is 3 - offset * 4, so offset 0 gives 3 bytes and offset 1 gives a negative
      // size, which throws NegativeArraySizeException.
      byte[] message = new byte[(3 - (offset * 4))];
      int last = message.length - 1;
      if (enc == null) {
        secret = -secret + last + 7;
      }
      while (true) {
        index++;
        message[counter] = (byte) secret;
        if (counter == last) {
          return new String(message, 0);
        }
        counter++;
        secret = (secret + (-enc[index])) + 7;
      }
    }
  }

  private static final byte[] encoded = {1, -17, 43, 47, 8, -7};
  private static int seed = 174;

  // Builds the extra key from the encoded byte table.
  private static String decodeString(byte input, int add, short offset) {
    byte[] enc = encoded;
    int secret = offset * 2 + 97;
    // An add of 1 gives length 0, so the first write throws ArrayIndexOutOfBoundsException; 2 or
    // more gives a negative size, which throws NegativeArraySizeException.
    int length = 3 - add * 3;
    int counter = 0;
    int index = input + 4;
    byte[] message = new byte[length];
    if (enc == null)
    {
      secret = (index + length + 7);
    }
    while (true)
    {
      int position = counter;
      index++;
      // counter is advanced before the check, so the loop stops after writing exactly length
      // bytes.
      counter++;
      message[position] = (byte) secret;
      if (counter == length)
      {
        return new String(message, 0);
      }
      // Unlike the nested decoders, this one adds the table entry (plus 7) instead of subtracting
      // it.
      secret = (secret + enc[index] + 7);
    }
  }
}
