/*
 * A splash screen that forwards to MainActivity. If the VPN is already connecting or connected it
 * forwards at once; otherwise it runs the "launch" pre-action from InjectionModel on resume and
 * forwards when that finishes, unless the result is CANCEL. The start flag allows a single
 * forward, and onStop cancels the pre-action if it has not yet begun.
 */
package com.selrorex.app.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.android.lib_vpn.VpnState;
import com.selrorex.arch.Provider;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.view.SplashView;

import java.util.concurrent.TimeUnit;

public final class SplashActivity extends AppCompatActivity implements SplashView {
    /**
     * CLEAR_TOP together with NEW_TASK drops any activities above the target in its task, so the
     * forward replaces the existing stack rather than adding to it.
     */
    private static final int START_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;

    /**
     * Relaunches the splash from another activity and finishes that caller.
     */
    public static void start(@NonNull Activity from) {
        Intent intent = new Intent(from, SplashActivity.class);
        intent.setFlags(START_FLAGS);
        from.startActivity(intent);
        from.finish();
    }

    /**
     * While false, no forward is allowed and the pre-action has not started. onStart of the
     * pre-action, or an active VPN, sets it to true, and start(String) clears it after forwarding
     * once.
     */
    private boolean start;

    private void start(@Nullable String category) {
        if (start){
            start = false;

            Application application = getApplication();
            Intent intent = new Intent(application, MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            if (null != category) {
                intent.addCategory(category);
            }
            intent.setFlags(START_FLAGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            application.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long currentTimeMillis = System.currentTimeMillis();
        // The last-shown time is stored in whole seconds; for example, 1500 ms becomes 1 s.
        Provider.get(IApplicationUseCase.class).setApplicationLastShowSeconds(TimeUnit.MILLISECONDS.toSeconds(currentTimeMillis));

        VpnState state = Provider.get(VpnClientUseCase.class).getState();
        if (VpnState.isConnecting(state) || VpnState.isConnected(state)) {
            start = true;
            start((String) null);
        } else {
            start = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!start){
            // Setting start in onStart keeps a later onStop from cancelling the running pre-action
            // and keeps onResume from starting it again. A CANCEL result leaves start false, so no
            // forward happens.
            Provider.get(InjectionModel.class).onPreAction("launch", new Injection.Callback() {
                @Override
                public void onStart(@NonNull String key) {
                    super.onStart(key);
                    start = true;
                }

                @Override
                public void onFinish(@NonNull String key, @NonNull Injection.Result result) {
                    start = result != Injection.Result.CANCEL;
                    start(Intent.CATEGORY_LAUNCHER);
                    Provider.get(InjectionModel.class).onPostAction(key);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (!start) {
            Provider.get(InjectionModel.class).cancel("launch");
        }
    }
}
