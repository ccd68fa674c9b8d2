/*
 * Drives the main screen end to end under Robolectric against the test server. Each test starts
 * the app from its launcher through startMainScreen, acts through taps, menu items and dialog
 * buttons, and then checks the app's state through Provider, the intents it started and the
 * requests the server recorded. The static helpers keep state across calls: mainController, the
 * loopback VPN socket and the list of browsed pages. MainScreenTimerJobsTest uses the same helpers
 * and state, so both classes call stopVpn after each test. started and browsed both drain the
 * shadow application's queue of started activities, so whatever one call takes, a later call no
 * longer sees.
 */
package com.selrorex.app.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.lib_vpn.VpnClient;
import com.android.lib_vpn.VpnPrepareActivity;
import com.android.lib_vpn.VpnState;
import com.android.vending.billing.PlayBillingClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrorex.ServerTestBase;
import com.selrorex.app.Flags;
import com.selrorex.app.R;
import com.selrorex.app.VpnApplication;
import com.selrorex.arch.Provider;
import com.selrorex.crypt.Crypt;
import com.selrorex.model.application.ApplicationRepository;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.application.Rate;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.localization.LocalizationUseCase;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.utils.AppUtils;
import com.selrorex.utils.ReferrerUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.blinkt.openvpn.core.OpenVPNService;

/**
 * The main screen's jobs, each started on the main screen as a new user starts it, against the
 * backend stand-in. The helpers are shared with MainScreenTimerJobsTest.
 */
public class MainScreenJobsTest extends ServerTestBase {

    /**
     * Set by startMainScreen for each test and read by the timer tests to pause, stop and resume
     * the same activity; it is static so that the other class can reach it.
     */
    static ActivityController<MainActivity> mainController;

    /**
     * An OpenVPN server on the port the app uses for UDP (the engine stand-in reaches it over TCP).
     */
    private static ServerSocket vpnServer;

    @After
    public void stopVpnAfterTest() throws Exception {
        // The socket and client are static, so without this teardown the next test would find port
        // 1195 taken or a client still attached.
        stopVpn();
    }

    /**
     * The engine stand-in and its status feed outlive the app of a test: the tunnel is taken down
     * and the client leaves the feed, so the next test's client starts from a stopped engine.
     */
    static void stopVpn() throws Exception {
        VpnClientUseCase clients = Provider.get(VpnClientUseCase.class);
        // Only a connected or connecting client needs an explicit disconnect; an idle client skips
        // the wait altogether.
        if (VpnState.isConnected(clients.getState()) || VpnState.isConnecting(clients.getState())) {
            clients.disconnect(false);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    VpnState state = Provider.get(VpnClientUseCase.class).getState();
                    // An error state also ends the wait, so a tunnel that fails while going down
                    // does not hang the teardown.
                    return VpnState.isDisconnected(state) || VpnState.isError(state);
                }
            });
        }
        // The client is detached so that the next test's app attaches a fresh one.
        clients.setVpnClient(null);
        // Nulling the field makes the next connect open the socket and bind the service again
        // instead of reusing a closed socket.
        if (null != vpnServer) {
            vpnServer.close();
            vpnServer = null;
        }
    }

    /**
     * Starts the app from its launcher activity and waits until the user, the locations and the
     * server's texts have arrived.
     */
    static MainActivity startMainScreen() throws Exception {
        // The controller is stored before the wait so that helpers and tests can reach the running
        // activity.
        mainController = startFromLauncher();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String shareText = Provider.get(LocalizationUseCase.class).getString("share_text");
                // Startup counts as done only when the user has a username, the locations list is
                // non-null and the localized share_text differs from the bundled string resource,
                // which shows that the server's texts have replaced the built-in one.
                return null != Provider.get(UserUseCase.class).getUser().getUsername()
                        && null != Provider.get(LocationUseCase.class).getLocations()
                        && !RuntimeEnvironment.getApplication().getString(R.string.share_text).equals(shareText);
            }
        });
        // Activities and pages opened during startup are discarded, so started and browsed report
        // only what the test's own actions open.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pages.clear();
        return mainController.get();
    }

    /**
     * The caller's target type fixes T; a view of another type fails with ClassCastException at
     * the assignment.
     */
    static <T extends View> T view(MainActivity main, int id) {
        return main.findViewById(id);
    }

    static Fragment fragment(MainActivity main, String tag) {
        // Idling the main looper first commits pending fragment transactions, so a dialog that was
        // just shown or dismissed is reflected; null means no fragment has the tag.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static AlertDialog dialog(MainActivity main, String tag) {
        // A missing fragment fails with the tag in the message; otherwise the fragment is assumed
        // to be a DialogFragment holding an AlertDialog.
        Fragment f = fragment(main, tag);
        assertNotNull(tag + " not shown", f);
        return (AlertDialog) ((DialogFragment) f).getDialog();
    }

    /**
     * Unlike fragment, this does not idle the looper itself; it polls the fragment manager until
     * the tag is gone.
     */
    static void waitForDialogGone(final MainActivity main, final String tag) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return null == main.getSupportFragmentManager().findFragmentByTag(tag);
            }
        });
    }

    /**
     * Taps a view and lets the main looper run what the tap posted (ButterKnife enables clicks
     * again through a posted runnable).
     */
    static void tap(View view) {
        // performClick runs the listener synchronously, and the idle afterwards runs what it
        // posted.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        // Robolectric removes the returned intent from its queue and returns null once the queue
        // is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Pages opened in a browser, kept while other started activities are looked at.
     */
    private static final List<String> pages = new ArrayList<>();

    /**
     * The activities started since the last call, in the order started (the shadow hands out the
     * most recent first); the pages opened in a browser among them are kept for browsed().
     */
    static List<Intent> started() {
        // Inserting each intent at index 0 reverses the newest-first order: if A and then B start,
        // the shadow yields B then A, and the list becomes [A, B].
        List<Intent> all = new ArrayList<>();
        for (Intent intent = nextStarted(); null != intent; intent = nextStarted()) {
            all.add(0, intent);
        }
        // ACTION_VIEW intents are recorded even when the caller only looks for another intent, as
        // connect does, so browser opens are not lost.
        for (Intent intent : all) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                pages.add(intent.getDataString());
            }
        }
        return all;
    }

    /**
     * The addresses of the pages opened in a browser since the last call, in the order opened.
     */
    static List<String> browsed() {
        // Draining the queue first makes pages include views opened since the last drain; the copy
        // is returned and the list cleared so that each call reports only new pages.
        started();
        List<String> opened = new ArrayList<>(pages);
        pages.clear();
        return opened;
    }

    /**
     * The text the user shares: the chooser's ACTION_SEND intent.
     */
    static String shared(Intent chooser) {
        // Any other shape than a chooser wrapping a plain-text SEND intent fails the test instead
        // of returning text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    static String shareLink() {
        // Reading the link from the application itself lets assertions compare against whatever
        // the app builds, including its referrer parameter.
        return ((VpnApplication) RuntimeEnvironment.getApplication()).getShareLink();
    }

    /**
     * The addresses the VPN client will connect to.
     */
    static String[] clientAddresses() throws Exception {
        VpnClient client = Provider.get(VpnClientUseCase.class).getClient();
        // Reflection reads VpnClient's private addresses field, so renaming that field makes this
        // throw NoSuchFieldException.
        Field field = VpnClient.class.getDeclaredField("addresses");
        field.setAccessible(true);
        return (String[]) field.get(client);
    }

    /**
     * Serves the config with some values changed (path, JSON value, ...), as the operator would,
     * and waits until the app has loaded it again.
     */
    static void serveConfig(String... pathsAndValues) throws Exception {
        // The old config is kept so that the reload can be detected by reference: the wait ends
        // once getConfig returns a different object, whatever its content.
        final Config before = Provider.get(ConfigUseCase.class).getConfig();
        // Arguments come in pairs, a path at each even index and JSON text after it; for example
        // ("timer.remove_timer_flow", "\"purchase\"") sets that path to the JSON string purchase.
        // An odd count runs past the end of the array, and string values need their own quotes to
        // parse.
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            server.setConfigValue(pathsAndValues[i], JsonParser.parseString(pathsAndValues[i + 1]));
        }
        // The app is asked to load again rather than waiting for its own schedule.
        Provider.get(ConfigUseCase.class).loadConfig(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return before != Provider.get(ConfigUseCase.class).getConfig();
            }
        });
    }

    /**
     * Taps the connect button and plays the system's part (the user's VPN consent and the binding
     * to the engine's service) until the client is connected to the loopback server.
     */
    static void connect(MainActivity main) throws Exception {
        // The socket and the service binding are made once and reused by later connects in the
        // same test until stopVpn resets them.
        if (null == vpnServer) {
            vpnServer = new ServerSocket(1195, 50, InetAddress.getByName("127.0.0.1"));
            // Robolectric has no real service binding, so bindService for OpenVPNService is
            // answered with the binder of a service that Robolectric builds.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(RuntimeEnvironment.getApplication(), OpenVPNService.class),
                    Robolectric.setupService(OpenVPNService.class).onBind(new Intent(OpenVPNService.START_SERVICE)));
        }
        tap(view(main, R.id.btn_connect));
        Intent consent = null;
        // If several consent intents started, the last one wins.
        for (Intent intent : started()) {
            if (null != intent.getComponent() && VpnPrepareActivity.class.getName().equals(intent.getComponent().getClassName())) {
                consent = intent;
            }
        }
        assertNotNull("no VPN consent asked", consent);
        ActivityController<VpnPrepareActivity> prepare = Robolectric.buildActivity(VpnPrepareActivity.class, consent).setup();
        // When the prepare activity starts a system activity, the test answers it with RESULT_OK
        // as the user would; when it starts none, nothing is answered.
        Intent system = shadowOf(prepare.get()).getNextStartedActivity();
        if (null != system) {
            shadowOf(prepare.get()).receiveResult(system, Activity.RESULT_OK, null);
        }
        // The prepare activity is destroyed before the wait so that it does not outlive the
        // handshake.
        prepare.destroy();
        waitForState(VpnState.Connected.class);
    }

    static void waitForState(final Class<? extends VpnState> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isInstance accepts subclasses too, so any state of the given type or below ends
                // the wait, such as SessionEndedError in the timer tests.
                return type.isInstance(Provider.get(VpnClientUseCase.class).getState());
            }
        });
    }

    static String block(String name, String preUrl, String postUrl) {
        // For example, block("connect", "a", "b") yields a block named connect whose pre step
        // opens a and whose post step opens b. Arguments are concatenated without escaping, so
        // they must not contain quotes or backslashes.
        return "{\"type\":\"block\",\"name\":\"" + name + "\",\"pre\":" + browserStep(preUrl)
                + ",\"post\":" + browserStep(postUrl) + "}";
    }

    private static String browserStep(String url) {
        // Each step is enabled and continues only on a SUCCESS status.
        return "{\"enabled\":true,\"continueStatuses\":[\"SUCCESS\"],\"action\":" + browser(url) + "}";
    }

    static String browser(String url) {
        return "{\"type\":\"browser\",\"urls\":[\"" + url + "\"]}";
    }

    @Test
    public void locationDialogListsTheServedLocationsAndPickingOneMovesTheClient() throws Exception {
        MainActivity main = startMainScreen();
        // Right after startup the client targets the first served location.
        assertArrayEquals(new String[]{"us.vpn.test"}, clientAddresses());

        tap(view(main, R.id.btn_location));
        ListView list = dialog(main, "dialog_location").findViewById(R.id.lv_locations);
        assertEquals(View.VISIBLE, list.getVisibility());
        // A new user is not premium, so the dialog lists the free locations.
        assertEquals(Provider.get(ConfigUseCase.class).getConfig().getFreeLocations().length, list.getAdapter().getCount());
        // Rows are built straight from the adapter with a null convertView; row 0 is the current
        // location and must be the only checked one of the two.
        CheckedTextView germany = (CheckedTextView) list.getAdapter().getView(1, null, list);
        assertEquals(main.getString(R.string.germany), germany.getText().toString());
        // The row's left compound drawable must come from the flag resource for DE.
        assertEquals(Flags.getIcon("DE"), shadowOf(germany.getCompoundDrawables()[0]).getCreatedFromResId());
        assertFalse(germany.isChecked());
        assertTrue(((CheckedTextView) list.getAdapter().getView(0, null, list)).isChecked());

        // Position 1 is Germany in the served free list; picking it must dismiss the dialog, store
        // the location and retarget the client.
        list.performItemClick(null, 1, 1);
        assertNull(fragment(main, "dialog_location"));
        assertEquals(new Location("DE", "de.vpn.test"), Provider.get(LocationUseCase.class).getLocation());
        assertArrayEquals(new String[]{"de.vpn.test"}, clientAddresses());
        assertEquals(main.getString(R.string.germany), ((TextView) view(main, R.id.btn_location)).getText().toString());
    }

    @Test
    public void addMoreLocationsGoesThroughTheRatePromptToTheFullList() throws Exception {
        MainActivity main = startMainScreen();
        tap(view(main, R.id.btn_location));
        AlertDialog locations = dialog(main, "dialog_location");
        Button more = locations.findViewById(R.id.btn_add_more_locations);
        assertEquals(View.VISIBLE, more.getVisibility());

        // The first tap on more asks for a rating; rating closes the prompt.
        tap(more);
        tap(dialog(main, "dialog_rate").findViewById(R.id.btn_rate));
        assertNull(fragment(main, "dialog_rate"));

        // The second tap no longer prompts; it swaps the same list to the full locations and hides
        // the button, so the views held from the first dialog are still the live ones.
        tap(more);
        assertNull(fragment(main, "dialog_rate"));
        ListView list = locations.findViewById(R.id.lv_locations);
        assertEquals(Provider.get(ConfigUseCase.class).getConfig().getFullLocations().length, list.getAdapter().getCount());
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void thirdRateLaterUnlocksTheFullListForLaterSelectionsToo() throws Exception {
        MainActivity main = startMainScreen();
        tap(view(main, R.id.btn_location));
        AlertDialog locations = dialog(main, "dialog_location");
        // Three closes with later are taken as enough to unlock the full list without a rating.
        for (int i = 0; i < 3; i++) {
            tap(locations.findViewById(R.id.btn_add_more_locations));
            tap(dialog(main, "dialog_rate").findViewById(R.id.btn_rate_close));
        }
        int full = Provider.get(ConfigUseCase.class).getConfig().getFullLocations().length;
        ListView list = locations.findViewById(R.id.lv_locations);
        assertEquals(full, list.getAdapter().getCount());

        // After a pick and a new dialog the full count remains, so the unlock outlives the dialog
        // it was granted in.
        list.performItemClick(null, 1, 1);
        assertNull(fragment(main, "dialog_location"));
        tap(view(main, R.id.btn_location));
        locations = dialog(main, "dialog_location");
        assertEquals(full, ((ListView) locations.findViewById(R.id.lv_locations)).getAdapter().getCount());
    }

    @Test
    public void encourageUsKeepsTheAnswerAndRateOpensTheStore() throws Exception {
        MainActivity main = startMainScreen();

        shadowOf(main).clickMenuItem(R.id.menu_encourage_us);
        // Later is recorded as Rate.LATER and opens no page.
        tap(dialog(main, "dialog_rate").findViewById(R.id.btn_rate_close));
        assertNull(fragment(main, "dialog_rate"));
        assertEquals(Rate.LATER, Provider.get(IApplicationUseCase.class).getRate());
        assertTrue(browsed().isEmpty());

        shadowOf(main).clickMenuItem(R.id.menu_encourage_us);
        tap(dialog(main, "dialog_rate").findViewById(R.id.btn_rate));
        assertNull(fragment(main, "dialog_rate"));
        assertEquals(Rate.YES, Provider.get(IApplicationUseCase.class).getRate());
        // A fresh ApplicationRepository reads YES too, so the answer is stored and not only held
        // in memory.
        assertEquals(Rate.YES, new ApplicationRepository(main).getRate());
        List<String> pages = browsed();
        assertEquals(1, pages.size());
        // Rating opens the store page for this app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), pages.get(0));
    }

    @Test
    public void bothShareItemsSendTheLocalizedTextWithTheReferralLink() throws Exception {
        MainActivity main = startMainScreen();
        String link = shareLink();
        // The link names this device as the referrer, encrypted as the server reads it.
        assertEquals(AppUtils.getDeviceId(main), ReferrerUtils.decryptReferrer(new Crypt(), Uri.parse(link).getQueryParameter("referrer")));

        for (int item : new int[]{R.id.menu_share, R.id.menu_share_2}) {
            shadowOf(main).clickMenuItem(item);
            // Both share items must produce the same chooser text, ending with the referral link.
            assertEquals("Try this free VPN: install it with my link.\n\n" + link, shared(nextStarted()));
        }
    }

    @Test
    public void whatIsMyIpOpensTheConfiguredPageWithItsPlaceholdersFilled() throws Exception {
        MainActivity main = startMainScreen();
        // The configured page's placeholders are expected to be filled with the current location's
        // country and the application name.
        String page = "https://whatismyip.example?data=US&app=" + VpnApplication.APPLICATION_NAME;

        shadowOf(main).clickMenuItem(R.id.menu_what_is_my_ip);
        tap(view(main, R.id.btn_what_is_my_ip));
        List<String> pages = browsed();
        // The menu item and the button each open the page once, in that order.
        assertEquals(2, pages.size());
        assertEquals(page, pages.get(0));
        assertEquals(page, pages.get(1));
    }

    @Test
    public void disconnectAlertAsksBeforeDisconnecting() throws Exception {
        MainActivity main = startMainScreen();
        // The disconnect alert is enabled and a disconnect injection is served before connecting.
        serveConfig("preferences.disconnectAlert.enable", "true",
                "injections", "[" + block("disconnect", "https://ads.example/disconnect-pre", "https://ads.example/disconnect-post") + "]");
        connect(main);
        ToggleButton toggle = view(main, R.id.btn_connect);

        // performClick is used rather than tap; dialog idles the looper when it looks the fragment
        // up.
        toggle.performClick();
        dialog(main, "dialog_disconnect").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(fragment(main, "dialog_disconnect"));
        // The negative answer keeps the tunnel up and the toggle checked.
        assertTrue(VpnState.isConnected(Provider.get(VpnClientUseCase.class).getState()));
        assertTrue(toggle.isChecked());

        toggle.performClick();
        dialog(main, "dialog_disconnect").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForState(VpnState.Disconnected.class);
        assertFalse(toggle.isChecked());
        // The disconnect injection runs from the dialog: before and after.
        assertEquals(java.util.Arrays.asList("https://ads.example/disconnect-pre", "https://ads.example/disconnect-post"), browsed());
    }

    @Test
    public void purchaseHandedOverByTheStoreMakesTheUserPremiumThroughTheServer() throws Exception {
        final MainActivity main = startMainScreen();
        Config config = Provider.get(ConfigUseCase.class).getConfig();
        // Before the purchase the user only gets the free locations.
        assertEquals(config.getFreeLocations().length, Provider.get(LocationUseCase.class).getLocations().length);
        String product = config.getBillingConfig().getActivePremiumMonthlyId();
        // The store's listener, played by test code: the stand-in store itself never sells.
        Provider.get(BillingUseCase.class).onPurchasesUpdated(PlayBillingClient.RESULT_OK, java.util.Collections.singletonList(
                new PlayBillingClient.PurchaseData(product, "device", "token", PlayBillingClient.PURCHASE_STATE_PURCHASED)));
        // Both the premium user type and the premium fragment must show before the server's
        // request is checked.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserType.isPremium(Provider.get(UserUseCase.class).getUser().getType())
                        && main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MainPremiumFragment;
            }
        });
        // The first recorded subscribe request must carry the purchased product id.
        JsonObject bought = server.requests("subscribe").get(0).getAsJsonArray("purchases").get(0).getAsJsonObject();
        assertEquals(product, bought.get("purchase_id").getAsString());
        // A premium user is offered the full list.
        assertEquals(config.getFullLocations().length, Provider.get(LocationUseCase.class).getLocations().length);
    }
}
