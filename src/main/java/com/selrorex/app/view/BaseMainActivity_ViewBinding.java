package com.selrorex.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrorex.app.R;

/**
 * Binds the toolbar views of BaseMainActivity. Subclasses such as MainActivity have no binding of
 * their own; ButterKnife walks up to this one. unbind must be called at most once.
 */
public class BaseMainActivity_ViewBinding implements Unbinder {
    private BaseMainActivity target;

    @UiThread
    public BaseMainActivity_ViewBinding(BaseMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseMainActivity_ViewBinding(BaseMainActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from view_main or has the wrong type, naming the
        // field in the message.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        final BaseMainActivity target = this.target;
        // A second unbind is rejected, not ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarTitle = null;
        target.toolbar = null;
    }
}
