/*
 * Shows how far the user has got toward removing the timer through referrals, and offers a share
 * action and a copyable link. A presenter is built in onCreate from the analytics and user use
 * cases. When the dialog is shown, the views are bound and the presenter subscribes; it then
 * drives onShowLoading and onShowReferrer, and it unsubscribes on dismiss. Share and close are
 * handed to the presenter, while the copy button puts the shown link on the clipboard.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorex.app.R;
import com.selrorex.app.VpnApplication;
import com.selrorex.arch.Provider;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.user.UserReferrer;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.presenter.RemoveTimerReferrerPresenter;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.RemoveTimerReferrerView;

public final class RemoveTimerReferrerDialog extends BaseDialog
        implements DialogInterface.OnShowListener, RemoveTimerReferrerView {

    private RemoveTimerReferrerPresenter presenter;

    @BindView(R.id.layout_content)
    protected LinearLayout layoutContent;
    @BindView(R.id.tv_message)
    protected TextView tvMessage;
    @BindView(R.id.tv_status)
    protected TextView tvStatus;
    @BindView(R.id.tv_link)
    protected TextView tvLink;
    @BindView(R.id.pb_loading)
    protected ProgressBar pbLoading;

    @Override
    public void close() {
        // Called by the presenter to close the dialog; this also reaches onDismiss, which
        // unsubscribes it.
        dismiss();
    }

    @OnClick(R.id.btn_copy)
    protected void onCopyClick() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever tvLink shows at the moment of the tap; "affiliate link" is only the
        // clip's label.
        ClipData clip = ClipData.newPlainText("affiliate link", tvLink.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before onCreateDialog, so the share button's listener there can
        // safely refer to it.
        this.presenter = new RemoveTimerReferrerPresenter(this, Provider.get(IAnalyticsUseCase.class), Provider.get(UserUseCase.class));
        setCancelable(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = new ContextThemeWrapper(getContext(), R.style.Theme_FreeVpn_Dialog_RemoveTimerReferrer);
        // Inflated with the themed context so the custom title picks up this dialog's style; the
        // null parent is fine because AlertDialog places the title itself.
        View titleV = LayoutInflater.from(context).inflate(R.layout.view_rate_title, null, false);
        ((TextView)titleV).setText(R.string.remove_timer);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_FreeVpn_Dialog_RemoveTimerReferrer);
        builder.setCancelable(isCancelable());
        builder.setCustomTitle(titleV);
        builder.setView(R.layout.view_remove_timer_referrer);

        // AlertDialog dismisses itself after a button listener runs, so share is followed by
        // onDismiss and the presenter is unsubscribed.
        builder.setNeutralButton(R.string.share_this_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.share();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, null);

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pairs with the subscribe call in onShow, so callbacks stop once the bound views are
        // gone.
        presenter.unsubscribe(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Binding has to wait for onShow because the AlertDialog content view only exists by then;
        // the presenter subscribes afterwards so its callbacks find the fields set.
        ButterKnife.bind(this, (Dialog) dialog);
        presenter.subscribe(this);
    }

    @Override
    public void onShowLoading() {
        // INVISIBLE keeps the content's space while the spinner shows, and the share button is
        // hidden until referrer data arrives.
        layoutContent.setVisibility(View.INVISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.GONE);
    }

    @Override
    public void onShowReferrer(@NonNull UserReferrer referrer) {
        pbLoading.setVisibility(View.GONE);
        layoutContent.setVisibility(View.VISIBLE);
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);

        // The total goes into an HTML message, while the current count fills a plain status line.
        tvMessage.setText(Html.fromHtml(getString(R.string.remove_timer_message, referrer.getTotal())));
        tvStatus.setText(getString(R.string.remove_timer_status, referrer.getCurrent()));
        // The share link comes from VpnApplication, which requires that the dialog is attached to
        // an activity.
        tvLink.setText(((VpnApplication) getActivity().getApplication()).getShareLink());
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.setOnShowListener(this);
    }
}
