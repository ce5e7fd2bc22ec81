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

    private static final int DISCOVERY_PORT = 19880;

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
            while (true) {
                serverSocket = null;
                Socket soc;
                serverSocket = new ServerSocket();
                serverSocket.setReuseAddress(true);
                serverSocket.bind(new InetSocketAddress(DISCOVERY_PORT));

                soc = serverSocket.accept();

                FileTransferReceiver fileTransferReceiver = new FileTransferReceiver();
                fileTransferReceiver.socket = soc;
                fileTransferReceiver.configuration = slmConfiguration;
                fileTransferReceiver.executeOnExecutor(executor);

                if (serverSocket != null) {
                    serverSocket.close();
                }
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
