/*
 * Exercises the app's file listener on port 19880 in three tests. One test sends real files
 * through the app to a user at the peer's address, where the app's own receiver handles them. The
 * other two write protocol headers by hand on raw sockets. Headers are name/value lines built with
 * Smalfun.HeaderSetParamValue and ended by a blank line. Outcomes are read from the FileTransfer
 * rows in the repository, where state 6 counts as finished and 7 as failed.
 */
package com.norbevo.softroslanmessenger.service;

import android.net.Uri;

import com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer.FileTransfer;
import com.norbevo.softroslanmessenger.eventBus.EventSendFile;
import com.norbevo.softroslanmessenger.eventBus.EventSetFTState;
import com.norbevo.softroslanmessenger.eventBus.EventUpdateFileTransferProgress;
import com.norbevo.softroslanmessenger.other.Smalfun;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    /**
     * The bus thread fills this list and the test thread reads it; both synchronize on this test
     * instance.
     */
    private final List<Integer> sentProgress = new ArrayList<>();

    @Subscribe
    public synchronized void on(EventUpdateFileTransferProgress e) {
        // Only direction 1 is kept, which this test treats as the sending side.
        if (e.direction == 1) sentProgress.add(e.progress);
    }

    /**
     * The chat is keyed by the other party's uid, so Bob's chat holds the sent row and the app's
     * own chat the received one; null means no transfer row is stored yet.
     */
    private static FileTransfer transfer(Peer peer, String chat) {
        for (Object o : peer.repo.leRepo.getMsgAndFTForChatRoomId(chat)) {
            if (o instanceof FileTransfer) return (FileTransfer) o;
        }
        return null;
    }

    private static boolean finished(FileTransfer t) {
        // The null check lets waitFor poll before any row exists.
        return t != null && t.getTransferState() == 6;
    }

    /**
     * Job 15: a file and a folder sent to a user reach the file listener on the user's address
     * (in one namespace the app's own FileTransferListener and FileTransferReceiver): both sides
     * finish with progress 100, the sender's progress counts what it read, and the files arrive
     * intact under the download folder.
     */
    @Test
    public void sendFileAndFolder() throws Exception {
        try (Peer peer = new Peer()) {
            peer.logon(peer.me);
            // The nested folder/inner path checks that a folder is sent with its subfolders and
            // rebuilt on arrival.
            File out = new File(peer.ctx.getFilesDir(), "out"), sub = new File(out, "folder/inner");
            sub.mkdirs();
            // The random file is 1200001 bytes, far larger than the note and an odd size; seed 7
            // makes its contents the same on every run.
            byte[] text = "a short note".getBytes("UTF-8"), data = new byte[1_200_001];
            new Random(7).nextBytes(data);
            Files.write(new File(out, "note.txt").toPath(), text);
            Files.write(new File(sub, "data.bin").toPath(), data);
            // The subscriber is registered before posting, so no progress event is missed.
            EventBus.getDefault().register(this);
            // The folder itself is passed, not its file, so received.getFilesNumber() of 2 shows
            // the folder was expanded.
            EventBus.getDefault().post(new EventSendFile(peer.me.uID, Peer.IP, new ArrayList<>(Arrays.asList(
                    Uri.fromFile(new File(out, "note.txt")), Uri.fromFile(new File(out, "folder"))))));
            peer.waitFor("both sides finished", () -> finished(transfer(peer, peer.me.uID)) && finished(transfer(peer, peer.app.uID)));
            FileTransfer sent = transfer(peer, peer.me.uID), received = transfer(peer, peer.app.uID);
            assertEquals(100, sent.getProgress());
            synchronized (this) {
                // The last reported sender progress may not exceed 100, and at least one report
                // must have arrived.
                assertTrue(sentProgress.toString(), !sentProgress.isEmpty() && sentProgress.get(sentProgress.size() - 1) <= 100);
            }
            assertEquals(100, received.getProgress());
            assertEquals(2, received.getFilesNumber());
            File in = new File(received.getFolderPath());
            assertArrayEquals(text, Files.readAllBytes(new File(in, "note.txt").toPath()));
            assertArrayEquals(data, Files.readAllBytes(new File(in, "folder/inner/data.bin").toPath()));
            // file transfer turned off: the file listener lets its port go
            EventBus.getDefault().post(new EventSetFTState(false));
            peer.waitFor("file port closed", () -> !Peer.wildcard("tcp", 19880));
        }
    }

    /**
     * A transfer's session id is stored as the row's message id. The result 0 means no row is
     * stored yet, so a wait for a state above 1 also waits for the row to appear.
     */
    private static int state(Peer peer, String sessId) {
        for (Object o : peer.repo.leRepo.getMsgAndFTForChatRoomId(peer.me.uID)) {
            if (o instanceof FileTransfer && sessId.equals(((FileTransfer) o).getMessageId())) return ((FileTransfer) o).getTransferState();
        }
        return 0;
    }

    /**
     * nameValue alternates names and values, so it needs an even count; an odd one throws out of
     * bounds.
     */
    private static String header(String enc, String... nameValue) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < nameValue.length; i += 2) b.append(Smalfun.HeaderSetParamValue(nameValue[i], nameValue[i + 1], enc));
        // The extra CRLF adds the blank line that ends the header block.
        return b.append("\r\n").toString();
    }

    /** Rule: transfers that arrive together are all answered, none refused or reset. */
    @Test
    public void transfersArrivingTogetherAllAnswered() throws Exception {
        try (Peer peer = new Peer()) {
            List<Socket> sockets = new ArrayList<>();
            // All four sockets connect before any header is written, so the listener holds four
            // connections at once.
            for (int i = 0; i < 4; i++) sockets.add(new Socket(Peer.APP_IP, 19880));
            for (int i = 0; i < 4; i++) {
                try (Socket s = sockets.get(i)) {
                    s.setSoTimeout(10000);
                    s.getOutputStream().write(header(peer.app.encoding, "CONTENT-TYPE", "FILESENDREQUEST", "SESSID", "TOGETHER" + i, "SESSAES", "1",
                            "FROM-ID", peer.me.uID, "FROM-USERNAMEDISPLAY", "Bob", "TO-USER", peer.app.uID, "FILES-NUMBER", "1", "FILES-TOTALSIZE", "1").getBytes(peer.app.encoding));
                    // Any line read back counts as an answer; null would mean the connection
                    // closed without one.
                    assertTrue("transfer " + i, new BufferedReader(new InputStreamReader(s.getInputStream())).readLine() != null);
                }
            }
        }
    }

    /** Job 15: a transfer whose connection is reset in the middle of a file, encrypted or plain, ends failed (7), not finished. */
    @Test
    public void transferResetMidFileEndsFailed() throws Exception {
        try (Peer peer = new Peer()) {
            peer.logon(peer.me);
            String enc = peer.app.encoding;
            // Both runs, encrypted ("1") and plain ("0"), must end failed.
            for (String aes : new String[]{"1", "0"}) {
                try (Socket s = new Socket(Peer.APP_IP, 19880)) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    s.getOutputStream().write(header(enc, "CONTENT-TYPE", "FILESENDREQUEST", "SESSID", "RESET" + aes, "SESSAES", aes, "FROM-ID", peer.me.uID,
                            "FROM-USERNAMEDISPLAY", "Bob", "TO-USER", peer.app.uID, "FILES-NUMBER", "1", "FILES-TOTALSIZE", "100000").getBytes(enc));
                    // Each header waits for the app's reply line, so the file header and data only
                    // go out once the request has been accepted.
                    in.readLine();
                    s.getOutputStream().write(header(enc, "CONTENT-TYPE", "SENDFILESTREAM", "FILE-PATH", "", "FILE-NAME", "cut.bin", "FILE-SIZE", "100000").getBytes(enc));
                    in.readLine();
                    // Only 1008 of the announced 100000 bytes are sent, leaving the file cut off.
                    s.getOutputStream().write(new byte[1008]);
                    // A zero linger makes the close send a reset instead of an orderly end of
                    // stream.
                    s.setSoLinger(true, 0);
                }
                // Waiting for a state above 1 lets the transfer settle before the state is
                // required to be 7 and not the finished 6.
                peer.waitFor("transfer " + aes + " ended", () -> state(peer, "RESET" + aes) > 1);
                assertEquals("SESSAES " + aes, 7, state(peer, "RESET" + aes));
            }
        }
    }
}
