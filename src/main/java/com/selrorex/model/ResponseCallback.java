package com.selrorex.model;

import android.support.annotation.NonNull;

/**
 * Result of an asynchronous request: exactly one of the two methods is called.
 */
public interface ResponseCallback<T> {

	void onSuccess(@NonNull T model);

	void onError(@NonNull Throwable error);

}
