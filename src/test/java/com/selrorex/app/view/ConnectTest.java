/*
 * Exercises the main screen's connect toggle with both VPN engines, OpenVPN and strongSwan's
 * IPsec, with a loopback ServerSocket bound on the port the selected server uses. Each test starts
 * the app from the launcher, taps connect, answers the consent screen and waits until the client
 * state, toggle, toolbar colour and Connecting dialog agree. connectingShown records whether a
 * ConnectingDialog was ever resumed. waitUntil also hands IPsec start commands to the engine
 * service, as Robolectric only records started services. The error cases check the error text and
 * that the toggle stays off.
 */
package com.selrorex.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.lib_vpn.VpnPrepareActivity;
import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.AuthenticationError;
import com.android.lib_vpn.error.NoConnectionError;
import com.selrorex.ServerTestBase;
import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.settings.VpnClientTypeUseCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.strongswan.android.StrongswanVpnClient;
import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import de.blinkt.openvpn.OpenVpnClient;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

/**
 * The connect toggle of the main screen against a loopback listener as the VPN server. The test
 * plays the system's part: the VPN consent, binding the engines' services and starting them.
 */
public class ConnectTest extends ServerTestBase {
    private Application app;
    private MainActivity main;
    private boolean connectingShown;
    private ServerSocket vpnServer;
    /** The IPsec engine; null while OpenVPN is tested. */
    private CharonVpnService charon;

    /**
     * The OpenVPN stand-in's status feed and tunnel are process-wide: the clients of earlier
     * tests' applications leave the feed, and a tunnel left running is stopped.
     */
    @Before
    public void freshEngine() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // retainAll keeps only the current application's client among the listeners, so clients
        // from earlier tests do not receive this test's states.
        Field listeners = VpnStatus.class.getDeclaredField("stateListeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).retainAll(Collections.singleton(Provider.get(VpnClientUseCase.class).getClient()));
        // stopTunnel is static, hence invoke with null.
        Method stop = OpenVPNService.class.getDeclaredMethod("stopTunnel");
        stop.setAccessible(true);
        stop.invoke(null);
    }

    @After
    public void stopVpnServer() throws Exception {
        // Closing frees the port for the next test; it is null in tests that bind no listener.
        if (null != vpnServer) {
            vpnServer.close();
        }
    }

    @Test
    public void openVpnConnectsAndDisconnects() throws Exception {
        // The listener is bound before the app starts, so the first connect finds the port open.
        vpnServer = new ServerSocket(1195, 50, InetAddress.getByName("127.0.0.1"));
        startMain();
        // Without any change of setting, the client is the OpenVPN one.
        assertTrue(Provider.get(VpnClientUseCase.class).getClient() instanceof OpenVpnClient);

        tapConnectAndConsent();
        waitForLook(true);
        tapConnect();
        waitForLook(false);
    }

    @Test
    public void openVpnAuthFailureAfterAStoppedReconnectIsAnAuthFailure() throws Exception {
        vpnServer = new ServerSocket(1195, 50, InetAddress.getByName("127.0.0.1"));
        startMain();
        final VpnClientUseCase client = Provider.get(VpnClientUseCase.class);
        final OpenVpnClient engineFeed = (OpenVpnClient) client.getClient();
        tapConnectAndConsent();
        waitForLook(true);
        // The engine loses the server and tries again; the user stops the session meanwhile.
        engineFeed.updateState("RECONNECTING", "", R.string.state_reconnecting,
                ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        // The stop comes while the engine is still reconnecting, before it has reached the server
        // again.
        client.disconnect(true);
        waitForLook(false);

        tapConnectAndConsent();
        waitForLook(true);
        final List<VpnState> states = new ArrayList<>();
        // Subscribed only after the second connect, so the list holds only the second session's
        // states.
        client.subscribe(states::add);
        // The engine refuses the next session's credentials, then its process ends.
        engineFeed.updateState("AUTH_FAILED", "", R.string.state_auth_failed, ConnectionStatus.LEVEL_AUTH_FAILED);
        // These two later states also report not connected; they must not turn the auth failure
        // into a no-connection error.
        engineFeed.updateState("NOPROCESS", "", R.string.state_noprocess, ConnectionStatus.LEVEL_NOTCONNECTED);
        engineFeed.updateState("EXITING", "", R.string.state_exiting, ConnectionStatus.LEVEL_NOTCONNECTED);
        // Waits for the first error state, then expects an AuthenticationError among the states
        // and no NoConnectionError.
        waitUntil(() -> states.stream().anyMatch(s -> s instanceof VpnState.Error));
        assertTrue(states.stream().anyMatch(s -> s instanceof AuthenticationError));
        assertFalse(states.stream().anyMatch(s -> s instanceof NoConnectionError));
    }

    @Test
    public void ipsecConnectsAndDisconnects() throws Exception {
        vpnServer = new ServerSocket(CharonVpnService.DEFAULT_PORT, 50, InetAddress.getByName("127.0.0.1"));
        // The engine services are built before the app starts, so their bindings are answered from
        // the first request.
        charon = ipsecEngine();
        startMain();
        // Switching the type replaces the client, which the next line checks.
        Provider.get(VpnClientTypeUseCase.class).setVpnClientType(VpnClientType.IPSEC, true);
        assertTrue(Provider.get(VpnClientUseCase.class).getClient() instanceof StrongswanVpnClient);

        tapConnectAndConsent();
        waitForLook(true);
        tapConnect();
        waitForLook(false);
    }

    @Test
    public void unreachableServerShowsServerNotAvailable() throws Exception {
        // No listener is bound here, so the connect fails; the Connecting dialog must still have
        // been shown first.
        startMain();
        tapConnectAndConsent();
        waitForError(R.string.error_server_not_available);
        assertTrue(connectingShown);
    }

    @Test
    public void connectWithoutLocationAsksForOne() throws Exception {
        // No server: the app keeps its default config, which has no locations.
        server.stop();
        // startFromLauncher is not used: it waits for a location that never comes.
        Robolectric.buildActivity(SplashActivity.class).setup();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // A plain tap with no consent, as the error is expected before any VPN preparation.
        tapConnect();
        waitForError(R.string.error_location_not_selected);
    }

    private void startMain() throws Exception {
        main = startFromLauncher().get();
        // False means the callbacks are not recursive: only fragments in the activity's own
        // fragment manager set the flag.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager fm, Fragment f) {
                connectingShown |= f instanceof ConnectingDialog;
            }
        }, false);
        // OpenVPN ignores the binding of its service unless the system answers it.
        Intent openVpn = new Intent(app, OpenVPNService.class).setAction(OpenVPNService.START_SERVICE);
        // The service is built and created but not started; its binder becomes the answer to
        // bindService for this intent.
        bind(openVpn, Robolectric.buildService(OpenVPNService.class, openVpn).create().get().onBind(openVpn));
    }

    /**
     * The strongSwan state service, bound by whoever asks, and the engine service that the
     * client's start commands are handed to (see waitUntil).
     */
    private CharonVpnService ipsecEngine() {
        Intent state = new Intent(app, VpnStateService.class);
        bind(state, Robolectric.buildService(VpnStateService.class, state).create().get().onBind(state));
        // Only created: start commands reach it through waitUntil, not through Robolectric.
        return Robolectric.buildService(CharonVpnService.class).create().get();
    }

    private void bind(Intent intent, IBinder binder) {
        // From here on Robolectric answers any bindService call matching the intent with this
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    private void tapConnect() {
        main.findViewById(R.id.btn_connect).performClick();
    }

    /**
     * Taps connect; the system's consent screen that VpnPrepareActivity opens is answered with OK.
     */
    private void tapConnectAndConsent() throws Exception {
        tapConnect();
        // The first activity started after the tap must be VpnPrepareActivity; its request for a
        // result is answered with OK, and it is expected to finish on that result.
        Intent prepare = shadowOf(app).getNextStartedActivity();
        assertEquals(VpnPrepareActivity.class.getName(), prepare.getComponent().getClassName());
        ActivityController<VpnPrepareActivity> consent = Robolectric.buildActivity(VpnPrepareActivity.class, prepare).setup();
        ShadowActivity shadow = shadowOf(consent.get());
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(consent.get().isFinishing());
        consent.pause().stop().destroy();
    }

    /**
     * The client connected or disconnected, and the main screen shows it: the toggle, the toolbar
     * colour, and no Connecting dialog left.
     */
    private void waitForLook(final boolean on) throws Exception {
        final VpnClientUseCase client = Provider.get(VpnClientUseCase.class);
        final ToggleButton connect = main.findViewById(R.id.btn_connect);
        // The expected toolbar colour is resolved from the activity's resources for the state
        // being waited for.
        final int toolbar = ContextCompat.getColor(main, on ? R.color.main_toolbar_on : R.color.main_toolbar_off);
        waitUntil(() -> (on ? VpnState.isConnected(client.getState()) : VpnState.isDisconnected(client.getState()))
                && on == connect.isChecked()
                && toolbar == ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor()
                && null == main.getSupportFragmentManager().findFragmentByTag("dialog_connecting"));
        // Only a connect must have shown the Connecting dialog; a disconnect does not check it.
        if (on) {
            assertTrue(connectingShown);
        }
    }

    private void waitForError(int text) throws Exception {
        final TextView error = main.findViewById(R.id.tv_error);
        final ToggleButton connect = main.findViewById(R.id.btn_connect);
        // contentEquals compares the text whatever CharSequence type the TextView holds.
        waitUntil(() -> View.VISIBLE == error.getVisibility() && main.getString(text).contentEquals(error.getText()));
        assertFalse(connect.isChecked());
    }

    /**
     * waitFor that also hands the IPsec client's start commands to the engine service.
     */
    private void waitUntil(final Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            // Each poll drains every started-service intent; those for other services are dropped,
            // and when charon is null, as in the OpenVPN tests, all are dropped.
            for (Intent intent; null != (intent = shadowOf(app).getNextStartedService()); ) {
                if (null != charon && CharonVpnService.class.getName().equals(intent.getComponent().getClassName())) {
                    // Flags and start id are passed as 0.
                    charon.onStartCommand(intent, 0, 0);
                }
            }
            return condition.call();
        });
    }
}
