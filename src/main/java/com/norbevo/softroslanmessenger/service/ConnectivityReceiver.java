/*
 * The state is read fresh from ConnectivityManager on each broadcast rather than from the intent's
 * extras. The static isConnected check needs no receiver instance, and other code calls it
 * directly.
 */
package com.norbevo.softroslanmessenger.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener (NetworkSchedulerService) whether a network is connected after each
 * connectivity change.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected, Context context);
    }

    /**
     * May be null; every broadcast is then ignored.
     */
    private final ConnectivityReceiverListener mListener;

    public ConnectivityReceiver(ConnectivityReceiverListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky state handed over at registration is no change.
        if (mListener == null || isInitialStickyBroadcast()) return;
        mListener.onNetworkConnectionChanged(isConnected(context), context);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (cm == null) return false;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network, or one still connecting, gives false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
