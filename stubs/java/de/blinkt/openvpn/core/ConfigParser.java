/* Stand-in for the OpenVPN for Android engine (de.blinkt.openvpn.core): reads an OpenVPN client
 * config (.ovpn) and turns it into a VpnProfile. It understands the options a client profile of
 * this app needs: client/pull, dev, remote, port, proto, auth-user-pass and the inline blocks
 * <ca>, <cert>, <key>, <tls-auth> (with key-direction); other options are read and ignored. */
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConfigParser {

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String reason) {
            super(reason);
        }
    }

    /** Each option name maps to its occurrences; an occurrence is the name followed by its arguments. */
    private final Map<String, List<List<String>>> options = new HashMap<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader br = new BufferedReader(reader);
        int lineNo = 0;
        String line;
        while ((line = br.readLine()) != null) {
            lineNo++;
            String trimmed = line.trim();
            if (lineNo == 1 && trimmed.startsWith("\uFEFF")) {
                trimmed = trimmed.substring(1).trim();
            }
            if (trimmed.isEmpty() || trimmed.startsWith("#") || trimmed.startsWith(";")) {
                continue;
            }
            if (trimmed.startsWith("</")) {
                throw new ConfigParseError("Line " + lineNo + ": " + trimmed + " closes no open block");
            }
            if (trimmed.startsWith("<")) {
                if (!trimmed.endsWith(">") || trimmed.length() < 3) {
                    throw new ConfigParseError("Line " + lineNo + ": malformed block tag " + trimmed);
                }
                String name = trimmed.substring(1, trimmed.length() - 1).trim().toLowerCase(Locale.US);
                if ("connection".equals(name)) {
                    throw new ConfigParseError("<connection> blocks are not supported");
                }
                String end = "</" + name + ">";
                StringBuilder content = new StringBuilder();
                boolean closed = false;
                while ((line = br.readLine()) != null) {
                    lineNo++;
                    if (line.trim().toLowerCase(Locale.US).equals(end)) {
                        closed = true;
                        break;
                    }
                    content.append(line).append('\n');
                }
                if (!closed) {
                    throw new ConfigParseError("Block <" + name + "> is not closed with " + end);
                }
                // An inline block stands for the option of the same name with the block as argument.
                List<String> option = new ArrayList<>();
                option.add(name);
                option.add(VpnProfile.INLINE_TAG + content);
                addOption(option);
                continue;
            }
            List<String> option = splitLine(trimmed, lineNo);
            String name = option.get(0);
            if (name.startsWith("--")) {
                name = name.substring(2);
            }
            option.set(0, name.toLowerCase(Locale.US));
            addOption(option);
        }
    }

    private void addOption(List<String> option) {
        List<List<String>> list = options.get(option.get(0));
        if (list == null) {
            list = new ArrayList<>();
            options.put(option.get(0), list);
        }
        list.add(option);
    }

    /** Splits on whitespace; single and double quotes group, a backslash escapes the next character. */
    private static List<String> splitLine(String line, int lineNo) throws ConfigParseError {
        List<String> parts = new ArrayList<>();
        StringBuilder current = null;
        char quote = 0;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quote == 0 && Character.isWhitespace(c)) {
                if (current != null) {
                    parts.add(current.toString());
                    current = null;
                }
                continue;
            }
            if (current == null) {
                if (c == '#' || c == ';') {
                    // trailing comment
                    break;
                }
                current = new StringBuilder();
            }
            if (c == '\\' && quote != '\'') {
                if (i + 1 >= line.length()) {
                    throw new ConfigParseError("Line " + lineNo + ": dangling backslash");
                }
                current.append(line.charAt(++i));
            } else if (quote == 0 && (c == '"' || c == '\'')) {
                quote = c;
            } else if (quote != 0 && c == quote) {
                quote = 0;
            } else {
                current.append(c);
            }
        }
        if (quote != 0) {
            throw new ConfigParseError("Line " + lineNo + ": unclosed quote");
        }
        if (current != null) {
            parts.add(current.toString());
        }
        return parts;
    }

    /** The last occurrence of an option, checked to carry minArgs to maxArgs arguments; null if absent. */
    private List<String> getOption(String name, int minArgs, int maxArgs) throws ConfigParseError {
        List<List<String>> list = options.get(name);
        if (list == null) {
            return null;
        }
        for (List<String> option : list) {
            checkArgs(option, minArgs, maxArgs);
        }
        return list.get(list.size() - 1);
    }

    private static void checkArgs(List<String> option, int minArgs, int maxArgs) throws ConfigParseError {
        int args = option.size() - 1;
        if (args < minArgs || args > maxArgs) {
            throw new ConfigParseError("Option " + option.get(0) + " takes " + minArgs + " to " + maxArgs
                    + " arguments, found " + args);
        }
    }

    private static String checkPort(String port) throws ConfigParseError {
        try {
            int p = Integer.parseInt(port);
            if (p >= 1 && p <= 65535) {
                return port;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new ConfigParseError("Invalid port: " + port);
    }

    /** True for UDP, false for TCP. */
    private static boolean isUdp(String proto) throws ConfigParseError {
        String p = proto.toLowerCase(Locale.US);
        if (p.equals("udp") || p.equals("udp4") || p.equals("udp6")) {
            return true;
        }
        if (p.equals("tcp") || p.equals("tcp4") || p.equals("tcp6")
                || p.equals("tcp-client") || p.equals("tcp4-client") || p.equals("tcp6-client")) {
            return false;
        }
        throw new ConfigParseError("Unsupported protocol: " + proto);
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        if (options.isEmpty()) {
            throw new ConfigParseError("No OpenVPN options found");
        }
        if (getOption("client", 0, 0) == null && getOption("pull", 0, 0) == null) {
            throw new ConfigParseError("Not a client config: neither client nor pull is given");
        }
        List<String> dev = getOption("dev", 1, 1);
        if (dev != null && !dev.get(1).toLowerCase(Locale.US).startsWith("tun")) {
            throw new ConfigParseError("Only tun mode is supported, found dev " + dev.get(1));
        }

        VpnProfile np = new VpnProfile("converted Profile");

        String defaultPort = "1194";
        List<String> port = getOption("port", 1, 1);
        if (port != null) {
            defaultPort = checkPort(port.get(1));
        }
        boolean defaultUdp = true;
        List<String> proto = getOption("proto", 1, 1);
        if (proto != null) {
            defaultUdp = isUdp(proto.get(1));
        }

        List<Connection> connections = new ArrayList<>();
        List<List<String>> remotes = options.get("remote");
        if (remotes != null) {
            for (List<String> remote : remotes) {
                checkArgs(remote, 1, 3);
                Connection c = new Connection();
                c.mServerName = remote.get(1);
                c.mServerPort = remote.size() > 2 ? checkPort(remote.get(2)) : defaultPort;
                c.mUseUdp = remote.size() > 3 ? isUdp(remote.get(3)) : defaultUdp;
                connections.add(c);
            }
        } else {
            Connection c = new Connection();
            c.mServerPort = defaultPort;
            c.mUseUdp = defaultUdp;
            connections.add(c);
        }
        np.mConnections = connections.toArray(new Connection[0]);
        np.mServerName = np.mConnections[0].mServerName;
        np.mServerPort = np.mConnections[0].mServerPort;
        np.mUseUdp = np.mConnections[0].mUseUdp;

        List<String> ca = getOption("ca", 1, 1);
        if (ca != null) {
            np.mCaFilename = ca.get(1);
        }
        List<String> cert = getOption("cert", 1, 1);
        List<String> key = getOption("key", 1, 1);
        if (cert != null && key != null) {
            np.mClientCertFilename = cert.get(1);
            np.mClientKeyFilename = key.get(1);
            np.mAuthenticationType = VpnProfile.TYPE_CERTIFICATES;
        } else if (cert != null || key != null) {
            throw new ConfigParseError("cert and key must be given together");
        }

        List<String> tlsAuth = getOption("tls-auth", 1, 2);
        if (tlsAuth != null) {
            np.mUseTLSAuth = true;
            np.mTLSAuthFilename = tlsAuth.get(1);
            if (tlsAuth.size() > 2) {
                np.mTLSAuthDirection = tlsAuth.get(2);
            }
        }
        List<String> keyDirection = getOption("key-direction", 1, 1);
        if (keyDirection != null) {
            np.mTLSAuthDirection = keyDirection.get(1);
        }

        List<String> authUserPass = getOption("auth-user-pass", 0, 1);
        if (authUserPass != null) {
            // Without a client certificate the profile stays on the keystore type, which the
            // embedding app resolves (its alias is never in a config file, so mAlias stays null).
            if (np.mAuthenticationType == VpnProfile.TYPE_CERTIFICATES) {
                np.mAuthenticationType = VpnProfile.TYPE_USERPASS_CERTIFICATES;
            } else {
                np.mAuthenticationType = VpnProfile.TYPE_USERPASS_KEYSTORE;
            }
            if (authUserPass.size() > 1 && authUserPass.get(1).startsWith(VpnProfile.INLINE_TAG)) {
                // <auth-user-pass> block: username on the first line, password on the second
                String[] lines = authUserPass.get(1).substring(VpnProfile.INLINE_TAG.length()).split("\n");
                if (lines.length > 0) {
                    np.mUsername = lines[0].trim();
                }
                if (lines.length > 1) {
                    np.mPassword = lines[1].trim();
                }
            }
        }
        return np;
    }
}
