package com.selrorex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.lib_vpn.VpnPrepareActivity;
import com.android.lib_vpn.VpnState;
import com.selrorex.app.view.MainActivity;
import com.selrorex.app.view.SplashActivity;
import com.selrorex.arch.Provider;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.stubs.server.BackendStub;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVpnService;

import java.net.InetAddress;
import java.net.ServerSocket;

import de.blinkt.openvpn.core.OpenVPNService;

/**
 * Runs the backend stand-in where the app's default domains resolve in tests (see the hosts file),
 * so the app reaches it the way it reaches its server on a device.
 */
public abstract class ServerTestBase extends AppTestBase {
    protected static BackendStub server;

    /**
     * Starts the app from its launcher activity and waits for the user and a location.
     */
    public static ActivityController<MainActivity> startFromLauncher() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = started(MainActivity.class);
        if (null == next) {
            throw new AssertionError("the launcher did not open the main screen");
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        waitFor(() -> null != Provider.get(UserUseCase.class).getUser().getUsername()
                && null != Provider.get(LocationUseCase.class).getLocation());
        return main;
    }

    /**
     * The latest started activity of the given type, dropping those started after it; null if
     * none.
     */
    public static Intent started(Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (null != intent && !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /**
     * Connects the app's VPN client: a loopback listener plays the OpenVPN server of the selected
     * location (us.vpn.test, UDP port 1195) and the user allows the VPN. Closing it disconnects.
     */
    public static AutoCloseable connectVpn() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final VpnClientUseCase client = Provider.get(VpnClientUseCase.class);
        final ServerSocket vpnServer = new ServerSocket(1195, 50, InetAddress.getByName("127.0.0.1"));
        waitFor(() -> null != Provider.get(UserUseCase.class).getUser().getUsername()
                && null != Provider.get(LocationUseCase.class).getLocation());
        ShadowVpnService.setPrepareResult(null);
        client.connect(true);
        Robolectric.buildActivity(VpnPrepareActivity.class, started(VpnPrepareActivity.class)).setup().pause().stop().destroy();
        waitFor(() -> VpnState.isConnected(client.getState()));
        return () -> {
            // The system binds the engine's service for the stop request.
            Intent bind = new Intent(app, OpenVPNService.class).setAction(OpenVPNService.START_SERVICE);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                    Robolectric.setupService(OpenVPNService.class).onBind(bind));
            client.disconnect(true);
            waitFor(() -> VpnState.isDisconnected(client.getState()));
            vpnServer.close();
        };
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendStub();
        server.start(443);
    }

    /**
     * Every test is a new device to the server: the next one meets a server that knows nobody.
     */
    @After
    public void newServer() throws Exception {
        server.stop();
        startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
