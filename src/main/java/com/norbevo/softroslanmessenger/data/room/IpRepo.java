/*
 * Maintains the stored IP-address table through IpAddressDao, each call run in a fresh single-use
 * AsyncTask holding only the DAO. A rebuild is the blocking dropIpAddressTable followed by
 * blocking createIpAddress calls. Lookups return the full list or one row by its address string,
 * and removal is by entity or by string. Blocking calls print and swallow task failures, and the
 * reads then return null.
 */
package com.norbevo.softroslanmessenger.data.room;

import android.os.AsyncTask;

import com.norbevo.softroslanmessenger.data.room.roomEntry.ipAddresses.IpAddress;
import com.norbevo.softroslanmessenger.data.room.roomEntry.ipAddresses.IpAddressDao;
import com.norbevo.softroslanmessenger.other.utils.ThreadPerTaskExecutor;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Wraps IpAddressDao. Inserts, the drop and reads block on get() until the task completes; deletes
 * are handed to tpt and return immediately.
 */
public class IpRepo {
    private IpAddressDao ipAddressDao;
    /**
     * Created with the repository; every method here submits its task to it.
     */
    ThreadPerTaskExecutor tpt;

    public IpRepo(IpAddressDao ipAddressDao) {
        this.ipAddressDao = ipAddressDao;
        tpt = new ThreadPerTaskExecutor();
    }

    /**
     * Waits for the insert, so a send that reads the table right after a rebuild finds the row.
     */
    public void createIpAddress(IpAddress ipAddress) {
        try {
            // A failed insert is only printed; the caller continues as if the row were stored.
            new InsertIpAddressAsyncTask(ipAddressDao).executeOnExecutor(tpt, ipAddress).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Waits for dropTable, so the inserts that follow cannot run before the drop.
     */
    public void dropIpAddressTable() {
        try {
            // A failed drop is only printed, and the caller goes on to its inserts.
            new DropTableIpAddressAsyncTask(ipAddressDao).executeOnExecutor(tpt).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public List<IpAddress> getAllIpAddress() {
        try {
            return new GetAllIpAddressAsyncTask(ipAddressDao).executeOnExecutor(tpt).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // This null is reached only after the task throws or the wait is interrupted; otherwise
        // the DAO's list is passed through.
        return null;
    }

    public IpAddress getIpAddressByString(String ipAddr) {
        try {
            return new GetIpAddressAsyncTask(ipAddressDao).executeOnExecutor(tpt, ipAddr).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns without waiting, so a getAllIpAddress issued right after is not ordered after this
     * delete by this class.
     */
    public void deleteIpAddress(IpAddress ipAddress) {
        new DeleteIpAddressAsyncTask(ipAddressDao).executeOnExecutor(tpt, ipAddress);
    }


    /**
     * Same as deleteIpAddress but matches by the address string; a delete failure is never
     * reported to the caller.
     */
    public void deleteIpAddressByString(String ipAddress) {
        new DeleteIpAddressByStringAsyncTask(ipAddressDao).executeOnExecutor(tpt, ipAddress);
    }


    /**
     * Each task class is static so a queued task holds only the DAO, not the repository.
     */
    private static class GetAllIpAddressAsyncTask extends AsyncTask<Void, Void, List<IpAddress>> {
        private IpAddressDao mAsyncTaskDao;

        GetAllIpAddressAsyncTask(IpAddressDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected List<IpAddress> doInBackground(Void... params) {
            return mAsyncTaskDao.getAllIpAddress();
        }
    }

    private static class GetIpAddressAsyncTask extends AsyncTask<String, Void, IpAddress> {
        private IpAddressDao mAsyncTaskDao;

        GetIpAddressAsyncTask(IpAddressDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected IpAddress doInBackground(String... params) {
            return mAsyncTaskDao.getIpAddress(params[0]);
        }
    }

    private static class DeleteIpAddressByStringAsyncTask extends AsyncTask<String, Void, Void> {
        private IpAddressDao mAsyncTaskDao;

        DeleteIpAddressByStringAsyncTask(IpAddressDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(String... params) {
            // The task returns null, so callers learn nothing about what was removed.
            mAsyncTaskDao.deleteByString(params[0]);
            return null;
        }
    }


    private static class DeleteIpAddressAsyncTask extends AsyncTask<IpAddress, Void, Void> {
        private IpAddressDao mAsyncTaskDao;

        DeleteIpAddressAsyncTask(IpAddressDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(IpAddress... params) {
            mAsyncTaskDao.delete(params[0]);
            return null;
        }
    }

    /**
     * The task takes no params and returns nothing, so the get() in dropIpAddressTable serves only
     * to wait for completion.
     */
    private static class DropTableIpAddressAsyncTask extends AsyncTask<Void, Void, Void> {
        private IpAddressDao mAsyncTaskDao;

        DropTableIpAddressAsyncTask(IpAddressDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(Void... params) {
            mAsyncTaskDao.dropTable();
            return null;
        }
    }


    private static class InsertIpAddressAsyncTask extends AsyncTask<IpAddress, Void, Void> {
        private IpAddressDao mAsyncTaskDao;

        InsertIpAddressAsyncTask(IpAddressDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(IpAddress... params) {
            mAsyncTaskDao.createIp(params[0]);
            return null;
        }
    }


}
