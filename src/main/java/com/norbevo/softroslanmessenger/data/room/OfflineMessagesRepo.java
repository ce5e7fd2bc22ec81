/*
 * Stores, deletes and reads OfflineMessageForForwarding records through
 * OfflineMessageForForwardingDao, running each DAO call inside its own AsyncTask on the executor
 * tpt. Storing and deleting return as soon as the task is started, so an immediate read may not
 * see their effect. getOfflineMessagesForUserId blocks on get() until its query is done. A failed
 * or interrupted read has its trace printed and becomes null.
 */
package com.norbevo.softroslanmessenger.data.room;

import android.os.AsyncTask;

import com.norbevo.softroslanmessenger.data.room.roomEntry.offlineMessages.OfflineMessageForForwarding;
import com.norbevo.softroslanmessenger.data.room.roomEntry.offlineMessages.OfflineMessageForForwardingDao;
import com.norbevo.softroslanmessenger.other.utils.ThreadPerTaskExecutor;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class OfflineMessagesRepo {
    /**
     * Each OfflineMessagesRepo builds its own executor here, and all three of its tasks start on
     * it.
     */
    ThreadPerTaskExecutor tpt;
    private OfflineMessageForForwardingDao offlineMessageDao;

    public OfflineMessagesRepo(OfflineMessageForForwardingDao offlineMessageDao) {
        this.offlineMessageDao = offlineMessageDao;
        tpt = new ThreadPerTaskExecutor();
    }


    public void writeOfflineMessage(OfflineMessageForForwarding offlineMessageForForwarding) {
        // Returns before the insert runs, so a getOfflineMessagesForUserId made right after may
        // miss the new record; no error comes back to the caller.
        new InsertOfflineMessageAsyncTask(offlineMessageDao).executeOnExecutor(tpt, offlineMessageForForwarding);
    }

    public void deleteOfflineMessageById(String id) {
        new DeleteOfflineMessageByIdAsyncTask(offlineMessageDao).executeOnExecutor(tpt, id);
    }

    public List<OfflineMessageForForwarding> getOfflineMessagesForUserId(String id) {
        try {
            // Blocks the calling thread until the query ends. Null means a failed or interrupted
            // read, which callers must tell apart from an empty list.
            return new GetOfflineMessagesForUserIdAsyncTask(offlineMessageDao).executeOnExecutor(tpt, id).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static class InsertOfflineMessageAsyncTask extends AsyncTask<OfflineMessageForForwarding, Void, Void> {

        private OfflineMessageForForwardingDao mAsyncTaskDao;

        InsertOfflineMessageAsyncTask(OfflineMessageForForwardingDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final OfflineMessageForForwarding... params) {
            mAsyncTaskDao.storeOfflineMessage(params[0]);
            return null;
        }
    }

    /**
     * Only params[0] is read, so one call deletes by a single message id.
     */
    private static class DeleteOfflineMessageByIdAsyncTask extends AsyncTask<String, Void, Void> {

        private OfflineMessageForForwardingDao mAsyncTaskDao;

        DeleteOfflineMessageByIdAsyncTask(OfflineMessageForForwardingDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final String... params) {

            mAsyncTaskDao.deleteByMessageId(params[0]);
            return null;
        }
    }

    private static class GetOfflineMessagesForUserIdAsyncTask extends AsyncTask<String, Void, List<OfflineMessageForForwarding>> {

        private OfflineMessageForForwardingDao mAsyncTaskDao;

        GetOfflineMessagesForUserIdAsyncTask(OfflineMessageForForwardingDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<OfflineMessageForForwarding> doInBackground(final String... params) {

            return mAsyncTaskDao.getOfflineMessageForUserId(params[0]);
        }
    }
}
