/*
 * Checks the first start against BackendStub: a subscriber records every user UserUseCase
 * publishes, and the test waits until locations, a user with a username and a text from the server
 * are all present. It then checks the free list and its selected first entry, that the user
 * service domain points at the stub, and that the last published user's credentials equal those
 * UserLocalRepository reads back from storage.
 */
package com.selrorex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.annotation.NonNull;

import com.selrorex.ServerTestBase;
import com.selrorex.arch.Provider;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.localization.LocalizationUseCase;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserLocalRepository;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app at start reaches the backend stand-in for its config, its user and its texts.
 */
public class ServerJobsTest extends ServerTestBase {

    @Test
    public void startLoadsConfigUserAndTranslations() throws Exception {
        final List<User> published = new ArrayList<>();
        // Subscribed before polling, so users published while the start runs are recorded; only
        // the last one is checked.
        Provider.get(UserUseCase.class).subscribe(new UserUseCase.Subscriber() {
            @Override
            public void onUser(@NonNull User user) {
                published.add(user);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The share_text string is expected to be the stub's translation, so matching it
                // shows the texts came from the server.
                return null != Provider.get(LocationUseCase.class).getLocations()
                        && null != published.get(published.size() - 1).getUsername()
                        && "Try this free VPN: install it with my link.".equals(Provider.get(LocalizationUseCase.class).getString("share_text"));
            }
        });

        // A free user gets the free list, with the first entry selected.
        Location[] locations = Provider.get(LocationUseCase.class).getLocations();
        // A free user's list must equal the config's free locations element by element.
        assertArrayEquals(Provider.get(ConfigUseCase.class).getConfig().getFreeLocations(), locations);
        assertEquals(new Location("US", "us.vpn.test"), locations[0]);
        assertEquals(locations[0], Provider.get(LocationUseCase.class).getLocation());
        // The stub's URL replaces the built-in user service domain once the server config is in
        // place.
        assertEquals(server.getUrl(), Provider.get(ConfigUseCase.class).getConfig().getUserServiceDomain());

        User user = published.get(published.size() - 1);
        assertEquals(UserType.FREE, user.getType());
        assertNotNull(user.getPassword());
        // A new repository reads from the application's storage, so a match shows the credentials
        // were saved, not only held in memory.
        User stored = new UserLocalRepository(RuntimeEnvironment.getApplication()).getUser();
        assertEquals(user.getUsername(), stored.getUsername());
        assertEquals(user.getPassword(), stored.getPassword());
    }
}
