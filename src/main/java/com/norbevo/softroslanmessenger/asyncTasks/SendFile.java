/*
 * Sends one or more local files, with folders expanded to the files inside them, to another peer
 * over a TCP socket as an Android AsyncTask. doInBackground builds the flat file list and its
 * total size, posts an outgoing-transfer event, then calls send. send opens the socket, writes a
 * FILESENDREQUEST header and parses the encrypted reply to learn whether the peer accepts the
 * files and AES. For each file it writes a SENDFILESTREAM header, waits for a per-file accept,
 * then streams the bytes in chunks, encrypting them when the peer asked for AES. Progress, cancel,
 * finish and error are all reported as EventBus posts keyed by the session ID.
 */
package com.norbevo.softroslanmessenger.asyncTasks;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.eventBus.EventOutgoingFileTransfer;
import com.norbevo.softroslanmessenger.eventBus.EventSetFileTransferState;
import com.norbevo.softroslanmessenger.eventBus.EventUpdateFileTransferProgress;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.crypt.NewAESImpl;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;
import com.norbevo.softroslanmessenger.service.WorkService;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Callers must set filesList, destUserID, destIp and mConfig before execute, because
 * doInBackground and send read all four.
 */
public class SendFile extends AsyncTask<Void, Void, Void> {

    public static final String TAG = "SendFile";

    /**
     * Fixed TCP port on the receiving peer; every transfer connects to destIp on this port.
     */
    private static final int FILE_TRANSFER_PORT = 19880;
    /**
     * Entries are read through Uri.getPath(), so each is handled as a local file or folder path;
     * the first entry's parent becomes rootDir.
     */
    public ArrayList<Uri> filesList;
    /**
     * Flat list of regular files, filled once by doInBackground; send walks it in order and sends
     * one SENDFILESTREAM header per file.
     */
    List<File> filesToSend = new ArrayList<>();
    /**
     * Parent folder of the first selected entry; send strips it from each file path to get the
     * relative folder sent as FILE-PATH.
     */
    String rootDir;
    public String destUserID;
    public String destIp;
    /**
     * Sum of File.length() over filesToSend, advertised as FILES-TOTALSIZE and used as the
     * denominator of the progress percentage.
     */
    long sizeInBytes = 0;
    /**
     * Holds the header of the file currently being sent; it is rebuilt for each file.
     */
    String headerText;
    public SLMConfiguration mConfig;
    /**
     * Set to 1 before sending and to 0 when the session leaves WorkService.listOfFT; send stops
     * before the next file when it sees 0 and then skips the Finished state.
     */
    int ftStatus;


    /**
     * Flattens a folder tree into its regular files, so empty folders, and folders that cannot be
     * listed, contribute nothing. Callers pass only entries already checked with isDirectory().
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        if (files == null) return inFiles;
        for (File file : files) {
            if (file.isDirectory()) {
                inFiles.addAll(getListFiles(file));
            } else {
                inFiles.add(file);
            }
        }
        return inFiles;
    }


    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // This one session ID identifies the transfer in the request header and in every event
        // posted.
        String sessID = Smalfun.generateRandomSessIDForFileTransfer();

        // rootDir comes from the first entry only, e.g. picking /sdcard/Download/pics and
        // /sdcard/Download/a.txt gives /sdcard/Download; an empty filesList throws here.
        File sampleFile = new File(filesList.get(0).getPath());
        rootDir = sampleFile.getParent();

        for (int i = 0; i < filesList.size(); i++) {
            final Uri uri = filesList.get(i);
            File file = new File(uri.getPath());

            // Folders are expanded recursively so that only regular files are queued; a plain
            // entry is queued as it is.
            if (file.isDirectory()) {
                List<File> files = getListFiles(file);
                for (File fileInDir : files) {
                    filesToSend.add(fileInDir);
                }
            } else {
                filesToSend.add(file);
            }
        }

        for (File file : filesToSend)
            sizeInBytes += file.length();

        // SESSAES is always sent as "1" here; FILES-NUMBER counts the flattened list, so a folder
        // counts as the files inside it.
        FileSendRequest fileSendRequest =
                new FileSendRequest(
                        sessID, "1",
                        mConfig.uID,
                        mConfig.display_name,
                        destUserID,
                        String.valueOf(filesToSend.size()),
                        String.valueOf(sizeInBytes)
                );

        // Posted before any network work, so subscribers learn of the transfer even when
        // connecting fails and an Error state follows.
        writeFileTransferToDB(fileSendRequest);

        // Marks the transfer active; only the cancellation check in send sets it back to 0.
        ftStatus = 1;
        // Runs on the background thread and returns only after the whole transfer, a decline, a
        // cancel or an error.
        sendfilesendrequest(fileSendRequest);

        return null;
    }

    /**
     * Only posts an EventOutgoingFileTransfer carrying the request on the default EventBus.
     */
    private void writeFileTransferToDB(
            FileSendRequest fileSendRequest
    ) {
        EventOutgoingFileTransfer eventOutgoingFileTransfer =
                new EventOutgoingFileTransfer(
                        fileSendRequest
                );
        EventBus.getDefault().post(eventOutgoingFileTransfer);

    }

    /**
     * Nothing is done here; every outcome has already been posted from send.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
    }





    /**
     * Inner class because getString reads the outer task's mConfig.encoding; it holds the fields
     * of the opening request header.
     */
    public class FileSendRequest {
        /**
         * The constructor never sets these, so every request sends CHATROOM-ID and ISMASSFT as
         * "0".
         */
        String CHATROOM_ID = "0";
        String ISMASSFT = "0";

        String CONTENT_TYPE = "FILESENDREQUEST";
        String SESSID;
        String SESSAES;

        String FROM_ID;
        String FROM_USERNAMEDISPLAY;

        String TO_USER;
        String FILES_NUMBER;
        String FILES_TOTALSIZE;
        String string;

        public FileSendRequest(
                String SESSID, String SESSAES,
                String FROM_ID, String FROM_USERNAMEDISPLAY,
                String TO_USER, String FILES_NUMBER, String FILES_TOTALSIZE) {


            this.SESSID = SESSID;
            this.SESSAES = SESSAES;
            this.FROM_ID = FROM_ID;
            this.FROM_USERNAMEDISPLAY = FROM_USERNAMEDISPLAY;
            this.TO_USER = TO_USER;
            this.FILES_NUMBER = FILES_NUMBER;
            this.FILES_TOTALSIZE = FILES_TOTALSIZE;
        }

        /**
         * Concatenates one encoded name/value pair per field through Smalfun.HeaderSetParamValue
         * and ends with an extra CRLF that closes the header. If encoding throws, the previous
         * value of string is returned, which is null on a first call; the write in send then
         * throws and the Error state is posted.
         */
        public String getString() {

            try {
                string = Smalfun.HeaderSetParamValue("CONTENT-TYPE", CONTENT_TYPE, mConfig.encoding) +
                        Smalfun.HeaderSetParamValue("SESSID", SESSID, mConfig.encoding) +
                        Smalfun.HeaderSetParamValue("SESSAES", SESSAES, mConfig.encoding) +
                        Smalfun.HeaderSetParamValue("FROM-ID", FROM_ID, mConfig.encoding) +
                        Smalfun.HeaderSetParamValue("FROM-USERNAMEDISPLAY", FROM_USERNAMEDISPLAY, mConfig.encoding) +
                        Smalfun.HeaderSetParamValue("TO-USER", TO_USER, mConfig.encoding) +
                        Smalfun.HeaderSetParamValue("FILES-NUMBER", FILES_NUMBER, mConfig.encoding) +
                        Smalfun.HeaderSetParamValue("FILES-TOTALSIZE", FILES_TOTALSIZE, mConfig.encoding) +
                        Smalfun.HeaderSetParamValue("CHATROOM-ID", CHATROOM_ID, mConfig.encoding) +
                        Smalfun.HeaderSetParamValue("ISMASSFT", ISMASSFT, mConfig.encoding) +
                        "\r\n";
            } catch (Exception e) {
                e.printStackTrace();
            }

            return string;
        }

        public String getSESSID() {
            return SESSID;
        }

        public String getSESSAES() {
            return SESSAES;
        }

        public String getFROM_ID() {
            return FROM_ID;
        }

        public String getFROM_USERNAMEDISPLAY() {
            return FROM_USERNAMEDISPLAY;
        }

        public String getTO_USER() {
            return TO_USER;
        }

        public String getFILES_NUMBER() {
            return FILES_NUMBER;
        }

        public String getFILES_TOTALSIZE() {
            return FILES_TOTALSIZE;
        }

    }


    /**
     * Delegates to send and blocks until it returns.
     */
    public void sendfilesendrequest(FileSendRequest fileSendRequest) {
        send(fileSendRequest);

    }

    /**
     * Protocol order is the request header, a one-line reply, then for each file a header, a
     * one-line reply and the raw or encrypted bytes; replies are read with readLine, so each must
     * end in a line break.
     */
    private void send(FileSendRequest fileSendRequest) {
        // local copy of the total size; only tested for zero and advanced as data is written
        long sizeInBytes = this.sizeInBytes;
        long bytesRead = 0;
        ResponseToFirstHeaderOutcome responseToFirstHeaderOutcome = null;
        ResponseToTheSecondHeaderOutcome responseToTheSecondHeaderOutcome = null;

        try {
            // Used only as the progress denominator; unlike the local sizeInBytes it never
            // changes.
            long totalSizeLong = this.sizeInBytes;

            // A single cipher instance serves the whole transfer and encrypts chunks when AES is
            // accepted.
            NewAESImpl aes = new NewAESImpl(mConfig.encoding);
            // A host name that cannot be resolved throws UnknownHostException, which is handled
            // below by posting Error.
            InetAddress destinationAddressFile = InetAddress.getByName(destIp);

            Socket fileSocket = new Socket(destinationAddressFile, FILE_TRANSFER_PORT);

            InputStream is = fileSocket.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            OutputStream os = fileSocket.getOutputStream();
            OutputStreamWriter osw = new OutputStreamWriter(os);
            BufferedWriter bw = new BufferedWriter(osw);

            //sending file accept request
            bw.write(fileSendRequest.getString());
            bw.flush();

            //reading response
            //read till line end
            String message = br.readLine();
            // A null reply, when the peer closed the connection, or one with fewer than three
            // fields throws inside the parser and ends in the Error state.
            responseToFirstHeaderOutcome = new ResponseToFirstHeaderOutcome(message);

            //parsing response to the header asking to transfer
            if (responseToFirstHeaderOutcome.ACCEPT_FILES.equals("1")) {
                OutputStream socketOutputStream = null;
                FileInputStream fileInputStream = null;
                BufferedInputStream fileMemoryIn = null;


                // Progress threshold: a percent is posted only when it is above this value, and
                // the threshold then moves up by 3. For a 1,000,000-byte total sent in chunks of
                // 512000 and 488000, the task posts 51 (threshold 3 to 6), then 100 (6 to 9).
                int currentProgress = 3;
                for (int i = 0; i < filesToSend.size(); i++) {

                    // A cancel seen while the previous file was sending takes effect here: streams
                    // and socket are closed and send returns without posting Finished.
                    if (ftStatus == 0) {

                        if (fileInputStream != null)
                            fileInputStream.close();
                        if (fileMemoryIn != null)
                            fileMemoryIn.close();
                        if (socketOutputStream != null)
                            socketOutputStream.close();
                        br.close();
                        bw.close();
                        fileSocket.close();
                        return;
                    }

                    File currentFileToSend = filesToSend.get(i);

                    //get filename
                    String path = currentFileToSend.getPath().replace(rootDir + "/", "");
                    // Relative folder with backslashes: rootDir /sdcard/Download and file
                    // /sdcard/Download/pics/a/b.jpg give path pics/a/b.jpg and folderPath pics\a\.
                    // A file directly in rootDir has lastIndexOf -1, so its folderPath is empty.
                    String folderPath = path.substring(0, (path.lastIndexOf("/")) + 1).replace("/", "\\");
                    String fileName = currentFileToSend.getName();

                    // Read again at send time; the unencrypted loop sends at most this many bytes.
                    long fileLength = currentFileToSend.length();

                    //header begin
                    headerText =
                            Smalfun.HeaderSetParamValue("CONTENT-TYPE", "SENDFILESTREAM", mConfig.encoding) +
                                    Smalfun.HeaderSetParamValue("FILE-PATH", folderPath, mConfig.encoding) +
                                    Smalfun.HeaderSetParamValue("FILE-NAME", fileName, mConfig.encoding) +
                                    Smalfun.HeaderSetParamValue("FILE-SIZE", String.valueOf(fileLength), mConfig.encoding) +
                                    "\r\n";


                    //sending message
                    os = fileSocket.getOutputStream();
                    // Each file header gets a fresh writer and reader that wrap the same socket
                    // streams.
                    osw = new OutputStreamWriter(os);
                    bw = new BufferedWriter(osw);

                    is = fileSocket.getInputStream();
                    isr = new InputStreamReader(is);
                    br = new BufferedReader(isr);

                    bw.write(headerText);
                    bw.flush();

                    //reading response
                    //read till line end
                    message = br.readLine();

                    // Any reply other than ACCEPT "1" skips this file without sending its bytes
                    // and moves on to the next one.
                    responseToTheSecondHeaderOutcome = new ResponseToTheSecondHeaderOutcome(message);
                    //parsing response to the header asking to transfer
                    if (responseToTheSecondHeaderOutcome.ACCEPT.equals("1")) {
                        // Whether to encrypt is decided for all files by the first reply's
                        // ACCEPT_AES, not by the per-file reply.
                        boolean aesflag = false;
                        if (responseToFirstHeaderOutcome.ACCEPT_AES.equals("1")) {
                            aesflag = true;
                        }

                        socketOutputStream = fileSocket.getOutputStream();
                        // Closing the previous buffered stream also closes its FileInputStream
                        // before the next file is opened.
                        if (fileMemoryIn != null)
                            fileMemoryIn.close();
                        fileInputStream = new FileInputStream(filesToSend.get(i));
                        fileMemoryIn = new BufferedInputStream(fileInputStream);

                        // unencrypted files go in chunks bounded by the remaining file size
                        if (!aesflag) {
                            // Unencrypted path: reads never ask for more than the bytes still
                            // owed, so a 600,000-byte file goes out as 512000 then 88000, and the
                            // loop stops early if the file ends first.
                            boolean transferActive = true;
                            long size = fileLength;
                            while (transferActive) {
                                if (size == 0) {
                                    transferActive = false;
                                    continue;
                                }

                                int bufLen = 512000;

                                if (size < bufLen)
                                    bufLen = (int) size;

                                byte[] buf = new byte[bufLen];

                                // read may return fewer than bufLen bytes, so only readCount bytes
                                // are counted and written.
                                int readCount = fileMemoryIn.read(buf);

                                if (readCount == -1) {
                                    transferActive = false;
                                    continue;
                                }

                                if (sizeInBytes != 0) {
                                    bytesRead += readCount;

                                    // Percent of the whole transfer, not of this file, because
                                    // bytesRead accumulates across files.
                                    int percent = (int) Math.round((double) bytesRead / totalSizeLong * 100.0);

                                    if (percent > currentProgress) {
                                        updateFTProgress(percent, fileSendRequest.SESSID);
                                        currentProgress += 3;
                                    }
                                }
                                if (responseToFirstHeaderOutcome.ACCEPT_AES.equals("1"))
                                    buf = aes.encryptFile(buf, readCount);




                                sizeInBytes = sizeInBytes + readCount;
                                // Writes only readCount bytes, since buf can hold fewer valid
                                // bytes than its length.
                                socketOutputStream.write(buf, 0, readCount);
                                socketOutputStream.flush();
                                size = size - readCount;

                                // A session ID missing from WorkService.listOfFT counts as a user
                                // cancel; it is checked after each chunk, so the current chunk is
                                // always written first.
                                if (!WorkService.listOfFT.contains(fileSendRequest.SESSID)) {
                                    transferActive = false;

                                    EventBus.getDefault().post(new EventSetFileTransferState(fileSendRequest.SESSID, ProtocolStrings.FT_STATE_CancelledByUser, ProtocolStrings.OUTGOING));
                                    ftStatus = 0;

                                }
                            }
                        } else {
                            // AES path: reads up to 512000 bytes at a time until end of file with
                            // no size bound, encrypts each chunk and writes buf.length bytes of
                            // the returned buffer instead of readCount.
                            boolean transferActive = true;
                            while (transferActive) {
                                int bufLen = 512000;
                                byte[] buf = new byte[bufLen];

                                int readCount = fileMemoryIn.read(buf);
                                if (readCount == -1) {
                                    transferActive = false;
                                    continue;
                                }

                                if (sizeInBytes != 0) {
                                    // Progress counts plaintext bytes read, so it is measured
                                    // against the advertised plaintext total.
                                    bytesRead += readCount;

                                    int percent = (int) Math.round((double) bytesRead / totalSizeLong * 100.0);

                                    if (percent > currentProgress) {
                                        updateFTProgress(percent, fileSendRequest.SESSID);
                                        currentProgress += 3;
                                    }
                                }

                                if (responseToFirstHeaderOutcome.ACCEPT_AES.equals("1"))
                                    buf = aes.encryptFile(buf, readCount);

                                sizeInBytes = sizeInBytes + buf.length;
                                socketOutputStream.write(buf, 0, buf.length);
                                socketOutputStream.flush();

                                if (!WorkService.listOfFT.contains(fileSendRequest.SESSID)) {
                                    transferActive = false;
                                    EventBus.getDefault().post(new EventSetFileTransferState(fileSendRequest.SESSID, ProtocolStrings.FT_STATE_CancelledByUser, ProtocolStrings.OUTGOING));
                                    ftStatus = 0;
                                }
                            }
                        }
                    }
                }

                //close resources
                if (fileInputStream != null)
                    fileInputStream.close();
                if (fileMemoryIn != null)
                    fileMemoryIn.close();
                if (socketOutputStream != null)
                    socketOutputStream.close();
                br.close();
                bw.close();
                fileSocket.close();

                // Reached after the last file, or after a cancel during the last file; in the
                // cancel case ftStatus is 0, so Finished is not posted.
                if(ftStatus != 0)
                    EventBus.getDefault().post(new EventSetFileTransferState(fileSendRequest.SESSID, ProtocolStrings.FT_STATE__Finished, ProtocolStrings.OUTGOING));

                return;
            } else {
                // Files declined: the connection is closed, and because ftStatus is still 1 the
                // transfer is marked Finished.
                br.close();
                bw.close();
                fileSocket.close();

                if (ftStatus != 0)
                    EventBus.getDefault().post(new EventSetFileTransferState(fileSendRequest.SESSID, ProtocolStrings.FT_STATE__Finished, ProtocolStrings.OUTGOING));
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            // Every failure path posts the Error state for this session.
            EventBus.getDefault().post(new EventSetFileTransferState(fileSendRequest.SESSID, ProtocolStrings.FT_STATE__Error, ProtocolStrings.OUTGOING));
            return;
        } catch (IOException ex) {
            EventBus.getDefault().post(new EventSetFileTransferState(fileSendRequest.SESSID, ProtocolStrings.FT_STATE__Error, ProtocolStrings.OUTGOING));
            ex.printStackTrace();

        } catch (Exception e) {
            EventBus.getDefault().post(new EventSetFileTransferState(fileSendRequest.SESSID, ProtocolStrings.FT_STATE__Error, ProtocolStrings.OUTGOING));
            e.printStackTrace();

        }
    }

    /**
     * Posts the overall percent for this session as an outgoing transfer; send limits how often it
     * is called by using its 3-point threshold.
     */
    private void updateFTProgress(int currentProgress, String sessId) {
        EventUpdateFileTransferProgress eventUpdateFileTransferProgress = new
                EventUpdateFileTransferProgress(currentProgress, sessId, ProtocolStrings.OUTGOING);
        EventBus.getDefault().post(eventUpdateFileTransferProgress);

    }

    /**
     * Parses the reply to the request header: fields are split on character 31, each is decrypted
     * on its own and read as name=value. Positions 0, 1 and 2 are taken as content type, file
     * acceptance and AES acceptance, whatever their names say.
     */
    private class ResponseToFirstHeaderOutcome {

        String CONTENT_TYPE;
        String ACCEPT_FILES;
        String ACCEPT_AES;

        public ResponseToFirstHeaderOutcome(String string) {
            //parse string
            String parts[] = string.split(String.valueOf((char) 31));
            String decryptedParts[] = new String[parts.length];

            for (int i = 0; i < parts.length; i++) {
                try {
                    NewAESImpl aes = new NewAESImpl(mConfig.encoding);
                    // A field that fails to decrypt stays null, and splitTextPart then throws
                    // NullPointerException, which ends send in the Error state.
                    decryptedParts[i] = aes.decrypt(parts[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            CONTENT_TYPE = splitTextPart(decryptedParts[0]);
            ACCEPT_FILES = splitTextPart(decryptedParts[1]);
            ACCEPT_AES = splitTextPart(decryptedParts[2]);
        }

        /**
         * Returns the text between the first and second '=', e.g. "ACCEPT-AES=1" gives "1"; text
         * with no '=' throws ArrayIndexOutOfBoundsException.
         */
        public String splitTextPart(String text) {
            String nameAndValue[] = text.split("=");

            return nameAndValue[1];

        }
    }

    /**
     * Parses the per-file reply, where positions 0 and 1 are content type and acceptance.
     */
    private class ResponseToTheSecondHeaderOutcome {

        String CONTENT_TYPE;
        String ACCEPT;


        /**
         * An empty reply leaves no parts, so reading decryptedParts[0] throws and send() posts state 7.
         */
        public ResponseToTheSecondHeaderOutcome(String string) {
            //parse string
            String parts[] = new String[0];
            if (!TextUtils.isEmpty(string)) {
                parts = string.split(String.valueOf((char) 31));


            }


            String decryptedParts[] = new String[parts.length];

            // Unlike the first parser, fields that fail to decrypt stay null and are then turned
            // into "" by splitTextPart, so no exception is thrown.
            for (int i = 0; i < parts.length; i++) {
                try {
                    NewAESImpl aes = new NewAESImpl(mConfig.encoding);
                    decryptedParts[i] = aes.decrypt(parts[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            CONTENT_TYPE = splitTextPart(decryptedParts[0]);
            ACCEPT = splitTextPart(decryptedParts[1]);
        }

        /**
         * Null or empty text returns "", so a missing acceptance reads as not accepted; non-empty
         * text without '=' still throws.
         */
        public String splitTextPart(String text) {

            String nameAndValue[];
            if (!TextUtils.isEmpty(text))
                nameAndValue = text.split("=");
            else
                return "";
            return nameAndValue[1];

        }
    }
}
