/*
 * Starts the app with no server listening, since AppTestBase starts none, and checks what it falls
 * back to: the free main screen, the built-in config with its HTTPS domains, no location, no
 * username and the location button asking for a choice.
 */
package com.selrorex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.selrorex.AppTestBase;
import com.selrorex.app.view.MainActivity;
import com.selrorex.app.view.MainFreeFragment;
import com.selrorex.app.view.SplashActivity;
import com.selrorex.arch.Provider;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.user.UserUseCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * No server answers: the app starts on its default config and a free user without credentials.
 */
public class OfflineStartTest extends AppTestBase {

    @Test
    public void startsOnDefaultConfigWhenServerIsUnreachable() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // SplashActivity's next started activity is the main screen's intent and is built
        // directly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The sleep gives the background work time to fail; idling then runs what it posted to the
        // main looper.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MainFreeFragment);
        // Comparing classes, not using instanceof, means only a plain AppConfig passes.
        assertEquals(AppConfig.class, Provider.get(ConfigUseCase.class).getConfig().getClass());
        // The default servers are reached over HTTPS only.
        assertEquals("https://config.appvendor.example", Provider.get(ConfigUseCase.class).getConfig().getDomains()[0]);
        assertEquals("https://us.appvendor.example", Provider.get(ConfigUseCase.class).getConfig().getUserServiceDomain());
        assertNull(Provider.get(LocationUseCase.class).getLocation());
        assertNull(Provider.get(UserUseCase.class).getUser().getUsername());
        // Without a location, the location button shows the select_location text.
        assertEquals(main.getString(R.string.select_location), ((TextView) main.findViewById(R.id.btn_location)).getText().toString());
    }
}
