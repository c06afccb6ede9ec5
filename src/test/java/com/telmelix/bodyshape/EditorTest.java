package com.telmelix.bodyshape;

import static com.telmelix.bodyshape.TestSupport.idle;
import static com.telmelix.bodyshape.TestSupport.nextStarted;
import static com.telmelix.bodyshape.TestSupport.supportGles2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;
import org.valrerex.qmvm.crosspromo.RatedPreferences;
import org.valrerex.qmvm.crosspromo.RatingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Every test opens the editor on a red 1000x800 photo, with the GPU filter replaced by a copy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorTest.ShadowGPUImage.class, instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class EditorTest {
    /**
     * Stands in for the GPU, which the host lacks: the filtered image is a copy of the current one.
     */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        @RealObject
        private GPUImage realImage;

        @Implementation
        public Bitmap getBitmapWithFilterApplied() {
            // currentBitmap is a private field of GPUImage, read by name, so a rename in the
            // library breaks this shadow.
            Bitmap current = ReflectionHelpers.getField(realImage, "currentBitmap");
            // A new bitmap on each call, so each applied step is a distinct object that assertSame
            // can tell apart from the shown one.
            return current.copy(current.getConfig(), false);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private BulgeEditorActivity editor;
    private GPUImage renderer;

    @Before
    public void openEditor() throws Exception {
        // Must come before the editor is built, because its renderer requires OpenGL ES 2.0 from
        // the device.
        supportGles2();
        // The editor shows this sampled down to 250x200, a quarter per side, as the first test
        // checks.
        Bitmap photo = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, BulgeEditorActivity.class).setData(Uri.fromFile(file));
        editor = Robolectric.buildActivity(BulgeEditorActivity.class, intent).setup().get();
        // imageRenderer is a private field of the activity; these tests read internal state by
        // name.
        renderer = ReflectionHelpers.getField(editor, "imageRenderer");
    }

    private Bitmap shown() {
        return ReflectionHelpers.getField(renderer, "currentBitmap");
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    private void touch(float x, float y) {
        // Sends a single ACTION_DOWN at (x, y) in the surface's own coordinates; no move or up
        // follows.
        editor.findViewById(R.id.editor_surface).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void opensTheSampledImageWithItsControls() {
        Bitmap original = shown();
        assertEquals(250, original.getWidth());
        assertEquals(200, original.getHeight());
        assertEquals("Radius: 20", ((TextView) editor.findViewById(R.id.radius_label)).getText().toString());
        assertEquals("Scale: 20", ((TextView) editor.findViewById(R.id.scale_label)).getText().toString());
        assertTrue(((ViewGroup) editor.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        // Nothing has been placed yet, so Apply must add no history and leave the same bitmap
        // shown.
        click(R.id.apply);
        List<Bitmap> history = ReflectionHelpers.getField(editor, "history");
        assertTrue(history.isEmpty());
        assertSame(original, shown());
    }

    @Test
    public void touchPutsTheBulgeUnderTheFinger() {
        View surface = editor.findViewById(R.id.editor_surface);
        touch(surface.getWidth() / 4f, surface.getHeight() / 2f);
        // The filter's center is a fraction of the surface: x over width and y over height. A
        // touch a quarter across and halfway down gives (0.25, 0.5), checked to within 0.01.
        PointF center = ReflectionHelpers.getField(ReflectionHelpers.getField(renderer, "filter"), "center");
        assertEquals(0.25f, center.x, 0.01f);
        assertEquals(0.5f, center.y, 0.01f);
    }

    @Test
    public void applyUndoAndRedoStepThroughTheHistory() {
        Bitmap original = shown();
        touch(10, 10);
        click(R.id.apply);
        click(R.id.apply);
        List<Bitmap> history = ReflectionHelpers.getField(editor, "history");
        // Two applies leave history [h0, h1] with h1 shown. Undo steps back to h0 and then to the
        // original, and redo steps forward again.
        assertEquals(2, history.size());
        assertSame(history.get(1), shown());
        click(R.id.undo);
        assertSame(history.get(0), shown());
        click(R.id.undo);
        assertSame(original, shown());
        click(R.id.redo);
        assertSame(history.get(0), shown());
        click(R.id.redo);
        assertSame(history.get(1), shown());
        // Undo followed by Apply replaces the redo step rather than appending. The size stays 2,
        // and the new bitmap takes index 1.
        click(R.id.undo);
        click(R.id.apply);
        assertEquals(2, history.size());
        assertSame(history.get(1), shown());
    }

    @Test
    public void saveScansTheImageAndAsksForARating() {
        // The app is unrated here, so Save writes the file, hands it to the media scanner and
        // shows the rating prompt instead of sharing.
        click(R.id.editor_save);
        assertTrue(new File(editor.savedPath).length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(editor.savedPath));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
    }

    /**
     * Sharing waits for the interstitial, so nothing starts until the main looper runs. After
     * that, the chooser wraps a share of the saved file with a store link ending in the package
     * id.
     */
    private void assertSharedAfterTheAd() {
        assertNull(nextStarted());
        idle();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(editor.savedPath)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
    }

    @Test
    public void saveWhenRatedSharesAtOnce() {
        // Rated before saving, so no prompt appears and the share follows the ad.
        RatedPreferences.markRated(app);
        click(R.id.editor_save);
        assertNull(ShadowDialog.getLatestDialog());
        assertSharedAfterTheAd();
    }

    @Test
    public void shareSavesAndSharesAfterTheAd() {
        // Share alone also saves: the file exists once the chooser has started.
        click(R.id.editor_share);
        assertSharedAfterTheAd();
        assertTrue(new File(editor.savedPath).length() > 0);
    }

    @Test
    public void backLeavesAfterTheInterstitial() {
        // The first idle lets the interstitial load. Back then does not finish at once, only after
        // the looper runs again.
        idle();
        click(R.id.editor_back);
        assertFalse(editor.isFinishing());
        idle();
        assertTrue(editor.isFinishing());
    }
}
