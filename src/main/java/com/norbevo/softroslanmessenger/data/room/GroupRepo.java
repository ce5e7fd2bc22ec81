/*
 * Runs group-table operations through GroupDao, each in a fresh single-use AsyncTask on this
 * repository's tpt. The two reads, lookup by name and the full list, block on get() and return
 * null when the task throws or the wait is interrupted. The four writes, create, update, delete by
 * id and the expanded flag, return without waiting, so a read issued right after is not ordered
 * after them here.
 */
package com.norbevo.softroslanmessenger.data.room;

import android.os.AsyncTask;

import com.norbevo.softroslanmessenger.data.room.roomEntry.group.Group;
import com.norbevo.softroslanmessenger.data.room.roomEntry.group.GroupDao;
import com.norbevo.softroslanmessenger.other.utils.ThreadPerTaskExecutor;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class GroupRepo {
    private GroupDao groupDao;
    /**
     * Created per repository and package-private; every task in this class is submitted to it.
     */
    ThreadPerTaskExecutor tpt;

    public GroupRepo(GroupDao groupDao) {
        this.groupDao = groupDao;
        tpt = new ThreadPerTaskExecutor();
    }

    /**
     * Both values travel as Strings because the task has a single String param type, and are
     * parsed in SetExpandedAsyncTask.
     */
    public void setExpanded(String groupId, String status){
        new SetExpandedAsyncTask(groupDao).executeOnExecutor(tpt, groupId, status);
    }

    public void updateGroup(Group group){
        new UpdateGroupAsyncTask(groupDao).executeOnExecutor(tpt, group);
    }

    /**
     * id is boxed to Long to match the task's Long varargs.
     */
    public void deleteGroupById(long id){
        new DeleteGroupByIdAsyncTask(groupDao).executeOnExecutor(tpt, id);
    }

    public Group getGroupByName(String name){
        try {
            return new GetGroupByNameAsyncTask(groupDao).executeOnExecutor(tpt, name).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void createGroup(Group group) {
        new InsertGroupAsyncTask(groupDao).executeOnExecutor(tpt, group);
    }

    public List<Group> getAllGroups(){
        try {
            // No params are passed; the task's Void varargs array is empty.
            return new GetAllGroupsAsyncTask(groupDao).executeOnExecutor(tpt).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static class GetAllGroupsAsyncTask extends AsyncTask<Void, Void, List<Group>> {
        private GroupDao mAsyncTaskDao;

        GetAllGroupsAsyncTask(GroupDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<Group> doInBackground(Void... params) {
            return mAsyncTaskDao.getAllGroups();
        }
    }

    private static class InsertGroupAsyncTask extends AsyncTask<Group, Void, Void> {
        private GroupDao mAsyncTaskDao;

        InsertGroupAsyncTask(GroupDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(Group... params) {
            // Only params[0] is used; createGroup passes one group.
            mAsyncTaskDao.createGroup(params[0]);
            return null;
        }
    }

    private static class GetGroupByNameAsyncTask extends AsyncTask<String, Void, Group> {
        private GroupDao mAsyncTaskDao;

        GetGroupByNameAsyncTask(GroupDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Group doInBackground(String... params) {
            return mAsyncTaskDao.getGroupByName(params[0]);
        }
    }

    private static class DeleteGroupByIdAsyncTask extends AsyncTask<Long, Void, Void> {
        private GroupDao mAsyncTaskDao;

        DeleteGroupByIdAsyncTask(GroupDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(Long... params) {
            mAsyncTaskDao.deleteByGroupId(params[0]);
            return null;
        }
    }

    private static class UpdateGroupAsyncTask extends AsyncTask<Group, Void, Void> {
        private GroupDao mAsyncTaskDao;

        UpdateGroupAsyncTask(GroupDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(Group... params) {
            mAsyncTaskDao.updateGroup(params[0]);
            return null;
        }
    }

    private static class SetExpandedAsyncTask extends AsyncTask<String, Void, Void> {
        private GroupDao mAsyncTaskDao;

        SetExpandedAsyncTask(GroupDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(String... params) {
            // groupId must be decimal text that fits a long, e.g. "42" gives 42; other text makes
            // parseLong throw inside the task, where the caller of setExpanded, which did not
            // wait, never sees it.
            long id = Long.parseLong(params[0]);
            // parseBoolean yields true only for "true" in any letter case, so "yes", "1" or null
            // all give false.
            boolean status = Boolean.parseBoolean(params[1]);
            mAsyncTaskDao.setExpanded(id, status);
            return null;
        }
    }
}
