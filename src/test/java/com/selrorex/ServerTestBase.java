package com.selrorex;

import com.selrorex.stubs.server.BackendStub;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Runs the backend stand-in where the app's default domains resolve in tests (see the hosts file),
 * so the app reaches it the way it reaches its server on a device.
 */
public abstract class ServerTestBase extends AppTestBase {
    protected static BackendStub server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendStub();
        server.start(80);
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
