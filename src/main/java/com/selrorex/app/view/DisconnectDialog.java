/*
 * Confirmation dialog for disconnecting the VPN, optionally showing a disconnect banner ad below
 * the title. Confirming runs the "disconnect" injection pre action and disconnects; choosing
 * cancel or cancelling the dialog calls connect(true) instead. On each dialog creation the banner
 * view is moved into a new FrameLayout, and on dismiss it is detached so it can be reused.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selrorex.app.R;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.utils.ResourceUtils;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.DisconnectView;

public final class DisconnectDialog extends BaseDialog implements DialogInterface.OnClickListener, DisconnectView {
    private IBannerAdView bannerAdView;

    @Provide
    private VpnClientUseCase clientUseCase;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        clientUseCase.connect(true);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            // The injection hook runs before the disconnect itself; its post action follows
            // once the pre action has finished.
            final InjectionModel injectionModel = Provider.get(InjectionModel.class);
            injectionModel.onPreAction("disconnect", new Injection.Callback() {
                @Override
                public void onFinish(@NonNull String name, @NonNull Injection.Result result) {
                    injectionModel.onPostAction(name);
                }
            });
            // This call does not wait for onFinish; only onPostAction is tied to the callback.
            clientUseCase.disconnect(true);
        } else {
            clientUseCase.connect(true);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Provider.provide fills clientUseCase before any button or cancel handler can use it.
        Provider.provide(this);
        setCancelable(true);
        // This may be null, in which case the dialog has no custom view.
        bannerAdView = Provider.get(IAdsUseCase.class).getDisconnectBannerAdView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(isCancelable());
        builder.setTitle(R.string.disconnect_alert_title);

        if (null != bannerAdView) {
            View banner = bannerAdView.banner();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // A 16 dp top margin, converted to pixels for the current density, spaces the banner
            // from the title.
            params.setMargins(0, ResourceUtils.convertDpToPx(getResources(), 16), 0, 0);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            banner.setLayoutParams(params);
            FrameLayout layout = new FrameLayout(getContext());
            // A view can have only one parent, so the banner is detached from any previous
            // container before it is added to this one.
            if (null != banner.getParent()) ((ViewGroup) banner.getParent()).removeView(banner);
            if (null == banner.getParent()) layout.addView(banner);
            builder.setView(layout);
        }

        builder.setPositiveButton(R.string.disconnect, this);
        builder.setNegativeButton(android.R.string.cancel, this);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Emptying the banner's parent releases the banner so that the next onCreateDialog can add
        // it again.
        if (null != bannerAdView && null != bannerAdView.banner().getParent()) {
            ((ViewGroup) bannerAdView.banner().getParent()).removeAllViews();
        }
    }
}
