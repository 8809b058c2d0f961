/*
 * Maps the platform's active network to a ConnectionType, which ApiTask uses to skip its loading
 * dialog and onStart when nothing is connected.
 */
package com.brilalio.brilalio.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {


    private Context context;

    public ConnectivityChecker(Context context) {
        this.context = context;
    }

    /**
     * Reports none when the connectivity service is missing, no network is active, or the active
     * type is neither Wi-Fi nor mobile, such as Ethernet.
     */
    public ConnectionType getConnectionType() {
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                return ConnectionType.NetWorkConnectionType_none;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return ConnectionType.NetWorkConnectionType_Wifi;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return ConnectionType.NetWorkConnectionType_Mobile;
            }
        }
        return ConnectionType.NetWorkConnectionType_none;
    }



}
