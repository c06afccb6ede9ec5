/*
 * Placeholder builder whose isReady always returns false and whose load does nothing.
 */
package org.valrerex.qmvm.crosspromo;

import android.content.Context;

public class NoOpInterstitial extends AdViewFactory.ContextAdBuilder {
  public NoOpInterstitial(Context context) { super(context); }

  @Override
  public boolean isReady() {
    return false;
  }

  @Override
  public void load() {}
}
