/*
 * Shares text or files into PreloaderActivity and follows the MainActivity it starts. The tests
 * check the extras that intent carries and the send events that follow a contact pick. Before each
 * test a running app is started with two known online users, U1 and U2, and it is stopped
 * afterwards. The main rule checked is that a share goes out once, to the first contact picked,
 * even after the activity is made anew and a second contact is picked.
 */
package com.norbevo.softroslanmessenger.presentation.preloader;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.norbevo.softroslanmessenger.eventBus.EventSendFile;
import com.norbevo.softroslanmessenger.eventBus.EventSendMessage;
import com.norbevo.softroslanmessenger.presentation.Running;
import com.norbevo.softroslanmessenger.presentation.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: text and files shared to PreloaderActivity wait for a contact, then go to it once. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Running app;

    @Before
    public void start() throws Exception {
        app = new Running().start("alice@example.com");
        app.user("U1", "Bob", "0", "10.201.0.9");
        app.user("U2", "Carol", "0", "10.201.0.8");
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    /** Shares the intent and returns the MainActivity it starts, before any contact is picked. */
    private ActivityController<MainActivity> share(Intent share) {
        // Clearing earlier start requests makes the next started activity the one the preloader
        // asks for.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // During setup the preloader handles the share and asks for MainActivity to be started.
        app.host.activities.add(Robolectric.buildActivity(PreloaderActivity.class, share).setup().get());
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The main screen is built from that very intent, so the forwarded extras reach it as the
        // preloader put them.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup();
        app.host.activities.add(c.get());
        return c;
    }

    /** Picks the contact, turns the screen (the activity is made anew), goes back and picks another. */
    private void pickTwice(ActivityController<MainActivity> c) {
        c.get().onPeopleSelected("U1");
        app.idle();
        // recreate makes a new activity, as a screen turn does. The new instance is added to the
        // host list again and must not resend the share.
        c.recreate();
        app.idle();
        app.host.activities.add(c.get());
        // Going back returns to the contact list, so a second contact can be picked.
        c.get().getSupportFragmentManager().popBackStackImmediate();
        c.get().onPeopleSelected("U2");
        app.idle();
    }

    private static Uri file(String name) throws Exception {
        // Writes four bytes to a file in external storage, creating its folder first, and returns
        // a file Uri to share.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), "data".getBytes());
        return Uri.fromFile(f);
    }

    @Test
    public void textGoesToTheFirstPickedContactOnce() throws Exception {
        ActivityController<MainActivity> main = share(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "see this"));
        assertEquals("see this", main.get().getIntent().getStringExtra(MainActivity.EXTRA_FORWARDED_TEXT));
        // Nothing is sent before a contact is picked.
        assertTrue(app.events(EventSendMessage.class).isEmpty());
        pickTwice(main);
        List<EventSendMessage> sent = app.events(EventSendMessage.class);
        // Two picks produce exactly one message, addressed to U1 and not to U2.
        assertEquals(1, sent.size());
        assertEquals("U1", sent.get(0).destination_user_id);
        assertEquals("see this", sent.get(0).message);
    }

    @Test
    public void htmlTextIsForwarded() throws Exception {
        ActivityController<MainActivity> main = share(new Intent(Intent.ACTION_SEND).setType("text/html")
                .putExtra(Intent.EXTRA_TEXT, "hi").putExtra(Intent.EXTRA_HTML_TEXT, "<b>hi</b>"));
        // For text/html the HTML extra is forwarded in place of the plain text.
        assertEquals("<b>hi</b>", main.get().getIntent().getStringExtra(MainActivity.EXTRA_FORWARDED_TEXT));
    }

    @Test
    public void aTextFileSharedAsTextGoesAsAFile() throws Exception {
        Uri note = file("note.txt");
        ActivityController<MainActivity> main = share(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, note));
        // A stream extra outweighs the text/plain type, so the file is forwarded in the file list.
        assertEquals(Arrays.asList(note), main.get().getIntent().getParcelableArrayListExtra(MainActivity.EXTRA_FORWARDED_FILES));
    }

    @Test
    public void fileGoesToTheFirstPickedContactOnce() throws Exception {
        Uri a = file("a.png");
        ActivityController<MainActivity> main = share(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, a));
        assertTrue(app.events(EventSendFile.class).isEmpty());
        pickTwice(main);
        List<EventSendFile> sent = app.events(EventSendFile.class);
        assertEquals(1, sent.size());
        assertEquals("U1", sent.get(0).destUserID);
        // The file event carries the picked user's stored address, here U1's 10.201.0.9.
        assertEquals("10.201.0.9", sent.get(0).destIp);
        assertEquals(Arrays.asList(a), sent.get(0).filesList);
    }

    @Test
    public void severalFilesButNoneOfTheAppsOwn() throws Exception {
        // A file from the app's private files folder is placed between two shared files.
        File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "secret");
        Files.write(own.toPath(), "x".getBytes());
        ArrayList<Uri> streams = new ArrayList<>(Arrays.asList(file("b.txt"), Uri.fromFile(own), file("c.txt")));
        ActivityController<MainActivity> main = share(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams));
        // Only the two outside files remain, in the order they were shared.
        assertEquals(Arrays.asList(streams.get(0), streams.get(2)),
                main.get().getIntent().getParcelableArrayListExtra(MainActivity.EXTRA_FORWARDED_FILES));
    }
}
