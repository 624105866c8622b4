package com.obvafen.updatechecker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.obvafen.updatechecker.data.Constants;

public class Network {

    /**
     * Method used to check if a connection to the internet is available.
     *
     * @param context context used
     * @return value indicating if the device has a connection to the internet
     */
    public static boolean isAvailable(final Context context) {
        final ConnectivityManager CONNECTIVITY_MANAGER =
            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, so a missing service is reported as no connection
        // rather than thrown.
        if (CONNECTIVITY_MANAGER != null) {
            final NetworkInfo networkInfo = CONNECTIVITY_MANAGER.getActiveNetworkInfo();
            // With no active network getActiveNetworkInfo returns null; that case also yields
            // false.
            if (networkInfo != null)
                return networkInfo.isConnected();

        }
        return false;
    }

    /**
     * Only logs under the shared tag; callers decide when a failed check warrants it.
     */
    public static void logConnectionError() {
        Log.e(Constants.LOG_TAG, "Cannot connect to the Internet!");
    }
}
