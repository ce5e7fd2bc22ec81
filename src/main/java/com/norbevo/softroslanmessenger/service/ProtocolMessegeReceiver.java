/*
 * Starts the network listeners as AsyncTasks on a shared cached thread pool. A UDP and a TCP
 * listener are always started, and a file transfer listener only while external storage write
 * permission is granted. setFtState turns file transfer on and off later. As the UdpListener
 * delegate, this class starts a new UDP listener when restartUdpListener is called.
 */
package com.norbevo.softroslanmessenger.service;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.norbevo.softroslanmessenger.asyncTasks.FileTransferListener;
import com.norbevo.softroslanmessenger.asyncTasks.TcpListener;
import com.norbevo.softroslanmessenger.asyncTasks.UdpListener;
import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.presentation.App;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProtocolMessegeReceiver implements UdpListener.UdpListenerDelegate{
	public final static String TAG = "ProtocolMessegeReceiver";
	SLMConfiguration mConfig;
	FileTransferListener fileTransferListener;
	/**
	 * A cached pool creates threads as needed, so each long-running listener gets its own thread
	 * instead of waiting in a queue behind the others.
	 */
	ExecutorService executor = Executors.newCachedThreadPool();
	UdpListener listener;
	TcpListener tcpListener;

	DBRepository mRepo;

	public ProtocolMessegeReceiver(SLMConfiguration config, DBRepository repo) {
        mConfig = config;
        mRepo = repo;

		createUdpListener();
		createTcpListener();

		// Without WRITE_EXTERNAL_STORAGE no file transfer listener is started here;
		// setFtState(true) can start one later.
		if (ProtocolMessegeReceiver.checkPermission()) {
			createFileTransferListener();
		}
	}

    public static boolean checkPermission() {
        int result = ActivityCompat.checkSelfPermission(App.applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED){
            return true;
        } else {
           return false;
        }
    }

    private void createTcpListener() {
		tcpListener = new TcpListener(mRepo);
    	tcpListener.executeOnExecutor(executor, mConfig);
    }

	private void createUdpListener() {
		listener = new UdpListener(mRepo, this);
		listener.executeOnExecutor(executor, mConfig);
	}

	private void createFileTransferListener() {
		fileTransferListener = new FileTransferListener(mRepo, mConfig);
		fileTransferListener.executeOnExecutor(executor);
	}

    public void setFtState(boolean ftEnabled) {
        if (ftEnabled) {
			createFileTransferListener();
        } else {
            if (fileTransferListener != null) {
                // cancel only flags and interrupts the task; closing its server socket as well
                // lets a task waiting on that socket stop.
                fileTransferListener.cancel(true);
                try {
                    if (fileTransferListener.serverSocket != null) fileTransferListener.serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            fileTransferListener = null;
        }
    }

    @Override
	public void restartUdpListener() {
		createUdpListener();
	}
}
