/* Stand-in for the OpenVPN for Android engine (de.blinkt.openvpn.core): reads an OpenVPN client
 * config (.ovpn) and turns it into a VpnProfile. The app sets the connection, server, port,
 * protocol and credentials of the profile itself afterwards, so the stand-in takes none of them
 * from the config; it only refuses a config without any option. */
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class ConfigParser {

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String reason) {
            super(reason);
        }
    }

    /** Lines that are neither empty nor comments. */
    private int optionLines;

    public void parseConfig(Reader reader) throws IOException {
        BufferedReader br = new BufferedReader(reader);
        String line;
        while ((line = br.readLine()) != null) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty() && !trimmed.startsWith("#") && !trimmed.startsWith(";")) {
                optionLines++;
            }
        }
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        if (optionLines == 0) {
            throw new ConfigParseError("No OpenVPN options found");
        }
        return new VpnProfile("converted Profile");
    }
}
