/*
 * The editor decodes the image from the intent URI and shows it in a GLSurfaceView through
 * ImageRenderer. A BulgeFilter is built from the touch point and two seek bars. Apply turns the
 * filtered output into a new bitmap in a history of at most five. Undo and redo move historyIndex
 * through that history, where 0 means the original. Save writes the current filtered output to a
 * file, adds it to the gallery, and may prompt for a rating. It then shows an ad and opens a share
 * chooser.
 */
package com.telmelix.bodyshape;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.LinkedList;

import org.valrerex.qmvm.crosspromo.AdBanner;
import org.valrerex.qmvm.crosspromo.ServiceController;
import org.valrerex.qmvm.crosspromo.BitmapLoader;
import org.valrerex.app.crosspromo.BulgeFilter;
import org.valrerex.app.crosspromo.GalleryScanner;
import org.valrerex.qmvm.crosspromo.BaseActivity;
import org.valrerex.app.crosspromo.ImageSaver;
import org.valrerex.app.crosspromo.ImageRenderer;
import org.valrerex.app.crosspromo.AdCallback;
import org.valrerex.app.crosspromo.PromptManager;
import org.valrerex.qmvm.crosspromo.RatedPreferences;

public class BulgeEditorActivity extends BaseActivity
  implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
  private ImageRenderer imageRenderer;
  private GLSurfaceView glSurfaceView;
  /**
   * Radius and scale hold raw seek bar progress. They are converted only when a filter is built.
   */
  private float radius;

  private float scale;
  /**
   * Normalized to the view, so (0.5, 0.5) is the middle.
   */
  private PointF center;

  private Bitmap originalBitmap;

  private LinkedList<Bitmap> history = new LinkedList<>();
  /**
   * Counts applied bitmaps in effect: history.get(historyIndex - 1) is the current image, and 0
   * means originalBitmap.
   */
  private int historyIndex = 0;
  /**
   * Turns true on the first touch and stays true. It gates Apply and the live filter updates from
   * the seek bars.
   */
  private boolean touching = false;
  private int applyCount = 1;

  private int stepCount = 0;
  private TextView radiusLabel;
  private TextView scaleLabel;
  private SeekBar radiusSeekBar;
  private SeekBar scaleSeekBar;
  private Button applyButton;
  private Button redoButton;
  private Button undoButton;
  private ImageButton saveButton;
  private ImageButton shareButton;
  private ImageButton backButton;
  String savedPath;
  Uri imageUri;

  @Override
  public void onCreateScreen(Bundle savedInstanceState, ServiceController presenter)
  {
    setContentView(R.layout.activity_editor);

    AdBanner.showIn(this, R.id.banner_container);

    presenter.setEnabled(true);
    presenter.stop();

    Intent intent = getIntent();

    if (intent.getData() != null) {
      imageUri = intent.getData();
      try {
        originalBitmap = BitmapLoader.decodeSampled(this, imageUri, 400);
      } catch (Exception e) {
        // An image that cannot be decoded closes the editor, which has nothing to work on.
        e.printStackTrace();
        finish();
        return;
      }
    }

    // setupEditor needs originalBitmap already decoded. initViews comes after it.
    setupEditor();
    initViews();

    // Makes the menu refresh its presenter once the user returns to it.
    BodyShapeMenuActivity.mustRefresh = true;
  }

  private void initViews()
  {
    scaleLabel = ((TextView)findViewById(R.id.scale_label));
    radiusLabel = ((TextView)findViewById(R.id.radius_label));

    scaleLabel.setText(Integer.toString(10));
    radiusLabel.setText(Integer.toString(20));

    radiusSeekBar = ((SeekBar)findViewById(R.id.radius_seek));
    scaleSeekBar = ((SeekBar)findViewById(R.id.scale_seek));

    // Listeners are registered before setProgress, so the calls below fire onProgressChanged.
    radiusSeekBar.setOnSeekBarChangeListener(this);
    scaleSeekBar.setOnSeekBarChangeListener(this);

    int radiusInt = 20;
    int scaleInt = 60;

    // This replaces the plain label texts above. Radius 20 gives "Radius: 20", and scale 60 gives
    // "Scale: 20" (60 * 2 - 100). touching is still false, so no filter update runs.
    radiusSeekBar.setProgress(radiusInt);
    scaleSeekBar.setProgress(scaleInt);

    applyButton = ((Button)findViewById(R.id.apply));
    redoButton = ((Button)findViewById(R.id.redo));
    undoButton = ((Button)findViewById(R.id.undo));
    saveButton = ((ImageButton)findViewById(R.id.editor_save));
    shareButton = ((ImageButton)findViewById(R.id.editor_share));
    backButton = ((ImageButton)findViewById(R.id.editor_back));

    applyButton.setOnClickListener(this);
    redoButton.setOnClickListener(this);
    undoButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
  }

  private void setupEditor() {
    glSurfaceView = ((GLSurfaceView)findViewById(R.id.editor_surface));
    imageRenderer = new ImageRenderer(this);
    imageRenderer.setScaleType(ImageRenderer.ScaleType.CENTER_INSIDE);
    imageRenderer.setImage(originalBitmap);
    imageRenderer.setGLSurfaceView(glSurfaceView);
    // Must follow the renderer setup, because updateBulge calls into imageRenderer.
    resetCenter();

    glSurfaceView.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The center moves on every event, including ACTION_UP.
        center = toNormalized(new PointF(x, y));
        boolean ret = false;
        switch (event.getAction()) {
          // Down and move both put the bulge under the finger. Up leaves the filter as it is.
          case MotionEvent.ACTION_DOWN:
            updateBulge(true);
            ret = true;
            touching = true;
            break;
          case MotionEvent.ACTION_UP:
            onEditEnd();
            break;
          case MotionEvent.ACTION_MOVE:
            updateBulge(true);
            ret = true;
            touching = true;
        }

        // Returning true on ACTION_DOWN claims the gesture, so the view keeps receiving the MOVE
        // events.
        return ret;
      }
    });
  }

  private void onEditEnd()
  {
  }

  private void resetCenter() {
    center = new PointF(0.5F, 0.5F);
    // The reset filter has radius and scale both 0 at the middle of the view.
    updateBulge(false);
  }

  private void updateBulge(boolean atTouch) {
    // With progress 20 and 60, this builds BulgeFilter(0.2, 0.2, center).
    BulgeFilter filter = atTouch ? new BulgeFilter(progressToRadius(radius), progressToScale(scale), center) : new BulgeFilter(0.0F, 0.0F, center);

    imageRenderer.setFilter(filter);
  }

  private void applyBulge() {
    Toast.makeText(this, "applying...", Toast.LENGTH_LONG).show();
    // Bitmaps past historyIndex were undone and are dropped first. The history holds at most five
    // bitmaps. When full, the oldest is recycled and dropped, and historyIndex stays put because the
    // list length is unchanged.
    while (history.size() > historyIndex) {
      // Example: five applied and then two undone, so the index is 3 and the size is 5. Two
      // bitmaps are recycled, the new one is added, and the index becomes 4.
      history.removeLast().recycle();
    }
    if (history.size() >= 5) {
      history.getFirst().recycle();
      history.removeFirst();
      history.addLast(imageRenderer.getFilteredBitmap());
    } else {
      history.addLast(imageRenderer.getFilteredBitmap());
      historyIndex += 1;
    }
    imageRenderer.clearImage();
    // The renderer now shows the bitmap just added, and the filter is applied on top of it from
    // here on.
    imageRenderer.setImage(history.getLast());
    Toast.makeText(this, "bulge applied!", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == undoButton.getId()) {
      // Undo from 2 shows history.get(0). Undo from 1 shows the original.
      if ((historyIndex > 0) && (historyIndex <= history.size())) {
        historyIndex -= 1;
        imageRenderer.setImage(historyIndex > 0 ? history.get(historyIndex - 1) : originalBitmap);
      } else {
        imageRenderer.setImage(originalBitmap);
      }
      // After an undo the filter drops back to zero strength at the current center.
      updateBulge(false);
    } else if (id == applyButton.getId()) {
      // Apply has an effect only after at least one touch, but applyCount counts every press.
      if (touching) {
        applyBulge();
        updateBulge(false);
      }
      applyCount += 1;
    } else if (id == redoButton.getId()) {
      if ((historyIndex <= 5) && (historyIndex < history.size())) {
        // history.get(historyIndex) is the bitmap one step after the current one, so it is shown
        // before the index advances.
        imageRenderer.setImage(history.get(historyIndex));
        historyIndex += 1;
        updateBulge(false);
      }
    } else if (id == saveButton.getId()) {
      saveImage(true, true);
    } else if (id == shareButton.getId()) {
      // The share path passes true, so shareImage saves first with no rate prompt and no second
      // share.
      showAdThenShare(true);
    } else if (id == backButton.getId())
      onBackPressed();
  }

  private void showAdThenShare(final boolean saveFirst)
  {
    PromptManager.showAd(this, new AdCallback()
    {
      @Override
      public void onComplete()
      {
        // Sharing happens only when the ad completes. onCancel does nothing, so a cancelled ad
        // shares nothing.
        shareImage(saveFirst);
      }

      @Override
      public void onCancel() {
      }
    });
  }

  private PointF toNormalized(PointF point) {
    float w = glSurfaceView.getWidth();
    float h = glSurfaceView.getHeight();
    // Pixel position divided by view size: x 540 in a 1080-wide view gives 0.5.
    float normalizedX = (point.x - 0.0F) / (w - 0.0F);
    float normalizedY = (point.y - 0.0F) / (h - 0.0F);
    return new PointF(normalizedX, normalizedY);
  }

  private float progressToScale(float value)
  {
    // Maps progress p to (2p - 100) / 100: 0 gives -1, 50 gives 0, and 60 gives 0.2.
    return (2.0F * value - 100.0F) / 100.0F;
  }

  private float progressToRadius(float value)
  {
    // Progress 20 gives radius 0.2.
    return (value - 0.0F) / 100.0F;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    if (seekBar.equals(radiusSeekBar)) {
      radius = progress;
      radiusLabel.setText("Radius: " + progress);
    } else if (seekBar.equals(scaleSeekBar)) {
      scale = progress;
      scaleLabel.setText("Scale: " + (progress * 2 - 100));
    }
    // Before the first touch, moving a slider only stores the value and updates the label.
    if (touching) {
      updateBulge(true);
    }
    onEditEnd();
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
  }

  private void saveImage(boolean checkShowRateApp, boolean shareAfter) {
    // Saves the renderer's filtered output, so a bulge that has not been applied yet is saved as
    // well.
    savedPath = ImageSaver.save(imageRenderer.getFilteredBitmap(), this);

    new GalleryScanner(this).scan(savedPath);

    Toast.makeText(this, "saved to gallery!", Toast.LENGTH_SHORT).show();

    // A rating prompt shows only when asked for and the app is not yet marked as rated. Completing
    // it leads to the ad, then sharing without saving again.
    boolean shouldShowRateApp = (checkShowRateApp) && (!RatedPreferences.isRated(this));

    if (shouldShowRateApp) {
      PromptManager.showRateDialog(this, new PromptManager.RateCallback()
      {
        @Override
        public void onComplete() {
          showAdThenShare(false);
        }

        @Override
        public void onCancel() {
        }
      });
    }
    else if (shareAfter)
      showAdThenShare(false);
  }

  private void shareImage(boolean shouldSave)
  {
    // With shouldSave false, savedPath must already be set by an earlier saveImage.
    if (shouldSave) {
      saveImage(false, false);
    }

    Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("image/*");
    // The text extra is a store address built from this app's package name. The stream extra is a
    // file URI for the saved image.
    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedPath)));

    startActivity(Intent.createChooser(share, "Share via"));
  }
}
