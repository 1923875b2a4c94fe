/*
 * Reports whether the device has a usable network connection, through one shared instance created
 * when the class loads.
 */
package ween.next.classic.launcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {

    static Context appContext;
    ConnectivityManager connectivityManager;
    boolean connected = false;
    private static NetworkChecker instance = new NetworkChecker();

    /**
     * Each call replaces the stored static context with ctx; the same instance is returned every
     * time.
     */
    public static NetworkChecker getInstance(Context ctx) {
        appContext = ctx;
        return instance;
    }

    public boolean isOnline(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Online means an active network exists and reports itself both available and
            // connected; no active network gives false.
            connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
            return connected;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        // Reached only after an exception, and returns the result of the previous successful
        // check, or false if there was none.
        return connected;
    }
}
