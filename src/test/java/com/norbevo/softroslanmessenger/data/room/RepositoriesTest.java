/*
 * Exercises the Room-backed repositories reached through DBRepository under Robolectric, one test
 * per table plus the merged chat view. Before each test, setUp takes the shared DBRepository from
 * the application's component and clears every table, so no test sees another's rows. Each test
 * writes through a sub-repo, then polls with await until the read side shows the change, because
 * several writes finish only after their call returns. Small builders fill exactly the fields that
 * later assertions read back. The LiveData test also drains the main looper inside its poll so
 * that observers receive the values.
 */
package com.norbevo.softroslanmessenger.data.room;

import com.norbevo.softroslanmessenger.data.room.roomDB.AppDatabase;
import com.norbevo.softroslanmessenger.data.room.roomEntry.MsgAndFT;
import com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer.FileTransfer;
import com.norbevo.softroslanmessenger.data.room.roomEntry.group.Group;
import com.norbevo.softroslanmessenger.data.room.roomEntry.ipAddresses.IpAddress;
import com.norbevo.softroslanmessenger.data.room.roomEntry.message.Message;
import com.norbevo.softroslanmessenger.data.room.roomEntry.offlineMessages.OfflineMessageForForwarding;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.presentation.App;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Each table through DBRepository's repos as the app calls them, and the repository rules. */
@RunWith(RobolectricTestRunner.class)
public class RepositoriesTest {

    /**
     * Facade whose sub-repos (userRepo, messageRepo, ftRepo, groupRepo, leRepo, mIpRepo,
     * mOfflineRepo) are the objects under test.
     */
    private DBRepository repo;

    @Before
    public void setUp() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        repo = app.getAppComponent().mRoomRepo();
        // the database is one per process and outlives a test: start each test empty
        Thread clear = new Thread(AppDatabase.getDatabase(app)::clearAllTables);
        // Room's clearAllTables refuses to run on the main thread, which is the test thread under
        // Robolectric, so it runs on a thread of its own.
        clear.start();
        // Joining makes setUp wait for the clear to finish, so it cannot wipe rows that the test
        // writes next.
        clear.join();
    }

    /** Some of the repos' writes return before they run: wait until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls at most 500 times with a 10 ms sleep between tries, about five seconds in all, and
        // returns at the first true result; an exception thrown by the condition propagates
        // instead of being retried.
        for (int i = 0; i < 500; i++) {
            if (condition.call()) return;
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /**
     * Builds an unsaved user; every user gets the same IP. In these tests, status 10 is expected
     * to count as offline, while 0 and 2 count as online.
     */
    private static User user(String uid, String name, String group, int status) {
        User u = new User(uid);
        u.setName(name);
        u.setGroupName(group);
        u.setIntStatusMode(status);
        u.setUserIp("10.201.0.9");
        return u;
    }

    /**
     * Keeps the repo's order, so a list equality such as [A1, C1] also checks the order of the
     * query result.
     */
    private static List<String> uids(List<User> users) {
        List<String> r = new ArrayList<>();
        for (User u : users) r.add(u.getUid());
        return r;
    }

    /**
     * Both user id and chat room are set to chat. The text is "text " plus the id, so m2 reads
     * back as "text m2".
     */
    private static Message message(String id, String chat, int incoming, int status, long time) {
        Message m = new Message();
        m.setMessageId(id);
        m.setUserId(chat);
        m.setChatRoomId(chat);
        m.setMessage("text " + id);
        m.setIsIncoming(incoming);
        m.setDeliveryStatus(status);
        m.setReceivedTime(time);
        return m;
    }

    private static FileTransfer transfer(String id, String chat, int incoming, long time) {
        FileTransfer ft = new FileTransfer();
        ft.setMessageId(id);
        ft.setUserId(chat);
        ft.setChatRoomId(chat);
        ft.setIsIncoming(incoming);
        ft.setReceivedTime(time);
        ft.setFilesNumber(2);
        // 5_000_000_000 is more than an int can hold (max 2147483647), so reading it back at the
        // round trip shows that the size survives as a long.
        ft.setFilesTotalSize(5_000_000_000L);
        ft.setTransferState(1);
        return ft;
    }

    @Test
    public void usersRoundTripAndPresencePerGroup() throws Exception {
        final UserRepo users = repo.userRepo;
        User alice = user("A1", "alice", "General", 0);
        alice.setUidRow("A1");
        alice.setFirstName("Alice");
        users.createUser(alice);
        users.createUser(user("B1", "Bob", "General", 10));
        users.createUser(user("C1", "carol", "Work", 2));
        User room = user("R1", "room", "Conversations", 4);
        room.setConversation(true);
        users.createUser(room);
        // Users A1 and B1 share General, C1 is in Work, and R1 is a conversation in its own group;
        // all four inserts must be visible before the reads.
        await(() -> users.getAllUsers().size() == 4);

        User read = users.getUserByUid("A1");
        assertEquals("alice", read.getName());
        assertEquals("Alice", read.getFirstName());
        assertEquals("A1", read.getUidRow());
        assertEquals("10.201.0.9", read.getUserIp());
        assertTrue(users.getUserByUid("R1").isConversation());

        // A1 (status 0) is the only online user in General and B1 (status 10) the only offline
        // one. C1 shows up only under Work, and R1 never shows up in the General lists.
        assertEquals(List.of("A1"), uids(users.getNotOfflineUsersForGroup("General")));
        assertEquals(List.of("B1"), uids(users.getOfflineUsersForGroup("General")));
        assertEquals(List.of("C1"), uids(users.getNotOfflineUsersForGroup("Work")));
        // online and not a conversation: whom RL, TRI and the IP table go to
        assertEquals(List.of("A1", "C1"), uids(users.getNotOfflineAndNotConversUsers()));

        // a user seen again (or updated) replaces its row
        read.setIntStatusMode(10);
        // A1, now at status 10, moves to the offline list, giving two entries there, so the update
        // changed the existing row in place.
        users.updateUser(read);
        await(() -> users.getOfflineUsersForGroup("General").size() == 2);
        // Deleting the offline list removes A1 and B1, and C1 goes by id, leaving only the
        // conversation R1.
        users.deleteUserList(users.getOfflineUsersForGroup("General"));
        users.deleteUserById("C1");
        await(() -> uids(users.getAllUsers()).equals(List.of("R1")));
    }

    @Test
    public void userListAndChatLiveDataFollowWrites() throws Exception {
        final List<List<User>> list = new ArrayList<>();
        final List<List<MsgAndFT>> chat = new ArrayList<>();
        // Each observer appends every emitted list, so the checks below read the last element as
        // the current value.
        repo.getAllUsers().observeForever(list::add);
        repo.leRepo.getLDMessagesForChatRoomId("A1").observeForever(chat::add);
        // the first values come once the queries have run and watch their tables
        await(() -> {
            // LiveData posts its values to the main looper; without this idle the observers would
            // never run during the poll.
            shadowOf(Looper.getMainLooper()).idle();
            return !list.isEmpty() && !chat.isEmpty();
        });
        // The writes come only after the first emissions, so any later list of size 1 must come
        // from them.
        repo.userRepo.createUser(user("A1", "alice", "General", 0));
        repo.messageRepo.writeMessage(message("m1", "A1", 0, 0, 1000));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !list.isEmpty() && list.get(list.size() - 1).size() == 1
                    && !chat.isEmpty() && chat.get(chat.size() - 1).size() == 1;
        });
        // the chat holds both: messages and file transfers, in time order
        repo.ftRepo.writeFileTransfer(transfer("s1", "A1", 0, 500));
        // The transfer at time 500 is earlier than message m1 at 1000, so it must be first in the
        // merged list (index 0).
        await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return chat.get(chat.size() - 1).size() == 2;
        });
        assertTrue(chat.get(chat.size() - 1).get(0) instanceof FileTransfer);
    }

    @Test
    public void groupsCreateExpandRenameDelete() throws Exception {
        final GroupRepo groups = repo.groupRepo;
        groups.createGroup(new Group("General"));
        // The second create waits until the first is readable; then both groups must be present.
        await(() -> groups.getGroupByName("General") != null);
        groups.createGroup(new Group("Work"));
        await(() -> groups.getAllGroups().size() == 2);
        Group work = groups.getGroupByName("Work");
        // A group starts collapsed.
        assertFalse(work.isExpanded());

        work.setExpanded(true);
        work.setName("Office");
        groups.updateGroup(work);
        // Waiting for the new name shows that updateGroup rewrote the row with the same id, so
        // both the rename and the expanded flag were stored.
        await(() -> groups.getGroupByName("Office") != null);
        assertTrue(groups.getGroupByName("Office").isExpanded());
        // Takes the id and the flag as strings; "false" collapses the group again.
        groups.setExpanded(String.valueOf(work.getId()), "false");
        await(() -> !groups.getGroupByName("Office").isExpanded());

        groups.deleteGroupById(work.getId());
        await(() -> groups.getAllGroups().size() == 1);
        assertEquals("General", groups.getAllGroups().get(0).getName());
    }

    @Test
    public void messagesUnreadMarkedReadAndDelivered() throws Exception {
        final MessageRepo messages = repo.messageRepo;
        // received messages are is_incoming 0, status 0 (unread); sent ones are is_incoming 1
        messages.writeMessage(message("m1", "A1", 0, 0, 1000));
        messages.writeMessage(message("m2", "A1", 0, 0, 2000));
        messages.writeMessage(message("m3", "A1", 1, -1, 3000));
        messages.writeMessage(message("m4", "B1", 0, 0, 4000));
        // A1 has three messages, but only m1 and m2 are incoming with status 0; m3 is outgoing
        // with status -1 and does not count as unread.
        await(() -> messages.getMessageById("m4") != null && messages.getNotReadMessages("A1").size() == 2);
        assertEquals("text m2", messages.getMessageById("m2").getMessage());

        // The change reaches only A1's incoming unread messages: m4 for B1 stays unread, and m3
        // keeps its -1.
        messages.markMessagesFroUserAsRead("A1");
        await(() -> messages.getNotReadMessages("A1").isEmpty());
        assertEquals(1, messages.getNotReadMessages("B1").size());
        assertEquals(-1, messages.getMessageById("m3").getDeliveryStatus());

        // the TMR reply: the sent message is found by its id and marked delivered
        Message sent = messages.getMessageById("m3");
        sent.setDeliveryStatus(1);
        // Writes the changed delivery status back to the row found by its id.
        messages.updateMessage(sent);
        await(() -> messages.getMessageById("m3").getDeliveryStatus() == 1);
        messages.deleteMessageById("m1");
        await(() -> messages.getMessageById("m1") == null);
    }

    @Test
    public void chatHistoryMergesMessagesAndTransfersInTimeOrderAndDeletesPerChat() throws Exception {
        final MessageRepo messages = repo.messageRepo;
        final FileTransferRepo transfers = repo.ftRepo;
        messages.writeMessage(message("m1", "A1", 0, 0, 3000));
        messages.writeMessage(message("m2", "A1", 1, -1, 1000));
        messages.writeMessage(message("m3", "B1", 0, 0, 1500));
        transfers.writeFileTransfer(transfer("s1", "A1", 0, 2000));
        // The same id "s1" again, but in the other direction. Both rows are kept (four items in
        // the chat), so the two directions do not replace each other.
        transfers.writeFileTransfer(transfer("s1", "A1", 1, 4000));
        await(() -> repo.leRepo.getMsgAndFTForChatRoomId("A1").size() == 4
                && messages.getMessageById("m3") != null);

        List<String> order = new ArrayList<>();
        // The time stamps come back as strings. Messages at 3000 and 1000 interleave with
        // transfers at 2000 and 4000, giving 1000, 2000, 3000, 4000.
        for (MsgAndFT item : repo.leRepo.getMsgAndFTForChatRoomId("A1")) order.add(item.getTimeStamp());
        assertEquals(List.of("1000", "2000", "3000", "4000"), order);
        // This query returns messages only: m1 and m2, without the two transfers.
        assertEquals(2, repo.leRepo.getMessagesForChatRoomId("A1").size());

        // one session id per direction: progress goes to the right record
        FileTransfer in = transfers.getFTByIdAndDirection("s1", 0);
        assertEquals(2000, in.getReceivedTime());
        assertEquals(5_000_000_000L, in.getFilesTotalSize());
        in.setProgress(40);
        // Writing a record that was read back replaces only the incoming s1, so progress 40 lands
        // there while the outgoing s1 stays at 0.
        transfers.writeFileTransfer(in);
        await(() -> transfers.getFTByIdAndDirection("s1", 0).getProgress() == 40);
        assertEquals(0, transfers.getFTByIdAndDirection("s1", 1).getProgress());
        // Only the incoming transfer counts as unread.
        assertEquals(1, transfers.getNotReadFT("A1").size());
        transfers.markMessagesFroUserAsRead("A1");
        await(() -> transfers.getNotReadFT("A1").isEmpty());

        // Messages and transfers are cleared separately, and both are needed before the merged
        // view is empty. B1's m3 is untouched.
        messages.deleteChatHistoryForUser("A1");
        transfers.deleteChatHistoryForUser("A1");
        await(() -> repo.leRepo.getMsgAndFTForChatRoomId("A1").isEmpty());
        assertEquals(1, repo.leRepo.getMessagesForChatRoomId("B1").size());
    }

    @Test
    public void changingUidMovesOnlyThatUsersMessages() throws Exception {
        final MessageRepo messages = repo.messageRepo;
        Message inRoom = message("m1", "R1", 0, 0, 1000);
        inRoom.setUserId("OLD");
        Message other = message("m2", "OLD", 0, 0, 2000);
        other.setUserId("OTHER");
        messages.writeMessage(inRoom);
        messages.writeMessage(other);
        await(() -> messages.getMessageById("m1") != null && messages.getMessageById("m2") != null);
        // m1 has user OLD in room R1, and m2 has room OLD but user OTHER. Only m1 changes, so the
        // match is on the user id and not on the chat room.
        messages.changeUidForAllMessages("OLD", "NEW");
        await(() -> "NEW".equals(messages.getMessageById("m1").getUserId()));
        assertEquals("OTHER", messages.getMessageById("m2").getUserId());
    }

    @Test
    public void ipTableAddLookupDeleteAndDrop() throws Exception {
        final IpRepo ips = repo.mIpRepo;
        ips.createIpAddress(new IpAddress("10.201.0.255"));
        ips.createIpAddress(new IpAddress("10.201.0.2"));
        // A second add of the same address is expected to leave a single row, so the table holds
        // two.
        ips.createIpAddress(new IpAddress("10.201.0.2"));
        await(() -> ips.getAllIpAddress().size() == 2);
        assertEquals("10.201.0.2", ips.getIpAddressByString("10.201.0.2").getIpAddress());

        ips.deleteIpAddressByString("10.201.0.2");
        await(() -> ips.getIpAddressByString("10.201.0.2") == null);
        // the rebuild adds right after the drop: the drop must be done when it returns
        ips.dropIpAddressTable();
        // No await here: the drop has to be finished when it returns.
        assertTrue(ips.getAllIpAddress().isEmpty());
    }

    @Test
    public void offlineMessagesKeptPerRecipientOnceByIdAndDeleted() throws Exception {
        final OfflineMessagesRepo offline = repo.mOfflineRepo;
        offline.writeOfflineMessage(new OfflineMessageForForwarding("B1", "A1", "o1", "1000", "alice", "hi", "TSOM"));
        offline.writeOfflineMessage(new OfflineMessageForForwarding("C1", "A1", "o2", "1001", "alice", "yo", "TSOM"));
        // The two messages are kept per recipient (B1 and C1). Waiting for C1's implies that B1's
        // write, made earlier, has also landed.
        await(() -> offline.getOfflineMessagesForUserId("C1").size() == 1);
        // the same id again replaces the kept copy
        offline.writeOfflineMessage(new OfflineMessageForForwarding("B1", "A1", "o1", "1000", "alice", "hi!", "TSOM"));
        await(() -> "hi!".equals(offline.getOfflineMessagesForUserId("B1").get(0).getMessage()));
        List<OfflineMessageForForwarding> forB = offline.getOfflineMessagesForUserId("B1");
        // Rewriting id o1 left one row for B1 with the new text, and its time stamp and sender
        // stay as they were.
        assertEquals(1, forB.size());
        assertEquals("1000", forB.get(0).getTimeStamp());
        assertEquals("A1", forB.get(0).getFromUserId());

        // the stop-forwarding receipt
        offline.deleteOfflineMessageById("o1");
        await(() -> offline.getOfflineMessagesForUserId("B1").isEmpty());
        // Deleting by id removes B1's copy only; C1's o2 is left alone.
        assertEquals(1, offline.getOfflineMessagesForUserId("C1").size());
    }
}
