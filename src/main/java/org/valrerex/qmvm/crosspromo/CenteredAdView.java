/*
 * Base for ad builders that supply their own view through createView(). load and show do nothing
 * here, and createCenteredParams gives layout params that centre that view horizontally.
 */
package org.valrerex.qmvm.crosspromo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class CenteredAdView extends AdViewFactory.TitledAdBuilder {
  @SuppressWarnings({"WeakerAccess"})
  public CenteredAdView(Context context) {
    super(context);
  }

  public abstract View createView();
  @Override
  public void load() {}
  @Override
  public void show(Activity activity) {}

  /**
   * Wrap-content params centred horizontally.
   */
  public RelativeLayout.LayoutParams createCenteredParams() {
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // CENTER_HORIZONTAL takes effect only when the view's parent is a RelativeLayout.
    lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    return lp;
  }
}
