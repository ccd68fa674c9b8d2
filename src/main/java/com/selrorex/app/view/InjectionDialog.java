/*
 * Cancelable loading dialog for a named injection, shown and closed through the nested View class,
 * which BaseActivity installs as BlockInjection's default view. The injection name travels in the
 * fragment arguments and the saved state, so a recreated dialog still knows it. Cancelling the
 * dialog asks InjectionModel to cancel that injection.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.view.BaseDialog;

public final class InjectionDialog extends BaseDialog implements DialogInterface.OnShowListener {
    private static final String KEY_INJECTION_NAME = "injection_name";

    private String injectionName;

    private void cancel() {
        // Nothing is cancelled when the name is null or empty.
        if (!TextUtils.isEmpty(injectionName)) {
            Provider.get(InjectionModel.class).cancel(injectionName);
        }
    }

    public static void show(@NonNull FragmentManager manager,
                            @NonNull String tag,
                            @NonNull String injectionName) {
        // The bundle is sized for the single name entry.
        Bundle args = new Bundle(1);
        args.putString(KEY_INJECTION_NAME, injectionName);
        show(manager, tag, InjectionDialog.class, args);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        cancel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // After recreation the saved state wins over the arguments; either path may leave the name
        // null.
        if (null != savedInstanceState) {
            injectionName = savedInstanceState.getString(KEY_INJECTION_NAME);
        } else {
            injectionName = null == getArguments() ? null : getArguments().getString(KEY_INJECTION_NAME);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(isCancelable());
        // Reuses the connecting layout, whose tv_status view onShow fills.
        builder.setView(R.layout.dialog_connecting);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_INJECTION_NAME, injectionName);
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
            TextView tvStatus = alertDialog.findViewById(R.id.tv_status);
            // The layout must contain tv_status, or this call fails.
            tvStatus.setText("Loading");
        }
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The show listener is attached here because onCreateDialog does not set one.
        dialog.setOnShowListener(this);
    }

    public static class View implements BlockInjection.Callback.View {
        /**
         * One fixed tag serves every injection, so show and close act on the dialog under this tag
         * whatever the name; close ignores its name argument.
         */
        private static final String TAG = "injection_dialog";
        private final FragmentManager manager;

        public View(@NonNull FragmentManager manager) {
            this.manager = manager;
        }

        @Override
        public void close(@NonNull String name) {
            InjectionDialog.dismiss(manager, TAG);
        }

        @Override
        public void show(@NonNull String name) {
            InjectionDialog.show(manager, TAG, name);
        }
    }
}
