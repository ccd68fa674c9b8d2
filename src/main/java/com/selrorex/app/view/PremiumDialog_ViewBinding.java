/*
 * Assigns PremiumDialog's six view fields from a root view, failing if any id is missing or has
 * the wrong type, and clears them again in unbind. No click listeners are set here; the product
 * buttons get theirs in onShowProducts.
 */
package com.selrorex.app.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrorex.app.R;

public final class PremiumDialog_ViewBinding implements Unbinder {
    private PremiumDialog target;

    @UiThread
    public PremiumDialog_ViewBinding(PremiumDialog target, View source) {
        this.target = target;

        target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", ViewGroup.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
        target.lvProfit = Utils.findRequiredViewAsType(source, R.id.lv_premium_profit, "field 'lvProfit'", ListView.class);
        target.tvBestSeller = Utils.findRequiredViewAsType(source, R.id.tv_premium_best_seller, "field 'tvBestSeller'", TextView.class);
        target.btnMonthly = Utils.findRequiredViewAsType(source, R.id.btn_premium_monthly, "field 'btnMonthly'", Button.class);
        target.btnYearly = Utils.findRequiredViewAsType(source, R.id.btn_premium_yearly, "field 'btnYearly'", Button.class);
    }

    @Override
    public void unbind() {
        final PremiumDialog target = this.target;
        // unbind may run once; a second call throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.layoutContent = null;
        target.pbLoading = null;
        target.lvProfit = null;
        target.tvBestSeller = null;
        target.btnMonthly = null;
        target.btnYearly = null;
    }
}
