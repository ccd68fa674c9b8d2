/*
 * Callback asked to show a view class with arguments.
 */
package com.selrorex.arch;

import android.support.annotation.NonNull;

public interface ViewRouter {
    boolean onShowView(@NonNull Class<?> view, Object... args);
}
