/*
 * Robolectric tests drive the messenger's presence protocol from a simulated `Peer`, checking both
 * the packets the app sends back and the `User` rows it stores. The tests cover four cases: logon
 * and discovery, a list refresh that marks silent users offline, status, name, typing and quit
 * changes, and a user-info record that lands in the middle of a status write. Each test gets a
 * fresh `Peer` from `start`, which `stop` closes. Because the app reacts asynchronously, tests
 * poll with `waitFor` or advance the main looper instead of asserting at once.
 */
package com.norbevo.softroslanmessenger.service;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.LogEntryRepo;
import com.norbevo.softroslanmessenger.data.room.roomDB.AppDatabase;
import com.norbevo.softroslanmessenger.data.room.roomEntry.MsgAndFT;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.eventBus.EventRecordUserInfo;
import com.norbevo.softroslanmessenger.eventBus.EventSendUserTyping;
import com.norbevo.softroslanmessenger.eventBus.uiEvent.UiEventUserTyping;
import com.norbevo.softroslanmessenger.other.mess.udp.MessChangeName;
import com.norbevo.softroslanmessenger.other.mess.udp.MessChangeStatus;
import com.norbevo.softroslanmessenger.other.mess.udp.MessQuit;
import com.norbevo.softroslanmessenger.other.mess.udp.MessTyping;
import com.norbevo.softroslanmessenger.other.mess.udp.MessUdpAnswer;
import com.norbevo.softroslanmessenger.presentation.main.MainActivity;
import com.norbevo.softroslanmessenger.presentation.main.userList.UsersListFragment;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessResponseUserInfo;
import com.norbevo.softroslanmessenger.other.mess.udp.MessLogin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner supplies the Android classes and the main looper whose virtual clock
 * `refreshTurnsSilentUsersOffline` advances with `idleFor`.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenceTest {
    private Peer peer;
    /**
     * Copy-on-write, so `on` can add senders while `waitFor` polls `contains` from another thread.
     */
    private final List<String> typing = new CopyOnWriteArrayList<>();

    /**
     * Events arrive only after `peerChangesAndTyping` registers this instance on the default
     * `EventBus`.
     */
    @Subscribe
    public void on(UiEventUserTyping e) {
        typing.add(e.senderUID);
    }

    @Before
    public void start() throws Exception {
        peer = new Peer();
    }

    @After
    public void stop() {
        // Null-checked because the `Peer` constructor in `start` may have thrown before assigning
        // the field.
        if (peer != null) peer.close();
    }

    /** Job 3: the peer's UI lists it; the app answers AL, asks TRI and records the TSI reply. */
    @Test
    public void logonAndDiscovery() throws Exception {
        peer.listen();
        // Status `"2"` is what the assertion on `getIntStatusMode() == 2` checks later.
        peer.me.statusVal = "2";
        peer.send(new MessLogin(peer.me).getOutput());
        // Field 7 of the AL answer must carry the peer's uid.
        assertEquals(peer.me.uID, peer.received("AL").get(7));
        List<String> tri = peer.accept("TRI");
        assertEquals(peer.me.uID, tri.get(7));
        // The TRI request is answered with the peer's full user info, addressed to the app's uid.
        peer.reply(new MessResponseUserInfo(peer.me, peer.app.uID).getOutput());
        // The TSI is stored asynchronously, so the test polls until the stored first name matches.
        peer.waitFor("TSI recorded", () -> peer.me.first_name.equals(peer.user(peer.me).getFirstName()));
        User u = peer.user(peer.me);
        assertEquals("Bob", u.getName());
        assertEquals("General", u.getGroupName());
        assertEquals(2, u.getIntStatusMode());
        assertEquals(Peer.IP, u.getUserIp());
        assertEquals("tester", u.getJobTitle());
    }

    /**
     * Job 4: swiping the list sends RL and TRI to all; a user that does not answer within 7 s
     * turns offline, one that answers stays; the list refreshes itself every 6 minutes.
     */
    @Test
    public void refreshTurnsSilentUsersOffline() throws Exception {
        // A second user with a fixed 32-character uid, used to contrast a user that answers with
        // one that does not.
        SLMConfiguration carol = peer.user("CA201CA201CA201CA201CA201CA201CA", "Carol");
        peer.logon(peer.me);
        peer.logon(carol);
        peer.listen();
        // The refresh reaches `UsersListFragment.onRefresh` through the host's `MainActivity`, as
        // a swipe would.
        for (Activity a : peer.host.activities) {
            if (a instanceof MainActivity) {
                for (Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments()) {
                    if (f instanceof UsersListFragment) ((UsersListFragment) f).onRefresh();
                }
            }
        }
        peer.received("RL");
        // The `|` inside the pattern makes the regex an alternation, so field 7 may hold either
        // Bob's or Carol's uid; hex uids contain no regex metacharacters.
        assertTrue(peer.accept("TRI").get(7).matches(peer.me.uID + "|" + carol.uID));
        // Only Carol answers the RL, so Bob is the silent user.
        peer.send(new MessUdpAnswer(carol, Peer.APP_IP, peer.app.uID).getOutput());
        peer.waitFor("Carol's answer", () -> peer.user(carol).isUserRespondToLastRL());
        // Seven seconds of virtual time pass on the main looper, so the no-answer timeout can
        // fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        // The test treats status 10 as offline.
        peer.waitFor("Bob offline", () -> peer.user(peer.me).getIntStatusMode() == 10);
        // Carol answered, so she keeps status 0.
        assertEquals(0, peer.user(carol).getIntStatusMode());
        // Six further minutes of virtual time should trigger the periodic refresh, which sends
        // another RL.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(6));
        peer.received("RL");
    }

    /**
     * Jobs 5 and 11: SS, UC and UO change the peer's entry; TP both ways. An SS from a uid with no
     * entry is ignored: no thread dies of it.
     */
    @Test
    public void peerChangesAndTyping() throws Exception {
        EventBus.getDefault().register(this);
        peer.logon(peer.me);
        // Uncaught exceptions from any thread are collected here; the `finally` block restores the
        // previous handler.
        List<Throwable> died = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> died.add(e));
        try {
            // Sam never logged on, so this SS refers to a uid with no stored entry.
            peer.send(new MessChangeStatus(peer.user("5E5E5E5E5E5E5E5E5E5E5E5E5E5E5E5E", "Sam")).getOutput());
            peer.me.statusVal = "1";
            peer.send(new MessChangeStatus(peer.me).getOutput());
            peer.waitFor("status busy", () -> peer.user(peer.me).getIntStatusMode() == 1);
            // This pause gives any thread handling Sam's SS time to fail before `died` is checked.
            peer.host.runFor(0.2);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
        // On failure, the assertion message lists the collected exceptions.
        assertTrue(died.toString(), died.isEmpty());
        peer.me.display_name = "Robert";
        // `"Bob"` is passed as the old name while `display_name` carries the new one.
        peer.send(new MessChangeName(peer.me, "Bob").getOutput());
        peer.waitFor("name Robert", () -> "Robert".equals(peer.user(peer.me).getName()));
        peer.send(new MessTyping(peer.me, peer.app.uID, Peer.APP_IP).getOutput());
        peer.waitFor("typing shown", () -> typing.contains(peer.me.uID));
        EventBus.getDefault().post(new EventSendUserTyping(peer.me.uID, Peer.IP));
        // Posting `EventSendUserTyping` should make the app send a TP whose field 7 is the peer's
        // uid.
        assertEquals(peer.me.uID, peer.received("TP").get(7));
        peer.send(new MessQuit(peer.me).getOutput());
        peer.waitFor("Bob offline", () -> peer.user(peer.me).getIntStatusMode() == 10);
    }

    /**
     * Job 5: a TSI recorded while the SS's status write holds the row it read is kept. The record
     * is posted from the status write itself, which then waits until the record has ended or waits
     * for this thread's lock.
     */
    @Test
    public void statusWriteKeepsUserInfoRecordedMeanwhile() throws Exception {
        peer.logon(peer.me);
        peer.me.statusVal = "1";
        peer.me.statusMode = "Busy";
        peer.me.statusMessage_busy = "In a meeting";
        // The response is split on runs of broken-bar characters (U+00A6); part 8 is the info
        // payload handed to `EventRecordUserInfo`.
        String info = new MessResponseUserInfo(peer.me, peer.app.uID).getResponse().split("[\u00A6]+")[8];
        // A one-element array, because the anonymous class cannot assign a captured local.
        Thread[] record = new Thread[1];
        LogEntryRepo was = peer.repo.leRepo;
        // The repo is swapped to hook the message lookup that the status write performs for the
        // peer's chat room.
        peer.repo.leRepo = new LogEntryRepo(AppDatabase.getDatabase(peer.ctx).leDao()) {
            @Override
            public List<MsgAndFT> getMessagesForChatRoomId(String chatRoomId) {
                // Only the first lookup for the peer's room starts the record thread.
                if (record[0] == null && chatRoomId.equals(peer.me.uID)) {
                    record[0] = new Thread(() -> EventBus.getDefault().post(new EventRecordUserInfo(peer.me.uID, info)));
                    record[0].start();
                    // The loop spins until `getThreadInfo` returns null because the record thread
                    // has ended, or until that thread is blocked on a lock held by this thread.
                    for (ThreadInfo t; (t = ManagementFactory.getThreadMXBean().getThreadInfo(record[0].getId())) != null
                            && t.getLockOwnerId() != Thread.currentThread().getId(); ) Thread.yield();
                }
                // The real query then runs, so the status write continues with the row it had
                // already read.
                return super.getMessagesForChatRoomId(chatRoomId);
            }
        };
        try {
            peer.send(new MessChangeStatus(peer.me).getOutput());
            // The wait needs the record thread to have finished and the status to read busy (1).
            peer.waitFor("status busy", () -> record[0] != null && !record[0].isAlive() && peer.user(peer.me).getIntStatusMode() == 1);
        } finally {
            // The original repo is restored even if the wait fails.
            peer.repo.leRepo = was;
        }
        // The busy message came only from the recorded TSI, so it survives only if the status
        // write kept that record.
        assertEquals("In a meeting", peer.user(peer.me).getStringStatusMessage());
    }
}
