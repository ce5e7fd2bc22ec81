/*
 * Exercises the settings pages and the own-status dialog on the whole app, checking what each page
 * stores, shows again and sends out. Every test starts from a reset EventBus and database
 * singleton, so state left by an earlier test in the same JVM does not carry over. Outgoing UDP is
 * read by sockets bound to port 19771, decrypted with the configured key, and matched on header,
 * session id and one chosen field. Outgoing user info is read by passing a built TRI request to
 * TcpIncomingPackage and decrypting its answer. Repository checks are polled for up to 5 s, since
 * rows appear only after the app's own work has run.
 */
package com.norbevo.softroslanmessenger.presentation.settings;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.norbevo.softroslanmessenger.presentation.Running;
import com.norbevo.softroslanmessenger.AppHost;
import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.data.room.roomDB.AppDatabase;
import com.norbevo.softroslanmessenger.data.room.roomEntry.ipAddresses.IpAddress;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.eventBus.EventAddRosterItem;
import com.norbevo.softroslanmessenger.eventBus.EventNewOnlineIncomingMsg;
import com.norbevo.softroslanmessenger.eventBus.EventNotifyUserIn;
import com.norbevo.softroslanmessenger.eventBus.EventSendUiAndRl;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.StatusClasses;
import com.norbevo.softroslanmessenger.other.crypt.NewAESImpl;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;
import com.norbevo.softroslanmessenger.other.mess.TcpIncomingPackage;
import com.norbevo.softroslanmessenger.other.mess.tcp.MessRequestUserInfo;
import com.norbevo.softroslanmessenger.presentation.App;
import com.norbevo.softroslanmessenger.presentation.dialogs.AddNewIpDialog;
import com.norbevo.softroslanmessenger.presentation.dialogs.ChangeStatusDialog;
import com.norbevo.softroslanmessenger.presentation.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

/**
 * Settings (jobs 18 to 21) and own status (job 6) on the app as AppHost starts it. The peer is a
 * UDP socket in the test's namespace that reads the app's packets as UdpListener does; user info
 * is asked as a peer's TRI is answered (TcpIncomingPackage, as TCPPackageWorker calls it).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Starts the app and collects its activities; openSettings takes the newest entry of that
     * list.
     */
    private final AppHost host = new AppHost();
    /**
     * Every peer socket a test opens is kept here and closed in stop, so port 19771 is free for
     * the next test.
     */
    private final List<DatagramSocket> sockets = new ArrayList<>();
    private MainActivity main;
    private SLMConfiguration config;
    private DBRepository repo;

    @Before
    public void start() throws Exception {
        // The bus and the database are statics that outlive a test in one JVM: start as a new
        // process would.
        setStaticField(EventBus.class, "defaultInstance", null);
        setStaticField(AppDatabase.class, "INSTANCE", null);
        host.start("alice@example.com");
        host.runFor(0.5);
        // If several MainActivity instances are listed, the last one is kept.
        for (Activity a : host.activities) if (a instanceof MainActivity) main = (MainActivity) a;
        // The configuration and repository are taken from the running app's component, so the
        // checks read what the app uses.
        config = ((App) RuntimeEnvironment.getApplication()).getAppComponent().mConfig();
        repo = ((App) RuntimeEnvironment.getApplication()).getAppComponent().mRoomRepo();
    }

    /** Stops the app's listener threads, which would hold ports 19771 and 19880 for later tests. */
    @After
    public void stop() throws Exception {
        for (DatagramSocket s : sockets) s.close();
        Running.endProcess(host);
    }

    @Test
    public void notificationSettingsAreStoredShownAgainAndFollowed() throws Exception {
        SettingsActivity settings = openSettings();
        View page = open(settings, R.id.pref_notification);
        page.findViewById(R.id.lin_lay_3).performClick(); // LED: on -> off
        page.findViewById(R.id.lin_lay_7).performClick(); // message sound: on -> off
        page.findViewById(R.id.lin_lay_8).performClick(); // file sound: on -> off
        page.findViewById(R.id.lin_lay_9).performClick(); // user-in sound: off -> on
        page.findViewById(R.id.lin_lay_6).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getListView().performItemClick(null, 1, 1); // "Always"
        back(settings);
        assertNotNull("back returns to the list", settings.findViewById(R.id.pref_network));

        // Reopening the page builds it from the stored values, so each switch and the mode text
        // show what was picked before.
        page = open(settings, R.id.pref_notification);
        assertFalse(((Switch) page.findViewById(R.id.switch_led_notif_title)).isChecked());
        assertFalse(((Switch) page.findViewById(R.id.switch_incoming_message_title)).isChecked());
        assertFalse(((Switch) page.findViewById(R.id.switch_incoming_file_title)).isChecked());
        assertTrue(((Switch) page.findViewById(R.id.switch_user_in_title)).isChecked());
        assertEquals("Always", text(page, R.id.current_vibration_mode));

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starting with no notifications lets the count below be exact.
        nm.cancelAll();
        EventBus.getDefault().post(new EventAddRosterItem("B0B", "bob", "0", false, "10.201.0.2"));
        // The sender's row must exist before its messages are posted.
        awaitUser("B0B");
        message("first");
        assertEquals("message sound off: no notification", 0, shadowOf(nm).getAllNotifications().size());

        EventBus.getDefault().post(new EventNotifyUserIn("B0B"));
        // With the user-in switch turned on and "Always" picked, a user-in event is expected to
        // vibrate for 500 ms.
        assertEquals(500, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        page.findViewById(R.id.lin_lay_7).performClick(); // message sound on again
        message("second");
        // A notification now appears, with the message as its text.
        assertEquals("second", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
        // On API 26+ the "norbevo_message" channel holds LED and vibration (NotificationCompat
        // drops the builder's), so they are seen on the pre-26 path that the app also runs.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered to 25 to reach the pre-26 path. It is restored in finally, so later
        // tests see the real level even if an assertion fails.
        setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            message("third"); // LED off, "Always"
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            // With the LED off, ledARGB stays 0; "Always" sets a vibration pattern whose first
            // entry is 500.
            assertEquals(0, n.ledARGB);
            assertEquals(500, n.vibrate[0]);
            page.findViewById(R.id.lin_lay_3).performClick(); // LED on again
            page.findViewById(R.id.lin_lay_6).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // "System"
            message("fourth");
            n = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("fourth", shadowOf(n).getContentText().toString());
            // With the LED on and "System" picked, the light is blue and vibration is left to the
            // default, with no pattern.
            assertEquals(Color.BLUE, n.ledARGB);
            assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);
            assertNull(n.vibrate);
        } finally {
            setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void networkEntriesRebuildTheIpTableThatTheNextLogonUses() throws Exception {
        SettingsActivity settings = openSettings();
        View page = open(settings, R.id.pref_network);
        // Mode 0 takes a single address; the helper asserts that OK is enabled before pressing it.
        addIp(page, 0, "10.201.0.2", null);
        // OK follows the mode and the address's last digit: an address, subnet mode with no mask
        // yet (off), a mask, the address typed anew ending in a lone 0 (on)
        page.findViewById(R.id.button_add_ip).performClick();
        AddNewIpDialog dialog = (AddNewIpDialog) ShadowDialog.getLatestDialog();
        View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        type(dialog.findViewById(670), "10.201.3.9");
        dialog.findViewById(667).performClick();
        assertFalse(ok.isEnabled());
        type(dialog.findViewById(672), "255.255.255.0");
        ((EditText) dialog.findViewById(670)).setText("");
        // The address is typed again after the mask, so the check runs with both fields filled.
        type(dialog.findViewById(670), "10.201.3.0");
        assertTrue(ok.isEnabled());
        ok.performClick();
        idle();
        // Mode 2 takes a first and a last address.
        addIp(page, 2, "10.201.0.20", "10.201.0.22");
        LinearLayout rows = page.findViewById(R.id.settings_ip_content);
        // There are three rows: the single address, the subnet and the range.
        assertEquals(3, rows.getChildCount());
        assertEquals("10.201.3.0/255.255.255.0", text(rows, 602));
        awaitIpTable("10.201.0.2", "10.201.3.255", "10.201.0.20", "10.201.0.21", "10.201.0.22");

        page.findViewById(702).performClick(); // delete the subnet
        // Delete asks for confirmation; pressing OK removes the row and the table is rebuilt
        // without it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, rows.getChildCount());
        // The other entries must still be present, and the deleted subnet's broadcast must be
        // gone.
        Set<String> table = awaitIpTable("10.201.0.2", "10.201.0.20", "10.201.0.22");
        assertFalse(table.contains("10.201.3.255"));

        DatagramSocket peer = peer("10.201.0.2");
        EventBus.getDefault().post(new EventSendUiAndRl()); // as after a connectivity change
        // The logon reaches the listed single address and carries this app's uid in field 5.
        await(peer, ProtocolStrings.PH_USER_IN, 5, config.uID);
    }

    @Test
    public void ownProfileIsStoredAnnouncedAndSentInUserInfo() throws Exception {
        // Both sockets share the broadcast address and port through address reuse. One is read for
        // the name change, the other for the logon.
        DatagramSocket peer = peer("10.201.0.255"), logons = peer("10.201.0.255");
        String oldUid = config.uID;
        awaitUser(oldUid); // the own row is written after the start
        // The own row's group is noted so the test can check that changing the uid keeps it.
        String group = repo.userRepo.getUserByUid(oldUid).getGroupName();
        SettingsActivity settings = openSettings();
        View page = open(settings, R.id.pref_user_info);
        String[] values = {"Alice L.", "Alice", "Liddell", "Sales", "Lead", "Room 4", "ALICE-2"};
        int[] ids = {R.id.et_display_name, R.id.et_first_name, R.id.et_last_name, R.id.et_department,
                R.id.et_job_title, R.id.et_additional_info, R.id.et_user_id};
        for (int i = 0; i < ids.length; i++) ((EditText) page.findViewById(ids[i])).setText(values[i]);
        back(settings); // the page stores its fields when it pauses

        page = open(settings, R.id.pref_user_info);
        for (int i = 0; i < ids.length; i++) assertEquals(values[i], text(page, ids[i]));
        // the name change and the new logon both carry the new uid and name, in either order
        assertEquals("ALICE-2", await(peer, ProtocolStrings.PH_USER_CHANGE, 9, "Alice L.").get(5));
        // Editing the user-id field changes the configured uid itself.
        assertEquals("ALICE-2", config.uID);
        assertEquals("Alice L.", await(logons, ProtocolStrings.PH_USER_IN, 5, "ALICE-2").get(9));
        // the own row is renamed: one row, under the new uid, its group kept
        awaitUser("ALICE-2");
        // Counts the rows under either uid. Exactly one means the old row was renamed, not copied
        // and not left beside a new one.
        int own = 0;
        for (User u : repo.userRepo.getAllUsers()) {
            if (u.getUid().equals(oldUid) || u.getUid().equals("ALICE-2")) own++;
        }
        assertEquals(1, own);
        assertEquals(group, repo.userRepo.getUserByUid("ALICE-2").getGroupName());

        // the fields at the places WorkMeneger.recordUserInfo reads them
        String[] info = userInfo();
        // Indices into the '|'-split user info: 2 display name, 7 first name, 8 last name, 9 job
        // title, 10 additional info, 12 department.
        assertEquals("Alice L.", info[2]);
        assertEquals("Alice", info[7]);
        assertEquals("Liddell", info[8]);
        assertEquals("Lead", info[9]);
        assertEquals("Room 4", info[10]);
        assertEquals("Sales", info[12]);
    }

    @Test
    public void aboutShowsOwnAddressMaskUidAndVersion() throws Exception {
        View page = open(openSettings(), R.id.pref_about);
        assertEquals("IP address: " + Smalfun.getIpAddress(), text(page, R.id.textView));
        assertEquals("Net mask: 255.255.255.0", text(page, R.id.textView2));
        assertEquals("UID: " + config.uID, text(page, R.id.textView10));
        assertEquals("Version: 1.0", text(page, R.id.textView8));
    }

    @Test
    public void aTurnKeepsThePickedPageAndOneBackReturnsToTheList() throws Exception {
        // opened on the profile page (the user-info extra); the user goes back and picks "about"
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(main, SettingsActivity.class).putExtra(SettingsActivity.TAG_FRAGMENT_USER_INFO, true)).setup();
        back(c.get());
        open(c.get(), R.id.pref_about);
        c.recreate();
        idle();
        // After recreate the about page is kept, and the starting extra does not bring the profile
        // page back.
        assertNotNull(c.get().findViewById(R.id.textView10));
        assertNull(c.get().findViewById(R.id.et_display_name));
        back(c.get());
        // One back empties the back stack and shows the list.
        assertEquals(0, c.get().getSupportFragmentManager().getBackStackEntryCount());
        assertNotNull(c.get().findViewById(R.id.pref_network));
        c.recreate(); // on the list: no page opens
        idle();
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag(SettingsActivity.TAG_FRAGMENT_DETAIL));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onTabletThePageStandsBesideTheList() throws Exception {
        SettingsActivity settings = openSettings();
        View right = settings.findViewById(R.id.container_right);
        assertNotNull(right.findViewById(R.id.lin_lay_3)); // notifications open first
        settings.findViewById(R.id.pref_about).performClick();
        idle();
        assertNotNull(right.findViewById(R.id.textView10));
        // Picking about replaces the notifications page in the same pane.
        assertNull(right.findViewById(R.id.lin_lay_3));
        assertNotNull(settings.findViewById(R.id.pref_network));
    }

    @Test
    public void statusDialogSendsNewStatusWithItsMessage() throws Exception {
        DatagramSocket peer = peer("10.201.0.255");
        StatusClasses busy = new StatusClasses.StatusBusy();
        shadowOf(main).clickMenuItem(R.id.main_menu_status);
        idle();
        ChangeStatusDialog fragment = (ChangeStatusDialog)
                main.getSupportFragmentManager().findFragmentByTag(ChangeStatusDialog.TAG);
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        // Each status option's view id is 1000 plus its protocol number.
        dialog.findViewById(1000 + busy.getProtocolInt()).performClick();
        EditText message = null;
        // The message field is found among the dialog's touchable views; if more than one is an
        // EditText, the last one is used.
        for (View v : dialog.getWindow().getDecorView().getTouchables()) if (v instanceof EditText) message = (EditText) v;
        message.setText("In a meeting");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The status broadcast carries the busy protocol string in field 3.
        await(peer, ProtocolStrings.PH_SETUSER_STATUS, 3, busy.getProtocolString());
        String[] info = userInfo(); // what a peer asks for on SS
        // The user info holds the status string at index 13 and the status message at index 6.
        assertEquals(busy.getProtocolString(), info[13]);
        assertEquals("In a meeting", info[6]);
    }

    private SettingsActivity openSettings() throws Exception {
        shadowOf(main).clickMenuItem(R.id.main_menu_settings);
        // After startRequested, the new SettingsActivity is taken as the last entry of the host's
        // list.
        host.startRequested();
        return (SettingsActivity) host.activities.get(host.activities.size() - 1);
    }

    /**
     * Clicks a list item, runs the main looper, and returns the view of the page held under the
     * detail tag.
     */
    private View open(SettingsActivity settings, int item) {
        settings.findViewById(item).performClick();
        idle();
        return settings.getSupportFragmentManager().findFragmentByTag(SettingsActivity.TAG_FRAGMENT_DETAIL).getView();
    }

    private void back(SettingsActivity settings) {
        settings.onBackPressed();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void message(String text) {
        // Each call uses a fresh random message id, so repeated calls produce distinct messages.
        EventBus.getDefault().post(new EventNewOnlineIncomingMsg("B0B", text, Smalfun.randMsgID(),
                ProtocolStrings.IS_SINGLE_MESSAGE));
    }

    /** Types into the dialog key by key; OK must have been enabled by the dialog's own check. */
    private void addIp(View page, int mode, String first, String second) {
        page.findViewById(R.id.button_add_ip).performClick();
        AddNewIpDialog dialog = (AddNewIpDialog) ShadowDialog.getLatestDialog();
        // The mode button's id is 666 plus the mode.
        dialog.findViewById(666 + mode).performClick();
        type(dialog.findViewById(670), first);
        if (second != null) type(dialog.findViewById(672), second);
        View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // If the dialog did not enable OK, the failure message names both inputs.
        assertTrue("OK enabled for " + first + " " + second, ok.isEnabled());
        ok.performClick();
        idle();
    }

    private static void type(View edit, String text) {
        // Appends one character at a time, so any text watcher on the field sees each key as it
        // would from a keyboard.
        for (char c : text.toCharArray()) ((EditText) edit).append(String.valueOf(c));
    }

    /** Waits up to 5 s for the user's row. */
    private void awaitUser(String uid) throws Exception {
        // Returns once the row exists or 5 s have passed. It does not fail itself, so a missing
        // row shows up in the caller's next check.
        long end = System.currentTimeMillis() + 5000;
        while (repo.userRepo.getUserByUid(uid) == null && System.currentTimeMillis() < end) Thread.sleep(20);
    }

    /**
     * Polls the whole IP table until it holds every expected address, then returns it; extra
     * entries are allowed. After 5 s it fails, showing the table's contents.
     */
    private Set<String> awaitIpTable(String... expected) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            Set<String> table = new HashSet<>();
            for (IpAddress ip : repo.mIpRepo.getAllIpAddress()) table.add(ip.getIpAddress());
            boolean all = true;
            for (String e : expected) all &= table.contains(e);
            if (all) return table;
            if (System.currentTimeMillis() > end) throw new AssertionError(table.toString());
            Thread.sleep(20);
        }
    }

    private DatagramSocket peer(String address) throws Exception {
        // The socket is made unbound so address reuse can be set before bind, which lets two
        // sockets share an address and port.
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        // Each receive blocks for at most 5 s, then throws SocketTimeoutException.
        socket.setSoTimeout(5000);
        socket.bind(new InetSocketAddress(address, 19771));
        sockets.add(socket);
        return socket;
    }

    /** Waits for this session's packet with the header whose field has the value. */
    private List<String> await(DatagramSocket peer, String header, int field, String value) throws Exception {
        // Reads packets until one matches. Others are skipped, including those with fewer than 11
        // fields, another header or another session id.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
            peer.receive(p);
            // The datagram is decrypted into its fields with the configured encoding; a null
            // result is skipped.
            List<String> f = new NewAESImpl(config.encoding).newDecrypt(new String(p.getData(), 0, p.getLength()));
            if (f != null && f.size() > 10 && header.equals(f.get(2)) && config.sessionId.equals(f.get(10))
                    && value.equals(f.get(field))) return f;
        }
        throw new AssertionError("no " + header + " with " + value);
    }

    /** The user info a peer's TRI gets back, split on '|'. */
    private String[] userInfo() throws Exception {
        NewAESImpl aes = new NewAESImpl(config.encoding);
        // Builds the TRI request a peer would send for this uid and passes it through encryption
        // and decryption as on the wire. TcpIncomingPackage then answers it as if it came from
        // 10.201.0.2.
        byte[] tri = aes.newEncrypt(new MessRequestUserInfo(config, config.uID).getOutput());
        TcpIncomingPackage answer = new TcpIncomingPackage(aes.newDecrypt(new String(tri, "US-ASCII")),
                config, repo, "10.201.0.2");
        List<String> tsi = aes.newDecrypt(new String(answer.getResponseBytes(), "US-ASCII"));
        // Field 2 of the answer must be the sending-info header, and field 8 holds the user info.
        assertEquals(ProtocolStrings.TPH_SENDING_INFO, tsi.get(2));
        // The -1 limit keeps trailing empty fields, so the indices stay fixed when later fields
        // are blank.
        return tsi.get(8).split("\\|", -1);
    }
}
