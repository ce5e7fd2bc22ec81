/*
 * Encodes each UDP and TCP packet on a second configuration acting as the peer, passes it through
 * encryption and decryption, and hands the fields to the app's receivers. posted() renders the
 * events they post, and each table row compares that text with an expected string. For TCP rows
 * the receiver's encrypted reply is decrypted and fed to TcpOutPackage, whose events join the same
 * string. Each test starts from emptied tables and drops the database singleton afterwards.
 */
package com.norbevo.softroslanmessenger.other.mess;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.data.room.roomDB.AppDatabase;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.other.crypt.NewAESImpl;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatOnlineMsg;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatRoomCreate;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatRoomGetInfo;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessChatRoomLeave;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessForwardOfflineMassMsg;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessForwardOfflineMsg;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessOnlineMsg;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessRequestUserInfo;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessResponseUserInfo;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessSendOfflineMsg;
import com.norbevo.softroslanmessenger.other.mess.udp.MessChangeName;
import com.norbevo.softroslanmessenger.other.mess.udp.MessChangeStatus;
import com.norbevo.softroslanmessenger.other.mess.udp.MessGetUserList;
import com.norbevo.softroslanmessenger.other.mess.udp.MessLogin;
import com.norbevo.softroslanmessenger.other.mess.udp.MessQuit;
import com.norbevo.softroslanmessenger.other.mess.udp.MessStopOfflineMsg;
import com.norbevo.softroslanmessenger.other.mess.udp.MessTyping;
import com.norbevo.softroslanmessenger.other.mess.udp.MessUdpAnswer;
import com.norbevo.softroslanmessenger.presentation.App;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

/**
 * Every builder's packet read back by its receiver through NewAESImpl, as the app reads it: the
 * events the receiver posts carry each value from the index it reads. TCP requests go through
 * TcpIncomingPackage, and the reply it builds through TcpOutPackage under the message id that
 * SendTCPData takes from the builder's plain string.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketsTest {
    /**
     * IP is the address the receiver is told the packet came from; TEXT holds accented, ¦ and
     * Cyrillic characters that must survive both separator and charset.
     */
    private static final String U = "B0B0B0B0B0B0B0B0B0B0B0B0B0B0B0B0", IP = "10.201.0.2", TEXT = "h\u00e9llo \u00a6 \u044f";
    private final List<Object> events = new ArrayList<>();
    private SLMConfiguration app, peer;
    private DBRepository repo;

    @Subscribe
    public void on(Object event) {
        // Because the parameter is typed Object, this receives every event posted to the default
        // bus.
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        App a = (App) RuntimeEnvironment.getApplication();
        // Run on a separate thread and joined, so the tables are empty before the test writes
        // anything.
        Thread clear = new Thread(AppDatabase.getDatabase(a)::clearAllTables); // one database per JVM
        clear.start();
        clear.join();
        app = a.getConfig();
        repo = a.getAppComponent().mRoomRepo();
        // The peer keeps its own preferences file, so its uid, name, status and session stay apart
        // from the app's; it shares the app's encoding so both sides map bytes alike.
        peer = new SLMConfiguration(a.getSharedPreferences("peer", 0), a);
        peer.uID = U;
        peer.display_name = "Bob";
        peer.statusVal = "2";
        peer.sessionId = "4242";
        peer.encoding = app.encoding;
        app.uID = "A11CEA11CEA11CEA11CEA11CEA11CEA1";
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The next test's getDatabase then opens a new instance.
        setStaticField(AppDatabase.class, "INSTANCE", null);
    }

    private List<String> read(byte[] plain) {
        NewAESImpl aes = new NewAESImpl(app.encoding);
        // A round trip without sockets; the ciphertext becomes a String in the default charset.
        return aes.newDecrypt(new String(aes.newEncrypt(plain)));
    }

    /** The events posted since the last call: class name and field values in declared order. */
    private String posted() throws Exception {
        StringBuilder b = new StringBuilder();
        for (Object e : events) {
            b.append(' ').append(e.getClass().getSimpleName()).append('(');
            String sep = "";
            // Static fields are skipped; the rest print in getDeclaredFields order, which the
            // expected strings follow, and clearing at the end limits each call to one row.
            for (Field f : e.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                b.append(sep).append(f.get(e));
                sep = ",";
            }
            b.append(')');
        }
        events.clear();
        return b.toString().trim();
    }

    @Test
    public void udpBuildersReadByUdpIncomingPackage() throws Exception {
        // Shared expectations: the roster add, then the answer, info request and message check
        // aimed at the sender, then the name and status update.
        String add = "EventAddRosterItem(" + U + ",2," + IP + ",Bob,false) ", redraw = " UiEventRedrawChatNavigationDrover()";
        String answer = "EventSendUDPAnswerToIP(" + U + "," + IP + ") EventSendTCPRequestUserInfoToIP(" + U + "," + IP
                + ") EventCheckMessegForUser(" + U + ") ", listed = "EventSetUserNameStatusIpAndResponseFlag(" + U + ",Bob,2," + IP + ")";
        // Each row pairs a built packet with its events; MessUdpAnswer's row lacks the answer and
        // info request of the login and list rows, so a reply is not answered in turn.
        Object[][] table = {
                {new MessLogin(peer).getOutput(), add + answer + listed + " EventNotifyUserIn(" + U + ")"},
                {new MessGetUserList(peer).getOutput(), add + answer + listed},
                {new MessUdpAnswer(peer, "10.201.0.1", app.uID).getOutput(), add + listed},
                {new MessChangeStatus(peer).getOutput(), "EventSendTCPRequestUserInfoToIP(" + U + "," + IP
                        + ") EventSetUserStatusIpAndResponseFlag(" + U + ",2," + IP + ")" + redraw},
                {new MessChangeName(peer, "Old Bob").getOutput(), add + "EventSetUserNameIpAndResponseFlag(" + U + ",Bob," + IP + ")" + redraw},
                {new MessQuit(peer).getOutput(), "EventSetOfflineStatusToUser(" + U + "," + IP + ")" + redraw},
                {new MessStopOfflineMsg(peer, "556").getOutput(), "EventSetRespondFlagToUser(" + U
                        + ") EventDeleteOfflineMessege(556) EventChangeMessageDeliveryStatus(556)"},
                {new MessTyping(peer, app.uID, "10.201.0.1").getOutput(), "UiEventUserTyping(" + U + ")"},
        };
        for (Object[] row : table) {
            List<String> f = read((byte[]) row[0]);
            new UdpIncomingPackage(f, app, InetAddress.getByName(IP), repo);
            assertEquals(f.toString(), row[1], posted());
        }
    }

    @Test
    public void tcpBuildersReadByTcpIncomingPackageAndTheirRepliesByTcpOutPackage() throws Exception {
        // m is the app's uid and every request's recipient; s names the original sender of
        // forwards; r is absent from the database and d is created below.
        String m = app.uID, s = "5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A5A", r = "C0C0C0C0C0C0C0C0C0C0C0C0C0C0C0C0", d = "D0D0D0D0D0D0D0D0D0D0D0D0D0D0D0D0";
        // Room R1 lists U and m so leave and info requests find it; with d stored, the message to
        // d is forwarded where the one to r is written.
        User room = new User("R1"), online = new User(d);
        room.setUidRow(U + "," + m);
        room.setConversation(true);
        repo.userRepo.createUser(room);
        repo.userRepo.createUser(online);
        // The inserts are asynchronous, so this polls up to 100 × 20 ms, two seconds, for both
        // users.
        for (int i = 0; i < 100 && (repo.userRepo.getUserByUid(d) == null || repo.userRepo.getUserByUid("R1") == null); i++) Thread.sleep(20);
        MessOnlineMsg tsm = new MessOnlineMsg(peer, m, TEXT, "10.201.0.1", "777");
        MessRequestUserInfo tri = new MessRequestUserInfo(peer, m);
        MessSendOfflineMsg tsom = new MessSendOfflineMsg(peer, r, m, TEXT, "555", "1600000000", "Rita");
        MessSendOfflineMsg tsomOnline = new MessSendOfflineMsg(peer, d, m, TEXT, "555", "1600000000", "Dan");
        MessForwardOfflineMsg tsfm = new MessForwardOfflineMsg(peer, m, TEXT, s, "Sam", "556", "1600000000");
        MessForwardOfflineMassMsg tsfmm = new MessForwardOfflineMassMsg(peer, m, TEXT, s, "Sam", "557", "1600000000");
        MessChatRoomCreate crjr = new MessChatRoomCreate(peer, m, "R2", U + "," + m);
        MessChatOnlineMsg crsm = new MessChatOnlineMsg(peer, m, TEXT, "R2");
        MessChatRoomLeave crlr = new MessChatRoomLeave(peer, m, "R1");
        MessChatRoomGetInfo crgri = new MessChatRoomGetInfo(peer, m, "R1");
        // Field 8 of the app's own user-info response, split on runs of ¦.
        String info = new MessResponseUserInfo(app, U).getResponse().split("[\u00A6]+")[8];
        // Each row holds the packet, the builder's plain string and "command>reply events"; the
        // two forward rows differ in their last event field, 0 for the single and 1 for the mass
        // forward.
        Object[][] table = {
                {tsm.getOutput(), tsm.getOnlineMsg(), "TSM>TMR EventNewOnlineIncomingMsg(" + U + "," + TEXT + ",P,0) EventChangeMessageDeliveryStatus(777)"},
                {tri.getOutput(), tri.getRequest(), "TRI>TSI EventRecordUserInfo(" + m + "," + info + ")"},
                {tsom.getOutput(), tsom.getString(), "TSOM>TMR EventWriteOfflineMessage(" + r + "," + U + ",555,1600000000,Rita," + TEXT + ",TSOM)"},
                {tsomOnline.getOutput(), tsomOnline.getString(), "TSOM>TMR EventForwardOfflineMessageToOnlineUser(" + d + "," + U + ",555,1600000000,Dan," + TEXT + ",TSOM)"},
                {tsfm.getOutput(), tsfm.getForwardOfflineMsg(), "TSFM>TMR EventSendStopOfflineMessage(556) EventWriteNewIncomingOfflineMessage("
                        + m + "," + s + ",556,1600000000,Sam," + TEXT + ",0) EventChangeMessageDeliveryStatus(556)"},
                {tsfmm.getOutput(), tsfmm.getForwardOfflineMsg(), "TSFMM>TMR EventSendStopOfflineMessage(557) EventWriteNewIncomingOfflineMessage("
                        + m + "," + s + ",557,1600000000,Sam," + TEXT + ",1) EventChangeMessageDeliveryStatus(557)"},
                {crjr.getOutput(), crjr.getString(), "CRJR>CRRR EventJoinRoom(" + U + ",R2," + U + "," + m + "," + IP + ")"},
                {crsm.getOutput(), crsm.getString(), "CRSM>CRSMR EventJoinRoom(" + U + ",R2," + TEXT + "," + IP + ") EventChatRoomMsg(" + U + "," + TEXT + ",P,R2)"},
                {crlr.getOutput(), crlr.getString(), "CRLR>CRLRR EventLeaveRoom(" + U + ",R1)"},
                {crgri.getOutput(), crgri.getString(), "CRGRI>CRGRR EventChatRoomResponse(R1," + m + "," + U + "," + m + ")"},
        };
        for (Object[] row : table) {
            byte[] out = (byte[]) row[0];
            // -90 is byte 0xA6, the ¦ separator, followed by the closing NUL.
            assertEquals(row[2] + " ends in separator and NUL", "[-90, 0]", Arrays.toString(Arrays.copyOfRange(out, out.length - 2, out.length)));
            List<String> f = read(out);
            // Index 2 is the command shown before '>' and index 3 the message id given to
            // TcpOutPackage.
            String[] split = ((String) row[1]).split("[\u00A6]+"); // as SendTCPData splits it
            TcpIncomingPackage in = new TcpIncomingPackage(f, app, repo, IP);
            // Decrypting the reply bytes gives fields whose index 2 is the reply command after
            // '>'.
            List<String> reply = new NewAESImpl(app.encoding).newDecrypt(new String(in.getResponseBytes()));
            new TcpOutPackage(reply, split[3]);
            // Field 1 of the incoming packet is replaced by P so expected strings need not spell
            // out its value.
            assertEquals(f + " " + reply, row[2], split[2] + ">" + reply.get(2) + " " + posted().replace(f.get(1), "P"));
        }
        // Index 7 of the request string holds the uid whose info is asked for, here the app's own.
        assertEquals(m, tri.getRequest().split("[\u00A6]+")[7]);
    }
}
