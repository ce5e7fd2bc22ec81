/*
 * Listens for UDP packets on port 19771 on a background thread. It keeps only non-loopback
 * datagrams that end with two code-31 characters, decrypts them with the configured encoding, and
 * hands the resulting fields and the sender address to UdpIncomingPackage. The loop runs until an
 * exception, including the receive timeout, breaks it. The socket is then closed and dropped, and
 * the delegate given to the constructor is asked to restart the listener.
 */
package com.norbevo.softroslanmessenger.asyncTasks;

import android.os.AsyncTask;
import android.util.Log;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.other.crypt.NewAESImpl;
import com.norbevo.softroslanmessenger.other.mess.UdpIncomingPackage;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.List;

public class UdpListener extends AsyncTask<SLMConfiguration, Void, Void> {

    public static final String TAG = "UdpListener";
    private static final int DISCOVERY_PORT = 19771;
    DBRepository dbRepository;
    /**
     * Reused if still bound when the task runs, otherwise created fresh; somethingGoesWrong nulls
     * it so that the next run binds a new one.
     */
    DatagramSocket listnerSock;
    UdpListenerDelegate mDelegate;

    public UdpListener(DBRepository repository, UdpListenerDelegate delegate) {
        this.dbRepository = repository;
        this.mDelegate = delegate;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(SLMConfiguration... slmConfigs) {
        try {
            if (listnerSock == null || !listnerSock.isBound()){
                listnerSock = new DatagramSocket(null);
                listnerSock.setReuseAddress(true);
                listnerSock.setBroadcast(true);
                // A receive that waits 7 seconds with no datagram throws SocketTimeoutException,
                // so on a quiet network the listener closes and asks for a restart every 7
                // seconds.
                listnerSock.setSoTimeout(7 * 1000);
                listnerSock.bind(new InetSocketAddress(DISCOVERY_PORT));
            }

            while (!listnerSock.isClosed()) {
                // A new 2048-byte buffer is made for each packet; a longer datagram is truncated
                // to 2048 bytes before the marker check.
                byte[] buffer = new byte[2048];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

                listnerSock.receive(packet);
                InetAddress remoteClientAddress = packet.getAddress();

                if(remoteClientAddress.isLoopbackAddress()) continue; // не реагировать на свои сообщения

                // Bytes are turned into text with the platform default charset before the marker
                // check and decryption.
                String incomingMsg = new String(packet.getData(), 0, packet.getLength());
                // нужно проверить на последние 2 символа (byte) 31
                if (!((incomingMsg.charAt(incomingMsg.length() - 1) == (byte) 31) &&
                        (incomingMsg.charAt(incomingMsg.length() - 2) == (byte) 31)
                    )
                ) {
                    continue;
                };

                //убираем коды команд
                int i = incomingMsg.indexOf(' ');
                List<String> splitedMsg;
                // As in the TCP reply path, text before the first space is dropped but the space
                // and trailing markers stay: "CMD xyz" plus the markers gives i 3 and passes "
                // xyz" plus the markers.
                if (i != -1) {
                    String line = incomingMsg.substring(i);
                    NewAESImpl newaesImpl = new NewAESImpl(slmConfigs[0].encoding);
                    splitedMsg = newaesImpl.newDecrypt(line);
                } else {
                    NewAESImpl newaesImpl = new NewAESImpl(slmConfigs[0].encoding);
                    splitedMsg = newaesImpl.newDecrypt(incomingMsg);
                }
                parser(splitedMsg, remoteClientAddress, slmConfigs[0]);
            }

        } catch (SocketTimeoutException ex) {
            somethingGoesWrong();
        } catch (Exception e) {
            e.printStackTrace();
            somethingGoesWrong();
            Log.e(TAG, "Exception");
        }
        return null;
    }

    /**
     * Closing and nulling the socket frees the port so a restart can bind it again; what
     * restarting means is left to the delegate.
     */
    private void somethingGoesWrong(){
        if (listnerSock != null) {
            listnerSock.close();
            listnerSock = null;
        }
        if (mDelegate != null) {
            mDelegate.restartUdpListener();
        }
    }

    private void parser(List<String> msg, InetAddress ip, SLMConfiguration slmConfigs) {
        new UdpIncomingPackage(msg, slmConfigs, ip, dbRepository);
    }

    @Override
    protected void onCancelled() {
        Log.i("UdpListener", "Cancelled.");
    }

    public interface UdpListenerDelegate{
        void restartUdpListener();
    }

}
