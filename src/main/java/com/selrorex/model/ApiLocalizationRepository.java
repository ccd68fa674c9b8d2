/*
 * Fetches a nested string map of translations from a server whose base address is set at runtime.
 * setDomain must first be called with a non-null domain; it builds a Retrofit client whose bodies
 * pass through CryptConverterFactory, so the request JSON goes out encrypted and the reply is
 * decrypted before parsing. Calls run on the io scheduler and deliver their results on the Android
 * main thread.
 */
package com.selrorex.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.localization.LocalizationUseCase;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public final class ApiLocalizationRepository extends ApiRepository implements LocalizationUseCase.Repository {
	private final Gson gson;
	/**
	 * Null until setDomain receives a domain, and reset to null whenever it receives null.
	 */
	private Api api;

	public ApiLocalizationRepository(@NonNull Gson gson, @NonNull ICrypt crypt, @NonNull String applicationName,
									 @NonNull String deviceId, @NonNull String os, @NonNull String device,
									 @NonNull String version, @NonNull QueryParam<String> trackingTags,
									 @NonNull QueryParam<Long> totalConnectedTimeSeconds) {
		super(crypt, applicationName, deviceId, os, device, version, trackingTags, totalConnectedTimeSeconds);

		this.gson = gson;
	}

	@NonNull
	@Override
	public Observable<Map<String, Map<String, String>>> getLanguageTranslations() {
		// Without a client the call fails through the Observable instead of throwing, so
		// subscribers see the failure in onError.
		return api != null ? api.translations(ApiVersion.DEFAULT, createBaseData())
				.observeOn(AndroidSchedulers.mainThread()) : Observable.<Map<String, Map<String, String>>>error(new NullPointerException("Api is null"));
	}

	public void setDomain(@Nullable String domain) {
		api = domain != null ? new Retrofit.Builder()
				.baseUrl(domain)
				.addConverterFactory(new CryptConverterFactory(crypt, gson))
				.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
				.build()
				.create(Api.class) : null;
	}

	private interface Api {
		@POST("translations/{version}")
		Observable<Map<String, Map<String, String>>> translations(@Path("version") int version, @Body JsonElement base);
	}
}
