/*
 * Connects RemoveTimerReferrerDialog to its views. The constructor looks up each required view in
 * the source, assigns it to the dialog's matching field, and routes the copy button to onCopyClick
 * through a debouncing listener. unbind reverses this: it clears the fields and the listener, and
 * it may run only once.
 */
package com.selrorex.app.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrorex.app.R;

public final class RemoveTimerReferrerDialog_ViewBinding implements Unbinder {
  private RemoveTimerReferrerDialog target;

  private View btnCopy;

  @UiThread
  public RemoveTimerReferrerDialog_ViewBinding(final RemoveTimerReferrerDialog target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted string
    // names the field in that error message.
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", LinearLayout.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvLink = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tvLink'", TextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onCopyClick'");
    btnCopy = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps copies the link
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyClick();
      }
    });
  }

  @Override
  public void unbind() {
    RemoveTimerReferrerDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeat unbind is detected even if a later step
    // fails.
    this.target = null;

    target.layoutContent = null;
    target.tvMessage = null;
    target.tvStatus = null;
    target.tvLink = null;
    target.pbLoading = null;

    btnCopy.setOnClickListener(null);
    btnCopy = null;
  }
}
