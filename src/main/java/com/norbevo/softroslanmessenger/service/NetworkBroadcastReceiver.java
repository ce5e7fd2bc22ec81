package com.norbevo.softroslanmessenger.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.norbevo.softroslanmessenger.eventBus.EventSendUiAndRl;
import com.norbevo.softroslanmessenger.eventBus.EventUpdateIpTable;

import org.greenrobot.eventbus.EventBus;

/**
 * App registers this for connectivity changes. Each change has WorkService, when it runs,
 * rebuild the IP table and log on again (UI and RL), as NetworkSchedulerService does.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = NetworkBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
        // Registration hands over the last state at once; WorkService fills the table itself
        // when it starts.
        if (isInitialStickyBroadcast()) return;
        Log.i(TAG, "connectivity changed, connected=" + ConnectivityReceiver.isConnected(context));
        EventBus.getDefault().post(new EventUpdateIpTable());
        EventBus.getDefault().post(new EventSendUiAndRl());
    }
}
