/*
 * Drives the running app through its chat protocol from a simulated peer. Each test either sends
 * frames built with the project's message builders over UDP or TCP through Peer, or posts bus
 * events that make the app send. It then polls the database or the peer's sockets until the
 * expected effect appears. start() creates a fresh Peer and logs Bob on, so each test begins with
 * Bob online at the peer's address; stop() closes it so the app's listener threads end with the
 * test. Tests in which the app sends TCP requests call listen() first, and after that the app
 * answers no TCP requests.
 */
package com.norbevo.softroslanmessenger.service;

import android.app.Activity;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.roomEntry.message.Message;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.eventBus.EventSendChatRoomCreate;
import com.norbevo.softroslanmessenger.eventBus.EventSendChatRoomMessage;
import com.norbevo.softroslanmessenger.eventBus.EventSendLeaveRoom;
import com.norbevo.softroslanmessenger.eventBus.EventSendMessage;
import com.norbevo.softroslanmessenger.eventBus.EventSendOfflineMessage;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatOnlineMsg;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatRoomCreate;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatRoomCreateRespons;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatRoomGetInfo;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatRoomLeave;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatRoomMSGRespons;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessForwardOfflineMsg;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessOnlineMsg;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessReceiveResponse;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessSendOfflineMsg;
import com.norbevo.softroslanmessenger.other.mess.udp.MessLogin;
import com.norbevo.softroslanmessenger.other.mess.udp.MessQuit;
import com.norbevo.softroslanmessenger.other.mess.udp.MessStopOfflineMsg;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Accented Latin, a broken-bar sign and a Cyrillic letter make every text assertion also check
     * that non-ASCII characters survive encryption, framing and storage.
     */
    private static final String TEXT = "h\u00e9llo \u00a6 \u044f";
    private Peer peer;
    /**
     * bob is the peer's own user id and app the running app's; frame field 7 is compared with them
     * to check addressing.
     */
    private String bob, app;

    @Before
    public void start() throws Exception {
        // Peer's constructor replaces the event bus and empties every table, so nothing left by an
        // earlier test can satisfy this test's waits.
        peer = new Peer();
        bob = peer.me.uID;
        app = peer.app.uID;
        // Bob's logon gives the app the peer's address, which the tests where the app sends to bob
        // depend on.
        peer.logon(peer.me);
    }

    @After
    public void stop() {
        // The null check covers a constructor that threw and left peer unassigned.
        if (peer != null) peer.close();
    }

    /** Known to the app, then offline. */
    private SLMConfiguration offline(String uid, String name) throws Exception {
        // The user is created under its own shared-preferences name, so several users can coexist
        // in one run.
        SLMConfiguration c = peer.user(uid, name);
        peer.logon(c);
        peer.send(new MessQuit(c).getOutput());
        // After the quit the stored user reaches status mode 10, which this helper takes as
        // offline; waiting for it keeps later steps from racing the app's UDP handling.
        peer.waitFor(name + " offline", () -> peer.user(c).getIntStatusMode() == 10);
        return c;
    }

    /** Job 10: a TSM is answered by TMR, stored, and counted unread in the list. */
    @Test
    public void receiveMessage() throws Exception {
        // Field 2 of a decrypted frame is its type and field 7 the user it is addressed to, here
        // Bob.
        List<String> tmr = peer.request(new MessOnlineMsg(peer.me, app, TEXT, Peer.APP_IP, "101").getOutput());
        assertEquals("TMR", tmr.get(2));
        assertEquals(bob, tmr.get(7));
        // The message is stored after the reply is written, so the unread counter is polled rather
        // than checked at once.
        peer.waitFor("message stored", () -> peer.user(peer.me).getNewNotReadMsg() == 1);
        List<Message> m = peer.messages(bob);
        assertEquals(1, m.size());
        assertEquals(TEXT, m.get(0).getMessage());
        // The chat list's last-message preview must show the same text.
        assertEquals(TEXT, peer.user(peer.me).getLastMessage());
    }

    /** Rule: TCP requests that arrive together are all answered, none refused or reset. */
    @Test
    public void requestsArrivingTogetherAllAnswered() throws Exception {
        List<Socket> sockets = new ArrayList<>();
        // All four connections are opened before any is written to, so the app holds four pending
        // connections at the same time.
        for (int i = 0; i < 4; i++) sockets.add(peer.connect());
        for (int i = 0; i < 4; i++) {
            try (Socket s = sockets.get(i)) {
                // Each request carries its own text and message id ("100" to "103"), so four
                // separate rows are expected.
                assertEquals("TMR", peer.exchange(s, new MessOnlineMsg(peer.me, app, TEXT + i, Peer.APP_IP, "10" + i).getOutput()).get(2));
            }
        }
        // A count of 4 shows no request was lost or merged with another.
        peer.waitFor("all stored", () -> peer.messages(bob).size() == 4);
    }

    /** Job 9: the app's TSM reaches the peer, whose TMR marks it delivered. */
    @Test
    public void sendMessage() throws Exception {
        // The app's TCP listener is closed and the peer takes the port, so the app's outgoing TSM
        // lands in accept().
        peer.listen();
        EventBus.getDefault().post(new EventSendMessage(bob, TEXT));
        List<String> tsm = peer.accept("TSM");
        assertEquals(bob, tsm.get(7));
        assertEquals(TEXT, tsm.get(8));
        // Field 3 of the TSM is the message id; until the peer replies, the stored message has
        // delivery status -1.
        assertEquals(-1, peer.repo.messageRepo.getMessageById(tsm.get(3)).getDeliveryStatus());
        peer.reply(new MessReceiveResponse(peer.me, app).getOutput());
        // The TMR reply moves the status to 1.
        peer.waitFor("delivered", () -> peer.repo.messageRepo.getMessageById(tsm.get(3)).getDeliveryStatus() == 1);
    }

    /** Job 9: a TSM that cannot be sent goes out as TSOM to the online users; its receipt marks it delivered. */
    @Test
    public void undeliverableMessageGoesOffline() throws Exception {
        SLMConfiguration carol = peer.user("CA201CA201CA201CA201CA201CA201CA", "Carol");
        // Carol logs on from APP_IP, where nothing accepts TCP once listen() has run, so the TSM
        // to her cannot be sent.
        peer.sendFrom(Peer.APP_IP, new MessLogin(carol).getOutput());
        peer.waitFor("Carol", () -> peer.user(carol) != null && Peer.APP_IP.equals(peer.user(carol).getUserIp()));
        peer.listen(); // nothing listens on Carol's address any more
        // With Carol unreachable, the TSOM goes to the users online, and Bob is the one at the
        // peer's address.
        EventBus.getDefault().post(new EventSendMessage(carol.uID, TEXT));
        // In a TSOM, field 3 is the absent recipient, field 4 the message id, field 7 the user it
        // is sent to and field 8 the text.
        List<String> tsom = peer.accept("TSOM");
        assertEquals(carol.uID, tsom.get(3));
        assertEquals(bob, tsom.get(7));
        assertEquals(TEXT, tsom.get(8));
        // The UDP receipt names Carol and the message id from field 4, and it marks the sender's
        // copy delivered.
        peer.send(new MessStopOfflineMsg(carol, tsom.get(4)).getOutput());
        peer.waitFor("delivered", () -> peer.messages(carol.uID).get(0).getDeliveryStatus() == 1);
    }

    /** Job 9: a TSM that the peer takes and never answers goes out as TSOM after the wait. */
    @Test
    public void unansweredMessageGoesOffline() throws Exception {
        peer.listen();
        EventBus.getDefault().post(new EventSendMessage(bob, TEXT));
        // The TSM is accepted and never replied to; after the app's wait the same id is sent again
        // as a TSOM, so TSOM field 4 equals TSM field 3.
        String id = peer.accept("TSM").get(3);
        assertEquals(id, peer.accept("TSOM").get(4));
    }

    /**
     * Job 12 at a relay: TSOMs for an offline user are kept; the stop-forwarding receipt deletes
     * one, the other is forwarded (TSFM) when the user logs on.
     */
    @Test
    public void relayKeepsAndForwards() throws Exception {
        SLMConfiguration carol = offline("CA201CA201CA201CA201CA201CA201CA", "Carol");
        for (String id : new String[]{"201", "202"}) {
            // Because Carol is offline, the app acts as relay: it keeps each of the two offline
            // messages, ids "201" and "202", and acknowledges each with TMR.
            List<String> tmr = peer.request(new MessSendOfflineMsg(peer.me, carol.uID, app, TEXT + id, id, "1600000000", "Carol").getOutput());
            assertEquals("TMR", tmr.get(2));
        }
        peer.waitFor("both kept", () -> peer.repo.mOfflineRepo.getOfflineMessagesForUserId(carol.uID).size() == 2);
        // The receipt for "202" deletes only that stored copy.
        peer.send(new MessStopOfflineMsg(carol, "202").getOutput());
        peer.waitFor("one deleted", () -> peer.repo.mOfflineRepo.getOfflineMessagesForUserId(carol.uID).size() == 1);
        // listen() must run before Carol's logon, because the logon triggers the forward as a TCP
        // request to the peer's address, where Carol is now listed.
        peer.listen();
        peer.logon(carol);
        List<String> tsfm = peer.accept("TSFM");
        // In a TSFM, field 3 is the message id, field 7 the recipient, field 8 the text and field
        // 9 the original sender.
        assertEquals("201", tsfm.get(3));
        assertEquals(carol.uID, tsfm.get(7));
        assertEquals(TEXT + "201", tsfm.get(8));
        assertEquals(bob, tsfm.get(9));
        // The recipient's TMR removes the forwarded copy from the relay's store.
        peer.reply(new MessReceiveResponse(carol, app).getOutput());
        peer.waitFor("forwarded copy gone", () -> peer.repo.mOfflineRepo.getOfflineMessagesForUserId(carol.uID).isEmpty());
    }

    /**
     * Job 12 at the recipient: a TSFM is stored once, duplicates dropped, and receipted (UOMFR).
     * Its stamp is the sender's local time: in Berlin in winter (no DST) 12:00 local is 11:00 UTC.
     */
    @Test
    public void forwardedMessageStoredOnce() throws Exception {
        SLMConfiguration dan = offline("DA4DA4DA4DA4DA4DA4DA4DA4DA4DA4DA", "Dan");
        TimeZone zone = TimeZone.getDefault();
        // The stamp is read in the default time zone, so the zone is pinned here and restored in
        // finally to keep other tests unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // Sending the same id "301" twice checks duplicate handling: each copy gets a TMR and
            // a UOMFR, but only one row may be stored.
            for (int i = 0; i < 2; i++) {
                // 2024-01-15 12:00:00 local
                assertEquals("TMR", peer.request(new MessForwardOfflineMsg(peer.me, app, TEXT, dan.uID, "Dan", "301", "1705320000").getOutput()).get(2));
                // received() skips UDP packets it has already returned, so the second round needs
                // a second UOMFR from the app.
                assertEquals("301", peer.received("UOMFR").get(3));
            }
            peer.waitFor("stored", () -> peer.repo.messageRepo.getMessageById("301") != null);
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals(1, peer.messages(dan.uID).size());
        assertEquals(TEXT, peer.messages(dan.uID).get(0).getMessage());
        // The stamp read as Berlin local time, one hour ahead of UTC, gives 1705320000 × 1000 −
        // 3600000 = 1705316400000 ms.
        assertEquals(1705316400000L, peer.messages(dan.uID).get(0).getReceivedTime());
    }

    /** Job 12 at the sender: TSOM to the online peers; the receipt marks the message delivered. */
    @Test
    public void offlineMessageDeliveredOnReceipt() throws Exception {
        SLMConfiguration carol = offline("CA201CA201CA201CA201CA201CA201CA", "Carol");
        peer.listen();
        // The event takes the stored User row, not the configuration.
        EventBus.getDefault().post(new EventSendOfflineMessage(peer.user(carol), TEXT));
        List<String> tsom = peer.accept("TSOM");
        assertEquals(carol.uID, tsom.get(3));
        assertEquals(TEXT, tsom.get(8));
        // This TMR only confirms that the relay took the TSOM, so the status below is still -1
        // until Carol's receipt arrives.
        peer.reply(new MessReceiveResponse(peer.me, app).getOutput());
        String id = tsom.get(4);
        assertEquals(-1, peer.repo.messageRepo.getMessageById(id).getDeliveryStatus());
        peer.send(new MessStopOfflineMsg(carol, id).getOutput());
        peer.waitFor("delivered", () -> peer.repo.messageRepo.getMessageById(id).getDeliveryStatus() == 1);
    }

    /** Job 13, invited: CRJR opens a room, CRSM is stored under it, CRGRI answered, CRLR leaves. */
    @Test
    public void conversationJoined() throws Exception {
        String room = "0A0A0A0A0A0A0A0A0A0A0A0A0A0A0A0A";
        // The member list is comma-separated uids; the reply type CRRR confirms the app joined.
        assertEquals("CRRR", peer.request(new MessChatRoomCreate(peer.me, app, room, bob + "," + app).getOutput()).get(2));
        // The room is stored as a User row under the room id, which is why it is looked up through
        // userRepo.
        peer.waitFor("room", () -> peer.repo.userRepo.getUserByUid(room) != null);
        User r = peer.repo.userRepo.getUserByUid(room);
        assertTrue(r.isConversation());
        assertTrue(r.getUidRow(), r.getUidRow().contains(bob) && r.getUidRow().contains(app));
        // A room message is answered with CRSMR and filed under the room's chat, with Bob as its
        // sender.
        assertEquals("CRSMR", peer.request(new MessChatOnlineMsg(peer.me, app, TEXT, room).getOutput()).get(2));
        peer.waitFor("room message", () -> peer.repo.userRepo.getUserByUid(room).getNewNotReadMsg() == 1);
        assertEquals(TEXT, peer.messages(room).get(0).getMessage());
        assertEquals(bob, peer.messages(room).get(0).getUserId());
        List<String> crgrr = peer.request(new MessChatRoomGetInfo(peer.me, bob, room).getOutput());
        assertEquals("CRGRR", crgrr.get(2));
        assertEquals(room, crgrr.get(3));
        // Field 8 of CRGRR carries the member list; the failure message shows it.
        assertTrue(crgrr.get(8), crgrr.get(8).contains(bob) && crgrr.get(8).contains(app));
        // After CRLRR, Bob is removed from the room's member row, which is polled because the
        // update follows the reply.
        assertEquals("CRLRR", peer.request(new MessChatRoomLeave(peer.me, app, room).getOutput()).get(2));
        peer.waitFor("Bob left", () -> !peer.repo.userRepo.getUserByUid(room).getUidRow().contains(bob));
    }

    /** Job 13, inviting: CRJR to the member and the room opens; CRSM and CRLR reach the member. */
    @Test
    public void conversationCreated() throws Exception {
        // row lists the app first and Bob second; the app invites the other member.
        String room = "0B0B0B0B0B0B0B0B0B0B0B0B0B0B0B0B", row = app + "," + bob;
        peer.listen();
        EventBus.getDefault().post(new EventSendChatRoomCreate(row, room));
        List<String> crjr = peer.accept("CRJR");
        assertEquals(room, crjr.get(3));
        assertEquals(bob, crjr.get(7));
        assertEquals(row, crjr.get(8));
        // The create response lets the app open the room; runFor gives the main looper time to
        // start that activity.
        peer.reply(new MessChatRoomCreateRespons(peer.me, app, room).getOutput());
        peer.host.runFor(0.2);
        // The most recently started activity is taken as the room's, and its extra must carry the
        // room id.
        Activity opened = peer.host.activities.get(peer.host.activities.size() - 1);
        assertEquals(room, opened.getIntent().getStringExtra("saved_selected_uid"));
        EventBus.getDefault().post(new EventSendChatRoomMessage(room, TEXT, row));
        List<String> crsm = peer.accept("CRSM");
        assertEquals(room, crsm.get(3));
        assertEquals(TEXT, crsm.get(8));
        // The CRSM is answered before the leave event, so its socket is released before accept()
        // waits for CRLR.
        peer.reply(new MessChatRoomMSGRespons(peer.me, app, room).getOutput());
        EventBus.getDefault().post(new EventSendLeaveRoom(room));
        assertEquals(room, peer.accept("CRLR").get(3));
    }
}
