/*
 * Covers the main screen's session timer, the offers that remove it, the trackers and the
 * injections that the config serves, reusing MainScreenJobsTest's static helpers. Each test starts
 * the main screen and connects through those helpers; the shared teardown stops the VPN after each
 * test. Time passes by advancing Robolectric's main looper, while time away from the app is
 * simulated by moving FocusModule's recorded pause time back through reflection. Injections are
 * served as config JSON built by block and browser, or added directly to InjectionModel when the
 * test must control an action's status by hand.
 */
package com.selrorex.app.view;

import static com.selrorex.app.view.MainScreenJobsTest.block;
import static com.selrorex.app.view.MainScreenJobsTest.browsed;
import static com.selrorex.app.view.MainScreenJobsTest.browser;
import static com.selrorex.app.view.MainScreenJobsTest.connect;
import static com.selrorex.app.view.MainScreenJobsTest.dialog;
import static com.selrorex.app.view.MainScreenJobsTest.fragment;
import static com.selrorex.app.view.MainScreenJobsTest.nextStarted;
import static com.selrorex.app.view.MainScreenJobsTest.serveConfig;
import static com.selrorex.app.view.MainScreenJobsTest.shareLink;
import static com.selrorex.app.view.MainScreenJobsTest.shared;
import static com.selrorex.app.view.MainScreenJobsTest.startMainScreen;
import static com.selrorex.app.view.MainScreenJobsTest.tap;
import static com.selrorex.app.view.MainScreenJobsTest.view;
import static com.selrorex.app.view.MainScreenJobsTest.waitForState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.android.lib_vpn.VpnState;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import com.selrorex.ServerTestBase;
import com.selrorex.app.R;
import com.selrorex.app.VpnApplication;
import com.selrorex.arch.Provider;
import com.selrorex.crypt.Crypt;
import com.selrorex.model.QueryParam;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.billing.Purchase;
import com.selrorex.model.client.SessionEndedError;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.injection.BlockAction;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.injection.action.Action;
import com.selrorex.model.user.UserRemoteRepository;
import com.selrorex.model.user.UserUseCase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The main screen's session timer, its removal and the config's injections, started on the main
 * screen as a new user starts it, against the backend stand-in.
 */
public class MainScreenTimerJobsTest extends ServerTestBase {

    /**
     * The VPN state is static and shared with MainScreenJobsTest, so the same teardown runs here.
     */
    @After
    public void stopVpnAfterTest() throws Exception {
        MainScreenJobsTest.stopVpn();
    }

    /**
     * Runs the main-looper tasks that fall due within the duration; code that reads the wall clock
     * does not see the time move.
     */
    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Moves the time of the last pause back, as if the user had been away that long: FocusModule
     * reads the wall clock, which the test cannot move.
     */
    private static void awayFor(long millis) throws Exception {
        // The application's private list of lifecycle callbacks is read by reflection, and
        // FocusModule is matched by class name.
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        for (Object callback : (List<?>) callbacks.get(RuntimeEnvironment.getApplication())) {
            if ("com.selrorex.FocusModule".equals(callback.getClass().getName())) {
                Field paused = callback.getClass().getDeclaredField("pausedTimeMillis");
                paused.setAccessible(true);
                // Subtracting makes the pause look earlier: paused at T, awayFor(60000) leaves T -
                // 60000. The test below calls it between pause and resume.
                paused.setLong(callback, paused.getLong(callback) - millis);
            }
        }
    }

    private static String connectText(MainActivity main) {
        return ((TextView) view(main, R.id.btn_connect)).getText().toString();
    }

    /**
     * The connect button shows the time left, hh:mm:ss, within the last ten seconds before the
     * given minutes.
     */
    private static void assertTimeLeft(MainActivity main, int minutes) {
        // For example, "00:29:55" gives 1795 seconds, which passes for 30 minutes because 1795 ≤
        // 1800 and 1795 > 1790; the ten-second window allows for time spent connecting.
        String[] parts = connectText(main).split(":");
        assertEquals(connectText(main), 3, parts.length);
        long seconds = Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
        // The failure messages carry the button text so that a wrong format shows what was
        // displayed.
        assertTrue(connectText(main), seconds <= minutes * 60L && seconds > minutes * 60L - 10);
    }

    @Test
    public void freeSessionTimerCountsDownWhileConnectedAndEndsTheSession() throws Exception {
        MainActivity main = startMainScreen();
        connect(main);
        assertEquals(View.VISIBLE, view(main, R.id.timer_options).getVisibility());
        // A new user's free session starts at 30 minutes.
        assertTimeLeft(main, 30);

        idleFor(Duration.ofMinutes(10));
        assertTimeLeft(main, 20);
        // Renewing after ten minutes resets the countdown to the full 30.
        tap(view(main, R.id.btn_renew_timer));
        assertTimeLeft(main, 30);

        // Thirty more minutes after the renewal ends the session with SessionEndedError, whose
        // duration is 30 minutes in milliseconds.
        idleFor(Duration.ofMinutes(30));
        waitForState(SessionEndedError.class);
        assertEquals(30 * 60 * 1000L, ((SessionEndedError) Provider.get(VpnClientUseCase.class).getState()).getDuration());
        TextView error = view(main, R.id.tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(Html.fromHtml(main.getString(R.string.error_free_session_ended, 30)).toString(), error.getText().toString());
        // After the session ends, the button shows the on label instead of a countdown.
        assertEquals(main.getString(R.string.on), connectText(main));
        // Billing is unsupported: no premium offer, the what-is-my-IP button instead.
        assertEquals(View.GONE, view(main, R.id.btn_premium_account).getVisibility());
        assertEquals(View.VISIBLE, view(main, R.id.btn_what_is_my_ip).getVisibility());
    }

    @Test
    public void trialSessionTimerCountsDownWhileConnected() throws Exception {
        final MainActivity main = startMainScreen();
        // A trial purchase handed to the user use case moves the screen to the trial fragment.
        Provider.get(UserUseCase.class).purchases(new Purchase[]{new Purchase("premium_trial", "payload", "token", true)});
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait also requires btn_connect to exist, because connect taps it straight
                // away.
                return main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MainTrialFragment
                        && null != view(main, R.id.btn_connect);
            }
        });
        connect(main);
        assertTimeLeft(main, 30);
        idleFor(Duration.ofMinutes(1));
        assertTimeLeft(main, 29);
    }

    @Test
    public void removeTimerShowsTheReferrerOfferWithTheServersInstallCount() throws Exception {
        MainActivity main = startMainScreen();
        // Another phone installs the app through this user's link and reports its referrer.
        String referrer = Uri.parse(shareLink()).getQueryParameter("referrer");
        // A second client with the identity other-phone reports an install through this user's
        // referrer, so the server's count for this user rises.
        UserRemoteRepository otherPhone = new UserRemoteRepository(new Crypt(), VpnApplication.APPLICATION_NAME,
                "other-phone", VpnApplication.OS, VpnApplication.DEVICE, "other-phone", VpnApplication.VERSION,
                new QueryParam<String>() {
                    @Override
                    public String getValue() {
                        return "";
                    }
                }, new QueryParam<Long>() {
                    @Override
                    public Long getValue() {
                        return 0L;
                    }
                });
        otherPhone.setDomain(server.getUrl());
        // A one-element array serves as a result holder the anonymous callback can write to; an
        // error stores -1, so the assertion fails instead of the wait hanging.
        final Integer[] answer = new Integer[1];
        otherPhone.installReferrer(referrer, new ResponseCallback<Integer>() {
            @Override
            public void onSuccess(@NonNull Integer code) {
                answer[0] = code;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                answer[0] = -1;
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null != answer[0];
            }
        });
        assertEquals(200, (int) answer[0]);

        connect(main);
        tap(view(main, R.id.btn_remove_timer));
        final AlertDialog offer = dialog(main, "dialog_remove_timer_referrer");
        // The offer's content becomes visible only after the install count has loaded, so the test
        // waits for it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return View.VISIBLE == offer.findViewById(R.id.layout_content).getVisibility();
            }
        });
        assertEquals(Html.fromHtml(main.getString(R.string.remove_timer_message, 3)).toString(),
                ((TextView) offer.findViewById(R.id.tv_message)).getText().toString());
        // The status shows the one install reported above.
        assertEquals(main.getString(R.string.remove_timer_status, 1), ((TextView) offer.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(shareLink(), ((TextView) offer.findViewById(R.id.tv_link)).getText().toString());

        // Copy must put the share link on the clipboard.
        tap(offer.findViewById(R.id.btn_copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shareLink(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The neutral button must share the same link.
        tap(offer.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertTrue(shared(nextStarted()).endsWith("\n\n" + shareLink()));
    }

    @Test
    public void paidRemoveTimerFlowsFallBackToTheReferrerWhileBillingIsUnsupported() throws Exception {
        MainActivity main = startMainScreen();
        // As shipped the store answers unavailable: nothing offers the premium account.
        assertFalse(((Toolbar) view(main, R.id.toolbar)).getMenu().findItem(R.id.menu_premium_account).isVisible());
        assertEquals(View.GONE, view(main, R.id.btn_premium_account).getVisibility());
        connect(main);
        for (String flow : new String[]{"purchase", "premium"}) {
            // For both flows, remove timer must still open the referrer offer, and its negative
            // button must close it.
            serveConfig("timer.remove_timer_flow", "\"" + flow + "\"");
            tap(view(main, R.id.btn_remove_timer));
            dialog(main, "dialog_remove_timer_referrer").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertNull(fragment(main, "dialog_remove_timer_referrer"));
        }
    }

    @Test
    public void injectionsRunAroundLaunchLocationsSettingsAndReturn() throws Exception {
        MainActivity main = startMainScreen();
        serveConfig("injections", "["
                + block("launch", "https://ads.example/launch-pre", "https://ads.example/launch-post") + ","
                + block("locations", "https://ads.example/locations-pre", "https://ads.example/locations-post") + ","
                + block("settings", "https://ads.example/settings-pre", "https://ads.example/settings-post") + ","
                + "{\"type\":\"timer\",\"name\":\"return_focus\",\"tasks\":[{\"delaySeconds\":5,\"periodSeconds\":0,"
                + "\"execTimes\":1,\"action\":" + browser("https://ads.example/return-timer") + "}]}]");

        // The user opens the app again.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(Arrays.asList("https://ads.example/launch-pre", "https://ads.example/launch-post"), browsed());

        tap(view(main, R.id.btn_location));
        // Cancelling the locations dialog runs both steps of the locations block.
        dialog(main, "dialog_location").cancel();
        assertEquals(Arrays.asList("https://ads.example/locations-pre", "https://ads.example/locations-post"), browsed());

        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertEquals(Arrays.asList("https://ads.example/settings-pre", "https://ads.example/settings-post"), browsed());

        // The user leaves the app for a minute and comes back.
        MainScreenJobsTest.mainController.pause().stop();
        awayFor(60000);
        MainScreenJobsTest.mainController.start().resume().postResume();
        // The return_focus timer has a 5-second delay: nothing opens right on resume, and its page
        // opens once 5 seconds have passed.
        assertEquals(Collections.emptyList(), browsed());
        idleFor(Duration.ofSeconds(5));
        assertEquals(Collections.singletonList("https://ads.example/return-timer"), browsed());
    }

    @Test
    public void injectionsRunAroundConnectAndDisconnect() throws Exception {
        MainActivity main = startMainScreen();
        serveConfig("injections", "["
                + block("connect", "https://ads.example/connect-pre", "https://ads.example/connect-post") + ","
                + block("disconnect", "https://ads.example/disconnect-pre", "https://ads.example/disconnect-post") + "]");
        connect(main);
        // The connect block runs once while connecting, its pre and post pages in order.
        assertEquals(Arrays.asList("https://ads.example/connect-pre", "https://ads.example/connect-post"), browsed());
        tap(view(main, R.id.btn_connect));
        waitForState(VpnState.Disconnected.class);
        assertEquals(Arrays.asList("https://ads.example/disconnect-pre", "https://ads.example/disconnect-post"), browsed());

        // A timer injection on "disconnect" runs its task after the next disconnect.
        serveConfig("injections", "[{\"type\":\"timer\",\"name\":\"disconnect\",\"tasks\":[{\"delaySeconds\":0,"
                + "\"periodSeconds\":0,\"execTimes\":1,\"action\":" + browser("https://ads.example/disconnect-timer") + "}]}]");
        connect(main);
        tap(view(main, R.id.btn_connect));
        waitForState(VpnState.Disconnected.class);
        assertEquals(Collections.singletonList("https://ads.example/disconnect-timer"), browsed());
    }

    @Test
    public void connectedTimerInjectionRunsWhileTheVpnIsConnected() throws Exception {
        MainActivity main = startMainScreen();
        // Delay 0 with a period of 60 seconds: the task runs on connect and again at 60 seconds,
        // so two pages open within 61 seconds.
        serveConfig("injections", "[{\"type\":\"timer\",\"name\":\"connected\",\"tasks\":[{\"delaySeconds\":0,"
                + "\"periodSeconds\":60,\"execTimes\":0,\"action\":" + browser("https://ads.example/connected-timer") + "}]}]");
        connect(main);
        idleFor(Duration.ofSeconds(61));
        assertEquals(Arrays.asList("https://ads.example/connected-timer", "https://ads.example/connected-timer"), browsed());

        tap(view(main, R.id.btn_connect));
        waitForState(VpnState.Disconnected.class);
        // After disconnecting, five minutes pass with no page, so the timer stops with the tunnel.
        idleFor(Duration.ofMinutes(5));
        assertEquals(Collections.emptyList(), browsed());
    }

    @Test
    public void facebookTrackerLogsTheEventsOnceTheConfigEnablesIt() throws Exception {
        // Debug mode with APP_EVENTS logging makes the SDK log each event, which ShadowLog
        // captures under the tag read below.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        try {
            MainActivity main = startMainScreen();
            serveConfig("tracking.facebook", "{\"enabled\":true,\"applicationId\":\"1234567890\"}");
            connect(main);
            tap(view(main, R.id.btn_remove_timer));
            String logged = "";
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
                // The messages are joined, so the event may be split over several log items.
                logged += item.msg;
            }
            assertTrue(logged, logged.contains("\"_eventName\":\"remove_timer_click\""));
        } finally {
            FacebookSdk.setIsDebugEnabled(false);
        }
    }

    @Test
    public void injectionDialogShowsWhileAPreActionIsPreparing() throws Exception {
        MainActivity main = startMainScreen();
        // An ad that is still loading, as the ad actions report it (the build holds no ad
        // network, so the test plays the ad).
        final Action.Callback[] loading = new Action.Callback[1];
        // The action keeps its callback and reports PREPARE, leaving the step pending until the
        // test reports a status.
        Action ad = new Action() {
            @Override
            public void onActive() {
            }

            @Override
            public void onInactive() {
            }

            @Override
            public void onAction(@Nullable Callback callback) {
                loading[0] = callback;
                callback.onStatus(Status.PREPARE);
            }

            @Override
            public void cancel() {
            }
        };
        // A block with this action as its pre step and no post step is added straight to the model
        // under the settings name.
        Provider.get(InjectionModel.class).add("settings",
                new BlockInjection("settings", new BlockAction(ad, new Action.Status[]{Action.Status.SUCCESS}), null));

        shadowOf(main).clickMenuItem(R.id.menu_settings);
        // While the step is preparing, the injection dialog is shown and settings has not started.
        assertNotNull(fragment(main, "injection_dialog"));
        assertNull(nextStarted());
        // Reporting SUCCESS, the only continue status, dismisses the dialog and lets settings
        // start.
        loading[0].onStatus(Action.Status.SUCCESS);
        assertNull(fragment(main, "injection_dialog"));
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Cancelling the dialog cancels the step.
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        // Cancelling the dialog while preparing must stop the flow, so no activity starts.
        dialog(main, "injection_dialog").cancel();
        assertNull(fragment(main, "injection_dialog"));
        assertNull(nextStarted());
    }
}
