package com.telmelix.bodyshape;

import static com.telmelix.bodyshape.TestSupport.idle;
import static com.telmelix.bodyshape.TestSupport.idleUntil;
import static com.telmelix.bodyshape.TestSupport.nextStarted;
import static com.telmelix.bodyshape.TestSupport.supportGles2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.valrerex.app.crosspromo.SecondaryActivity;
import org.valrerex.qmvm.crosspromo.CrossPromoApplication;
import org.valrerex.qmvm.crosspromo.InterstitialManager;
import org.valrerex.qmvm.crosspromo.RatedPreferences;
import org.valrerex.qmvm.crosspromo.RatingDialog;
import org.valrerex.qmvm.crosspromo.ScreenStateReceiver;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Starts the store server before each test and stops it after, so promo loading can fetch from
     * it.
     */
    @Rule
    public final TestSupport.StoreRule store = new TestSupport.StoreRule();

    /**
     * setup() drives create through resume, so any rating prompt or promo request has already been
     * made.
     */
    private BodyShapeMenuActivity menu() {
        return Robolectric.buildActivity(BodyShapeMenuActivity.class).setup().get();
    }

    @Test
    public void appStartsAndShowsTheMenu() {
        assertTrue(app instanceof CrossPromoApplication);
        // The application registers receivers for screen on and off at startup, before any
        // activity opens.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        BodyShapeMenuActivity menu = menu();
        // A raw resource id, the same view that cameraCaptureOpensTheEditor clicks to start a
        // capture. It changes whenever resource ids are regenerated.
        assertTrue(menu.findViewById(2131624045).isShown());
        assertTrue(menu.promoGrid.isShown());
    }

    @Test
    public void backLeavesTheMenu() {
        BodyShapeMenuActivity menu = menu();
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    /**
     * Either button marks the app rated, and the dialog is gone once the main looper has run.
     */
    private void answerRatingPrompt(int button) {
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(RatedPreferences.isRated(app));
    }

    @Test
    public void goodRatingOpensTheStorePage() {
        // With fresh preferences, the first menu shows the prompt at once.
        menu();
        answerRatingPrompt(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), nextStarted().getData());
    }

    @Test
    public void badRatingOnlyMarksRated() {
        menu();
        answerRatingPrompt(DialogInterface.BUTTON_NEGATIVE);
        assertNull(nextStarted());
    }

    @Test
    public void noPromptWhenRatedOrBetweenIntervals() {
        RatedPreferences.markRated(app);
        menu();
        assertNull(ShadowDialog.getLatestDialog());
        // commit() writes synchronously, so the next menu reads these values. Unrated with soc at
        // 1 still gives no prompt on opening.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("rated", false).putInt("soc", 1).commit();
        menu();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void returnFromTheEditorOffersTheRatingPromptOnce() {
        // With soc at 2, opening the menu alone still shows no prompt.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("soc", 2).commit();
        ActivityController<BodyShapeMenuActivity> menu = Robolectric.buildActivity(BodyShapeMenuActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        menu.pause();
        supportGles2();
        // The editor runs its whole lifecycle between the menu's pause and resume, and that return
        // brings up the prompt.
        Robolectric.buildActivity(BulgeEditorActivity.class).setup().pause().stop().destroy();
        menu.resume();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof RatingDialog && prompt.isShowing());
        prompt.dismiss();
        // A later resume shows no new dialog; the latest one stays the dismissed prompt.
        menu.pause().resume();
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void screenOnBeforeResumeShowsThePromo() throws Exception {
        ActivityController<BodyShapeMenuActivity> menu = Robolectric.buildActivity(BodyShapeMenuActivity.class).setup();
        // A plain pause and resume starts nothing. Only after a screen-on broadcast does the next
        // resume start the promo.
        menu.pause().resume();
        idle();
        assertNull(nextStarted());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        menu.pause().resume();
        final Intent[] promo = new Intent[1];
        // Polls, because the promo screen starts only after its app has loaded.
        idleUntil(() -> (promo[0] = nextStarted()) != null);
        assertEquals(InterstitialManager.InterstitialActivity.class.getName(), promo[0].getComponent().getClassName());
        new ScreenStateReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
    }

    /**
     * The device's media provider, which Android asks about a capture's file Uri: it knows no
     * media, so the file Uri stays.
     */
    @Implements(MediaStore.class)
    public static class ShadowMediaStore {
        @Implementation
        protected static Uri scanFile(ContentResolver resolver, File file) {
            // Returns the file Uri unchanged, so the editor receives the capture's EXTRA_OUTPUT as
            // its data.
            return Uri.fromFile(file);
        }
    }

    @Test
    @Config(shadows = ShadowMediaStore.class)
    public void cameraCaptureOpensTheEditor() throws Exception {
        BodyShapeMenuActivity menu = menu();
        menu.findViewById(2131624045).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(menu).getNextStartedActivityForResult();
        // The menu starts captures with request code 2001.
        assertEquals(2001, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Also pops the capture from the plain started list, so later nextStarted calls see only
        // what follows.
        nextStarted();
        shadowOf(menu).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        shadowOf(menu).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // A cancelled result starts nothing, and neither does an OK result while the output file
        // is still missing.
        assertNull(nextStarted());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writing one byte to the output file is what lets the same OK result open the editor.
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(1);
        }
        shadowOf(menu).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent editor = nextStarted();
        assertEquals(BulgeEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(output, editor.getData());
    }

    @Test
    public void galleryPickOpensTheEditor() {
        BodyShapeMenuActivity menu = menu();
        menu.findViewById(2131624043).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        // Gallery picks use request code 2003; an OK result without data starts nothing.
        assertEquals(2003, pick.requestCode);
        nextStarted();
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertNull(nextStarted());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The picked content Uri passes straight through as the editor's data.
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        Intent editor = nextStarted();
        assertEquals(BulgeEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(image, editor.getData());
    }

    @Test
    public void moreAppsOpensTheSecondaryScreen() {
        BodyShapeMenuActivity menu = menu();
        menu.findViewById(2131624044).performClick();
        assertEquals(SecondaryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
