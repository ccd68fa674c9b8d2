/*
 * Non-cancelable dialog shown during a VPN connection. It displays the status text of Connecting
 * states and disconnects when its cancel button is pressed. It listens to VpnClientUseCase from
 * show until dismiss, applying the current state first so the text is set without waiting for a
 * change.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.R;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.view.BaseDialog;

public final class ConnectingDialog extends BaseDialog implements DialogInterface.OnClickListener,
        DialogInterface.OnShowListener, VpnClientUseCase.Observer {
    /**
     * The negative button slot serves as the cancel button for both setButton and getButton.
     */
    private static final int BUTTON_CANCEL = DialogInterface.BUTTON_NEGATIVE;

    private TextView tvStatus;

    @Provide
    private VpnClientUseCase clientUseCase;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_CANCEL:
                clientUseCase.disconnect(true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Provide field clientUseCase, which onShow, onClick and onDismiss depend on.
        Provider.provide(this);
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(isCancelable());
        builder.setTitle(getContext().getApplicationInfo().labelRes);
        builder.setView(R.layout.dialog_connecting);

        final AlertDialog dialog = builder.create();
        dialog.setButton(BUTTON_CANCEL, getString(android.R.string.cancel), this);
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        clientUseCase.unsubscribe(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        final AlertDialog alertDialog;
        if (dialog instanceof AlertDialog) {
            alertDialog = (AlertDialog) dialog;
        } else {
            alertDialog = null;
        }
        if (null != alertDialog) {
            tvStatus = alertDialog.findViewById(R.id.tv_status);
            Button cancelButton = alertDialog.getButton(BUTTON_CANCEL);
            if (null != cancelButton) {
                // Replacing the button's own click listener keeps AlertDialog from dismissing
                // itself on tap, so the dialog stays up while the disconnect is requested.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConnectingDialog.this.onClick(alertDialog, BUTTON_CANCEL);
                    }
                });
            }
        }

        // The state is pushed once before subscribing, after tvStatus has been looked up, so the
        // view can show it.
        onVpnClientStateChanged(clientUseCase.getState());
        clientUseCase.subscribe(this);
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        // Other states, and calls made before tvStatus is found, leave the text unchanged.
        if (state instanceof VpnState.Connecting && null != tvStatus) {
            tvStatus.setText(((VpnState.Connecting) state).getStatus());
        }
    }
}
