/*
 * Drives the user list on a running main screen as a person would, through row clicks, long-press
 * menus, dialog OK buttons, options-menu items, a swipe gesture and events posted on the default
 * EventBus. Each test then checks both the rows shown and what the repositories hold. Every test
 * seeds its users first: status 0 reads as "Available", 1 as "Busy", and 10 with an empty address
 * is the offline state that the tests delete, hide or expect after silence. Rows appear only after
 * the app's own work has run, so most checks are given as conditions rather than asserted at once.
 */
package com.norbevo.softroslanmessenger.presentation.main.userList;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.eventBus.EventNewOnlineIncomingMsg;
import com.norbevo.softroslanmessenger.eventBus.EventSendTCPRequestUserInfoToAll;
import com.norbevo.softroslanmessenger.eventBus.EventSendTCPRequestUserInfoToUser;
import com.norbevo.softroslanmessenger.eventBus.EventSendUDPRequestList;
import com.norbevo.softroslanmessenger.presentation.main.Screens;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The user list (JOBS 16, 17) through MainActivity and UsersListFragment as a user works them. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {

    @Rule public final Screens s = new Screens();

    /**
     * A group row toggles on each click: in groupsExpandAndCollapse the first click expands it and
     * a second click collapses it again.
     */
    private void open(String group) throws Exception {
        s.until(() -> s.row(group) != null);
        s.row(group).performClick();
        s.idle();
    }

    /**
     * Long-presses the row with the given text and picks the named entry from the menu that opens.
     * A user's row exists only while its group is expanded, so the group has to be opened first.
     */
    private void longPress(String text, String item) throws Exception {
        s.until(() -> s.row(text) != null);
        s.row(text).performLongClick();
        s.idle();
        s.popup(item, true);
        s.idle();
    }

    @Test
    public void groupsExpandAndCollapse() throws Exception {
        s.user("B0B", "Bob", 0, "10.201.0.2");
        // A new user goes into the collapsed General group, so no row shows for it until the group
        // is opened.
        assertNull(s.row("Bob"));
        open("General");
        s.until(() -> s.row("Bob") != null && s.repo.groupRepo.getGroupByName("General").isExpanded());
        open("General");
        s.until(() -> s.row("Bob") == null && !s.repo.groupRepo.getGroupByName("General").isExpanded());
    }

    @Test
    public void addGroupAndMoveUserToIt() throws Exception {
        s.user("B0B", "Bob", 0, "10.201.0.2");
        shadowOf(s.main).clickMenuItem(R.id.main_menu_add_group);
        s.ok(R.id.addnewgroupinput, "Work");
        s.until(() -> s.row("Work") != null);

        open("General");
        longPress("Bob", "Move to group");
        // The group picker is found through the "General" entry it currently shows. Its last entry
        // is not an existing group: selecting it brings up the name prompt that follows.
        Spinner groups = (Spinner) Screens.find(Screens.dialog().getWindow().getDecorView(), "General").getParent();
        groups.setSelection(groups.getCount() - 1);
        s.idle();
        s.ok(R.id.addnewgroupinput, "Friends");
        // The new group starts collapsed, so the moved user's row disappears until that group is
        // opened.
        s.until(() -> s.row("Friends") != null && s.row("Bob") == null);
        assertEquals("Friends", s.repo.userRepo.getUserByUid("B0B").getGroupName());
        open("Friends");
        s.until(() -> s.row("Bob") != null);
    }

    @Test
    public void renameAndDeleteGroup() throws Exception {
        // Both users are put in Team before the group row is made, so the new group starts with
        // members: one online, and one offline (mode 10, no address).
        for (User u : new User[]{s.user("C0C", "Carol", 0, "10.201.0.2"), s.user("D0D", "Dave", 10, "")}) {
            u.setGroupName("Team");
            s.repo.userRepo.updateUser(u);
        }
        shadowOf(s.main).clickMenuItem(R.id.main_menu_add_group);
        s.ok(R.id.addnewgroupinput, "Team");
        s.until(() -> s.row("Team") != null);

        longPress("Team", "Rename group");
        s.ok(R.id.et_rename_group, "Crew");
        s.until(() -> s.row("Crew") != null);
        open("Crew");
        s.until(() -> s.row("Carol") != null && s.row("Dave") != null);

        longPress("Crew", "Delete group");
        s.ok(0, null);
        // Deleting a group removes its offline member from the repository outright and moves the
        // online member back to General.
        s.until(() -> s.row("Crew") == null && s.repo.userRepo.getUserByUid("D0D") == null);
        assertEquals("General", s.repo.userRepo.getUserByUid("C0C").getGroupName());
        open("General");
        s.until(() -> s.row("Carol") != null);
    }

    @Test
    public void userInfoDialog() throws Exception {
        s.user("B0B", "Bob", 1, "10.201.0.2");
        open("General");
        longPress("Bob", "User info");
        // Opening the info sends a TCP request to that user. The dialog shows the status name for
        // mode 1, the uid and the address.
        assertTrue(s.posted(EventSendTCPRequestUserInfoToUser.class));
        String text = ((TextView) Screens.dialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.contains("Busy") && text.contains("B0B") && text.contains("10.201.0.2"));
    }

    @Test
    public void deleteChatHistory() throws Exception {
        s.user("B0B", "Bob", 0, "10.201.0.2");
        // The message arrives while the group is still collapsed, so the row must show it when it
        // is first bound.
        EventBus.getDefault().post(new EventNewOnlineIncomingMsg("B0B", "hello", "M1", "0"));
        open("General");
        s.until(() -> s.row("Bob") != null && s.lastMessage("Bob").equals("hello"));
        longPress("Bob", "Delete chat history");
        s.ok(0, null);
        // Once the history is gone, the row falls back to the user's status text.
        s.until(() -> s.lastMessage("Bob").equals("Available"));
        assertNull(s.repo.messageRepo.getMessageById("M1"));
    }

    @Test
    public void deleteOfflineUserOnly() throws Exception {
        s.user("B0B", "Bob", 0, "10.201.0.2");
        s.user("D0D", "Dave", 10, "");
        open("General");
        // The online user's menu is only inspected here: its delete entry is disabled, so only the
        // offline user can be removed.
        s.row("Bob").performLongClick();
        assertFalse(s.popup("Delete from list", false).isEnabled());
        longPress("Dave", "Delete from list");
        s.ok(0, null);
        s.until(() -> s.row("Dave") == null);
        assertNull(s.repo.userRepo.getUserByUid("D0D"));
    }

    @Test
    public void hideOfflineUsers() throws Exception {
        s.user("B0B", "Bob", 0, "10.201.0.2");
        s.user("D0D", "Dave", 10, "");
        open("General");
        s.until(() -> s.row("Dave") != null);
        shadowOf(s.main).clickMenuItem(R.id.main_menu_hide_offline);
        s.until(() -> s.row("Dave") == null);
        assertNotNull(s.row("Bob"));
        // The choice is stored in the configuration, and a second click on the same item shows
        // offline users again.
        assertTrue(s.config.hideOffline);
        shadowOf(s.main).clickMenuItem(R.id.main_menu_hide_offline);
        s.until(() -> s.row("Dave") != null);
    }

    @Test
    public void swipeRefreshSendsRlAndTriAndSilentUsersGoOffline() throws Exception {
        s.user("B0B", "Bob", 0, "10.201.0.2");
        SwipeRefreshLayout swipe = s.main.findViewById(R.id.layout_swipe_refresh);
        // One timestamp serves every event. The drag goes straight down 900 pixels, which is far
        // enough to start a refresh.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 100; y <= 1000; y += 100) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        assertTrue(swipe.isRefreshing());
        // On a device the spinner's animation ends in a drawn frame, and that end calls the
        // layout's listener; no frame is drawn here, so the test calls it.
        ((SwipeRefreshLayout.OnRefreshListener) Screens.field(swipe, SwipeRefreshLayout.class, "mListener")).onRefresh();
        s.idle();
        assertTrue(s.posted(EventSendUDPRequestList.class));
        assertTrue(s.posted(EventSendTCPRequestUserInfoToAll.class));
        assertFalse(swipe.isRefreshing());
        // The refresh clears each user's flag for having answered the list request, and it does so
        // before any reply can come.
        assertFalse(s.repo.userRepo.getUserByUid("B0B").isUserRespondToLastRL());
        // After 8 s of main-looper time with no reply, the user is expected to be in mode 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        s.until(() -> s.repo.userRepo.getUserByUid("B0B").getIntStatusMode() == 10);
    }

    @Test
    public void unreadCountAndLastMessagePerRow() throws Exception {
        s.user("B0B", "Bob", 0, "10.201.0.2");
        open("General");
        EventBus.getDefault().post(new EventNewOnlineIncomingMsg("B0B", "first", "M1", "0"));
        EventBus.getDefault().post(new EventNewOnlineIncomingMsg("B0B", "second", "M2", "0"));
        s.until(() -> s.row("Bob") != null && s.lastMessage("Bob").equals("second"));
        // Two unread incoming messages show a visible count of 2 beside the last text.
        TextView count = s.row("Bob").findViewById(R.id.item_contact_chats_messages_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());
        // a user with no last message takes Bob's row: it shows no text of Bob's
        s.user("A1", "Al", 0, "10.201.0.3");
        s.until(() -> s.row("Al") != null);
        assertEquals("", s.lastMessage("Al"));
    }
}
