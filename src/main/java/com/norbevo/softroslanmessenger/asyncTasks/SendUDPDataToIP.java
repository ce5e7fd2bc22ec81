/*
 * Sends one datagram, the first execute argument, to the single address in ipDest on port 19771
 * from a background thread; ipDest must be set before execute.
 */
package com.norbevo.softroslanmessenger.asyncTasks;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class SendUDPDataToIP extends AsyncTask<byte[], Void, Void> {

    private static final int DISCOVERY_PORT = 19771;
    public String ipDest;

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(byte[]... binData) {

        DatagramSocket s = null;
        try {

            // Resolution happens before the socket is opened, so a bad address throws here,
            // nothing is sent or opened, and the error is only printed.
            InetAddress ipToNotify = InetAddress.getByName(ipDest);

            s = new DatagramSocket(); // create socket and bind it
            s.setReuseAddress(true);
            s.setBroadcast(true);

            DatagramPacket dp = new DatagramPacket(binData[0], binData[0].length, ipToNotify, DISCOVERY_PORT);
            s.send(dp);

        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (s != null) s.close();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
    }
}
