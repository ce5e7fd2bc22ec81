/*
 * Listens for incoming file transfers on a fixed TCP port and hands each accepted connection to
 * its own FileTransferReceiver. doInBackground binds one ServerSocket and loops on accept. Each
 * receiver gets the accepted socket and the shared configuration, then starts on the listener's
 * executor, so the loop goes back to accept without waiting for the transfer.
 */
package com.norbevo.softroslanmessenger.asyncTasks;

import android.os.AsyncTask;
import android.util.Log;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.other.utils.ThreadPerTaskExecutor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class FileTransferListener extends AsyncTask<Void, Void, Void> {

    public static final String TAG = "FileTransferListener";

    /**
     * Fixed port the server socket binds on all local addresses; senders must connect here.
     */
    private static final int FILE_TRANSFER_PORT = 19880;

    ThreadPerTaskExecutor executor;
    DBRepository dbRepository;
    SLMConfiguration slmConfiguration;

    public ServerSocket serverSocket = null;

    public FileTransferListener(DBRepository repository, SLMConfiguration slmConfiguration) {
        this.dbRepository = repository;
        this.slmConfiguration = slmConfiguration;
        this.executor = new ThreadPerTaskExecutor();
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // One server socket takes every transfer: closing it per connection would refuse or
            // reset the transfers that arrive meanwhile. Only closing it ends the loop.
            serverSocket = new ServerSocket();
            // Must be set before bind to take effect; it lets the port be bound again while an
            // earlier socket on it is still in TIME_WAIT.
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(FILE_TRANSFER_PORT));
            while (!serverSocket.isClosed()) {
                Socket soc;
                try {
                    soc = serverSocket.accept();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed accept skips only that connection, and the loop condition then
                    // checks whether the socket was closed.
                    continue;
                }

                FileTransferReceiver fileTransferReceiver = new FileTransferReceiver();
                // Socket and configuration are set as fields before executeOnExecutor because the
                // receiver reads them in its background step.
                fileTransferReceiver.socket = soc;
                fileTransferReceiver.configuration = slmConfiguration;
                fileTransferReceiver.executeOnExecutor(executor);
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
        }

        return null;
    }

    @Override
    protected void onCancelled() {
    }
}
