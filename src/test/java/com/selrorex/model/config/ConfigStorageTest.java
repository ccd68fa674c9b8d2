/*
 * Checks how ConfigLocalRepository stores a Config in SharedPreferences and reads it back. The
 * first test round-trips a config parsed from a JSON resource and checks the stored string is not
 * plain JSON. The second round-trips a default AppConfig. The third parses a partial JSON to show
 * which client lists fall back to defaults. The last shows that empty storage gives null, yet
 * ConfigUseCase still returns a config with domains.
 */
package com.selrorex.model.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib_vpn.Protocol;
import com.selrorex.AppTestBase;
import com.selrorex.app.AppConfig;
import com.selrorex.crypt.Crypt;
import com.selrorex.model.client.RemoveTimerFlow;
import com.selrorex.model.client.VpnClientType;
import com.selrorex.model.client.VpnClientsConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ConfigStorageTest extends AppTestBase {

    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("test_config", Context.MODE_PRIVATE);
    /**
     * The repository writes through the same preferences object the tests read, so they can
     * inspect the raw stored value under the key "config".
     */
    private final ConfigLocalRepository repository = new ConfigLocalRepository(new Crypt(), preferences);

    private static Config served() {
        // getResourceAsStream gives null if the resource is missing from the test classpath, and
        // the InputStreamReader constructor then throws a NullPointerException before GSON runs.
        return ConfigRepository.GSON.fromJson(new InputStreamReader(ConfigStorageTest.class
                .getResourceAsStream("/com/selrorex/stubs/server/config.json"), StandardCharsets.UTF_8), Config.class);
    }

    @Test
    public void servedConfigIsStoredEncryptedAndReadBackEqual() {
        Config config = served();
        // Checks the fixture itself: the round trip below runs on a config whose full and free
        // location lists differ in length.
        assertTrue(config.getFullLocations().length > config.getFreeLocations().length);

        repository.setConfig(config);

        String stored = preferences.getString("config", null);
        assertTrue(stored.startsWith("x04R6"));
        // The stored string must not contain a field name from the config's JSON, so the JSON text
        // is not written as is.
        assertFalse(stored.contains("freeLocations"));
        // Equality is checked on the JSON each side serializes to, so every field GSON writes must
        // survive the store-and-read trip.
        assertEquals(ConfigRepository.GSON.toJson(config), ConfigRepository.GSON.toJson(repository.getConfig()));
    }

    @Test
    public void defaultConfigWithNullsReadsBack() {
        // Stored configs keep explicit nulls (serializeNulls); reading them must not throw.
        Config config = new AppConfig(RemoveTimerFlow.REFERRER);
        repository.setConfig(config);

        Config read = repository.getConfig();
        assertEquals(config.getUserServiceDomain(), read.getUserServiceDomain());
        assertEquals(RemoveTimerFlow.REFERRER, read.getSessionTimerConfig().getRemoveTimerFlow());
    }

    @Test
    public void clientListsMissingFromAStoredConfigKeepTheirDefaults() {
        // Only the default client and OpenVPN's defProtocol are given. Traced: "tcp" becomes
        // Protocol.TCP, the missing protocols list stays {UDP, TCP}, and the client types stay
        // {OPEN_VPN}.
        VpnClientsConfig clients = ConfigRepository.GSON.fromJson(
                "{\"protocols\":{\"default\":\"ovpn\",\"ovpn\":{\"defProtocol\":\"tcp\"}}}", Config.class)
                .getVpnClientsConfig();

        assertArrayEquals(new VpnClientType[]{VpnClientType.OPEN_VPN}, clients.getVpnClientTypes());
        assertEquals(Protocol.TCP, clients.getOpenVpnClientConfig().getProtocol());
        assertArrayEquals(new Protocol[]{Protocol.UDP, Protocol.TCP}, clients.getOpenVpnClientConfig().getProtocols());
    }

    @Test
    public void nothingStoredGivesNoConfig() {
        assertNull(repository.getConfig());
        // The repository holds nothing here, yet the use case's config is non-null and carries
        // non-null domains.
        assertNotNull(new ConfigUseCase(new AppConfig(RemoveTimerFlow.REFERRER), repository,
                new ConfigRemoteRepository(new Crypt(), "a", "d", "o", "m", "v", null, null)).getConfig().getDomains());
    }
}
