/*
 * Gives fragments view routing: onShowView forwards to the hosting activity if it is a ViewRouter,
 * else to its application. It returns false when neither of them routes.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.selrorex.arch.ViewRouter;

public abstract class BaseFragment extends Fragment implements ViewRouter {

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
