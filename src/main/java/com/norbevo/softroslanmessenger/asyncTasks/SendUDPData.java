/*
 * Sends the same datagram to every IP address stored in the repository, one packet per address on
 * port 19771, on a background thread. The repository comes in through the constructor, and the
 * bytes are the first execute argument.
 */
package com.norbevo.softroslanmessenger.asyncTasks;

import android.os.AsyncTask;

import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.data.room.roomEntry.ipAddresses.IpAddress;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.List;

public class SendUDPData extends AsyncTask<byte[], Void, Void> {

    public static final String TAG = "SendUDPData";
    private static final int DISCOVERY_PORT = 19771;

    private DBRepository mRepo;

    public SendUDPData(DBRepository repo) {
        this.mRepo = repo;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(byte[]... binData) {

        DatagramSocket s = null;
        try {

            // The address list is read on this background thread before the socket exists; an
            // empty list opens and closes the socket without sending anything.
            List<IpAddress> mList = mRepo.mIpRepo.getAllIpAddress();

            s = new DatagramSocket(); // create socket and bind it
            s.setReuseAddress(true);
            s.setBroadcast(true);

            // A failure on one address skips only that address.
            for (int i = 0; i < mList.size(); i++) {
                try {
                    // Each address string is resolved here, so a name that fails to resolve throws
                    // inside the loop and is skipped like a failed send.
                    DatagramPacket dp = new DatagramPacket(binData[0], binData[0].length, InetAddress.getByName(mList.get(i).getIpAddress()), DISCOVERY_PORT);
                    s.send(dp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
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
