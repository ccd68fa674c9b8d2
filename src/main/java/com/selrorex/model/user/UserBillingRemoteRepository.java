/*
 * Sends a device's purchase records to a remote billing endpoint. setDomain must run before
 * purchases, because it builds the Retrofit client that purchases uses. purchases chooses the
 * endpoint version from the PurchasesVersion annotation on the runtime class, or from ApiVersion
 * if that is absent. It then builds a JSON body from the device fields and every purchase,
 * encrypts it with crypt, and posts it as plain text. The callback receives the HTTP status code
 * of the response.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ApiVersion;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.RetrofitCallback;
import com.selrorex.model.billing.IPurchase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class UserBillingRemoteRepository extends UserRemoteRepository implements IUserBillingRemoteRepository {

    private static final String KEY_PURCHASES = "purchases";
    private static final String KEY_PURCHASE_ID = "purchase_id";
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_PURCHASE_TOKEN = "purchaseToken";
    private static final String KEY_IS_PURCHASED = "is_purchased";

    /**
     * Stays null until setDomain runs; while it is null, purchases reports an error through the
     * callback and sends nothing.
     */
    private BillingApi billingApi;
    public UserBillingRemoteRepository(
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
        // Each call rebuilds the client, so the most recent domain wins. Retrofit rejects a base
        // URL that does not end in "/".
        billingApi = new Retrofit.Builder().baseUrl(domain).build().create(BillingApi.class);
    }

    @Override
    public void purchases(@NonNull IPurchase[] purchases, @NonNull ResponseCallback<Integer> callback) {
        if (billingApi == null) {
            callback.onError(new NullPointerException("Billing api is null."));
            return;
        }
        int version;
        // The check reads this.getClass(), so the annotation on a subclass is what counts. For
        // example, a subclass marked @PurchasesVersion with no value posts to subscribe/4.
        if (this.getClass().isAnnotationPresent(PurchasesVersion.class)) {
            version = this.getClass().getAnnotation(PurchasesVersion.class).value();
        } else {
            version = this.getClass().getAnnotation(ApiVersion.class).value();
        }
        billingApi.subscribe(version, createPurchasesBody(purchases)).enqueue(new RetrofitCallback<Integer>(callback) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit calls onResponse for any HTTP reply, error statuses included, so a 404
                // also reaches onSuccess as 404. The response body is never read.
                callback.onSuccess(response.code());
            }
        });
    }

    @NonNull
    private RequestBody createPurchasesBody(@NonNull IPurchase[] purchases) {
        JsonObject data = new JsonObject();
        data.addProperty("app", applicationName);
        data.addProperty("device_id", deviceId);
        data.addProperty("os", os);
        data.addProperty("device", device);
        data.addProperty("version", version);

        JsonArray jsonPurchases = new JsonArray();

        // An empty array still produces a request, with "purchases" set to an empty JSON array.
        for (IPurchase purchase : purchases) {
            JsonObject jsonPurchase = new JsonObject();
            jsonPurchase.addProperty(KEY_PURCHASE_ID, purchase.getId());
            jsonPurchase.addProperty(KEY_PAYLOAD, purchase.getPayload());
            jsonPurchase.addProperty(KEY_PURCHASE_TOKEN, purchase.getToken());
            jsonPurchase.addProperty(KEY_IS_PURCHASED, purchase.isPurchased());

            jsonPurchases.add(jsonPurchase);
        }
        data.add(KEY_PURCHASES, jsonPurchases);
        // The request body is the encrypted text of the whole JSON object, not the raw JSON.
        return RequestBody.create(MEDIA_TYPE_TEXT_PLAIN, crypt.encrypt(data.toString()));
    }


    /**
     * The relative path is resolved against the domain given to setDomain.
     */
    private interface BillingApi {
        @POST("subscribe/{version}")
        Call<ResponseBody> subscribe(@Path("version") int version, @Body RequestBody body);
    }

    /**
     * RUNTIME retention is required because purchases reads the annotation through reflection.
     * Without it, purchases would never see the annotation and would always use ApiVersion.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PurchasesVersion {
        int value() default 4;
    }
}
