/* Stand-in for the strongSwan VPN client app (org.strongswan.android.data): a VPN profile as
 * stored by VpnProfileDataSource. */
package org.strongswan.android.data;

public class VpnProfile {
    private long mId = -1;
    private String mName;
    private String mGateway;
    private String mUsername;
    private String mPassword;
    private String mCertificate;
    private String mRemoteId;
    private VpnType mVpnType;
    private Integer mSplitTunneling;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /** A bare host name or address. */
    public String getGateway() {
        return mGateway;
    }

    public void setGateway(String gateway) {
        mGateway = gateway;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    /** Alias of the CA certificate in the certificate stores; null means any trusted CA. */
    public String getCertificateAlias() {
        return mCertificate;
    }

    public void setCertificateAlias(String alias) {
        mCertificate = alias;
    }

    public String getRemoteId() {
        return mRemoteId;
    }

    public void setRemoteId(String remoteId) {
        mRemoteId = remoteId;
    }

    public VpnType getVpnType() {
        return mVpnType;
    }

    public void setVpnType(VpnType type) {
        mVpnType = type;
    }

    public Integer getSplitTunneling() {
        return mSplitTunneling;
    }

    public void setSplitTunneling(Integer splitTunneling) {
        mSplitTunneling = splitTunneling;
    }
}
