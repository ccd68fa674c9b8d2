/*
 * Provides static helpers that show or dismiss a dialog fragment by tag, and a base dialog that
 * passes view-routing requests to its activity or, failing that, to the activity's application.
 * Neither helper does anything once the manager's state is saved.
 */
package com.selrorex.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;

import com.selrorex.arch.ViewRouter;

public abstract class BaseDialog extends AppCompatDialogFragment implements ViewRouter {

    /**
     * A visible dialog is dismissed normally. Otherwise dismissAllowingStateLoss is used, which
     * does not throw when the removal is committed after state is saved.
     */
    protected static void dismiss(final DialogFragment dialog) {
        if (dialog.isVisible()) {
            dialog.dismiss();
        } else {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Does nothing when the tag is unused or names a fragment that is not a DialogFragment.
     */
    public static void dismiss(final @NonNull FragmentManager fragmentManager, final @NonNull String tag) {
        if (!fragmentManager.isStateSaved()) {
            final Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment instanceof DialogFragment) {
                dismiss((DialogFragment) fragment);
            }
        }
    }

    public static void show(final @NonNull FragmentManager manager, final @NonNull String tag, final @NonNull Class<? extends DialogFragment> clazz) {
        show(manager, tag, clazz, null);
    }

    /**
     * Reuses a fragment already under the tag and creates one reflectively only when there is
     * none. It shows the fragment only if it is not yet added, so repeated calls do not add it
     * twice. Arguments are set just before showing, and a failed instantiation returns silently.
     */
    public static void show(final @NonNull FragmentManager manager, final @NonNull String tag, final @NonNull Class<? extends DialogFragment> clazz, final @Nullable Bundle args) {
        if (!manager.isStateSaved()) {
            DialogFragment dialog = (DialogFragment) manager.findFragmentByTag(tag);
            if (null == dialog) {
                try {
                    dialog = clazz.newInstance();
                } catch (Exception e) {
                    // This method should not throw any exception.
                    return;
                }
            }
            if (!dialog.isAdded()) {
                dialog.setArguments(args);
                dialog.show(manager, tag);
            }
        }
    }

    @Override
    public boolean onShowView(final @NonNull Class<?> clazz, final Object... params) {
        if (getActivity() instanceof ViewRouter) {
            return ((ViewRouter) getActivity()).onShowView(clazz, params);
        }
        if (getActivity().getApplication() instanceof ViewRouter) {
            return ((ViewRouter) getActivity().getApplication()).onShowView(clazz, params);
        }
        return false;
    }
}
