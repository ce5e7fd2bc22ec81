package com.norbevo.softroslanmessenger.presentation.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbevo.softroslanmessenger.AppHost;
import com.norbevo.softroslanmessenger.R;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.presentation.Running;
import com.norbevo.softroslanmessenger.presentation.main.adapters.UserListAdapter;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The running app for screen tests (AppHost's start with an account of its own), with the waits,
 * finds and taps of a user; it records every event the app posts.
 */
public class Screens extends ExternalResource {
    private Running app;
    public AppHost host;
    public MainActivity main;
    public DBRepository repo;
    public SLMConfiguration config;

    @Override
    protected void before() throws Throwable {
        ((Map<?, ?>) field(null, FileProvider.class, "sCache")).clear();
        // As on a device, the app's external files lie under external storage (the provider's
        // external-path).
        File root = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        while (!root.getName().equals("Android")) root = root.getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.getParentFile().toPath());
        app = new Running().start("screens@example.com");
        host = app.host;
        main = app.main();
        repo = app.repo;
        config = app.config;
        while (shadowOf(main).getNextStartedActivityForResult() != null) continue;
        idle();
    }

    /** The app's process ends: its listeners close, so that they answer no later test. */
    @Override
    protected void after() {
        try {
            Running.endProcess(host);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A field of the object (or a static one of the class), whatever its access. */
    public static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = (type != null ? type : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    public boolean posted(Class<?> type) {
        return last(type) != null;
    }

    public <T> T last(Class<T> type) {
        List<T> found = app.events(type);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Runs the app (looper and clock) until the condition holds, 10 s at most. */
    public void until(Callable<Boolean> condition) throws Exception {
        app.until(condition);
    }

    public void idle() throws Exception {
        host.runFor(0.3);
    }

    /** A peer as the service stores it after discovery, in the default group. */
    public User user(String uid, String name, int status, String ip) throws Exception {
        User u = new User(uid);
        u.setName(name);
        u.setIntStatusMode(status);
        u.setUserIp(ip);
        u.setUidRow(uid);
        u.setUserRespondToLastRL(true);
        repo.userRepo.createUser(u);
        until(() -> repo.userRepo.getUserByUid(uid) != null);
        idle();
        return u;
    }

    /** The shown text view under root whose text is the given one. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * The list row of the group or user with this name, scrolled into view; null while it is not
     * in the list (a user in a collapsed group). Peers of earlier tests in this JVM may fill the
     * list too.
     */
    public View row(String name) {
        ExpandableListView list = main.findViewById(R.id.expandable_peoples_list);
        UserListAdapter a = (UserListAdapter) list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            Long pos = name.equals(a.getGroup(g).getGroup().getName()) ? ExpandableListView.getPackedPositionForGroup(g) : null;
            for (int c = 0; pos == null && list.isGroupExpanded(g) && c < a.getChildrenCount(g); c++) {
                if (name.equals(a.getChild(g, c).getName())) pos = ExpandableListView.getPackedPositionForChild(g, c);
            }
            if (pos != null) {
                int flat = list.getFlatListPosition(pos);
                list.setSelection(flat);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return list.getChildAt(flat - list.getFirstVisiblePosition());
            }
        }
        return null;
    }

    /** The text a user's row shows under the name: the last message or the status. */
    public String lastMessage(String name) {
        return ((TextView) row(name).findViewById(R.id.item_people_position)).getText().toString();
    }

    /**
     * The item with this title in the popup menu shown last; a tap picks it (what it starts stays
     * unread).
     */
    public MenuItem popup(String title, boolean tap) {
        ListView list = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) list.getAdapter().getItem(i);
            if (!title.contentEquals(item.getTitle())) continue;
            if (tap) {
                assertTrue(item.isEnabled());
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
            return item;
        }
        throw new AssertionError("no " + title);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the dialog shown last shows this text (a title, a line, a button). */
    public static boolean dialogShows(String text) {
        return dialog().isShowing() && find(dialog().getWindow().getDecorView(), text) != null;
    }

    /** Types into the latest dialog's field with this id and presses its OK button. */
    public void ok(int fieldId, String text) throws Exception {
        AlertDialog d = (AlertDialog) dialog();
        if (fieldId != 0) ((EditText) d.findViewById(fieldId)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
