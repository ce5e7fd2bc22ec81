/*
 * Robolectric tests of the chat screen, each driven through the Screens rule's running app. A test
 * stores peers with s.user, opens their chat with chat() by tapping list rows, and acts through
 * the compose panel, the drawer menu, popups and dialogs. It then checks the events the app
 * posted, the repository rows and the views shown. The helpers all read the rule's shared state,
 * so chat() must come after the user is stored, because rows appear only once the list loads.
 * Attachment tests write real files under the shadow external storage, where the provider's
 * "external" root maps content URIs.
 */
package com.norbevo.softroslanmessenger.presentation.main.convers;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.roomEntry.MsgAndFT;
import com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer.FileTransfer;
import com.norbevo.softroslanmessenger.data.room.roomEntry.group.Group;
import com.norbevo.softroslanmessenger.data.room.roomEntry.message.Message;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.eventBus.EventChangeMessageDeliveryStatus;
import com.norbevo.softroslanmessenger.eventBus.EventNewOnlineIncomingMsg;
import com.norbevo.softroslanmessenger.eventBus.EventSendChatRoomMessage;
import com.norbevo.softroslanmessenger.eventBus.EventSendLeaveRoom;
import com.norbevo.softroslanmessenger.eventBus.EventSendMessage;
import com.norbevo.softroslanmessenger.eventBus.EventSendOfflineMessage;
import com.norbevo.softroslanmessenger.eventBus.EventSendFile;
import com.norbevo.softroslanmessenger.eventBus.EventSendUserTyping;
import com.norbevo.softroslanmessenger.eventBus.EventSetFTState;
import com.norbevo.softroslanmessenger.eventBus.uiEvent.UiEventUserTyping;
import com.norbevo.softroslanmessenger.presentation.main.MainActivity;
import com.norbevo.softroslanmessenger.presentation.main.Screens;
import com.norbevo.softroslanmessenger.service.WorkService;
import com.norbevo.softroslanmessenger.views.ChatAttachAlert;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The chat screen (JOBS 9 to 11, 13, 14): ConversFragment opened from the user list. */
@RunWith(RobolectricTestRunner.class)
public class ConversTest {

    /**
     * The rule starts a fresh app before each test and ends its process after, so host, main and
     * repo belong to one test only.
     */
    @Rule public final Screens s = new Screens();

    /** Opens the chat of the user or room with this name from the list, as a tap on its row. */
    ConversFragment chat(String group, String name) throws Exception {
        // A user in a collapsed group has no row (row() returns null), so either the user's row or
        // its group's row counts as loaded.
        s.until(() -> s.row(name) != null || s.row(group) != null); // the list loads after the start
        // The group is tapped only when the user's row is missing, to expand it, since a tap on an
        // open group would not be needed.
        if (s.row(name) == null) s.row(group).performClick();
        s.until(() -> s.row(name) != null);
        s.row(name).performClick();
        s.idle();
        // The chat is found by its fragment tag, so this is whatever fragment the tap put under
        // that tag.
        return (ConversFragment) s.main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_CONVERS_FRAGMENT);
    }

    /** The compose panel's attach button (0), text field (1) or send button (2). */
    static View enter(ConversFragment f, int child) {
        // insert_point holds the compose panel as its first child, and the panel's children are
        // indexed in the order the javadoc gives; reordering them breaks every caller.
        return ((ViewGroup) ((ViewGroup) f.getView().findViewById(R.id.insert_point)).getChildAt(0)).getChildAt(child);
    }

    /**
     * Sets the text, taps send, then idles so the fragment can post its send event and refresh the
     * list.
     */
    void send(ConversFragment f, String text) throws Exception {
        ((EditText) enter(f, 1)).setText(text);
        enter(f, 2).performClick();
        s.idle();
    }

    /**
     * Null until the recycler shows a text view with exactly this text, which is why tests poll it
     * with s.until.
     */
    View bubble(ConversFragment f, String text) {
        return Screens.find(f.getView().findViewById(R.id.chat_recycler_view), text);
    }

    /** The chat row that shows this text. */
    View item(ConversFragment f, String text) {
        // Climbs from the matched text view to the recycler's direct child, the whole row that
        // holds the system_view header and the status mark; the bubble must already be shown.
        View v = bubble(f, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * The long press goes to the whole row, not the text, and opens the popup menu that s.popup
     * later reads.
     */
    void longPressBubble(ConversFragment f, String text) throws Exception {
        item(f, text).performLongClick();
        s.idle();
    }

    static String toolbar(ConversFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * For a one-to-one chat the room id is the peer's uid (transfer also uses "B0B"); returns the
     * first message with this text, or null.
     */
    Message stored(String room, String text) {
        for (MsgAndFT m : s.repo.leRepo.getMessagesForChatRoomId(room)) {
            if (text.equals(((Message) m).getMessage())) return (Message) m;
        }
        return null;
    }

    @Test
    public void openingAChatShowsItsMessagesAndMarksThemRead() throws Exception {
        // Status 0 is what the toolbar subtitle shows as "Available", as asserted below.
        s.user("B0B", "Bob", 0, "10.201.0.2");
        // The message arrives before the chat is open, so it counts as unread: the user's counter
        // reaches 1.
        EventBus.getDefault().post(new EventNewOnlineIncomingMsg("B0B", "hello", "M1", "0"));
        s.until(() -> s.repo.userRepo.getUserByUid("B0B").getNewNotReadMsg() == 1);
        ConversFragment f = chat("General", "Bob");
        assertEquals("Bob", toolbar(f, R.id.toolbar_title));
        assertEquals("Available", toolbar(f, R.id.toolbar_sub_title));
        s.until(() -> bubble(f, "hello") != null);
        // The first message of the chat carries a visible system header; the later one below has
        // it GONE.
        TextView header = item(f, "hello").findViewById(R.id.system_view);
        assertEquals(View.VISIBLE, header.getVisibility());
        // Opening the chat both clears the unread counter and moves the message's delivery status
        // to 1.
        s.until(() -> s.repo.userRepo.getUserByUid("B0B").getNewNotReadMsg() == 0
                && s.repo.messageRepo.getMessageById("M1").getDeliveryStatus() == 1);
        // the user leaves the app and comes back to the chat: it is the active chat again
        ActivityController<?> c = ReflectionHelpers.getField(shadowOf(s.main), "controller");
        // pause, stop, restart and resume mimic leaving the app and returning; the active-chat
        // preference must again hold Bob's row id.
        c.pause().stop().restart().resume();
        assertEquals(s.repo.userRepo.getUserByUid("B0B").getId(), SLMConfiguration.getPrefActiveChat(s.main));

        // A message arriving while the chat is open is shown at once and is marked read (status 1)
        // without reopening.
        EventBus.getDefault().post(new EventNewOnlineIncomingMsg("B0B", "again", "M2", "0"));
        s.until(() -> bubble(f, "again") != null);
        assertEquals(View.GONE, item(f, "again").findViewById(R.id.system_view).getVisibility());
        assertEquals(View.VISIBLE, item(f, "hello").findViewById(R.id.system_view).getVisibility());
        s.until(() -> s.repo.messageRepo.getMessageById("M2").getDeliveryStatus() == 1);
        s.main.onBackPressed();
        s.idle();
        // Back returns to the list, where the row's second line shows the last message text.
        s.until(() -> s.row("Bob") != null && s.lastMessage("Bob").equals("again"));
        // The unread badge is hidden because both messages were read in the chat.
        assertEquals(View.INVISIBLE, s.row("Bob").findViewById(R.id.item_contact_chats_messages_count).getVisibility());
    }

    @Test
    public void theChatOfAUserNoLongerListedClosesItself() throws Exception {
        // No stored user has this uid, so the chat opens and then removes itself: the fragment
        // stays registered under its tag but is no longer added.
        s.main.onPeopleSelected("G0NE"); // e.g. a notification of a user deleted since
        s.idle();
        assertFalse(s.main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_CONVERS_FRAGMENT).isAdded());
    }

    @Test
    public void sendToAnOnlineUserShowsTheMessageAndItsDeliveryMark() throws Exception {
        s.user("B0B", "Bob", 0, "10.201.0.2");
        ConversFragment f = chat("General", "Bob");
        send(f, "hi bob");
        // A send to an online user posts EventSendMessage addressed by the peer's uid.
        assertEquals("B0B", s.last(EventSendMessage.class).destination_user_id);
        s.until(() -> bubble(f, "hi bob") != null);
        // Stands in for the peer's acknowledgement: posting the stored message's id switches its
        // status icon to the delivered drawable.
        EventBus.getDefault().post(new EventChangeMessageDeliveryStatus(stored("B0B", "hi bob").getMessageId()));
        s.until(() -> {
            ImageView mark = item(f, "hi bob").findViewById(R.id.status);
            return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.ic_message_delivered;
        });
        s.main.onBackPressed();
        s.until(() -> s.row("Bob") != null && s.lastMessage("Bob").equals("hi bob"));
    }

    @Test
    public void sendToAnOfflineUserAndToAConversation() throws Exception {
        // With status 10 and no IP the send goes out as EventSendOfflineMessage, as asserted
        // below.
        s.user("D0D", "Dave", 10, "");
        ConversFragment f = chat("General", "Dave");
        send(f, "later");
        assertEquals("D0D", s.last(EventSendOfflineMessage.class).user.getUid());
        s.until(() -> bubble(f, "later") != null);
        s.main.onBackPressed();
        s.idle();

        // A conversation is a User row flagged as one, with its members in uidRow as a comma list
        // (own uID, then B0B); its group must exist before the row is moved into it.
        s.repo.groupRepo.createGroup(new Group("Conversations"));
        User room = s.user("R00M", "Room", 4, "");
        room.setConversation(true);
        room.setUidRow(s.config.uID + ",B0B");
        room.setGroupName("Conversations");
        s.repo.userRepo.updateUser(room);
        // Bob is stored so the room's drawer can show the member by name instead of by uid.
        s.user("B0B", "Bob", 0, "10.201.0.2");
        ConversFragment r = chat("Conversations", "Room");
        send(r, "to all");
        // In a room the send posts EventSendChatRoomMessage carrying the room's id instead of a
        // user id.
        EventSendChatRoomMessage sent = s.last(EventSendChatRoomMessage.class);
        assertEquals("R00M", sent.chatRoomID);
        s.until(() -> bubble(r, "to all") != null);

        // In a room's drawer, item 2 is the member Bob and item 3 leaves the room; s.ok(0, null)
        // presses OK without typing, because field id 0 skips the text.
        NavigationView drawer = r.getView().findViewById(R.id.navigation_chat_view);
        assertEquals("Bob", drawer.getMenu().findItem(2).getTitle().toString());
        drawer.getMenu().performIdentifierAction(3, 0);
        s.ok(0, null);
        assertEquals("R00M", s.last(EventSendLeaveRoom.class).mChatRoomId);
    }

    @Test
    public void typingShowsForTwoAndAHalfSecondsAndIsSent() throws Exception {
        s.user("B0B", "Bob", 0, "10.201.0.2");
        ConversFragment f = chat("General", "Bob");
        ((EditText) enter(f, 1)).setText("h");
        // Typing a single character posts EventSendUserTyping to the peer at once, with no idle in
        // between.
        assertEquals("B0B", s.last(EventSendUserTyping.class).toUserId);
        EventBus.getDefault().post(new UiEventUserTyping("B0B"));
        s.idle();
        assertEquals("typing…", toolbar(f, R.id.toolbar_sub_title));
        // After 1.5 s the indicator still shows and after 3.0 s it is gone, so it lasts between
        // those two times.
        s.host.runFor(1.5);
        assertEquals("typing…", toolbar(f, R.id.toolbar_sub_title));
        s.host.runFor(1.5);
        assertEquals("Available", toolbar(f, R.id.toolbar_sub_title));
    }

    @Test
    public void drawerInvitesShowsInfoAndMovesToAGroup() throws Exception {
        s.user("B0B", "Bob", 0, "10.201.0.2");
        // A second peer lets the invite dialog list someone other than the chat's own user.
        s.user("C0C", "Carol", 0, "10.201.0.2");
        ConversFragment f = chat("General", "Bob");
        NavigationView drawer = f.getView().findViewById(R.id.navigation_chat_view);
        // In a user chat the drawer items are 1 invite, 2 info and 3 move to group; each dialog is
        // dismissed first, so Screens.dialog() returns the newer one.
        drawer.getMenu().performIdentifierAction(1, 0);
        s.idle();
        assertTrue(Screens.dialogShows("Invite") && Screens.dialogShows("Carol"));
        Screens.dialog().dismiss();
        drawer.getMenu().performIdentifierAction(2, 0);
        s.idle();
        assertTrue(Screens.dialogShows("Bob"));
        Screens.dialog().dismiss();
        drawer.getMenu().performIdentifierAction(3, 0);
        s.idle();
        assertTrue(Screens.dialogShows("Move user to group"));
    }

    @Test
    public void messageCopyShareAndDelete() throws Exception {
        s.user("B0B", "Bob", 0, "10.201.0.2");
        // Posted before the chat opens; the bubble is awaited below because the chat loads it
        // asynchronously.
        EventBus.getDefault().post(new EventNewOnlineIncomingMsg("B0B", "hello", "M1", "0"));
        ConversFragment f = chat("General", "Bob");
        s.until(() -> bubble(f, "hello") != null);
        longPressBubble(f, "hello");
        s.popup("Copy", true);
        s.idle();
        ClipboardManager clipboard = (ClipboardManager) s.main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts "sender name: text" on the clipboard, not the bare message.
        assertEquals("Bob: hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPressBubble(f, "hello");
        s.popup("Share", true);
        // Share starts a chooser wrapping a send intent with the same text; peek leaves it queued
        // for later checks.
        Intent chooser = shadowOf(s.main).peekNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bob: hello", share.getStringExtra(Intent.EXTRA_TEXT));

        longPressBubble(f, "hello");
        s.popup("Delete", true);
        s.idle();
        // Delete removes both the bubble and the stored message.
        s.until(() -> bubble(f, "hello") == null);
        assertNull(s.repo.messageRepo.getMessageById("M1"));
    }

    // Attachments and received files (JOBS 15)

    void attach(ConversFragment f, String button) throws Exception {
        // The attach button opens ChatAttachAlert, whose buttons are then found by their label
        // text.
        enter(f, 0).performClick();
        s.idle();
        assertTrue(Screens.dialog() instanceof ChatAttachAlert);
        Screens.find(Screens.dialog().getWindow().getDecorView(), button).performClick();
    }

    /** Taps the row of this file or folder in the file picker shown last, or its check box. */
    static void pick(String name, boolean checkBox) {
        // The label's parent is the row, and the row's parent is the picker's ListView; a row's
        // first child is its check box.
        View row = (View) Screens.find(Screens.dialog().getWindow().getDecorView(), name).getParent();
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // The check box selects the entry itself, while a row tap opens a folder or picks a file.
        if (checkBox) ((ViewGroup) row).getChildAt(0).performClick();
        else list.performItemClick(row, position, position);
    }

    /**
     * Creates missing parent folders and writes the file's own name as its contents, so the file
     * is never empty.
     */
    static File write(File file) throws Exception {
        file.getParentFile().mkdirs();
        return Files.write(file.toPath(), file.getName().getBytes()).toFile();
    }

    @Test
    public void photoAndVideoGoThroughTheCameraAndSendTheFileItWrote() throws Exception {
        s.user("B0B", "Bob", 0, "10.201.0.2");
        ConversFragment f = chat("General", "Bob");
        for (String button : new String[]{"Photo", "Video"}) {
            attach(f, button);
            // The camera is started for a result, with an output URI from the app's provider and a
            // write grant.
            ShadowActivity.IntentForResult camera = shadowOf(s.main).getNextStartedActivityForResult();
            assertEquals(button.equals("Photo") ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE,
                    camera.intent.getAction());
            Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("com.norbevo.softroslanmessenger.provider", output.getAuthority());
            assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
            // The camera's part: it writes the picture where the provider's "external" root maps
            // the output, and answers OK.
            assertEquals("external", output.getPathSegments().get(0));
            // substring(10) drops the "/external/" prefix (1 + 8 + 1 characters), so
            // "/external/a/b.jpg" resolves to "a/b.jpg" under external storage, the root Screens
            // set up.
            File picture = write(new File(Environment.getExternalStorageDirectory(), output.getPath().substring(10)));
            // The result carries no data, so the app must send the file it chose for the output,
            // as the next checks show.
            shadowOf(s.main).receiveResult(camera.intent, Activity.RESULT_OK, null);
            EventSendFile sent = s.last(EventSendFile.class);
            assertEquals("B0B", sent.destUserID);
            // The file event carries the peer's uid, its IP and the file's URI as the first entry.
            assertEquals("10.201.0.2", sent.destIp);
            assertEquals(Uri.fromFile(picture), sent.filesList.get(0));
            s.idle();
        }
        // the screen turns while the camera is open: the chat made anew sends the file on return
        attach(f, "Photo");
        ShadowActivity.IntentForResult camera = shadowOf(s.main).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picture = write(new File(Environment.getExternalStorageDirectory(), output.getPath().substring(10)));
        ActivityController<?> c = ReflectionHelpers.getField(shadowOf(s.main), "controller");
        // Recreate mimics a screen turn while the camera is open; the result goes to the new
        // activity, and the new chat must still know the pending output file.
        c.recreate();
        s.idle();
        shadowOf(c.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(picture), s.last(EventSendFile.class).filesList.get(0));
    }

    @Test
    public void documentPickerSendsTheChosenFilesAndFolders() throws Exception {
        // The picker lists this shadow external storage root, so files written here show as its
        // rows.
        File root = Environment.getExternalStorageDirectory();
        File doc = write(new File(root, "docs/a.txt"));
        new File(root, "pics").mkdirs();
        s.user("B0B", "Bob", 0, "10.201.0.2");
        ConversFragment f = chat("General", "Bob");
        attach(f, "Document");
        s.idle();
        // The check box selects the "pics" folder itself; tapping "docs/" opens it, and tapping
        // "a.txt" picks that file.
        pick("pics/", true);
        pick("docs/", false);
        s.idle();
        pick("a.txt", false);
        s.ok(0, null);
        EventSendFile sent = s.last(EventSendFile.class);
        assertEquals("B0B", sent.destUserID);
        // The sent list keeps pick order: the folder first, then the document.
        assertEquals(Arrays.asList(Uri.fromFile(new File(root, "pics")), Uri.fromFile(doc)), sent.filesList);
    }

    /**
     * Stores a one-file transfer from Bob in Bob's chat with the given state and download folder.
     */
    void transfer(String id, int state, File folder) {
        FileTransfer ft = new FileTransfer();
        ft.setUserId("B0B");
        ft.setOriginalSenderName("Bob");
        ft.setMessageId(id);
        ft.setMessageType("2");
        ft.setReceivedTime(System.currentTimeMillis());
        ft.setChatRoomId("B0B");
        ft.setIsMass("0");
        ft.setFilesNumber(1);
        ft.setTransferState(state);
        ft.setFolderPath(folder.getPath());
        s.repo.ftRepo.writeFileTransfer(ft);
    }

    @Test
    public void finishedTransferOpensItsFolderAndFileAndARunningOneStops() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/Bob");
        write(new File(folder, "note.txt"));
        s.user("B0B", "Bob", 0, "10.201.0.2");
        // State 6 shows an "Open folder" button and state 1 shows "Cancel", as the wait below
        // relies on.
        transfer("S1", 6, folder);
        transfer("S2", 1, folder);
        // Listing S2 in WorkService.listOfFT marks it as running; its Cancel button removes it
        // from that list.
        WorkService.listOfFT.add("S2");
        ConversFragment f = chat("General", "Bob");
        s.until(() -> bubble(f, "Cancel") != null && bubble(f, "Open folder") != null);

        bubble(f, "Cancel").performClick();
        assertFalse(WorkService.listOfFT.contains("S2"));

        bubble(f, "Open folder").performClick();
        s.idle();
        assertTrue(Screens.dialogShows("View"));
        // Picking the file starts ACTION_VIEW with a content URI under the provider's external
        // root, a text/plain type and a read grant.
        pick("note.txt", false);
        Intent view = shadowOf(s.main).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.norbevo.softroslanmessenger.provider/external/Download/Bob/note.txt",
                view.getData().toString());
        assertEquals("text/plain", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void storageGrantedInTheChatStartsTheFileListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is denied first, so the attach tap requests the permission instead of opening
        // the alert.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        s.user("B0B", "Bob", 0, "10.201.0.2");
        ConversFragment f = chat("General", "Bob");
        Object receiver = null;
        for (Service service : s.host.services) {
            // The WorkService's receiver is read by reflection so its file transfer listener can
            // be compared before and after the grant.
            if (service instanceof WorkService) receiver = Screens.field(service, null, "protocolMessegeReceiver");
        }
        Object listener = Screens.field(receiver, null, "fileTransferListener");
        enter(f, 0).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(s.main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission result is delivered by hand; granting it must post EventSetFTState with
        // needStart, put a new listener on the receiver, and then show the attach alert.
        s.main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(s.last(EventSetFTState.class).needStart);
        assertNotNull(Screens.field(receiver, null, "fileTransferListener"));
        assertNotSame(listener, Screens.field(receiver, null, "fileTransferListener"));
        s.idle();
        assertTrue(Screens.dialog() instanceof ChatAttachAlert && Screens.dialog().isShowing());
    }
}
