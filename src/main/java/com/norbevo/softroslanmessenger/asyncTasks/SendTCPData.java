/*
 * Sends one encrypted packet to a single peer over TCP on a background thread and handles that
 * peer's one-line reply. Callers fill decryptedString, ipDest and mConfig before execute and pass
 * the packet bytes as the first argument. decryptedString is the plain form of the same packet,
 * split only to learn its type, message id and target user. A marked reply is decrypted and handed
 * to TcpOutPackage with the message id. A failed send is reported through EventBus, so an
 * undelivered chat message can go out by the offline route.
 */
package com.norbevo.softroslanmessenger.asyncTasks;

import android.os.AsyncTask;
import android.util.Log;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.eventBus.EventSendOfflineMessageWithId;
import com.norbevo.softroslanmessenger.eventBus.EventSetOfflineStatusToUser;
import com.norbevo.softroslanmessenger.other.crypt.NewAESImpl;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;
import com.norbevo.softroslanmessenger.other.mess.TcpOutPackage;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SendTCPData extends AsyncTask<byte[], Void, Void> {
    private static final int DISCOVERY_PORT = 19771;
    /**
     * Must be set before execute: doInBackground splits it with no null check, and field 2 picks
     * the packet type both here and in somethingGoesWrong.
     */
    public String decryptedString;
    public String ipDest;
    public String destUid;
    public String msgID;
    String[] outgoing;
    public SLMConfiguration mConfig;

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(byte[]... binData) {
        Log.i("SendTCPData", "doInBackground= " + decryptedString);
        // для распаковки msgID :
        this.outgoing = decryptedString.split(ProtocolStrings.delims);
        this.msgID = outgoing[3];

        // Only info requests carry the target user id, at field 7; for other types destUid keeps
        // whatever the caller set, and the failure events use that value.
        if (outgoing[2].equals(ProtocolStrings.TPH_REQUEST_INFO)) {
            this.destUid = outgoing[7];
        }

        Socket sock = null;
        try {

            sock = new Socket(InetAddress.getByName(this.ipDest), DISCOVERY_PORT);
            // A peer that takes the packet and never answers ends the read after 7 seconds.
            sock.setSoTimeout(7 * 1000);

            byte[] finalByteArray = binData[0];
            byte[] ADDENDUM = {13, 10};  // CR LF
            // The packet goes out with a trailing CR LF so the peer's readLine ends; a 5-byte
            // packet becomes 7 bytes, with 13 and 10 at indexes 5 and 6.
            byte[] finalByteArrayWithAddendum = new byte[finalByteArray.length + ADDENDUM.length];

            System.arraycopy(finalByteArray, 0, finalByteArrayWithAddendum, 0, finalByteArray.length);
            System.arraycopy(ADDENDUM, 0, finalByteArrayWithAddendum, finalByteArray.length, ADDENDUM.length);

            DataOutputStream oostream = new DataOutputStream(sock.getOutputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(sock.getInputStream()));
            List<String> mListMsg;
            oostream.write(finalByteArrayWithAddendum);
            oostream.flush();
            // This blocks until the peer sends a line, closes, or the read timeout passes.
            String line = br.readLine();

            // Only a reply whose last two characters are code 31 is processed; any other reply, or
            // none, ends the exchange with no failure event.
            if ( (line != null) && (line.length() != 0) &&
                    (line.charAt(line.length() - 1) == 31) &&
                    (line.charAt(line.length() - 2) == 31) ) {

                int i = line.indexOf(' ');

                if (i != -1) {
                    // Text up to the first space is dropped but the space itself is kept: for "X
                    // abc" plus two code-31 characters, i is 1 and line2 is " abc" plus the
                    // markers.
                    String line2 = line.substring(i);
                    NewAESImpl newaesImpl = new NewAESImpl(mConfig.encoding);
                    mListMsg = newaesImpl.newDecrypt(line2);
                    new TcpOutPackage(mListMsg, this.msgID);
                } else {
                    NewAESImpl newaesImpl = new NewAESImpl(mConfig.encoding);
                    mListMsg = newaesImpl.newDecrypt(line);
                    new TcpOutPackage(mListMsg, this.msgID);
                }
            }

            sock.close();
        } catch (UnknownHostException e) {
            somethingGoesWrong();
            e.printStackTrace();
        } catch (IOException ex) {
            somethingGoesWrong();
            // The offline-status event fires only when the exception text is exactly this string,
            // and it comes after the generic failure handling.
            if ("Host unreachable".equals(ex.getMessage())) {
                EventSetOfflineStatusToUser eventSetOfflineStatus = new EventSetOfflineStatusToUser(this.destUid, this.ipDest);
                EventBus.getDefault().post(eventSetOfflineStatus);
            }
            ex.printStackTrace();
        } catch (Exception e) {
            somethingGoesWrong();
            e.printStackTrace();
        } finally {
            if (sock != null) {
                try {
                    sock.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Called from every catch; outgoing is split before the socket is opened, so it is set here,
     * and a resend event is posted only for plain chat messages.
     */
    private void somethingGoesWrong(){
        if (outgoing[2].equals(ProtocolStrings.TPH_SEND_MESSAGE)) {
            // если сообщение не дошло
            // то отсылаем его как оффлайн сообщение
            EventSendOfflineMessageWithId eventSendTM = new EventSendOfflineMessageWithId(this.destUid, this.msgID);
            EventBus.getDefault().post(eventSendTM);
        }
        if (outgoing[2].equals(ProtocolStrings.TPH_SEND_MESSAGE_OFFLINE) ||
                outgoing[2].equals(ProtocolStrings.TPH_SEND_MSG_MASS_OFFLINE)) {
            Log.e("SendTCPData", "TPH_SEND_MESSAGE_OFFLINE || TPH_SEND_MSG_MASS_OFFLINE ");
            // TODO  нужно что-то делать с этими сообщениями если невозможно отправить
        }
    }

    @Override
    protected void onPostExecute(Void result) {
    }

}
