/*
 * Sends user-related POST requests to a server whose base URL is set through setDomain. If no
 * domain has been set, each public call passes a NullPointerException to onError. Otherwise it
 * reads the version from this class's ApiVersion annotation for the {version} path segment, builds
 * a JSON body from createBaseData plus call-specific fields, wraps it with createRequestBody and
 * enqueues the request asynchronously. installReferrer, purchases and referrer report only the
 * HTTP status code through onSuccess. timer and user hand the response to RetrofitEncodeCallback
 * with the crypt and Gson instance, typed for UserTimer or User.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ApiRepository;
import com.selrorex.model.ApiVersion;
import com.selrorex.model.QueryParam;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.RetrofitCallback;
import com.selrorex.model.RetrofitEncodeCallback;
import com.selrorex.model.RetrofitRetryCallback;
import com.selrorex.model.billing.Purchase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

@ApiVersion
public final class UserRemoteRepository extends ApiRepository implements IUserRemoteRepository {

    private static final String KEY_USERNAME = "username";
    private static final String KEY_REFERRER = "refer";
    private static final String KEY_INSTALL_REFERRER = "install_referrer";

    private static final String KEY_PURCHASES = "purchases";
    private static final String KEY_PURCHASE_ID = "purchase_id";
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_PURCHASE_TOKEN = "purchaseToken";
    private static final String KEY_IS_PURCHASED = "is_purchased";

    /**
     * Default Gson, used only for the timer and user responses.
     */
    private final Gson gson = new GsonBuilder().create();
    /**
     * Sent only in the user request, under "old_device_id".
     */
    private final String oldDeviceId;

    /**
     * Null until setDomain runs; each setDomain call replaces it with a client for the new base
     * URL.
     */
    private UserApi userApi;

    public UserRemoteRepository(
            @NonNull ICrypt crypt,
            @NonNull String applicationName,
            @NonNull String deviceId,
            @NonNull String os,
            @NonNull String device,
            @NonNull String oldDeviceId,
            @NonNull String version,
            @NonNull QueryParam<String> trackingTags,
            @NonNull QueryParam<Long> totalConnectedTimeSeconds
    ) {
        super(crypt, applicationName, deviceId, os, device, version, trackingTags, totalConnectedTimeSeconds);
        this.oldDeviceId = oldDeviceId;
    }

    @NonNull
    private RequestBody createInstallReferrerBody(@NonNull String referrer) {
        JsonObject data = createBaseData();
        data.addProperty(KEY_INSTALL_REFERRER, referrer);
        return createRequestBody(data);
    }

    @NonNull
    private RequestBody createPurchasesBody(@NonNull Purchase[] source) {
        JsonObject data = createBaseData();
        JsonArray purchases = new JsonArray();
        for (Purchase item : source) {
            JsonObject purchase = new JsonObject();
            purchase.addProperty(KEY_PURCHASE_ID, item.getId());
            purchase.addProperty(KEY_PAYLOAD, item.getDeveloperPayload());
            purchase.addProperty(KEY_PURCHASE_TOKEN, item.getToken());
            purchase.addProperty(KEY_IS_PURCHASED, item.isPurchased());
            purchases.add(purchase);
        }
        data.add(KEY_PURCHASES, purchases);
        return createRequestBody(data);
    }

    @NonNull
    private RequestBody createReferrerBody(@NonNull String referrer) {
        JsonObject data = createBaseData();
        data.addProperty(KEY_REFERRER, referrer);
        return createRequestBody(data);
    }

    @NonNull
    private RequestBody createTimerBody() {
        return createRequestBody(createBaseData());
    }

    @NonNull
    private RequestBody createUserBody(@Nullable String username) {
        JsonObject data = createBaseData();
        data.addProperty("old_device_id", oldDeviceId);
        // JsonObject.addProperty turns a null username into a JSON null element rather than
        // skipping the key.
        data.addProperty(KEY_USERNAME, username);

        return createRequestBody(data);
    }

    @Override
    public void installReferrer(@NonNull String referrer, @NonNull ResponseCallback<Integer> callback) {
        if (userApi == null) {
            // The error is reported through the callback rather than thrown.
            callback.onError(new NullPointerException("User api is null."));
            return;
        }
        // The annotation value becomes the path segment, so a value of 3 would post to
        // install-referrer/3 under the domain.
        int version = getClass().getAnnotation(ApiVersion.class).value();
        userApi.installReferrer(version, createInstallReferrerBody(referrer)).enqueue(new RetrofitCallback<Integer>(callback) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Every response, including non-2xx ones, is reported as success with its status
                // code.
                callback.onSuccess(response.code());
            }
        });
    }

    @Override
    public void purchases(@NonNull Purchase[] purchases, @NonNull final ResponseCallback<Integer> callback) {
        if (userApi == null) {
            callback.onError(new NullPointerException("User api is null."));
            return;
        }
        int version = getClass().getAnnotation(ApiVersion.class).value();
        userApi.subscribe(version, createPurchasesBody(purchases)).enqueue(new RetrofitCallback<Integer>(callback) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                callback.onSuccess(response.code());
            }
        });
    }

    @Override
    public final void referrer(@NonNull String referrer, @NonNull ResponseCallback<Integer> callback) {
        if (userApi == null) {
            callback.onError(new NullPointerException("User api is null."));
            return;
        }
        int version = getClass().getAnnotation(ApiVersion.class).value();
        userApi.referrer(version, createReferrerBody(referrer))
                .enqueue(new RetrofitRetryCallback<Integer>(TimeUnit.MINUTES.toMillis(3), callback) {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        callback.onSuccess(response.code());
                    }
                });
    }

    @Override
    public void setDomain(@NonNull String domain) {
        // Retrofit requires the base URL to end with a slash. No converter factory is added, so
        // the built-in converters handle the RequestBody and ResponseBody types that UserApi uses.
        userApi = new Retrofit.Builder().baseUrl(domain).build().create(UserApi.class);
    }

    @Override
    public void timer(@NonNull ResponseCallback<UserTimer> callback) {
        if (userApi == null) {
            callback.onError(new NullPointerException("User api is null."));
            return;
        }
        int version = getClass().getAnnotation(ApiVersion.class).value();
        // The raw body is given, with crypt and gson, to RetrofitEncodeCallback typed for
        // UserTimer.
        userApi.timer(version, createTimerBody()).enqueue(new RetrofitEncodeCallback<>(crypt, gson, UserTimer.class, callback));
    }

    @Override
    public final void user(@Nullable String username, @NonNull ResponseCallback<User> callback) {
        if (userApi == null) {
            callback.onError(new NullPointerException("User api is null."));
            return;
        }
        int version = getClass().getAnnotation(ApiVersion.class).value();
        userApi.user(version, createUserBody(username)).enqueue(new RetrofitEncodeCallback<>(crypt, gson, User.class, callback));
    }

    /**
     * Relative POST paths, resolved against the domain from setDomain. Every method takes the
     * version path segment and a prepared body, and returns the raw response.
     */
    private interface UserApi {

        @POST("install-referrer/{version}")
        Call<ResponseBody> installReferrer(@Path("version") int version, @Body RequestBody body);

        @POST("refer/{version}")
        Call<ResponseBody> referrer(@Path("version") int version, @Body RequestBody body);

        @POST("subscribe/{version}")
        Call<ResponseBody> subscribe(@Path("version") int version, @Body RequestBody body);

        @POST("timer/{version}")
        Call<ResponseBody> timer(@Path("version") int version, @Body RequestBody body);

        @POST("user/{version}")
        Call<ResponseBody> user(@Path("version") int version, @Body RequestBody body);
    }
}
