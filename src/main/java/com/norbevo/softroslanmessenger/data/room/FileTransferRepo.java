/*
 * Stores and reads file-transfer rows for messages and users by wrapping each FileTransferDao call
 * in a fresh AsyncTask. AsyncTasks run only once, so every method builds a new one, and each task
 * is a static class holding only the DAO. Blocking reads return null when the task throws or the
 * wait is interrupted, so a caller cannot tell a failure from a null the DAO returned.
 */
package com.norbevo.softroslanmessenger.data.room;

import android.os.AsyncTask;

import com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer.FileTransfer;
import com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer.FileTransferDao;
import com.norbevo.softroslanmessenger.other.utils.ThreadPerTaskExecutor;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Wraps FileTransferDao so each query runs as an AsyncTask on tpt instead of on the caller's
 * thread. writeFileTransfer and reads block the caller on get() until the task finishes; the
 * other writes return at once.
 */
public class FileTransferRepo {

    private FileTransferDao ftDao;
    /**
     * Package-private and created per repository, so tasks of this repository and those of the
     * other repositories built by DBRepository go to separate executor instances.
     */
    ThreadPerTaskExecutor tpt;

    public FileTransferRepo(FileTransferDao ftDao) {
        this.ftDao = ftDao;
        tpt = new ThreadPerTaskExecutor();
    }

    /**
     * Waits for the insert, so a read issued right after sees the row and writes of the same row
     * land in the order they were made.
     */
    public void writeFileTransfer(FileTransfer fileTransfer) {
        try {
            // A failed insert is only printed; the caller returns normally as if the row were
            // stored.
            new InsertFileTransferAsyncTask(ftDao).executeOnExecutor(tpt, fileTransfer).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The task takes only String params, so direction travels as text and is parsed back in
     * doInBackground, e.g. 1 becomes "1" and then 1 again.
     */
    public FileTransfer getFTByIdAndDirection(String messageId, int direction) {
        try {
            return new GetFTByMessageIdAndDirectionAsyncTask(ftDao)
                    .executeOnExecutor(tpt, messageId, String.valueOf(direction)).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached only after an ExecutionException or InterruptedException; the stack trace is
        // printed and null returned.
        return null;
    }

    public FileTransfer getFTById(String messageId) {
        try {
            return new GetFTByMessageIdAsyncTask(ftDao).executeOnExecutor(tpt, messageId).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns without waiting for the delete, so a read issued right after does not wait for it
     * either.
     */
    public void deleteChatHistoryForUser(String userId) {
        new DeleteChatHistoryForUserAsyncTask(ftDao).executeOnExecutor(tpt, userId);
    }

    public List<FileTransfer> getNotReadFT(String userId) {
        try {
            return new GetNotReadFTForUserIdAsyncTask(ftDao).executeOnExecutor(tpt, userId).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns without waiting, so a getNotReadFT called right after is not ordered after this
     * update by this class.
     */
    public void markMessagesFroUserAsRead(String userId) {
        new MarkMessageAsReadAsyncTask(ftDao).executeOnExecutor(tpt, userId);
    }

    /**
     * Every task class is static so a queued task keeps no reference to the repository, only to
     * the DAO it was given.
     */
    private static class InsertFileTransferAsyncTask extends AsyncTask<FileTransfer, Void, Void> {
        private FileTransferDao mAsyncTaskDao;

        InsertFileTransferAsyncTask(FileTransferDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(FileTransfer... params) {
            // Only the first argument is stored; writeFileTransfer passes exactly one.
            mAsyncTaskDao.storeFileTransfer(params[0]);
            return null;
        }
    }

    private static class GetFTByMessageIdAndDirectionAsyncTask extends AsyncTask<String, Void, FileTransfer> {
        private FileTransferDao mAsyncTaskDao;

        GetFTByMessageIdAndDirectionAsyncTask(FileTransferDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected FileTransfer doInBackground(String... params) {
            // params[1] is the text made by String.valueOf from an int, so Integer.valueOf parses
            // it back for any direction value.
            return mAsyncTaskDao.getFTByMessageIdAndDirection(params[0], Integer.valueOf(params[1]));
        }
    }

    private static class GetFTByMessageIdAsyncTask extends AsyncTask<String, Void, FileTransfer> {
        private FileTransferDao mAsyncTaskDao;

        GetFTByMessageIdAsyncTask(FileTransferDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected FileTransfer doInBackground(String... params) {
            return mAsyncTaskDao.getFTByMessageId(params[0]);
        }
    }

    private static class DeleteChatHistoryForUserAsyncTask extends AsyncTask<String, Void, Void> {
        private FileTransferDao mAsyncTaskDao;

        DeleteChatHistoryForUserAsyncTask(FileTransferDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(String... params) {
            mAsyncTaskDao.deleteChatHistoryForUser(params[0]);
            return null;
        }
    }

    private static class GetNotReadFTForUserIdAsyncTask extends AsyncTask<String, Void, List<FileTransfer>> {
        private FileTransferDao mAsyncTaskDao;

        GetNotReadFTForUserIdAsyncTask(FileTransferDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<FileTransfer> doInBackground(String... params) {
            return mAsyncTaskDao.getNewNotReadFTForUserId(params[0]);
        }
    }

    private static class MarkMessageAsReadAsyncTask extends AsyncTask<String, Void, Void> {
        private FileTransferDao mAsyncTaskDao;

        MarkMessageAsReadAsyncTask(FileTransferDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(String... params) {
            mAsyncTaskDao.markMessagesForUserAsRead(params[0]);
            return null;
        }
    }
}
