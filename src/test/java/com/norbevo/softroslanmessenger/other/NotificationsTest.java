/*
 * Checks the notifications that the running app raises when incoming-message, file-transfer and
 * user-in events are posted on the default EventBus. Before each test, Running starts the app
 * signed in with an account and adds user U1; after each test it stops the app. shown() looks only
 * at the "norbevo_message" channel and requires exactly one notification there, then checks its
 * title and text. The app's service keeps a notification of its own, so a total count of 1 means
 * that no message notification is shown.
 */
package com.norbevo.softroslanmessenger.other;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.norbevo.softroslanmessenger.asyncTasks.FileTransferReceiver;
import com.norbevo.softroslanmessenger.eventBus.EventNewFileTransfer;
import com.norbevo.softroslanmessenger.eventBus.EventNewOnlineIncomingMsg;
import com.norbevo.softroslanmessenger.eventBus.EventNotifyUserIn;
import com.norbevo.softroslanmessenger.presentation.Running;
import com.norbevo.softroslanmessenger.presentation.main.MainActivity;
import com.norbevo.softroslanmessenger.presentation.main.convers.ConversFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setField;

/** Job 22: new messages, file transfers and users coming in notify; a tap opens that chat. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final android.app.Application ctx = RuntimeEnvironment.getApplication();
    /**
     * Running is the started app under test; its host, repo, config, idle, until and main are used
     * below.
     */
    private Running app;
    private ShadowNotificationManager notifications;

    @Before
    public void start() throws Exception {
        app = new Running().start("alice@example.com");
        app.user("U1", "Bob", "0", "10.201.0.9");
        notifications = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    /** The one notification besides the service's own, with the title and text it shows. */
    private Notification shown(String title, String text) {
        Notification found = null;
        for (Notification n : notifications.getAllNotifications()) {
            // Skips notifications on other channels, such as the service's own. The assertNull
            // fails if a second message notification turns up.
            if (!"norbevo_message".equals(n.getChannelId())) continue;
            assertNull(found);
            found = n;
        }
        assertNotNull(found);
        assertEquals(title, found.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, found.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return found;
    }

    @Test
    public void messageNotifiesAndTheTapOpensTheChat() throws Exception {
        EventBus.getDefault().post(new EventNewOnlineIncomingMsg("U1", "hello", "777", "0"));
        Notification n = shown("Bob", "hello");
        assertEquals(NotificationCompat.PRIORITY_HIGH, n.priority);

        // Sending the tap intent only records the activity start. peek leaves it queued, so
        // startRequested below still launches it.
        n.contentIntent.send();
        Intent tap = shadowOf(ctx).peekNextStartedActivity();
        assertEquals("U1", tap.getStringExtra(MainActivity.EXTRA_SELECTED_UID));
        app.host.startRequested();
        // Idling lets the launched activity settle before its fragment is looked up.
        app.idle();
        ConversFragment chat = (ConversFragment) app.main().getSupportFragmentManager()
                .findFragmentByTag(MainActivity.TAG_CONVERS_FRAGMENT);
        assertEquals("U1", chat.getArguments().getString(ConversFragment.INTENT_EXTRA_USERID));
        // The open chat takes the notification away.
        assertEquals(1, notifications.size());
    }

    /** A sender with no user record still notifies (and its message is stored). */
    @Test
    public void messageFromAnUnknownSenderNotifies() throws Exception {
        EventBus.getDefault().post(new EventNewOnlineIncomingMsg("U9", "hi", "783", "0"));
        // U9 has no user record, so the title is expected to be empty; the message must still be
        // stored, which until polls for.
        shown("", "hi");
        app.until(() -> app.repo.messageRepo.getMessageById("783") != null);
    }

    @Test
    public void noNotificationWhenTheMessageSoundIsOff() throws Exception {
        app.config.setPlaySoundRingtoneMSG(false);
        EventBus.getDefault().post(new EventNewOnlineIncomingMsg("U1", "hello", "778", "0"));
        // Only the service's notification is left, so with the message sound off no message
        // notification is posted.
        assertEquals(1, notifications.size());
    }

    @Test
    public void fileTransferNotifies() throws Exception {
        FileTransferReceiver receiver = new FileTransferReceiver();
        // encoding is set by reflection so that the receiver reads the header with the same
        // encoding used to build it below.
        setField(receiver, "encoding", app.config.encoding);
        String header = "";
        String[][] fields = {{"CONTENT-TYPE", "NEWFTS"}, {"SESSID", "5150"}, {"SESSAES", "0"},
                {"FROM-ID", "U1"}, {"FROM-USERNAMEDISPLAY", "Bob"}, {"TO-USER", app.config.uID},
                {"FILES-NUMBER", "1"}, {"FILES-TOTALSIZE", "4"}};
        // The header is the fields joined in order, each written by HeaderSetParamValue; TO-USER
        // is this app's own uID.
        for (String[] f : fields) header += Smalfun.HeaderSetParamValue(f[0], f[1], app.config.encoding);
        EventBus.getDefault().post(new EventNewFileTransfer(
                receiver.new FirstHeaderIncoming(header), new File(ctx.getCacheDir(), "in")));
        shown("Bob", "Incoming files from Bob");
    }

    @Test
    public void userInVibratesOnlyWhenItsSoundIsOn() throws Exception {
        Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        EventBus.getDefault().post(new EventNotifyUserIn("U1"));
        // With the user-in sound not yet turned on, U1 coming in does not vibrate; once it is on,
        // the same event vibrates for 500 ms.
        assertFalse(shadowOf(vibrator).isVibrating());
        app.config.setPlaySoundRingtoneUserIn(true);
        EventBus.getDefault().post(new EventNotifyUserIn("U1"));
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }
}
