/*
 * Fetches the config from a remote server over HTTP with Retrofit. getConfig builds a client for
 * the given domain, POSTs a body made from the inherited base data, and lets
 * RetrofitEncodeCallback decode the response with the crypt and the shared GSON into a Config. The
 * call is asynchronous, so results arrive only through the callback.
 */
package com.selrorex.model.config;

import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ApiRepository;
import com.selrorex.model.ApiVersion;
import com.selrorex.model.QueryParam;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.RetrofitEncodeCallback;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

@ApiVersion
public class ConfigRemoteRepository extends ApiRepository implements IConfigRemoteRepository {

    private interface Api {

        @POST("config/{appName}/{version}")
        Call<ResponseBody> config(@Path("appName") String applicationName, @Path("version") int version, @Body RequestBody body);
    }

    public ConfigRemoteRepository(@NonNull ICrypt crypt,
                                  @NonNull String applicationName,
                                  @NonNull String deviceId,
                                  @NonNull String os,
                                  @NonNull String device,
                                  @NonNull String version,
                                  @NonNull QueryParam<String> trackingTags,
                                  @NonNull QueryParam<Long> totalConnectedTimeSeconds) {
        super(crypt, applicationName, deviceId, os, device, version, trackingTags, totalConnectedTimeSeconds);
    }

    @Override
    public final void getConfig(@NonNull String domain, @NonNull ResponseCallback<Config> callback) {
        // Reads the version from the @ApiVersion annotation on the runtime class.
        int version = getClass().getAnnotation(ApiVersion.class).value();
        // A new Retrofit instance is built per call because the domain varies; Retrofit rejects a
        // base URL that does not end in a slash.
        new Retrofit.Builder()
                .baseUrl(domain)
                .build()
                .create(Api.class)
                .config(applicationName, version, createRequestBody(createBaseData()))
                .enqueue(new RetrofitEncodeCallback<>(crypt, ConfigRepository.GSON, Config.class, callback));
    }
}
