/*
 * Sets up process-wide state at startup. It publishes the application context and a main-thread
 * Handler in static fields and builds the dependency component. It then initializes the screen
 * info manager, stores a fresh random session id in the configuration, records whether the app
 * starts in the background and registers a receiver for connectivity changes. Other code reaches
 * the configuration and repository through getAppComponent and getConfig, which work only after
 * onCreate has built the component.
 */
package com.norbevo.softroslanmessenger.presentation;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatDelegate;

import com.norbevo.softroslanmessenger.data.ConfigModule;
import com.norbevo.softroslanmessenger.data.RoomModule;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.managers.ScreenInfoManager;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.service.NetworkBroadcastReceiver;
import com.norbevo.softroslanmessenger.service.NetworkSchedulerService;

public class App extends Application{

    private AppComponent mAppComponent;
    NetworkBroadcastReceiver myReceiver = new NetworkBroadcastReceiver();

    /**
     * Static and volatile so any thread can read them without an App instance; they stay null
     * until onCreate runs.
     */
    public static volatile Context applicationContext = null;
    public static volatile Handler applicationHandler = null;
    public static volatile boolean mainInterfacePaused = true;
    public static volatile boolean externalInterfacePaused = true;

    static {
        // Runs once when the class loads, before onCreate, letting AppCompat load vector drawables
        // from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //init here
        applicationContext = getApplicationContext();
        applicationHandler = new Handler(applicationContext.getMainLooper());

        // Must come before getConfig below, since getConfig goes through mAppComponent, which is
        // null until this assignment.
        createComponent();

        configureScreenInfoManager();

        String sessionId = Smalfun.getRandSessionId();
        getConfig().setSessionId(sessionId);

        isBackground = Smalfun.isAppIsInBackground();

        registerNetworkReseiver();
    }

    private boolean isBackground = true;

    private void registerNetworkReseiver(){
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION broadcasts are delivered to myReceiver from here on for the life of
        // the process.
        registerReceiver(myReceiver, filter);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createNetworkJobScheduler() {
        JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(this, NetworkSchedulerService.class));
        builder.setRequiresCharging(true);
        builder.setMinimumLatency(1000);
        builder.setOverrideDeadline(2000);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setPersisted(true);

        JobScheduler jobScheduler =  (JobScheduler)getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }

    private void configureScreenInfoManager() {
        ScreenInfoManager.getInstance().initialize(this);
    }

    private void createComponent() {
        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .configModule(new ConfigModule(this))
                .roomModule(new RoomModule(this))
                .build();

    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    /**
     * Each call goes to the component's provider, so whether the same SLMConfiguration comes back
     * every time depends on ConfigModule's factory.
     */
    public SLMConfiguration getConfig() {
        return getAppComponent().mConfig();
    }
}
