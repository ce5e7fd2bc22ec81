/*
 * Runs against the App instance Robolectric creates and checks what its onCreate left in place:
 * the static context and handler, one config shared with the component, a new session id saved in
 * preferences, a registered connectivity receiver and a working database. A second test checks
 * that the network job service removes its receiver on destroy.
 */
package com.norbevo.softroslanmessenger.presentation;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.data.room.roomEntry.group.Group;
import com.norbevo.softroslanmessenger.service.ConnectivityReceiver;
import com.norbevo.softroslanmessenger.service.NetworkBroadcastReceiver;
import com.norbevo.softroslanmessenger.service.NetworkSchedulerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1's ground: App.onCreate builds the component, config, session id, receiver and database. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsWithComponentConfigSessionReceiverAndDatabase() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.applicationContext);
        assertNotNull(App.applicationHandler);

        SLMConfiguration config = app.getConfig();
        assertSame(config, app.getAppComponent().mConfig());
        // a fresh session id, stored and read back into the config (not the stored default)
        assertTrue(config.sessionId, config.sessionId.matches("[1-9][0-9]{9}"));
        assertNotEquals("1000000029", config.sessionId);
        // Matching the value under "session_id" shows the new id was written back, not only held
        // in memory.
        assertEquals(config.sessionId, config.prefs.getString("session_id", null));

        List<BroadcastReceiver> receivers = shadowOf(app)
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        boolean registered = false;
        // Any receiver for CONNECTIVITY_ACTION that is a NetworkBroadcastReceiver counts; others
        // registered for the action are ignored.
        for (BroadcastReceiver r : receivers) registered |= r instanceof NetworkBroadcastReceiver;
        assertTrue(registered);

        // the database opens with the checked-in schema: a real write and read through it
        DBRepository repo = app.getAppComponent().mRoomRepo();
        // The component hands back the same repository each time.
        assertSame(repo, app.getAppComponent().mRoomRepo());
        repo.groupRepo.createGroup(new Group("Start"));
        Group group = null;
        // Group creation completes asynchronously, so this polls up to 500 times at 10 ms, five
        // seconds in all, for the row.
        for (int i = 0; i < 500 && group == null; i++) {
            group = repo.groupRepo.getGroupByName("Start");
            if (group == null) Thread.sleep(10);
        }
        assertNotNull(group);
        // A positive id shows the row came back from the table with a key assigned there, since
        // the Group was built with a name only.
        assertTrue(group.getId() > 0);
    }

    /** Job 7's connectivity job service lets its receiver go when it is destroyed. */
    @Test
    public void networkJobServiceUnregistersItsReceiverAtDestroy() {
        ServiceController<NetworkSchedulerService> job = Robolectric.buildService(NetworkSchedulerService.class).create();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // create() registers exactly one ConnectivityReceiver, and destroy() brings the count back
        // to zero.
        assertEquals(1, connectivityReceivers(change));
        job.destroy();
        assertEquals(0, connectivityReceivers(change));
    }

    private static int connectivityReceivers(Intent change) {
        // Counts by type, so receivers of other classes registered for the same intent are left
        // out.
        int n = 0;
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change)) {
            if (r instanceof ConnectivityReceiver) n++;
        }
        return n;
    }
}
