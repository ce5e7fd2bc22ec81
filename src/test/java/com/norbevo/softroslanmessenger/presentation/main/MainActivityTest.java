package com.norbevo.softroslanmessenger.presentation.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.presentation.Running;
import com.norbevo.softroslanmessenger.eventBus.*;
import com.norbevo.softroslanmessenger.eventBus.uiEvent.UiEventSelfStatusChanged;
import com.norbevo.softroslanmessenger.presentation.main.adapters.UserListAdapter;
import com.norbevo.softroslanmessenger.presentation.settings.SettingsActivity;
import com.norbevo.softroslanmessenger.views.fileSelector.SimpleFilePickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's menu and dialogs (jobs 6, 13, 15, 16, 17, 8) on the running app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Running app;
    private MainActivity main;
    private SLMConfiguration config;
    private DBRepository repo;

    @Before
    public void start() throws Exception {
        app = new Running().start("alice@example.com");
        main = app.main();
        config = app.config;
        repo = app.repo;
        app.user("U1", "Bob", "0", "10.201.0.9");
        app.user("U2", "Carol", "10", "10.201.0.8");
        app.events.clear();
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    private AlertDialog latest() {
        // Robolectric's record of the most recently shown dialog; each helper reads it right after
        // the action that opened one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-looper work so the click's effects land before the assertions.
        app.idle();
    }

    /** The status dialog's radio group, opened from the menu. */
    private RadioGroup statusDialog() {
        shadowOf(main).clickMenuItem(R.id.main_menu_status);
        app.idle();
        // The radio group is reached as the parent of the view with id 1000 in the dialog.
        return (RadioGroup) latest().findViewById(1000).getParent();
    }

    @Test
    public void ownStatus() {
        statusDialog().check(1002);
        ok(latest());
        assertEquals("Away", config.statusMode);
        assertEquals("2", config.statusVal);
        assertEquals(1, app.events(EventSendChangeStatus.class).size());
        assertEquals(1, app.events(UiEventSelfStatusChanged.class).size());
        assertEquals("Away", main.getSupportActionBar().getSubtitle());
        // A new message alone is announced as well.
        ((EditText) ((ViewGroup) statusDialog().getParent()).getChildAt(1)).setText("At lunch");
        ok(latest());
        assertEquals("At lunch", config.statusMessage_away);
        assertEquals(2, app.events(EventSendChangeStatus.class).size());
    }

    @Test
    public void addGroup() throws Exception {
        shadowOf(main).clickMenuItem(R.id.main_menu_add_group);
        AlertDialog d = latest();
        ((EditText) d.findViewById(R.id.addnewgroupinput)).setText(" Friends ");
        ok(d);
        assertEquals("Friends", app.events(EventAddNewGroup.class).get(0).mNewGroupName);
        // The event is handled asynchronously, so the group row is polled for.
        app.until(() -> repo.groupRepo.getGroupByName("Friends") != null);
    }

    private static String names(UserListAdapter a) {
        String r = "";
        // Joins the names in the first group with a trailing comma each, enough for contains()
        // checks.
        for (User u : a.getGroup(0).getUsers()) r += u.getName() + ",";
        return r;
    }

    @Test
    public void hideOffline() throws Exception {
        ExpandableListView list = main.findViewById(R.id.expandable_peoples_list);
        UserListAdapter adapter = (UserListAdapter) list.getExpandableListAdapter();
        // Waits for a single group that already lists Carol, so her later absence comes from the
        // menu action and not from a slow load.
        app.until(() -> adapter.getGroupCount() == 1 && names(adapter).contains("Carol"));
        shadowOf(main).clickMenuItem(R.id.main_menu_hide_offline);
        app.idle();
        assertTrue(config.hideOffline);
        assertTrue(names(adapter).contains("Bob"));
        // Bob at status "0" stays while Carol at status "10" is hidden; the user-info test below
        // shows Carol as Offline.
        assertFalse(names(adapter).contains("Carol"));
    }

    @Test
    public void settingsAndExit() {
        shadowOf(main).clickMenuItem(R.id.main_menu_settings);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.main_menu_exit);
        assertEquals(1, app.events(EventExitFromApp.class).size());
        assertTrue(main.isFinishing());
        // Exit also makes the WorkService stop itself; @After's stop still runs and ends its
        // listeners.
        assertTrue(shadowOf(app.host.services.get(0)).isStoppedBySelf());
    }

    @Test
    public void moveUserToGroup() throws Exception {
        EventBus.getDefault().post(new EventAddNewGroup("Work"));
        app.until(() -> repo.groupRepo.getGroupByName("Work") != null);
        // A Work group is added first so the spinner has an entry at index 1; selecting it moves
        // U1 there.
        main.showMoveUserToGroupDialog(repo.userRepo.getUserByUid("U1"));
        AlertDialog d = latest();
        Spinner spinner = (Spinner) ((ViewGroup) d.findViewById(R.id.moverosterentrytogroupview_gv)).getChildAt(0);
        spinner.setSelection(1);
        ok(d);
        app.until(() -> "Work".equals(repo.userRepo.getUserByUid("U1").getGroupName()));
        // The last entry takes a new name, and the group is created.
        main.showMoveUserToGroupDialog(repo.userRepo.getUserByUid("U1"));
        d = latest();
        spinner = (Spinner) ((ViewGroup) d.findViewById(R.id.moverosterentrytogroupview_gv)).getChildAt(0);
        // With one extra group, index 2 is the last entry, so the typed name creates Team and U1
        // moves into it.
        spinner.setSelection(2);
        ((EditText) d.findViewById(R.id.addnewgroupinput)).setText("Team");
        ok(d);
        app.until(() -> "Team".equals(repo.userRepo.getUserByUid("U1").getGroupName()));
        assertNotNull(repo.groupRepo.getGroupByName("Team"));
    }

    @Test
    public void userInfo() {
        User carol = repo.userRepo.getUserByUid("U2");
        String[] info = main.getUserInfoForDialog(carol);
        main.showUserInfoDialog(info[0], info[1], carol);
        String text = ((TextView) latest().findViewById(android.R.id.message)).getText().toString();
        // Carol was added at status "10" and shows as Offline; her ID and IP come from setup.
        assertTrue(text, text.contains("Status: Offline"));
        assertTrue(text, text.contains("ID: U2"));
        assertTrue(text, text.contains("IP address: 10.201.0.8"));
    }

    @Test
    public void inviteThenLeave() throws Exception {
        // Dan is added at Bob's status so the invite dialog opened for U1 offers one choice, and
        // the room gets U1 and the picked U3.
        app.user("U3", "Dan", "0", "10.201.0.7");
        main.showInviteDialog("U1");
        ListView choices = latest().getListView();
        assertEquals(1, choices.getCount());
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        ok(latest());
        EventSendChatRoomCreate create = app.events(EventSendChatRoomCreate.class).get(0);
        assertEquals("U1,U3", create.usersIDRow);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The new room's id is the extra that opens it in MainActivity, and the room is stored as
        // a conversation once the asynchronous write lands.
        assertEquals(create.chatRoomID, open.getStringExtra(MainActivity.EXTRA_SELECTED_UID));
        app.until(() -> repo.userRepo.getUserByUid(create.chatRoomID) != null);
        assertTrue(repo.userRepo.getUserByUid(create.chatRoomID).isConversation());

        main.showExitConversationDialog(create.chatRoomID);
        ok(latest());
        // Confirming the leave dialog posts the id of the room to leave.
        assertEquals(create.chatRoomID, app.events(EventSendLeaveRoom.class).get(0).mChatRoomId);
    }

    @Test
    public void filePickerResults() throws Exception {
        main.onPeopleSelected("U1");
        app.idle();
        File f = new File(Environment.getExternalStorageDirectory(), "a.txt");
        Bundle b = new Bundle();
        b.putStringArrayList(SimpleFilePickerDialog.SELECTED_PATHS, new ArrayList<>(Arrays.asList(f.getPath())));
        // A PICK_DIALOG result sends the chosen paths as file Uris.
        main.onResult("PICK_DIALOG", b);
        EventSendFile send = app.events(EventSendFile.class).get(0);
        assertEquals("U1", send.destUserID);
        assertEquals("10.201.0.9", send.destIp);
        assertEquals(Arrays.asList(Uri.fromFile(f)), send.filesList);

        // The same bundle under VIEW_DIALOG opens the file instead: a content Uri of the app's
        // provider with the external-storage path named "external", a type taken from .txt, and a
        // read grant for the viewer.
        main.onResult("VIEW_DIALOG", b);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.norbevo.softroslanmessenger.provider/external/a.txt", view.getData().toString());
        assertEquals("text/plain", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
