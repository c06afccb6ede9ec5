/*
 * The menu screen offers camera, gallery and more-apps buttons. It optionally shows a promo grid,
 * controlled by a boolean resource. Camera and gallery results arrive in onActivityResult and are
 * forwarded to BulgeEditorActivity with the image URI as intent data. The static mustRefresh flag
 * is set by the editor. On the next resume it triggers a single presenter.refresh and is then
 * cleared.
 */
package com.telmelix.bodyshape;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.crosspromote.model.App;
import com.android.crosspromote.view.grid.CrosspromoteGridView;

import org.valrerex.app.crosspromo.SecondaryActivity;
import org.valrerex.qmvm.crosspromo.ServiceController;
import org.valrerex.app.crosspromo.ImagePicker;
import org.valrerex.qmvm.crosspromo.BaseActivity;
import org.valrerex.qmvm.crosspromo.PromoListener;

/**
 * The PromoListener callbacks are implemented as empty methods.
 */
public class BodyShapeMenuActivity extends BaseActivity
  implements View.OnClickListener, PromoListener
{
  ImageButton cameraButton;
  ImageButton galleryButton;
  CrosspromoteGridView promoGrid;
  private ImageButton moreAppsButton;
  // Set by the editor screen and checked when this screen resumes.
  public static boolean mustRefresh = false;

  @Override
  public void onCreateScreen(Bundle savedInstanceState, ServiceController presenter)
  {
    // The layout must be set first, since bindButtons and setupCrossPromote look up views in it.
    setContentView(R.layout.activity_menu);

    bindButtons();
    setupCrossPromote();
  }

  private void setupCrossPromote() {
    RelativeLayout promoArea = (RelativeLayout) findViewById(R.id.promo_area);
    promoGrid = new CrosspromoteGridView(this);
    promoGrid.setCrossPromoteListener(this);
    // The cp_enable resource decides between adding the grid and hiding the whole promo area.
    boolean showPromoGrid = getResources().getBoolean(R.bool.cp_enable);

    if (showPromoGrid) {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)promoGrid.getLayoutParams();
      // The grid fills the height of its container.
      params.height = LinearLayout.LayoutParams.MATCH_PARENT;
      ((RelativeLayout)findViewById(R.id.promo_grid)).addView(promoGrid);
    } else {
      // GONE hides the promo area and also frees the space it held.
      promoArea.setVisibility(View.GONE);
    }
  }

  /**
   * All three buttons share this activity as their listener, and onClick tells them apart by view
   * id.
   */
  private void bindButtons() {
    cameraButton = ((ImageButton)findViewById(R.id.menu_camera));
    galleryButton = ((ImageButton)findViewById(R.id.menu_gallery));
    moreAppsButton = ((ImageButton)findViewById(R.id.menu_more_apps));
    moreAppsButton.setOnClickListener(this);
    cameraButton.setOnClickListener(this);
    galleryButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v)
  {
    int id = v.getId();
    if (id == cameraButton.getId()) {
      // prepare runs before every launch, whether it goes to the camera or the gallery.
      ImagePicker.prepare();
      ImagePicker.launchCamera(this);
    } else if (id == galleryButton.getId()) {
      ImagePicker.prepare();
      ImagePicker.launchGallery(this);
    } else if (id == moreAppsButton.getId()) {
      Intent intent = new Intent(this, SecondaryActivity.class);
      startActivity(intent);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // A capture result carries no image in the returned intent. The URI is fetched from
      // ImagePicker instead.
      case 2001:
        // A cancelled capture opens no editor.
        if (resultCode == RESULT_CANCELED) {
          return;
        }
        try {
          Uri selectedUri = ImagePicker.getCaptureUri(this);
          if (selectedUri == null)
          {
            // A null URI is thrown into the catch below, so it only logs and opens no editor.
            throw new Exception();
          }
          Intent intent = new Intent(this, BulgeEditorActivity.class);
          intent.setData(selectedUri);
          startActivity(intent);
          // A zero enter and exit animation makes the switch to the editor happen with no
          // transition.
          overridePendingTransition(0, 0);
        } catch (Exception e) {
          Log.v("gxke", "Can't create file to take picture!");
        }break;
      case 2003:
        // The gallery's returned intent is reused: its data URI is kept and only its target class
        // is changed to the editor. Missing data opens nothing.
        if ((data != null) && (data.getData() != null)) {
          data.setClass(this, BulgeEditorActivity.class);
          startActivity(data);
          overridePendingTransition(0, 0);
        }
        break;
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    if (mustRefresh)
    {
      // Runs at most once per editor visit, because the flag is cleared right after.
      presenter.refresh();
      mustRefresh = false;
    }
  }

  @Override
  public void onPromoClosed()
  {
  }

  @Override
  public void onPromoAppLoaded(App lastDownloadedApp)
  {
  }
}
