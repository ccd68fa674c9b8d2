/*
 * Binds banner_content into MainTrialFragment after the base bindings run. unbind nulls that
 * field, throws if called a second time, and then unbinds the base.
 */
package com.selrorex.app.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.selrorex.app.R;

public final class MainTrialFragment_ViewBinding extends MainTypeFragment_ViewBinding {
  private MainTrialFragment target;

  @UiThread
  public MainTrialFragment_ViewBinding(MainTrialFragment target, View source) {
    super(target, source);

    this.target = target;

    target.bannerContent = Utils.findRequiredViewAsType(source, R.id.banner_content, "field 'bannerContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainTrialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.bannerContent = null;

    super.unbind();
  }
}
