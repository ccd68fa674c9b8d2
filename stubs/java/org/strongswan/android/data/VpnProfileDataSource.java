/* Stand-in for the strongSwan VPN client app (org.strongswan.android.data): stores VPN profiles by
 * id in a static in-memory map, so the app and CharonVpnService see the same profiles. Profiles are
 * stored as given, not copied; open() and close() do nothing. */
package org.strongswan.android.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VpnProfileDataSource {
    /** Extras of CharonVpnService's start command. */
    public static final String KEY_ID = "_id";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";

    private static final Map<Long, VpnProfile> PROFILES = new HashMap<>();
    private static long sLastId;

    public VpnProfileDataSource(Context context) {
    }

    public VpnProfileDataSource open() {
        return this;
    }

    public void close() {
    }

    /** Stores a new profile; returns it with its new id. */
    public VpnProfile insertProfile(VpnProfile profile) {
        synchronized (PROFILES) {
            profile.setId(++sLastId);
            PROFILES.put(profile.getId(), profile);
        }
        return profile;
    }

    /** True if a stored profile with the profile's id was replaced. */
    public boolean updateVpnProfile(VpnProfile profile) {
        synchronized (PROFILES) {
            if (!PROFILES.containsKey(profile.getId())) {
                return false;
            }
            PROFILES.put(profile.getId(), profile);
            return true;
        }
    }

    /** The stored profile with this id, or null. */
    public VpnProfile getVpnProfile(long id) {
        synchronized (PROFILES) {
            return PROFILES.get(id);
        }
    }
}
