/*
 * Butter Knife binding for MainFreeFragment. After the base binding runs, the constructor finds
 * each bound view by id in the inflated layout and writes it into the fragment's fields. It also
 * attaches debounced click listeners to the renew, remove-timer and premium buttons. unbind
 * reverses this: it nulls the fields, detaches the listeners and then unbinds the base.
 */
package com.selrorex.app.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorex.app.R;

public final class MainFreeFragment_ViewBinding extends MainTypeFragment_ViewBinding {
  private MainFreeFragment target;

  /**
   * Views that carry listeners are kept here so unbind can detach them after the fragment's fields
   * are nulled.
   */
  private View renewTimerView;

  private View removeTimerView;

  private View premiumAccountView;

  @UiThread
  public MainFreeFragment_ViewBinding(final MainFreeFragment target, View source) {
    // Running the base constructor first binds the inherited views, such as btnConnect and
    // tvError, as well.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_renew_timer, "field 'btnRenewTimer' and method 'onRenewTimerClick'");
    target.btnRenewTimer = Utils.castView(view, R.id.btn_renew_timer, "field 'btnRenewTimer'", Button.class);
    renewTimerView = view;
    // The debounced listener makes a burst of taps reach the handler once rather than several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRenewTimerClick();
      }
    });
    target.btnShowIPAddress = Utils.findRequiredViewAsType(source, R.id.btn_what_is_my_ip, "field 'btnShowIPAddress'", Button.class);
    target.timerOptions = Utils.findRequiredViewAsType(source, R.id.timer_options, "field 'timerOptions'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_remove_timer, "field 'btnRemoveTimer' and method 'onRemoveTimerClick'");
    target.btnRemoveTimer = Utils.castView(view, R.id.btn_remove_timer, "field 'btnRemoveTimer'", Button.class);
    removeTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveTimerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_premium_account, "field 'btnPremiumAccount' and method 'onPremiumAccountClick'");
    target.btnPremiumAccount = Utils.castView(view, R.id.btn_premium_account, "field 'btnPremiumAccount'", Button.class);
    premiumAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPremiumAccountClick();
      }
    });
    target.tvPremiumAccount = Utils.findRequiredViewAsType(source, R.id.tv_premium_account, "field 'tvPremiumAccount'", TextView.class);
    target.bannerContent = Utils.findRequiredViewAsType(source, R.id.banner_content, "field 'bannerContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainFreeFragment target = this.target;
    // A second unbind fails here instead of dereferencing views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // target is cleared before anything else, so the guard above trips on any later call.
    this.target = null;


    target.btnRenewTimer = null;
    target.btnShowIPAddress = null;
    target.timerOptions = null;
    target.btnRemoveTimer = null;
    target.btnPremiumAccount = null;
    target.tvPremiumAccount = null;
    target.bannerContent = null;

    // Detaching the listeners drops the anonymous classes, which capture target, from the views.
    renewTimerView.setOnClickListener(null);
    renewTimerView = null;
    removeTimerView.setOnClickListener(null);
    removeTimerView = null;
    premiumAccountView.setOnClickListener(null);
    premiumAccountView = null;

    // The base unbind runs last, after this subclass's own state is cleared.
    super.unbind();
  }
}
