/*
 * Holds the app and device identity, plus the crypt shared by API repositories, and turns them
 * into a base JSON payload. Subclasses can send that payload through an encrypting converter, as
 * the translations request does. They can also encrypt it themselves with createRequestBody into a
 * plain text body.
 */
package com.selrorex.model;

import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class ApiRepository {
	private static final MediaType MEDIA_TYPE_TEXT_PLAIN = MediaType.parse("text/plain");
	private static final String KEY_APP = "app";
	private static final String KEY_OS = "os";
	private static final String KEY_DEVICE = "device";
	private static final String KEY_VERSION = "version";
	private static final String KEY_DEVICE_ID = "device_id";
	private static final String KEY_TAGS = "tags";
	private static final String KEY_CONNECTED_TIME_SEC = "conn_time_sec";

	protected final ICrypt crypt;
	protected final String applicationName;

	private final String deviceId;
	private final String os;
	private final String device;
	private final String version;
	/**
	 * Read through QueryParam at each createBaseData call, so a mutable implementation can report
	 * a fresh value for each request.
	 */
	private final QueryParam<String> trackingTags;
	private final QueryParam<Long> totalConnectedTimeSeconds;

	public ApiRepository(@NonNull ICrypt crypt, @NonNull String applicationName,
						 @NonNull String deviceId, @NonNull String os, @NonNull String device,
						 @NonNull String version, @NonNull QueryParam<String> trackingTags,
						 @NonNull QueryParam<Long> totalConnectedTimeSeconds) {
		this.crypt = crypt;
		this.applicationName = applicationName;
		this.deviceId = deviceId;
		this.os = os;
		this.device = device;
		this.version = version;
		this.trackingTags = trackingTags;
		this.totalConnectedTimeSeconds = totalConnectedTimeSeconds;
	}

	/**
	 * Builds a new object on each call with seven keys. The tags and conn_time_sec keys take
	 * whatever the query params return at that moment.
	 */
	protected @NonNull
	JsonObject createBaseData() {
		JsonObject baseJson = new JsonObject();
		baseJson.addProperty(KEY_APP, applicationName);
		baseJson.addProperty(KEY_DEVICE_ID, deviceId);
		baseJson.addProperty(KEY_OS, os);
		baseJson.addProperty(KEY_DEVICE, device);
		baseJson.addProperty(KEY_VERSION, version);
		baseJson.addProperty(KEY_TAGS, trackingTags.getValue());
		baseJson.addProperty(KEY_CONNECTED_TIME_SEC, totalConnectedTimeSeconds.getValue());
		return baseJson;
	}

	protected @NonNull
	RequestBody createRequestBody(@NonNull JsonElement data) {
		// The JSON is serialized with toString, encrypted by the crypt and sent as a text/plain
		// body.
		return RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, crypt.encrypt(data.toString()));
	}
}
