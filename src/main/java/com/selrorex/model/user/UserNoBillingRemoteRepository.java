/*
 * Asks a remote endpoint for a device's timer state and decodes the reply into a UserTimer.
 * setDomain must run first to build the client. timer chooses the version from TimerVersion on the
 * runtime class, or from ApiVersion if that is absent, and posts the encrypted device fields.
 * RetrofitEncodeCallback handles the reply using crypt and gson. The two mappers registered in
 * onGsonBuild expect a JSON shape like {"enabled": true, "installs": {"total": 10, "current": 3}}.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ApiVersion;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.RetrofitEncodeCallback;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class UserNoBillingRemoteRepository extends UserRemoteRepository implements IUserNoBillingRemoteRepository {

    /**
     * Stays null until setDomain runs; while it is null, timer reports an error instead of
     * sending.
     */
    private NoBillingApi noBillingApi;

    public UserNoBillingRemoteRepository(
            @NonNull ICrypt crypt,
            @NonNull String applicationName,
            @NonNull String deviceId,
            @NonNull String oldDeviceId,
            @NonNull String os,
            @NonNull String device,
            @NonNull String version
    ) {
        super(crypt, applicationName, deviceId, oldDeviceId, os, device, version);
    }

    @Override
    public void setDomain(@NonNull String domain) {
        super.setDomain(domain);
        noBillingApi = new Retrofit.Builder().baseUrl(domain).build().create(NoBillingApi.class);
    }

    @Override
    public void timer(@NonNull ResponseCallback<UserTimer> callback) {
        if (noBillingApi == null) {
            callback.onError(new NullPointerException("No billing api is null."));
            return;
        }
        int version;
        // Because getClass() is used, a subclass's own TimerVersion overrides ApiVersion. With no
        // value given, the path becomes timer/4.
        if (this.getClass().isAnnotationPresent(TimerVersion.class)) {
            version = this.getClass().getAnnotation(TimerVersion.class).value();
        } else {
            version = this.getClass().getAnnotation(ApiVersion.class).value();
        }
        // The reply is handed to RetrofitEncodeCallback along with crypt and the gson instance, so
        // decoding depends on the adapters registered below.
        noBillingApi.timer(version, createTimerBody())
                .enqueue(new RetrofitEncodeCallback<UserTimer>(crypt, gson, UserTimer.class, callback));
    }

    @Override
    protected void onGsonBuild(@NonNull GsonBuilder builder) {
        super.onGsonBuild(builder);
        // UserTimerMapper hands "installs" to the deserialization context, which resolves
        // UserReferrer through the adapter registered next. Both adapters are therefore needed to
        // decode a timer.
        builder.registerTypeAdapter(UserTimer.class, new UserTimerMapper());

        builder.registerTypeAdapter(UserReferrer.class, new UserReferrerMapper());
    }

    @NonNull
    private RequestBody createTimerBody() {
        // The body carries only the device fields; no timer-specific data is sent.
        JsonObject data = new JsonObject();
        data.addProperty("app", applicationName);
        data.addProperty("device_id", deviceId);
        data.addProperty("os", os);
        data.addProperty("device", device);
        data.addProperty("version", version);
        return RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, crypt.encrypt(data.toString()));
    }

    public static final class UserReferrerMapper implements JsonDeserializer<UserReferrer> {

        private static final String KEY_TOTAL = "total";
        private static final String KEY_CURRENT = "current";

        @Override
        public UserReferrer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // The cast fails with ClassCastException if the element is not a JSON object. A
            // missing "total" or "current" makes get return null, and the following call then
            // throws NullPointerException.
            JsonObject jsonReferrer = (JsonObject) json;
            UserReferrer referrer = new UserReferrer();
            referrer.setTotal(jsonReferrer.get(KEY_TOTAL).getAsInt());
            referrer.setCurrent(jsonReferrer.get(KEY_CURRENT).getAsInt());
            return referrer;
        }
    }

    public static final class UserTimerMapper implements JsonDeserializer<UserTimer> {

        private static final String KEY_ENABLED = "enabled";
        private static final String KEY_INSTALLS = "installs";

        @Override
        public UserTimer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonTimer = (JsonObject) json;
            UserTimer timer = new UserTimer();
            // "enabled" must be a JSON boolean or a value Gson can read as one.
            timer.setEnabled(jsonTimer.get(KEY_ENABLED).getAsBoolean());
            // Delegating through the context makes the nested object use whatever adapter gson has
            // registered for UserReferrer.
            timer.setReferrer(context.<UserReferrer>deserialize(jsonTimer.get(KEY_INSTALLS), UserReferrer.class));

            return timer;
        }
    }

    private interface NoBillingApi {
        /**
         * The relative path is resolved against the domain given to setDomain.
         */
        @POST("timer/{version}")
        Call<ResponseBody> timer(@Path("version") int version, @Body RequestBody body);
    }

    /**
     * Runtime retention lets timer read this annotation through reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface TimerVersion {
        int value() default 4;
    }
}
