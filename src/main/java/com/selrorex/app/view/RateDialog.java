/*
 * Shows a cancelable prompt asking the user to rate the app, and records the answer through the
 * application use case. The dialog's content comes from the view_rate layout, and its views are
 * looked up and wired in onShow. setupDialog registers this class as the show listener, and the
 * dependencies are injected in onCreate before any handler can run. Any cancel stores LATER unless
 * the user already answered YES, and the rate button stores YES, opens the store rating screen and
 * dismisses.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selrorex.app.R;
import com.selrorex.app.widget.AutoResizeTextView;
import com.selrorex.app.widget.ButtonAutoResizeText;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Rate;
import com.selrorex.model.events.Event;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.utils.NavigationUtils;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.RateView;

public final class RateDialog extends BaseDialog implements DialogInterface.OnShowListener, RateView {

    private static final boolean CANCELABLE = true;

    @Provide
    private EventUseCase eventUseCase;
    @Provide
    private IApplicationUseCase applicationUseCase;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel never downgrades an existing YES, so a user who has already rated is not moved
        // back to LATER.
        if (Rate.YES != applicationUseCase.getRate()) {
            applicationUseCase.setRate(Rate.LATER);
            eventUseCase.event(Event.RATE_LATER_SELECTED);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Provide fields; onCancel and both click handlers dereference them, so this
        // must run before the dialog can be shown or cancelled.
        Provider.provide(this);
        setCancelable(CANCELABLE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_FreeVpn_Dialog_Rate);
        builder.setCancelable(CANCELABLE);
        return builder.setView(R.layout.view_rate).create();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The app label is upper-cased once here and then reused in both the title and the
        // message.
        final String appName = getString(getContext().getApplicationInfo().labelRes).toUpperCase();
        final AlertDialog alertDialog = (AlertDialog) dialog;

        // title
        AutoResizeTextView autoResizeTextView = alertDialog.findViewById(R.id.tv_rate_title);
        // Each view is null-checked separately, so a layout that lacks one id only skips that part
        // of the setup.
        if (autoResizeTextView != null) {
            String title = getString(R.string.rate).concat(" ").concat(appName);
            autoResizeTextView.setText(title);
        }

        // close button
        ImageButton imageButton = alertDialog.findViewById(R.id.btn_rate_close);
        if (imageButton != null) {
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses cancel rather than dismiss so that onCancel runs and the close button
                    // is recorded the same way as a back press.
                    getDialog().cancel();
                }
            });
        }

        // message text
        TextView textView = alertDialog.findViewById(R.id.tv_rate_message);
        if (textView != null) {
            // rate_message is a format string with the app name as its argument, and its result is
            // parsed as HTML.
            textView.setText(Html.fromHtml(getString(R.string.rate_message, appName)));
        }

        // rate button
        ButtonAutoResizeText buttonAutoResizeText = alertDialog.findViewById(R.id.btn_rate);
        if (buttonAutoResizeText != null) {
            buttonAutoResizeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The YES value and its event are written only the first time; on later taps
                    // the code skips straight to the store.
                    if (Rate.YES != applicationUseCase.getRate()) {
                        applicationUseCase.setRate(Rate.YES);
                        eventUseCase.event(Event.RATE_YES_SELECTED);

                    }
                    // The store rating screen opens on every tap, even if YES was already stored.
                    NavigationUtils.showGooglePlayRateView(getContext());
                    getDialog().dismiss();
                }
            });
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Without this listener onShow never runs, and the title, message and buttons stay
        // unwired.
        dialog.setOnShowListener(this);
    }
}
