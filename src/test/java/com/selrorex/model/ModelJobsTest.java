/*
 * Exercises model objects without any screen, under Robolectric. Timers and posted work run on the
 * main looper, so the tests advance that looper with idle or idleFor instead of sleeping.
 * Callbacks are gathered into lists that the assertions read afterwards. Analytics are checked
 * through the logged events and tracker hits that the Firebase and Google Analytics instances
 * expose.
 */
package com.selrorex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrorex.AppTestBase;
import com.selrorex.app.model.analytics.FirebaseAnalyticsUseCase;
import com.selrorex.app.model.analytics.GoogleAnalyticsUseCase;
import com.selrorex.crypt.Crypt;
import com.selrorex.model.analytics.Event;
import com.selrorex.model.analytics.MultiAnalyticsUseCase;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.billing.Purchase;
import com.selrorex.model.injection.TimerInjection;
import com.selrorex.model.injection.TimerTask;
import com.selrorex.model.injection.action.Action;
import com.selrorex.model.timer.SessionTimer;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserLocalRepository;
import com.selrorex.model.user.UserRemoteRepository;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ModelJobsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sessionTimerCountsDownToZeroAndRestartsFromFullDuration() {
        final List<Long> ticks = new ArrayList<>();
        // A 3000 ms session; ticks records every remaining time the listener is given.
        SessionTimer timer = new SessionTimer(3000);
        timer.setListener(new SessionTimer.Listener() {
            @Override
            public void onSessionTimerTick(@NonNull SessionTimer t, long leftTimeMillis) {
                ticks.add(leftTimeMillis);
            }
        });
        timer.start();
        // 1500 ms of looper time lets the countdown run only partway.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertTrue(timer.getLeftTimeMillis() < 3000);

        // Cancel then start resets to the full 3000 ms instead of resuming; five more seconds run
        // past the end, so the timer stops at 0 and the last tick reported is 0.
        timer.cancel();
        timer.start();
        assertEquals(3000, timer.getLeftTimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);

        assertEquals(0L, timer.getLeftTimeMillis());
        assertEquals(Long.valueOf(0L), ticks.get(ticks.size() - 1));
    }

    @Test
    public void timerCancelledWhileItsActionRunsStaysStopped() {
        final List<Action.Callback> runs = new ArrayList<>();
        // One task whose action never finishes by itself; it keeps its callback so the test can
        // finish it later.
        TimerInjection injection = new TimerInjection(new TimerTask[]{new TimerTask(0, 1, 0, new Action() {
            @Override
            public void onActive() {
            }

            @Override
            public void onInactive() {
            }

            @Override
            public void onAction(Action.Callback callback) {
                runs.add(callback);
            }

            @Override
            public void cancel() {
            }
        })});
        // Starting with a null argument and idling runs the action exactly once.
        injection.onPreAction(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.size());

        // Cancelling comes before the action reports success, so the late SUCCESS must not
        // schedule another run; five seconds later there is still one.
        injection.cancel();
        runs.get(0).onStatus(Action.Status.SUCCESS);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);

        assertEquals(1, runs.size());
    }

    @Test
    public void storedUserReachesSubscribers() {
        // The user is stored first, so a use case given an empty User picks it up; subscribing
        // delivers it at once, with no idle, and exactly once.
        new UserLocalRepository(app).setUser(new User(UserType.TRIAL, "name", "secret"));
        UserUseCase useCase = new UserUseCase(new User(), new UserLocalRepository(app),
                new UserRemoteRepository(new Crypt(), "app", "id", "os", "device", "id", "1", null, null));

        final List<User> users = new ArrayList<>();
        useCase.subscribe(new UserUseCase.Subscriber() {
            @Override
            public void onUser(@NonNull User user) {
                users.add(user);
            }
        });

        assertEquals(1, users.size());
        assertEquals(UserType.TRIAL, users.get(0).getType());
        assertEquals("name", users.get(0).getUsername());
        assertEquals("secret", users.get(0).getPassword());
    }

    @Test
    public void billingReportsUnsupportedAndUnpaid() {
        BillingUseCase billing = new BillingUseCase(app, "device");
        final List<Boolean> supported = new ArrayList<>();
        final List<Purchase[]> purchases = new ArrayList<>();
        billing.subscribe(new BillingUseCase.Subscriber() {
            @Override
            public void onBillingPurchase(@NonNull Purchase[] p) {
                purchases.add(p);
            }

            @Override
            public void onBillingSupported(boolean s) {
                supported.add(s);
            }
        });
        // No billing service answers here, so after idle billing is unsupported, never reports
        // true, delivers no purchases, returns null details and refuses a purchase.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(billing.isSupported());
        assertFalse(supported.contains(true));
        assertTrue(purchases.isEmpty());
        assertNull(billing.getSubscriptionDetails("pm", "py"));
        assertFalse(billing.purchase(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get(), "pm", true));
    }

    @Test
    public void eventReachesEveryTracker() {
        // The shared Firebase instance is cleared first, so index 0 is this test's event.
        FirebaseAnalytics.getInstance(app).clear();
        FirebaseAnalyticsUseCase firebase = new FirebaseAnalyticsUseCase(app, "project");
        firebase.setEnabled(true);
        GoogleAnalyticsUseCase google = new GoogleAnalyticsUseCase();
        google.setAnalyticsId(app, "UA-1");

        // One event through the multi use case reaches both trackers: Firebase logs it by name,
        // and the newest Google tracker, with id UA-1, records it as the event action of its last
        // hit.
        new MultiAnalyticsUseCase(firebase, google).event(Event.CATEGORY_REMOVE_TIMER, "remove_timer_click");

        assertEquals("remove_timer_click", FirebaseAnalytics.getInstance(app).getLoggedEvents().get(0).getName());
        Tracker tracker = GoogleAnalytics.getInstance(app).getTrackers().get(GoogleAnalytics.getInstance(app).getTrackers().size() - 1);
        assertEquals("UA-1", tracker.getTrackingId());
        assertEquals("remove_timer_click", tracker.getHits().get(tracker.getHits().size() - 1).get("&ea"));
    }
}
