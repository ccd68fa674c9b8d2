/* Stand-in for the OpenVPN for Android engine (de.blinkt.openvpn.core): the AIDL interface of
 * OpenVPNService, written out by hand (upstream it is generated); only stopVPN. */
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOpenVPNServiceInternal extends IInterface {

    /**
     * Stops the running tunnel. Returns true if one was running; its end is then reported through
     * VpnStatus (NOPROCESS). replaceConnection tells that a new connection follows.
     */
    boolean stopVPN(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements IOpenVPNServiceInternal {
        /** The service runs in the app's process, so its binder is the Stub itself. */
        public static IOpenVPNServiceInternal asInterface(IBinder obj) {
            return (IOpenVPNServiceInternal) obj;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
