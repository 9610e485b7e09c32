package com.nornefen.cyvobex.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers whether the device currently has a connected network.
 */
public class NetworkDetector {

    private final Context context;

    public NetworkDetector(Context context) {
        this.context = context;
    }

    /**
     * True when the active network is connected. A missing ConnectivityManager or no active
     * network gives false.
     */
    public boolean hasNetworkConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
