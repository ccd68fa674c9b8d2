package com.selrorex.model;

import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback for encrypted responses: the body is decrypted with the crypt and then parsed by Gson
 * into the target class. Anything that does not end in a parsed object goes to onError.
 */
public class RetrofitEncodeCallback<T> extends RetrofitCallback<T> {
	private final ICrypt crypt;
	private final Gson gson;
	private final Class<T> type;

	public RetrofitEncodeCallback(@NonNull ICrypt crypt, @NonNull Gson gson, @NonNull Class<T> type,
								  @NonNull ResponseCallback<T> callback) {
		super(callback);
		this.crypt = crypt;
		this.gson = gson;
		this.type = type;
	}

	@Override
	public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
		final T model;
		try {
			model = parse(response);
		} catch (IOException | RuntimeException e) {
			// Reading the body, or a mapper rejecting its content (unknown enum name, missing
			// array), fails the request rather than the thread it runs on.
			callback.onError(e);
			return;
		}
		// onSuccess is called outside the try, so an exception thrown by the receiver is not
		// reported a second time as an error.
		callback.onSuccess(model);
	}

	@NonNull
	private T parse(Response<ResponseBody> response) throws IOException {
		ResponseBody body = response.body();
		if (!response.isSuccessful()) {
			// The error body of a non-2xx response is released unread.
			ResponseBody errorBody = response.errorBody();
			if (errorBody != null) {
				errorBody.close();
			}
			throw new IOException("HTTP " + response.code() + " " + response.message());
		}
		if (body == null) {
			throw new IOException("Empty response body");
		}
		String data;
		try {
			data = crypt.decrypt(body.string());
		} finally {
			body.close();
		}
		if (data == null) {
			throw new IOException("Response body cannot be decrypted");
		}
		T model = gson.fromJson(data, type);
		if (model == null) {
			// An empty body parses to null.
			throw new IOException("Response body is empty");
		}
		return model;
	}
}
