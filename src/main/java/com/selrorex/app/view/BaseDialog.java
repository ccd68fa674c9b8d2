/*
 * Base for the app's dialog fragments. It gives subclasses the application's dependency component,
 * and it has static helpers that show or dismiss a dialog by its fragment-manager tag without
 * stacking copies.
 */
package com.selrorex.app.view;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;

import com.selrorex.app.VpnApplication;
import com.selrorex.app.di.component.ApplicationComponent;

public abstract class BaseDialog extends AppCompatDialogFragment {
    @NonNull
    public final ApplicationComponent getApplicationComponent() {
        // Valid only while the fragment is attached, because getActivity() is null before attach
        // and after detach; the cast throws unless the application is a VpnApplication.
        return ((VpnApplication) getActivity().getApplication()).getApplicationComponent();
    }

    public static void show(@NonNull FragmentManager fragmentManager, @NonNull String tag, @NonNull Class<? extends DialogFragment> dialogClass) {
        // An existing fragment under the same tag is reused, so repeated calls never build a
        // second copy.
        DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        if (dialog == null) {
            try {
                // The dialog class needs a public no-argument constructor; if reflection fails for
                // any reason, nothing is shown.
                dialog = dialogClass.newInstance();
            } catch (Exception e) {
                return;
            }
        }
        // A dialog that is already added is left alone, so two show calls in a row open one
        // dialog.
        if (!dialog.isAdded()) {
            dialog.show(fragmentManager, tag);
        }
    }

    public static void dismiss(@NonNull FragmentManager fragmentManager, @NonNull String tag) {
        Fragment dialog = fragmentManager.findFragmentByTag(tag);
        // Does nothing when the tag is missing or holds a fragment that is not a dialog.
        if (dialog instanceof DialogFragment && dialog.isAdded()) {
            ((DialogFragment) dialog).dismiss();
        }
    }
}
