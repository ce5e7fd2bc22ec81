/*
 * Reads and writes user rows through UserDao, wrapping each call in a small AsyncTask subclass
 * whose doInBackground makes one DAO call on the executor tpt. Waiting methods call get(). On
 * ExecutionException or InterruptedException they print the trace and then return null or simply
 * return, so to the caller a failed write looks like a good one. The list queries differ only in
 * which DAO method runs and, for the two group queries, in the group id passed through as
 * params[0].
 */
package com.norbevo.softroslanmessenger.data.room;

import android.arch.lifecycle.LiveData;
import android.os.AsyncTask;

import com.norbevo.softroslanmessenger.data.room.roomEntry.user.User;
import com.norbevo.softroslanmessenger.data.room.roomEntry.user.UserDao;
import com.norbevo.softroslanmessenger.other.utils.ThreadPerTaskExecutor;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Wraps UserDao. Every call except getUserLD goes through an AsyncTask on tpt. deleteUserList
 * returns at once; every other call blocks the caller until its task completes.
 */
public class UserRepo {
    /**
     * Built in the constructor; every task in this class starts on it, reads and writes alike.
     */
    ThreadPerTaskExecutor tpt;
    private UserDao userDao;

    public UserRepo(UserDao userDao) {
        this.userDao = userDao;
        tpt = new ThreadPerTaskExecutor();
    }

    public User getUserByUid(String uid) {
        try {
            // Null comes back for a failed or interrupted read and also whenever the DAO gives
            // null for the uid; callers cannot tell these cases apart.
            return new GetUserByUidAsyncTask(userDao).executeOnExecutor(tpt, uid).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Waits for the write, so two writes of one user from one thread land in the order made.
     */
    public void updateUser(User user) {
        try {
            // Goes through UpdateUserAsyncTask, which calls UserDao.createUser, so an update uses
            // the same DAO call as createUser.
            new UpdateUserAsyncTask(userDao).executeOnExecutor(tpt, user).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits for the delete, so an insert under the same uid made next is not deleted by it.
     */
    public void deleteUserById(String id) {
        try {
            // If the delete fails, the trace is printed and the method returns normally, as if the
            // row were gone.
            new DeleteUserByIdAsyncTask(userDao).executeOnExecutor(tpt, id).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void deleteUserList(List<User> list) {
        // toArray(new User[0]) turns the list into the varargs array, so deleteUsers gets all the
        // users in one call. An empty list passes an empty array, and a null list throws
        // NullPointerException here before any task starts. The delete is not awaited.
        new DeleteUserListAsyncTask(userDao).executeOnExecutor(tpt, list.toArray(new User[0]));
    }

    public LiveData<User> getUserLD(String id) {
        // Called straight on the caller's thread, not through tpt; the caller observes the
        // returned LiveData for the user with this id.
        return userDao.getUserLD(id);
    }

    /**
     * Waits for the insert, so a getUserByUid right after it finds the row.
     */
    public void createUser(User user) {
        try {
            new InsertUserAsyncTask(userDao).executeOnExecutor(tpt, user).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public List<User> getAllUsers() {
        try {
            // No arguments: the task's varargs array is empty, and GetAllUsersAsyncTask ignores
            // it.
            return new GetAllUsersAsyncTask(userDao).executeOnExecutor(tpt).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<User> getNotOfflineAndNotConversUsers() {
        try {
            // Blocks the calling thread, the main thread too if called there, until the query
            // returns; the same holds for each list query below.
            return new GetNotOfflineAndNotConversAsyncTask(userDao).executeOnExecutor(tpt).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<User> getNotOfflineUsersForGroup(String groupId) {
        try {
            // groupId reaches the DAO as params[0]; the list, or null on failure, comes back
            // through get().
            return new GetNotOfflineUsersForGroupAsyncTask(userDao).executeOnExecutor(tpt, groupId).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<User> getOfflineUsersForGroup(String groupId) {
        try {
            return new GetOfflineUsersForGroupAsyncTask(userDao).executeOnExecutor(tpt, groupId).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<User> getNotConversUsers() {


        try {
            return new GetNotConversAsyncTask(userDao).executeOnExecutor(tpt).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<User> getNotOfflineUsers() {
        try {
            return new GetNotOfflineAsyncTask(userDao).executeOnExecutor(tpt).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<User> getOfflineUsers() {
        try {
            return new GetOfflineAsyncTask(userDao).executeOnExecutor(tpt).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The query tasks without a group take Void params and ignore them; they differ only in the
     * DAO method each one calls.
     */
    private static class GetOfflineAsyncTask extends AsyncTask<Void, Void, List<User>> {
        private UserDao mAsyncTaskDao;

        GetOfflineAsyncTask(UserDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<User> doInBackground(final Void... params) {
            return mAsyncTaskDao.getOffline();
        }
    }

    private static class GetNotOfflineAsyncTask extends AsyncTask<Void, Void, List<User>> {
        private UserDao mAsyncTaskDao;

        GetNotOfflineAsyncTask(UserDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<User> doInBackground(final Void... params) {
            return mAsyncTaskDao.getNoTOffline();
        }
    }

    private static class GetNotConversAsyncTask extends AsyncTask<Void, Void, List<User>> {
        private UserDao mAsyncTaskDao;

        GetNotConversAsyncTask(UserDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<User> doInBackground(final Void... params) {
            return mAsyncTaskDao.getNotConvers();
        }
    }

    private static class GetNotOfflineAndNotConversAsyncTask extends AsyncTask<Void, Void, List<User>> {
        private UserDao mAsyncTaskDao;

        GetNotOfflineAndNotConversAsyncTask(UserDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<User> doInBackground(final Void... params) {
            return mAsyncTaskDao.getNoTOfflineAndNotConvers();
        }
    }

    private static class GetAllUsersAsyncTask extends AsyncTask<Void, Void, List<User>> {
        private UserDao mAsyncTaskDao;

        GetAllUsersAsyncTask(UserDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<User> doInBackground(final Void... params) {
            return mAsyncTaskDao.getAllUsers();
        }
    }


    private static class DeleteUserListAsyncTask extends AsyncTask<User, Void, Void> {
        private UserDao mAsyncTaskDao;

        DeleteUserListAsyncTask(UserDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final User... params) {
            // params is the whole array built in deleteUserList, passed on unchanged in a single
            // DAO call.
            mAsyncTaskDao.deleteUsers(params);
            return null;
        }
    }

    /**
     * Deletes by the id string in params[0]; deleteUserById waits for this task to finish.
     */
    private static class DeleteUserByIdAsyncTask extends AsyncTask<String, Void, Void> {
        private UserDao mAsyncTaskDao;

        DeleteUserByIdAsyncTask(UserDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final String... params) {

            mAsyncTaskDao.deleteByUserId(params[0]);
            return null;
        }
    }

    private static class UpdateUserAsyncTask extends AsyncTask<User, Void, Void> {
        private UserDao mAsyncTaskDao;

        UpdateUserAsyncTask(UserDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final User... params) {
            // Calls createUser rather than a separate update method, so this task and
            // InsertUserAsyncTask make the same DAO call.
            mAsyncTaskDao.createUser(params[0]);
            return null;
        }
    }

    /**
     * The result of its doInBackground is what get() in getUserByUid returns.
     */
    private static class GetUserByUidAsyncTask extends AsyncTask<String, Void, User> {

        private UserDao mAsyncTaskDao;

        GetUserByUidAsyncTask(UserDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected User doInBackground(final String... params) {
            return mAsyncTaskDao.getUser(params[0]);
        }
    }

    private static class InsertUserAsyncTask extends AsyncTask<User, Void, Void> {

        private UserDao mAsyncTaskDao;

        InsertUserAsyncTask(UserDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final User... params) {
            mAsyncTaskDao.createUser(params[0]);
            return null;
        }
    }

    private static class GetOfflineUsersForGroupAsyncTask extends AsyncTask<String, Void, List<User>> {

        private UserDao mAsyncTaskDao;

        GetOfflineUsersForGroupAsyncTask(UserDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<User> doInBackground(final String... params) {
            // Reads only params[0]; any extra strings passed to executeOnExecutor are ignored.
            return mAsyncTaskDao.getOfflineForGroup(params[0]);
        }
    }

    private static class GetNotOfflineUsersForGroupAsyncTask extends AsyncTask<String, Void, List<User>> {

        private UserDao mAsyncTaskDao;

        GetNotOfflineUsersForGroupAsyncTask(UserDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<User> doInBackground(final String... params) {
            return mAsyncTaskDao.getNotOfflineForGroup(params[0]);
        }
    }

}
