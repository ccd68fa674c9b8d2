/*
 * Obtains the user's VPN permission through an activity round trip. prepare registers a one-shot
 * PrepareReceiver tagged with a random token and starts VpnPrepareActivity carrying the same
 * token. The activity asks VpnService for consent when resumed, records whether it was granted and
 * finishes. onDestroy then broadcasts the outcome to this app's package, and the matching receiver
 * calls onVpnPrepared or onVpnInterrupted and unregisters itself.
 */
package com.android.lib_vpn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.VpnService;
import android.support.annotation.NonNull;

import java.util.UUID;

public final class VpnPrepareActivity extends Activity {
    private static final int REQUEST_CODE_VPN_PREPARE = 1;

    /**
     * Defaults to interrupted, so an activity destroyed before any result still reports a refusal.
     */
    private String resultAction = PrepareReceiver.ACTION_VPN_INTERRUPTED;

    private void onVpnPrepareResult(int resultCode) {
        if (RESULT_OK == resultCode) {
            resultAction = PrepareReceiver.ACTION_VPN_PREPARED;
        } else {
            resultAction = PrepareReceiver.ACTION_VPN_INTERRUPTED;
        }
        finish();
    }

    public static void prepare(@NonNull Context context, @NonNull OnVpnPrepareCallback callback) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PrepareReceiver.ACTION_VPN_PREPARED);
        filter.addAction(PrepareReceiver.ACTION_VPN_INTERRUPTED);
        // A fresh token per call lets the receiver ignore outcomes that belong to other prepare
        // calls.
        String token = UUID.randomUUID().toString();
        context.registerReceiver(new PrepareReceiver(callback, token), filter);
        Intent intent = new Intent(context, VpnPrepareActivity.class);
        intent.putExtra(PrepareReceiver.EXTRA_TOKEN, token);
        // The flag is needed to start an activity from a context that may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_VPN_PREPARE == requestCode) {
            onVpnPrepareResult(resultCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent result = new Intent(resultAction);
        result.setPackage(getPackageName());
        // The token is echoed back so only the receiver registered by the matching prepare call
        // reacts.
        result.putExtra(PrepareReceiver.EXTRA_TOKEN, getIntent().getStringExtra(PrepareReceiver.EXTRA_TOKEN));
        sendBroadcast(result);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Once a result is in, the activity is finishing and asks no more.
        if (isFinishing()) {
            return;
        }
        try {
            // A null intent means permission was already granted. This runs on every resume until
            // a result arrives.
            Intent intent = VpnService.prepare(VpnPrepareActivity.this);
            if (intent != null) {
                try {
                    startActivityForResult(intent, REQUEST_CODE_VPN_PREPARE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    // With no screen available to ask for consent, the request counts as refused.
                    onVpnPrepareResult(RESULT_CANCELED);
                }
            } else {
                onVpnPrepareResult(RESULT_OK);
            }
        } catch (Exception e) {
            // Any other failure while preparing also counts as refused.
            onVpnPrepareResult(RESULT_CANCELED);
        }
    }

    public static final class PrepareReceiver extends BroadcastReceiver {
        public static final String ACTION_VPN_INTERRUPTED = "com.android.lib_vpn.ACTION_VPN_INTERRUPTED";
        public static final String ACTION_VPN_PREPARED = "com.android.lib_vpn.ACTION_VPN_PREPARED";

        private static final String EXTRA_TOKEN = "com.android.lib_vpn.EXTRA_TOKEN";

        private final OnVpnPrepareCallback callback;
        private final String token;

        /**
         * A receiver built without a token accepts every prepare broadcast.
         */
        public PrepareReceiver(@NonNull OnVpnPrepareCallback callback) {
            this(callback, null);
        }

        private PrepareReceiver(@NonNull OnVpnPrepareCallback callback, String token) {
            this.callback = callback;
            this.token = token;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A tagged receiver drops broadcasts whose token differs, and it stays registered for
            // its own.
            if (token != null && !token.equals(intent.getStringExtra(EXTRA_TOKEN))) {
                return;
            }
            String action = intent.getAction();
            if (ACTION_VPN_PREPARED.equals(action)) {
                callback.onVpnPrepared();
            } else if (ACTION_VPN_INTERRUPTED.equals(action)) {
                callback.onVpnInterrupted();
            }
            // The receiver unregisters after the first broadcast it accepts, so each callback
            // fires at most once.
            context.unregisterReceiver(this);
        }
    }
}
