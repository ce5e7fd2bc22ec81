/*
 * Serves one accepted TCP connection on a background thread. It reads a single line, decrypts it
 * with the configured encoding, and lets TcpIncomingPackage act on it and build the reply. It then
 * writes that reply back followed by CR LF. The listener task creates one worker per connection,
 * sets socket and passes the configuration as the first argument, and the finally block closes the
 * socket however the work ends.
 */
package com.norbevo.softroslanmessenger.asyncTasks;

import android.os.AsyncTask;
import android.util.Log;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.data.room.DBRepository;
import com.norbevo.softroslanmessenger.other.crypt.NewAESImpl;
import com.norbevo.softroslanmessenger.other.mess.TcpIncomingPackage;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.List;

public class TCPPackageWorker extends AsyncTask<SLMConfiguration, Void, Void> {

    public static final String TAG = "TCPPackageWorker";
    DBRepository dbRepository;
    List<String> splitedMSG;
    /**
     * Owned by this worker once execute runs: the finally block closes it whether or not a reply
     * was sent.
     */
    Socket socket;

    public TCPPackageWorker(DBRepository repository) {
        this.dbRepository = repository;
    }

    @Override
    protected Void doInBackground(SLMConfiguration... slmConfigs) {
        try {

            DataOutputStream oostream = new DataOutputStream(socket.getOutputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            // Only the first line is read; a peer that closes without sending one gets no reply.
            String incomingMsg = br.readLine();
            if (incomingMsg != null) {

                NewAESImpl newaesImpl = new NewAESImpl(slmConfigs[0].encoding);
                splitedMSG = newaesImpl.newDecrypt(incomingMsg);

                // A line that does not decrypt ends the task with no reply.
                if (splitedMSG == null) return null;

                String senderIp = socket.getInetAddress().getHostAddress();
                TcpIncomingPackage incomingPackage = new TcpIncomingPackage(splitedMSG, slmConfigs[0], dbRepository , senderIp);

                // The reply content comes entirely from TcpIncomingPackage, which also receives
                // the sender's address and the repository.
                byte[] finalByteArray = incomingPackage.getResponseBytes();
                // CR LF ends the line so the sender's readLine returns with this reply.
                byte[] ADDENDUM = {13,10};  // CR LF
                byte[] finalByteArrayWithAddendum = new byte[finalByteArray.length+ADDENDUM.length];

                System.arraycopy(finalByteArray, 0, finalByteArrayWithAddendum, 0, finalByteArray.length);
                System.arraycopy(ADDENDUM, 0, finalByteArrayWithAddendum, finalByteArray.length, ADDENDUM.length);

                oostream.write(finalByteArrayWithAddendum);
                oostream.flush();
                socket.close();
            } else {
                Log.i(TAG, "incomingMsg == null");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, ex.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
