package com.norbevo.softroslanmessenger.asyncTasks;

import android.os.AsyncTask;
import android.util.Log;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accept loop on TCP port 19771. Each connection is handed to its own TCPPackageWorker.
 */
public class TcpListener extends AsyncTask<SLMConfiguration, Void, Void> {
    public static final String TAG = "TcpListener";
    private static final int DISCOVERY_PORT = 19771;
    public ServerSocket serverSocket = null;
    String decryptMSG;
    DBRepository dbRepository;

    public TcpListener(DBRepository repository) {
        this.dbRepository = repository;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(SLMConfiguration... slmConfigs) {

        try {
            // One server socket takes every incoming connection: closing it per connection would
            // refuse or reset the connections that arrive meanwhile.
            serverSocket = new ServerSocket();
            // Reuse-address lets the port be bound again right after the previous server
            // socket is closed.
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(DISCOVERY_PORT));
            // A failed accept ends only that connection; closing the server socket ends the loop.
            while (!serverSocket.isClosed()) {
                Socket socket;
                try {
                    socket = serverSocket.accept();
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }

                TCPPackageWorker tcpw = new TCPPackageWorker(this.dbRepository);
                tcpw.socket = socket;
                // The thread-pool executor lets workers run alongside this never-ending task
                // instead of queuing behind it on the serial executor.
                tcpw.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, slmConfigs[0]);
            }
        } catch (IOException e) {
            // A bind error ends the task, and nothing here restarts it.
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i(TAG, ex.getMessage());
        }
        return null;
    }

    @Override
    protected void onCancelled() {
    }
}
