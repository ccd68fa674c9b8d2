/*
 * Resolves a host name to IP addresses off the main thread and hands them to the VPN client. The
 * worker follows the CNAME chain to its end and finds the name servers for that final name,
 * walking up parent domains when needed. It then asks each server in turn for records. If a server
 * fails and a DNS-over-HTTPS URL is set, it also queries that endpoint. onPreExecute reports the
 * resolving status, onPostExecute passes the result to VpnClient.setIpAddresses, and onCancelled
 * aborts any HTTP call in flight.
 */
package com.android.lib_vpn;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

public final class DnsResolvingTask extends AsyncTask<String, Void, String[]> {
    /**
     * The "lib_vpn.name_server" system property points the lookups at another name server.
     */
    private static final String DEFAULT_NAME_SERVER = System.getProperty("lib_vpn.name_server", "8.8.8.8");

    private final VpnClient client;
    private final String url;

    /**
     * The HTTP request in flight, set on the worker thread and cancelled from onCancelled on the
     * main thread.
     */
    private Call call;

    public DnsResolvingTask(@NonNull VpnClient client, @Nullable String url) {
        this.client = client;
        this.url = url;
    }

    @NonNull
    private String fixHostname(@NonNull String hostName) {
        // Strips the trailing root dot that record data carries, so "example.com." becomes
        // "example.com" and can be looked up again.
        return hostName.endsWith(".") ? hostName.substring(0, hostName.length() - 1) : hostName;
    }

    /**
     * Follows CNAME records recursively until a name has none and returns that last name. A name
     * without a CNAME comes back unchanged.
     */
    @NonNull
    private String resolveCName(@NonNull String hostName) throws TextParseException, UnknownHostException {
        Lookup lookup = new Lookup(hostName, Type.CNAME);
        lookup.setResolver(new SimpleResolver(DEFAULT_NAME_SERVER));
        lookup.run();
        if (lookup.getResult() == Lookup.SUCCESSFUL && lookup.getAnswers().length > 0) {
            // Only the first answer is followed at each step of the chain.
            return resolveCName(fixHostname(lookup.getAnswers()[0].rdataToString()));
        } else {
            return hostName;
        }
    }

    /**
     * Returns the NS host names for hostName, or for the nearest parent domain that has any. For
     * example, "a.b.com" without NS records leads to a try with "b.com", then "com".
     */
    @NonNull
    private String[] resolveNameServers(@NonNull String hostName) throws TextParseException, UnknownHostException {
        String[] nsNames;
        Lookup lookup = new Lookup(hostName, Type.NS);
        lookup.setResolver(new SimpleResolver(DEFAULT_NAME_SERVER));
        lookup.run();
        if (lookup.getResult() == Lookup.SUCCESSFUL) {
            nsNames = new String[lookup.getAnswers().length];
            for (int i = 0; i < lookup.getAnswers().length; i++) {
                nsNames[i] = fixHostname(lookup.getAnswers()[i].rdataToString());
            }
        } else {
            // No NS records here: walk up to the parent domain
            int index = hostName.indexOf(".") + 1;
            // For a name with no dot, indexOf gives -1 and index becomes 0, so the walk stops and
            // the default name server address is used as the only server.
            if (index > 0) {
                nsNames = resolveNameServers(hostName.substring(index));
            } else {
                nsNames = new String[]{DEFAULT_NAME_SERVER};
            }
        }
        return nsNames;
    }

    @Override
    protected String[] doInBackground(String... hostNames) {
        // If every attempt fails, the input array itself is returned, so the client receives the
        // host name in place of addresses.
        String[] addresses = hostNames;
        try {
            String cName = resolveCName(hostNames[0]);
            String[] nsNames = resolveNameServers(cName);
            for (String nsName : nsNames) {
                // Without a type, the lookup asks for A records of the final CNAME target, with
                // this NS host as the resolver.
                Lookup lookup = new Lookup(cName);
                lookup.setResolver(new SimpleResolver(nsName));
                lookup.run();
                if (lookup.getResult() == Lookup.SUCCESSFUL) {
                    addresses = new String[lookup.getAnswers().length];
                    for (int i = 0; i < lookup.getAnswers().length; i++) {
                        addresses[i] = lookup.getAnswers()[i].rdataToString();
                    }
                    // The first server that answers ends the loop, and later servers are not
                    // asked.
                    break;
                } else {
                    // Fall back to the DNS-over-HTTPS endpoint, if configured
                    if (!TextUtils.isEmpty(url)) {
                        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
                        // The HTTPS query sends the original host name, not the CNAME target, and
                        // each entry of the reply's "Answer" array supplies its "data" field as an
                        // address.
                        builder.addQueryParameter("name", hostNames[0]);
                        OkHttpClient httpClient = new OkHttpClient();
                        call = httpClient.newCall(new Request.Builder().url(builder.build()).build());
                        // The response is closed however it ends, so its connection is released.
                        try (Response response = call.execute()) {
                            if (response.isSuccessful()) {
                                JSONArray array = new JSONObject(response.body().string()).getJSONArray("Answer");
                                addresses = new String[array.length()];
                                for (int i = 0; i < array.length(); i++) {
                                    addresses[i] = array.getJSONObject(i).getString("data");
                                }
                                // A successful HTTPS answer also stops the loop. A failed one
                                // moves on to the next name server, which repeats the HTTPS
                                // request if its own lookup fails too.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception along the way, such as a lookup, network or JSON error, falls back to
            // returning the input names.
            addresses = hostNames;
        }
        return addresses;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (call != null) {
            // Cancelling makes a blocked execute() on the worker fail, and AsyncTask skips
            // onPostExecute for a cancelled task.
            call.cancel();
            call = null;
        }
    }

    @Override
    protected void onPostExecute(String[] ipAddresses) {
        super.onPostExecute(ipAddresses);
        // The client starts connecting with the first entry of this array.
        client.setIpAddresses(ipAddresses);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        client.onStateChanged(new VpnState.Connecting(VpnClient.STATUS_DNS_RESOLVING));
    }
}
