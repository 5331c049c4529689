/*
 * Both checks read the active network from the system ConnectivityManager. Each gives false when
 * there is no active network or it is not connected, and the fast check also requires the type to
 * be Wi-Fi, Ethernet or mobile.
 */
package net.dorsatro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connection. "Fast" is any Wi-Fi, Ethernet or cellular connection.
 */
public class InternetConnectivity {

    public static boolean isConnected(Context context) {
        NetworkInfo info = networkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnectedFast(Context context) {
        NetworkInfo info = networkInfo(context);
        // Any other connected type, such as Bluetooth, counts as connected but not as fast.
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI
                || info.getType() == ConnectivityManager.TYPE_ETHERNET
                || info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    private static NetworkInfo networkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}
