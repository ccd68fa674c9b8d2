/*
 * Watches every activity of the application to react when the user returns after being away. Each
 * pause stores the time, both in a field and in seconds through the application use case. When a
 * non-splash activity resumes at least 15 s after the last pause and the VPN is disconnected, it
 * reloads the config and refreshes the user when that changes anything. If the absence also
 * reached the configured unused interval, it routes to the splash view and stops there. Otherwise
 * it runs the "return_focus" pre-action and then the matching post-action.
 */
package com.selrorex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.android.lib_vpn.VpnState;
import com.selrorex.arch.ViewRouter;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.view.SplashView;

import java.util.concurrent.TimeUnit;

final class FocusModule implements Application.ActivityLifecycleCallbacks {

    /**
     * The minimum time away, in milliseconds, before any return handling is done; shorter gaps,
     * such as switching between the app's own activities, are ignored.
     */
    private static final long INACTIVE_TIMEOUT_MILLIS = 15000;

    private final IApplicationUseCase applicationUseCase;
    private final ConfigUseCase configUseCase;
    private final UserUseCase userUseCase;
    private final VpnClientUseCase clientUseCase;
    private final InjectionModel injectionModel;
    /**
     * Zero until the first pause, so a resume before any pause never counts as a return. It is one
     * field shared by all activities.
     */
    private long pausedTimeMillis;

    FocusModule(Application application,
                IApplicationUseCase applicationUseCase,
                ConfigUseCase configUseCase,
                UserUseCase userUseCase,
                VpnClientUseCase clientUseCase,
                InjectionModel injectionModel
    ) {
        this.applicationUseCase = applicationUseCase;
        this.configUseCase = configUseCase;
        this.userUseCase = userUseCase;
        this.clientUseCase = clientUseCase;
        this.injectionModel = injectionModel;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedTimeMillis = System.currentTimeMillis();
        // Stored in whole seconds, truncated; 1 700 000 123 ms becomes 1 700 000 s.
        applicationUseCase.setApplicationLastShowSeconds(TimeUnit.MILLISECONDS.toSeconds(pausedTimeMillis));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Splash screens are skipped so that resuming the splash itself never triggers another
        // return.
        if (!(activity instanceof SplashView)) {
            long nowTimeMillis = System.currentTimeMillis();
            // Example: a pause at 100000 ms and a resume at 130000 ms gives 30000 ≥ 15000, so
            // handling runs; a resume at 110000 ms does not.
            if (pausedTimeMillis > 0 && nowTimeMillis - pausedTimeMillis >= INACTIVE_TIMEOUT_MILLIS) {

                // Config reload and the splash redirect happen only while the VPN is disconnected;
                // a connected user goes straight to the injection step.
                if (VpnState.isDisconnected(clientUseCase.getState())) {

                    boolean configUpdated = configUseCase.loadConfig(false);

                    // The user is refreshed only when loadConfig reports that the config changed.
                    if (configUpdated) {
                        userUseCase.user();
                    }

                    long awaySeconds = TimeUnit.MILLISECONDS.toSeconds(nowTimeMillis - pausedTimeMillis);
                    // Reads the config after the reload, so a new interval applies at once. In the
                    // example, 30 s away against an interval of 20 routes to splash; against 60 it
                    // falls through to the injection.
                    if (awaySeconds >= configUseCase.getConfig().getLaunchConfig().getUnusedIntervalSeconds()) {
                        if (activity instanceof ViewRouter) {
                            ((ViewRouter) activity).onShowView(SplashView.class);
                        }
                        // Returns whether or not the activity is a ViewRouter, so a long absence
                        // never runs the return_focus injection.
                        return;
                    }

                }

                final String action = "return_focus";
                // The post-action runs from the pre-action's finish callback, so it always follows
                // the pre-action and uses the action name the callback reports.
                injectionModel.onPreAction(action, new BlockInjection.Callback() {
                    @Override
                    public void onFinish(@NonNull String finishedAction, @NonNull Injection.Result result) {
                        super.onFinish(finishedAction, result);
                        injectionModel.onPostAction(finishedAction);
                    }
                });
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

}
