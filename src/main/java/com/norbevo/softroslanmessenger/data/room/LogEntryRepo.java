/*
 * Reads a chat room's messages and file transfers through LogEntryDao, either as snapshot lists or
 * as one LiveData merging both. getMsgAndFTForChatRoomId and the merged LiveData join the two
 * sources into one list ordered by Smalfun.MsgAndFTComparator. getMessagesForChatRoomId returns
 * messages only, in the DAO's order. Every method runs its DAO calls in a fresh AsyncTask on tpt,
 * blocks on get(), and returns null if the task throws or the wait is interrupted.
 */
package com.norbevo.softroslanmessenger.data.room;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.norbevo.softroslanmessenger.data.room.roomEntry.MsgAndFT;
import com.norbevo.softroslanmessenger.data.room.roomEntry.logEntty.LogEntry;
import com.norbevo.softroslanmessenger.data.room.roomEntry.logEntty.LogEntryDao;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.utils.ThreadPerTaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class LogEntryRepo {

    private LogEntryDao logEntryDao;
    ThreadPerTaskExecutor tpt;


    public LogEntryRepo(LogEntryDao logEntryDao) {
        this.logEntryDao = logEntryDao;
        tpt = new ThreadPerTaskExecutor();
    }


    /**
     * Only building the mediator runs on the worker; it holds no value until it has an active
     * observer and a source emits. Each call makes a new mediator and new DAO LiveData, so two
     * calls for one room give separate objects.
     */
    public LiveData<List<MsgAndFT>> getLDMessagesForChatRoomId(String chatRoomId) {
        try {
            return new GetLDMessagesForChatRoomIdAsyncTask(logEntryDao).executeOnExecutor(tpt, chatRoomId).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<MsgAndFT> getMessagesForChatRoomId(String chatRoomId) {
        try {
            return new GetMMessagesForChatRoomIdAsyncTask(logEntryDao).executeOnExecutor(tpt, chatRoomId).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<MsgAndFT> getMsgAndFTForChatRoomId(String chatRoomId) {
        try {
            return new GetMsgAndFTForChatRoomIdAsyncTask(logEntryDao).executeOnExecutor(tpt, chatRoomId).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unread entries for a user; the DAO's list is returned without copying or sorting.
     */
    public List<LogEntry> getNotReadEntry(String userId) {
        try {
            return new GetNotReadLogEntryForUserIdAsyncTask(logEntryDao).executeOnExecutor(tpt, userId).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }


    private static class GetMMessagesForChatRoomIdAsyncTask extends AsyncTask<String, Void, List<MsgAndFT>> {
        private LogEntryDao mAsyncTaskDao;

        GetMMessagesForChatRoomIdAsyncTask(LogEntryDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<MsgAndFT> doInBackground(String... params) {
            // Copied into a new ArrayList so the caller gets a list it can change.
            List<MsgAndFT> result = new ArrayList<>();
            result.addAll(mAsyncTaskDao.getMessagesForChatRoomId(params[0]));
            return result;
        }
    }

    private static class GetMsgAndFTForChatRoomIdAsyncTask extends AsyncTask<String, Void, List<MsgAndFT>> {
        private LogEntryDao mAsyncTaskDao;

        GetMsgAndFTForChatRoomIdAsyncTask(LogEntryDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<MsgAndFT> doInBackground(String... params) {
            List<MsgAndFT> result = new ArrayList<>();
            // Messages first, then transfers; Collections.sort is stable, so entries the
            // comparator ranks equal keep that message-before-transfer order.
            result.addAll(mAsyncTaskDao.getMessagesForChatRoomId(params[0]));
            result.addAll(mAsyncTaskDao.getFTForChatRoomId(params[0]));
            Collections.sort(result, new Smalfun.MsgAndFTComparator());
            return result;
        }
    }

    private static class GetNotReadLogEntryForUserIdAsyncTask extends AsyncTask<String, Void, List<LogEntry>> {
        private LogEntryDao mAsyncTaskDao;

        GetNotReadLogEntryForUserIdAsyncTask(LogEntryDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<LogEntry> doInBackground(String... params) {
            return mAsyncTaskDao.getNewNotReadLogEntryForUserId(params[0]);
        }
    }

    private static class GetLDMessagesForChatRoomIdAsyncTask extends AsyncTask<String, Void, LiveData<List<MsgAndFT>>> {
        private LogEntryDao mAsyncTaskDao;

        GetLDMessagesForChatRoomIdAsyncTask(LogEntryDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected LiveData<List<MsgAndFT>> doInBackground(String... params) {
            // Raw LiveData types; merge casts their values to List<MsgAndFT> without a check.
            final LiveData transfersLD = mAsyncTaskDao.getLiveDataFileTransferForChatRoomId(params[0]);
            final LiveData messagesLD = mAsyncTaskDao.getLiveDataMessagesForChatRoomId(params[0]);
            // Either source's change pushes both sources' latest lists, merged as in
            // getMsgAndFTForChatRoomId, as the merged value
            final MediatorLiveData liveDataMerger = new MediatorLiveData<>();

            // MediatorLiveData calls source observers on the main thread, which is why setValue
            // rather than postValue is allowed here.
            liveDataMerger.addSource(transfersLD, new Observer() {
                @Override
                public void onChanged(@Nullable Object value) {
                    // Both observers recompute from the sources' current values, so the source
                    // that fired is read through getValue, not through the value argument.
                    liveDataMerger.setValue(merge(messagesLD, transfersLD));
                }
            });

            liveDataMerger.addSource(messagesLD, new Observer() {
                @Override
                public void onChanged(@Nullable Object value) {
                    liveDataMerger.setValue(merge(messagesLD, transfersLD));
                }
            });

            return liveDataMerger;
        }

        /**
         * Static and free of state, so both observers can call it; each call builds a new list, so
         * the mediator never hands out a list it later changes.
         */
        private static List<MsgAndFT> merge(LiveData messages, LiveData transfers) {
            List<MsgAndFT> result = new ArrayList<>();
            // getValue is null until a source has emitted, so that source is skipped, e.g.
            // transfers [t1] arriving first gives [t1], and messages [m1, m2] arriving later gives
            // all three in comparator order.
            if (messages.getValue() != null) result.addAll((List<MsgAndFT>) messages.getValue());
            if (transfers.getValue() != null) result.addAll((List<MsgAndFT>) transfers.getValue());
            Collections.sort(result, new Smalfun.MsgAndFTComparator());
            return result;
        }
    }


}
