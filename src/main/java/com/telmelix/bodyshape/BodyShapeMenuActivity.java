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

public class BodyShapeMenuActivity extends BaseActivity
  implements View.OnClickListener, PromoListener
{
  ImageButton launchButton;
  ImageButton alternativeLaunchButton;
  CrosspromoteGridView promoGrid;
  private ImageButton secondaryButton;
  // Set by the editor screen and checked when this screen resumes.
  public static boolean mustRefresh = false;

  @Override
  public void onCreateScreen(Bundle savedInstanceState, ServiceController s)
  {
    setContentView(2130903066);

    bindButtons();
    setupCrossPromote();
  }

  private void setupCrossPromote() {
    RelativeLayout l_promoRel = (RelativeLayout) findViewById(2131624046);
    promoGrid = new CrosspromoteGridView(this);
    promoGrid.setCrossPromoteListener(this);
    boolean showPromoGrid = getResources().getBoolean(2131296267);

    if (showPromoGrid) {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)promoGrid.getLayoutParams();
      // -1 is the match-parent size, so the grid fills the height of its container.
      params.height = -1;
      ((RelativeLayout)findViewById(2131624048)).addView(promoGrid);
    } else {
      // 8 is View.GONE, which hides the promo area and also frees the space it held.
      l_promoRel.setVisibility(8);
    }
  }

  private void bindButtons() {
    launchButton = ((ImageButton)findViewById(2131624045));
    alternativeLaunchButton = ((ImageButton)findViewById(2131624043));
    secondaryButton = ((ImageButton)findViewById(2131624044));
    secondaryButton.setOnClickListener(this);
    launchButton.setOnClickListener(this);
    alternativeLaunchButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v)
  {
    int id = v.getId();
    if (id == launchButton.getId()) {
      ImagePicker.prepare();
      ImagePicker.launch(this);
    } else if (id == alternativeLaunchButton.getId()) {
      ImagePicker.prepare();
      ImagePicker.launchAlternative(this);
    } else if (id == secondaryButton.getId()) {
      Intent intent = new Intent(this, SecondaryActivity.class);
      startActivity(intent);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 2001:
        // 0 is RESULT_CANCELED; a cancelled capture opens no editor.
        if (resultCode == 0) {
          return;
        }
        try {
          Uri selectedUri = ImagePicker.getCaptureUri(this);
          // A null capture Uri is turned into an exception so that the catch below handles it and
          // only logs.
          if (selectedUri == null)
          {
            throw new Exception();
          }
          Intent intent = new Intent(this, BulgeEditorActivity.class);
          intent.setData(selectedUri);
          startActivity(intent);
          // Zero animations make the switch to the editor immediate.
          overridePendingTransition(0, 0);
        } catch (Exception e) {
          Log.v("gxke", "Can't create file to take picture!");
        }break;
      case 2003:
        // Any other result without an image Uri is ignored.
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
      presenter.refresh();
      // Cleared after the refresh, so each editor visit triggers one refresh only.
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
