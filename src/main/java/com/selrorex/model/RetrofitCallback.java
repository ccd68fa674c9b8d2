/*
 * Retrofit callback for raw response bodies that forwards any transport failure to a
 * ResponseCallback's onError. Successful responses are left to subclasses through onResponse.
 */
package com.selrorex.model;

import android.support.annotation.NonNull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public abstract class RetrofitCallback<T> implements Callback<ResponseBody> {
	protected final ResponseCallback<T> callback;

	public RetrofitCallback(@NonNull ResponseCallback<T> callback) {
		this.callback = callback;
	}

	@Override
	public void onFailure(Call<ResponseBody> call, Throwable t) {
		callback.onError(t);
	}
}
