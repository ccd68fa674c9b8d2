/*
 * Drives the app's background behaviour with Robolectric, against the BackendStub that
 * ServerTestBase starts fresh for each test. The helpers play the system's side: startWifiCheck
 * runs the scheduled job, wifiConnects reports an active Wi-Fi network and broadcasts the change,
 * and awayFor moves stored times back. Each test reads app state through Provider and the stub's
 * recorded requests. It polls with waitFor, because loads finish on other threads and post their
 * results to the main looper. The ad test moves the main looper's clock with idleFor to check
 * timed finishes and the interval between ads.
 */
package com.selrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;

import com.selrorex.app.view.MainActivity;
import com.selrorex.app.view.SplashActivity;
import com.selrorex.arch.Provider;
import com.selrorex.crypt.Crypt;
import com.selrorex.model.ads.interstitial.InterstitialModel;
import com.selrorex.model.ads.interstitial.InterstitialState;
import com.selrorex.model.ads.interstitial.InterstitialView;
import com.selrorex.model.ads.interstitial.ShowBehavior;
import com.selrorex.model.ads.rewarded_video.RewardedVideoModel;
import com.selrorex.model.ads.rewarded_video.RewardedVideoView;
import com.selrorex.model.config.ConfigLocalRepository;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.config.WifiAlertConfig;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.service.VpnJobService;
import com.selrorex.utils.ReferrerUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;


/**
 * What the app does in the background: the Wi-Fi alert, the install referrer, the return to the
 * app and the ad rules.
 */
public class BackgroundJobsTest extends ServerTestBase {

    /**
     * JUnit makes a new instance for each test and Robolectric a new application, so this field
     * always refers to the current test's application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Waits until the config's Wi-Fi alert has scheduled the check, then runs the job as the
     * scheduler does once an unmetered network is up.
     */
    private void startWifiCheck() throws Exception {
        final JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // Polled, because the job is scheduled some time after start; get(0) below takes the first
        // pending job as the Wi-Fi check.
        waitFor(() -> !scheduler.getAllPendingJobs().isEmpty());
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        // The two asserts check that the job targets VpnJobService and waits for an unmetered
        // network.
        assertEquals(VpnJobService.class.getName(), job.getService().getClassName());
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, job.getNetworkType());
        // The parameters carry only the pending job's id; the rest are null, false or 0. A true
        // result from onStartJob means the work goes on after the call returns, which the check
        // needs.
        assertTrue(Robolectric.setupService(VpnJobService.class).onStartJob(
                new JobParameters(null, null, job.getId(), null, null, null, 0, false, false, false, null, null, null)));
    }

    private void wifiConnects() {
        // The arguments give a connected Wi-Fi network of subtype 0 that is available, so code
        // that asks ConnectivityManager after the broadcast sees Wi-Fi.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast reaches every receiver registered for CONNECTIVITY_ACTION; idling the main
        // looper delivers it and runs whatever it posts.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        // All notifications posted and not yet cancelled, as the NotificationManager shadow
        // records them.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void wifiConnectionShowsTheConfiguredAlertOncePerIntervalAndItsTapOpensTheApp() throws Exception {
        startWifiCheck();
        wifiConnects();

        // The expected title and text are taken from the loaded config, so the test does not
        // depend on the stub's wording.
        WifiAlertConfig config = Provider.get(ConfigUseCase.class).getConfig().getWifiAlertConfig();
        assertEquals(1, notifications().size());
        Notification alert = notifications().get(0);
        assertEquals(config.getTitle(), String.valueOf(alert.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(config.getMessage(), String.valueOf(alert.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Sending the content intent acts as a tap; idling runs the start it causes, and started
        // then finds MainActivity among the started activities.
        alert.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(started(MainActivity.class));

        // Clearing the first alert means any new one would show; the second connection comes
        // within the interval, so none is expected.
        app.getSystemService(NotificationManager.class).cancelAll();
        wifiConnects();
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void noWifiAlertWhileTheVpnIsOnOrRightAfterTheAppWasUsed() throws Exception {
        startWifiCheck();
        // Try-with-resources disconnects and closes the listener on exit, even when an assertion
        // fails.
        try (AutoCloseable vpn = connectVpn()) {
            wifiConnects();
            assertTrue(notifications().isEmpty());
        }
        // A launcher start that is then paused leaves the app just used; a Wi-Fi connection right
        // after is expected to post nothing.
        startFromLauncher().pause();
        wifiConnects();
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void installReferrerIsReportedToTheServer() throws Exception {
        // The broadcast is sent only after the app has a username, so user registration is
        // finished before the referrer is handled.
        waitFor(() -> null != Provider.get(UserUseCase.class).getUser().getUsername());
        // The referrer is the device name encrypted with Crypt; the server is expected to get it
        // unchanged as install_referrer and decrypted as refer.
        String referrer = ReferrerUtils.encryptReferrer(new Crypt(), "friend-device");

        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // Each of the two reports is a separate request, and the test waits for both.
        waitFor(() -> !server.requests("install-referrer").isEmpty() && !server.requests("refer").isEmpty());

        assertEquals(referrer, server.requests("install-referrer").get(0).get("install_referrer").getAsString());
        assertEquals("friend-device", server.requests("refer").get(0).get("refer").getAsString());
    }

    @Test
    public void returnAfterALongAbsenceReloadsConfigAndUserAndShowsTheSplash() throws Exception {
        ActivityController<MainActivity> main = startFromLauncher();
        // The counts are taken after the start, so only requests caused by the return are counted
        // below.
        final int configs = server.requests("config").size();
        final int users = server.requests("user").size();
        main.pause().stop();
        // Three hours, moved back from both the noted pause and the config's last load time.
        awayFor(TimeUnit.HOURS.toMillis(3));

        // Restarting and resuming the same activity is the return; it is expected to open
        // SplashActivity and load config and user again.
        main.restart().resume();
        assertNotNull(started(SplashActivity.class));
        waitFor(() -> server.requests("config").size() > configs && server.requests("user").size() > users);
    }

    /**
     * Moves back the two times the return is measured against, the pause FocusModule noted and the
     * config's last load, as if the given time had passed.
     */
    private void awayFor(long millis) {
        // The application's private list of lifecycle callbacks is read by reflection to reach the
        // FocusModule instance registered there.
        for (Object callback : (List<?>) ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks")) {
            if (callback instanceof FocusModule) {
                long paused = ReflectionHelpers.getField(callback, "pausedTimeMillis");
                // Subtracting makes the pause look older, so the elapsed time appears longer by
                // millis.
                ReflectionHelpers.setField(callback, "pausedTimeMillis", paused - millis);
            }
        }
        // A second repository over the preferences file named by the package name plus _config;
        // writing through it changes the stored last load time.
        ConfigLocalRepository config = new ConfigLocalRepository(new Crypt(),
                app.getSharedPreferences(app.getPackageName() + "_config", Context.MODE_PRIVATE));
        config.setLastLoadTimeMillis(config.getLastLoadTimeMillis() - millis);
    }

    private static void waitForServerConfig() throws Exception {
        // Matching the stub's URL shows that the server's config, not the built-in one, is loaded
        // before any ad rule is tested.
        waitFor(() -> server.getUrl().equals(Provider.get(ConfigUseCase.class).getConfig().getUserServiceDomain()));
    }

    /**
     * An interstitial whose ad arrives as soon as it is asked for.
     */
    private static final class Interstitial extends InterstitialView {
        @Override
        public boolean load() {
            // The ad is marked loading and loaded only when super.load reports a load was started,
            // so show can go on without any network.
            boolean start = super.load();
            if (start) {
                onLoading();
                onLoaded();
            }
            return start;
        }
    }

    private static final class RewardedVideo extends RewardedVideoView {
        @Override
        public boolean load() {
            // Same as Interstitial.load, for rewarded videos.
            boolean start = super.load();
            if (start) {
                onLoading();
                onLoaded();
            }
            return start;
        }
    }

    @Test
    public void adShowStartsClearTopAndCoverAndTheNextAdWaitsForTheInterval() throws Exception {
        waitForServerConfig();
        Interstitial interstitial = new Interstitial();

        // A non-null result means the show went ahead; the screen-off test expects null from the
        // same call.
        assertNotNull(Provider.get(InterstitialModel.class).show(interstitial, false, ShowBehavior.CLEAR_TOP, false, 0, 0));
        assertEquals(InterstitialState.SHOW, interstitial.getState());
        // The cover, started last, comes first.
        Intent coverIntent = started(CoverActivity.class);
        // Looked up second: finding the cover removed only the intents newer than it, and
        // ClearTopActivity was started earlier, so it is still queued.
        Intent clearTopIntent = started(ClearTopActivity.class);
        assertNotNull(coverIntent);
        assertNotNull(clearTopIntent);
        ActivityController<CoverActivity> cover = Robolectric.buildActivity(CoverActivity.class, coverIntent).setup();
        ActivityController<ClearTopActivity> clearTop = Robolectric.buildActivity(ClearTopActivity.class, clearTopIntent).setup();
        // ClearTopActivity is expected to draw a black window background.
        assertEquals(Color.BLACK, ((ColorDrawable) clearTop.get().getWindow().getDecorView().getBackground()).getColor());
        // The two idleFor calls bracket the moment: the cover must still be open at 900 ms and
        // finishing by 1000 ms after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(cover.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(cover.get().isFinishing());

        RewardedVideoModel rewardedVideos = Provider.get(RewardedVideoModel.class);
        // Looper time is now 1000 + 58000 = 59000 ms after the interstitial, and a rewarded video
        // is refused; at 60000 ms it is shown, so the interval ends between 59 and 60 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(58000));
        assertNull(rewardedVideos.show(new RewardedVideo(), false, false, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotNull(rewardedVideos.show(new RewardedVideo(), false, false, 0, 0));
    }

    @Test
    public void noAdWhileTheScreenIsOff() throws Exception {
        waitForServerConfig();
        // The PowerManager shadow now reports the screen as not interactive.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        Interstitial interstitial = new Interstitial();

        assertNull(Provider.get(InterstitialModel.class).show(interstitial, true, ShowBehavior.NONE, false, 0, 0));
        // The state stays NONE, so no load was even started.
        assertEquals(InterstitialState.NONE, interstitial.getState());
    }
}
