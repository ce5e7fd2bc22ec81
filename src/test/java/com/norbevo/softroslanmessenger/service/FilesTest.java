package com.norbevo.softroslanmessenger.service;

import android.net.Uri;

import com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer.FileTransfer;
import com.norbevo.softroslanmessenger.eventBus.EventSendFile;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    private static FileTransfer transfer(Peer peer, String chat) {
        for (Object o : peer.repo.leRepo.getMsgAndFTForChatRoomId(chat)) {
            if (o instanceof FileTransfer) return (FileTransfer) o;
        }
        return null;
    }

    private static boolean finished(FileTransfer t) {
        return t != null && t.getTransferState() == 6;
    }

    /**
     * Job 15: a file and a folder sent to a user reach the file listener on the user's address
     * (in one namespace the app's own FileTransferListener and FileTransferReceiver): both sides
     * finish with progress 100, and the files arrive intact under the download folder.
     */
    @Test
    public void sendFileAndFolder() throws Exception {
        try (Peer peer = new Peer()) {
            peer.logon(peer.me);
            File out = new File(peer.ctx.getFilesDir(), "out"), sub = new File(out, "folder/inner");
            sub.mkdirs();
            byte[] text = "a short note".getBytes("UTF-8"), data = new byte[1_200_001];
            new Random(7).nextBytes(data);
            Files.write(new File(out, "note.txt").toPath(), text);
            Files.write(new File(sub, "data.bin").toPath(), data);
            EventBus.getDefault().post(new EventSendFile(peer.me.uID, Peer.IP, new ArrayList<>(Arrays.asList(
                    Uri.fromFile(new File(out, "note.txt")), Uri.fromFile(new File(out, "folder"))))));
            peer.waitFor("both sides finished", () -> finished(transfer(peer, peer.me.uID)) && finished(transfer(peer, peer.app.uID)));
            FileTransfer sent = transfer(peer, peer.me.uID), received = transfer(peer, peer.app.uID);
            assertEquals(100, sent.getProgress());
            assertEquals(100, received.getProgress());
            assertEquals(2, received.getFilesNumber());
            File in = new File(received.getFolderPath());
            assertArrayEquals(text, Files.readAllBytes(new File(in, "note.txt").toPath()));
            assertArrayEquals(data, Files.readAllBytes(new File(in, "folder/inner/data.bin").toPath()));
        }
    }
}
