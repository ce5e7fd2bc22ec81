/*
 * Drives app start through AppHost, each test on a fresh Running harness that @After stops. Each
 * test checks the stored uid, display name and version, and that MainActivity ends up showing the
 * user list beside exactly one WorkService.
 */
package com.norbevo.softroslanmessenger.presentation;


import com.norbevo.softroslanmessenger.AppHost;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.presentation.main.MainActivity;
import com.norbevo.softroslanmessenger.presentation.main.userList.UsersListFragment;
import com.norbevo.softroslanmessenger.presentation.preloader.PreloaderActivity;
import com.norbevo.softroslanmessenger.service.WorkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the first start (account picked or cancelled) and later starts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Running app;
    private AppHost host;

    @Before
    public void init() {
        // Running resets the default EventBus and registers for events, so it must exist before
        // anything posts.
        app = new Running();
        host = app.host;
    }

    private SLMConfiguration config() {
        return app.config;
    }

    @After
    public void stop() throws Exception {
        // Destroys leftover activities and ends the service's listeners, the bus and the database
        // singleton, which would otherwise outlive the test in this JVM.
        app.stop();
    }

    private void mainShowingList() {
        // Exactly one service must exist, so a second start of WorkService would fail here.
        assertEquals(1, host.services.size());
        assertTrue(host.services.get(0) instanceof WorkService);
        assertNotNull(app.main().getSupportFragmentManager().findFragmentByTag(UsersListFragment.TAG));
    }

    @Test
    public void firstStartWithAccount() throws Exception {
        host.start("Alice@Example.com");
        host.runFor(0.3);
        SLMConfiguration c = config();
        // The uid is hashed from the lower-cased account, while the display name keeps the account
        // as typed.
        assertEquals(Smalfun.generateUserIdByAccountName("alice@example.com"), c.uID);
        assertEquals("Alice@Example.com", c.display_name);
        assertEquals("1.0", c.versionMessenger);
        mainShowingList();
    }

    @Test
    public void firstStartCancelled() throws Exception {
        // An empty account stands for the picker being cancelled; the uid must then be 32
        // upper-case hex characters and the name the device name.
        host.start("");
        host.runFor(0.3);
        SLMConfiguration c = config();
        assertTrue(c.uID, c.uID.matches("[0-9A-F]{32}"));
        assertEquals(Smalfun.getDeviceName(), c.display_name);
        assertEquals("1.0", c.versionMessenger);
        mainShowingList();
    }

    @Test
    public void firstStartWithNoAccountPicker() throws Exception {
        // With checkActivities on, Robolectric rejects starting an activity that nothing resolves,
        // so the account picker cannot open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        host.start("");
        host.runFor(0.3);
        assertTrue(config().uID, config().uID.matches("[0-9A-F]{32}"));
        mainShowingList();
    }

    @Test
    public void laterStartGoesStraightOn() throws Exception {
        // A stored uid and name make this a later start, so the preloader goes straight to
        // MainActivity.
        config().setUserID("ABC");
        config().setDisplayName("Bob");
        // Launched by hand: AppHost.start would answer MainActivity's start as if it were the picker.
        PreloaderActivity p = Robolectric.buildActivity(PreloaderActivity.class).setup().get();
        host.activities.add(p);
        assertEquals(MainActivity.class.getName(),
                shadowOf(p).peekNextStartedActivity().getComponent().getClassName());
        host.startRequested();
        host.runFor(0.3);
        assertEquals("ABC", config().uID);
        assertEquals("Bob", config().display_name);
        mainShowingList();
    }
}
