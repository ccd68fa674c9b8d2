/*
 * Confirms that a newly connected VPN server actually carries traffic by polling an HTTP URL, then
 * tells the client to keep or replace that server. The worker waits delayMillis before the first
 * attempt and repeatIntervalMillis before each later one. It enqueues the request and sleeps up to
 * connectTimeoutMillis; a successful response sets checked and interrupts that sleep.
 * onPostExecute reports the address as connected on success and otherwise makes the client move on
 * to the next IP.
 */
package com.android.lib_vpn;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class IpAddressCheckingTask extends AsyncTask<Void, Void, Boolean> {
    private final VpnClient client;
    private final String address;
    private final String url;
    private final long delayMillis;
    private final long connectTimeoutMillis;
    private final long repeatIntervalMillis;
    private final int repeatMaxCount;

    private Call call;
    /**
     * Shared between the worker thread and OkHttp's callback thread: the callback writes checked
     * and interrupts currentThread to end the worker's wait early.
     */
    private Thread currentThread;
    private boolean checked;

    public IpAddressCheckingTask(@NonNull VpnClient client, @NonNull String address, @NonNull String url,
            long pingDelayMillis, long pingConnectTimeoutMillis, long pingRepeatIntervalMillis, int pingRepeatMaxCount) {
        this.client = client;
        this.address = address;
        this.url = url;
        this.delayMillis = pingDelayMillis;
        this.connectTimeoutMillis = pingConnectTimeoutMillis;
        this.repeatIntervalMillis = pingRepeatIntervalMillis;
        this.repeatMaxCount = pingRepeatMaxCount;
    }

    @Override
    protected Boolean doInBackground(Void... arguments) {
        currentThread = Thread.currentThread();
        checked = false;
        OkHttpClient httpClient = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(url).build();
        // At most repeatMaxCount + 1 attempts run, because the loop continues while count <=
        // repeatMaxCount; a max count of 2 gives attempts 0, 1 and 2.
        int count = 0;
        do {
            try {
                if (count > 0) {
                    Thread.sleep(repeatIntervalMillis);
                } else {
                    Thread.sleep(delayMillis);
                }
            } catch (Exception e) {
                // An interrupt during these waits, for example from onCancelled, is swallowed here
                // and then caught by the isCancelled check below.
                e.printStackTrace();
            }
            if (isCancelled()) {
                return false;
            }
            call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                // A failed request leaves checked false, so this attempt simply runs into the
                // timeout.
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    checked = response.isSuccessful();
                    response.close();
                    // Wake the worker thread waiting for the response
                    currentThread.interrupt();
                }
            });
            try {
                // The connect timeout bounds each attempt, and an interrupt from a successful
                // response ends the sleep early.
                Thread.sleep(connectTimeoutMillis);
            } catch (InterruptedException e) {
            }
            // If an interrupt is still pending after the sleep, the whole check ends as failed
            // instead of retrying.
            if (checked) {
                return true;
            } else if (currentThread.isInterrupted()) {
                return false;
            } else {
                // The unanswered request is cancelled before the next attempt so it cannot set
                // checked later.
                call.cancel();
            }
            count++;
        } while (count <= repeatMaxCount);
        return false;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (call != null) {
            call.cancel();
            call = null;
        }
        if (currentThread != null) {
            // The interrupt wakes the worker from whichever sleep it is in.
            currentThread.interrupt();
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            // The check passed, so the client now publishes the Connected state it held back.
            client.onIpAddressConnected(address);
        } else {
            // The check failed, so the client tries the next IP, or the next address once the IPs
            // run out.
            client.switchIpAddress();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        client.onStateChanged(new VpnState.Connecting(VpnClient.STATUS_IP_ADDRESS_CHECKING));
    }
}
