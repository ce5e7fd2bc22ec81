/*
 * Stores, reads, updates and deletes chat messages through MessageDao by starting one small
 * AsyncTask per call on the executor tpt. Each task makes a single DAO call in doInBackground,
 * using the arguments passed as its varargs. Methods that need a result, and writeMessage, call
 * get() to wait; the rest return as soon as the task is started. When waiting fails with
 * ExecutionException or InterruptedException, the trace is printed and reads return null, so
 * callers see null instead of an exception. All tasks share the MessageDao given to the
 * constructor.
 */
package com.norbevo.softroslanmessenger.data.room;

import android.os.AsyncTask;

import com.norbevo.softroslanmessenger.data.room.roomEntry.message.Message;
import com.norbevo.softroslanmessenger.data.room.roomEntry.message.MessageDao;
import com.norbevo.softroslanmessenger.other.utils.ThreadPerTaskExecutor;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Wraps MessageDao so each call runs as an AsyncTask on tpt, not on the caller's thread. Writes
 * other than writeMessage return at once. Reads block until their task finishes.
 */
public class MessageRepo {
    /**
     * Made in the constructor, so each MessageRepo starts its tasks on an executor of its own.
     */
    ThreadPerTaskExecutor tpt;
    private MessageDao messageDao;

    public MessageRepo(MessageDao messageDao) {
        this.messageDao = messageDao;
        tpt = new ThreadPerTaskExecutor();
    }

    /**
     * Returns before the delete runs, so a getMessageById made right after may still find the
     * message, and the caller gets no error back.
     */
    public void deleteMessageById(String id) {
        new DeleteMessageByIdAsyncTask(messageDao).executeOnExecutor(tpt, id);
    }

    public void updateMessage(Message message) {
        new UpdateMessageAsyncTask(messageDao).executeOnExecutor(tpt, message);
    }

    /**
     * Waits for the insert, so that a duplicate check by message id right after it finds the row.
     */
    public void writeMessage(Message message) {
        try {
            // A failure inside storeMessage arrives here as ExecutionException and is only
            // printed, so the caller cannot tell that the message was not stored.
            new InsertMessageAsyncTask(messageDao).executeOnExecutor(tpt, message).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public Message getMessageById(String mid) {

        try {
            // Blocks the calling thread, the main thread too if called there, until the query
            // ends. Null comes back when the task fails or the wait is interrupted, and also when
            // the DAO itself returns null.
            return new GetMessageByMessageIdAsyncTask(messageDao).executeOnExecutor(tpt, mid).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;

    }

    public List<Message> getNotReadMessages(String uid) {
        try {
            // Null here stands for a failed or interrupted read, which a caller has to tell apart
            // from an empty result.
            return new GetNotReadMsgForUserIdAsyncTask(messageDao).executeOnExecutor(tpt, uid).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteChatHistoryForUser(String targetUserUid) {
        new DeleteChatHistoryForUserAsyncTask(messageDao).executeOnExecutor(tpt, targetUserUid);
    }

    public void markMessagesFroUserAsRead(String userUid) {
        // Not awaited: getNotReadMessages called straight after may still list messages that this
        // call is about to mark read.
        new MarkMessageAsReadAsyncTask(messageDao).executeOnExecutor(tpt, userUid);
    }

    public void changeUidForAllMessages(String oldUid, String newUid) {
        // oldUid and newUid go in as varargs in this order; ChangeUidAsyncTask reads params[0] as
        // the old uid and params[1] as the new one, so swapping the arguments renames the other
        // way.
        new ChangeUidAsyncTask(messageDao).executeOnExecutor(tpt, oldUid, newUid);
    }

    /**
     * Needs exactly two strings in params; with only one, doInBackground would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static class ChangeUidAsyncTask extends AsyncTask<String, Void, Void> {
        private MessageDao mAsyncTaskDao;

        ChangeUidAsyncTask(MessageDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            mAsyncTaskDao.changeUidForAllMessages(params[0], params[1]);
            return null;
        }
    }

    private static class MarkMessageAsReadAsyncTask extends AsyncTask<String, Void, Void> {
        private MessageDao mAsyncTaskDao;

        MarkMessageAsReadAsyncTask(MessageDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            mAsyncTaskDao.markMessagesForUserAsRead(params[0]);
            return null;
        }
    }


    private static class DeleteChatHistoryForUserAsyncTask extends AsyncTask<String, Void, Void> {
        private MessageDao mAsyncTaskDao;

        DeleteChatHistoryForUserAsyncTask(MessageDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            mAsyncTaskDao.deleteChatHistoryForUser(params[0]);
            return null;
        }
    }


    private static class UpdateMessageAsyncTask extends AsyncTask<Message, Void, Void> {
        private MessageDao mAsyncTaskDao;

        UpdateMessageAsyncTask(MessageDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Message... params) {
            mAsyncTaskDao.updateMessage(params[0]);
            return null;
        }
    }

    private static class GetMessageByMessageIdAsyncTask extends AsyncTask<String, Void, Message> {

        private MessageDao mAsyncTaskDao;

        GetMessageByMessageIdAsyncTask(MessageDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Message doInBackground(final String... params) {
            return mAsyncTaskDao.getMessageByMessageId(params[0]);
        }
    }

    private static class GetNotReadMsgForUserIdAsyncTask extends AsyncTask<String, Void, List<Message>> {

        private MessageDao mAsyncTaskDao;

        GetNotReadMsgForUserIdAsyncTask(MessageDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<Message> doInBackground(final String... params) {
            return mAsyncTaskDao.getNewNotReadMsgForUserId(params[0]);
        }
    }

    private static class InsertMessageAsyncTask extends AsyncTask<Message, Void, Void> {

        private MessageDao mAsyncTaskDao;

        InsertMessageAsyncTask(MessageDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Message... params) {
            mAsyncTaskDao.storeMessage(params[0]);
            return null;
        }
    }

    private static class DeleteMessageByIdAsyncTask extends AsyncTask<String, Void, Void> {

        private MessageDao mAsyncTaskDao;

        DeleteMessageByIdAsyncTask(MessageDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final String... params) {
            mAsyncTaskDao.deleteByMessageId(params[0]);
            return null;
        }
    }
}
