package com.norbevo.softroslanmessenger;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part when the app is started under Robolectric (README's start command; not run by the
 * test command): launches the manifest's launcher activity, answers the account picker with
 * -Dhost.account (a cancel when it is empty), grants the permissions the manifest asks for, creates
 * the services and launches the activities the app asks for, and keeps the main looper running for
 * -Dhost.seconds seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public final List<Activity> activities = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();

    @Test
    public void run() throws Exception {
        start(System.getProperty("host.account", ""));
        runFor(Long.parseLong(System.getProperty("host.seconds", "30")));
    }

    public void start(String account) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) shadowApp.grantPermissions(permissions);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        activities.add(launcher);

        // Only a start for a result (the account picker) is answered; other starts go on below.
        ShadowActivity.IntentForResult picker = shadowOf(launcher).peekNextStartedActivityForResult();
        if (picker != null && picker.requestCode >= 0) {
            shadowOf(launcher).getNextStartedActivityForResult();
            if (account.isEmpty()) {
                shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
            } else {
                shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK,
                        new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account));
            }
        }
        startRequested();
    }

    /** Creates the services and launches the activities that the app has asked Android to start. */
    @SuppressWarnings("unchecked")
    public void startRequested() throws Exception {
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            Class<? extends Service> c = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            services.add(Robolectric.buildService(c, intent).create().startCommand(0, services.size() + 1).get());
        }
        while ((intent = shadowApp.getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) continue;
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activities.add(Robolectric.buildActivity(c, intent).setup().get());
        }
    }

    /** Runs the main looper in step with the clock for the given seconds. */
    public void runFor(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            startRequested();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        startRequested();
    }
}
