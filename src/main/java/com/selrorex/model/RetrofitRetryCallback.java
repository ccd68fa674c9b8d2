/*
 * Retrofit callback that resends a failed call after a fixed delay instead of reporting the
 * failure, and leaves responses to subclasses.
 */
package com.selrorex.model;

import android.os.Handler;
import android.support.annotation.NonNull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public abstract class RetrofitRetryCallback<T> implements Callback<ResponseBody>, Runnable {
	private final Handler handler = new Handler();

	protected final ResponseCallback<T> callback;
	private final long delay;

	private Call<ResponseBody> call;

	public RetrofitRetryCallback(long delay, @NonNull ResponseCallback<T> callback) {
		this.delay = delay;
		this.callback = callback;
	}

	@Override
	public final void onFailure(Call<ResponseBody> call, Throwable t) {
		if (delay > 0) {
			// A Retrofit call runs only once, so a clone is re-enqueued. With a delay of zero or
			// below, the failure is dropped.
			this.call = call.clone();
			handler.postDelayed(this, delay);
		}
	}

	@Override
	public final void run() {
		if (call != null) {
			call.enqueue(this);
		}
	}
}
