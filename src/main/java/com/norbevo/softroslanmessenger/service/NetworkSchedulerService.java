/*
 * Runs as a JobService that listens for connectivity broadcasts while alive, through a
 * ConnectivityReceiver registered in onCreate and removed in onDestroy. Each change arrives in
 * onNetworkConnectionChanged, which acts only if WorkService is already running. On connect it
 * also starts WorkService as a foreground service. On both connect and disconnect it posts
 * EventUpdateIpTable and EventSendUiAndRl on the default EventBus.
 */
package com.norbevo.softroslanmessenger.service;

import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.norbevo.softroslanmessenger.eventBus.EventSendUiAndRl;
import com.norbevo.softroslanmessenger.eventBus.EventUpdateIpTable;
import com.norbevo.softroslanmessenger.other.Smalfun;

import org.greenrobot.eventbus.EventBus;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NetworkSchedulerService extends JobService implements
        ConnectivityReceiver.ConnectivityReceiverListener {

    private ConnectivityReceiver mConnectivityReceiver;

    private static final String TAG = NetworkSchedulerService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "Service created");
        mConnectivityReceiver = new ConnectivityReceiver(this);
        registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mConnectivityReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


		Log.i(TAG, "onStartCommand");
        // We don't care if the service is stopped.  This will prevent the OS from restarting
        // the service.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i(TAG, "onStartJob" + mConnectivityReceiver);

        // Returning true marks the job as still running, so the service and its registered
        // receiver stay alive after this call returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i(TAG, "onStopJob");
        // True asks the scheduler to reschedule the job after it has been stopped.
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onNetworkConnectionChanged(boolean isConnected, Context context) {

         // Nothing is started or posted while WorkService is not running, so a connectivity change
         // alone never launches it.
         if (isMyServiceRunning(WorkService.class)) {
             if (isConnected) {
                 ContextCompat.startForegroundService(context, new Intent(context, WorkService.class));
				 Smalfun.isAppIsInBackground();

                 EventBus.getDefault().post(new EventUpdateIpTable());
                 EventBus.getDefault().post(new EventSendUiAndRl());
             }
             else
             {
			 	EventBus.getDefault().post(new EventUpdateIpTable());
				EventBus.getDefault().post(new EventSendUiAndRl());
             }
         }
    }


    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Compares fully qualified class names against every running service the system reports;
        // Integer.MAX_VALUE lifts the limit on how many are returned.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
