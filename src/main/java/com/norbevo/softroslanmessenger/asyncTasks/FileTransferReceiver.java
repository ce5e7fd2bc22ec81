/*
 * Receives one incoming file transfer session over an accepted socket and stores the files under a
 * new folder in the download directory. doInBackground reads a first header line naming the
 * session, the sender and the file count, answers it, creates the session folder and announces the
 * transfer on the EventBus. Then, for each file, it reads a second header, answers it, and copies
 * the file body with reciveFile or newReceiveFile. The header constructors fill the outer fields
 * fileName, userDisplayName and userID, which createRootDir and the receive methods read later, so
 * each header must be parsed before those run. Progress, cancellation, errors and completion are
 * posted as EventBus events keyed by the session id.
 */
package com.norbevo.softroslanmessenger.asyncTasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.norbevo.softroslanmessenger.data.SLMConfiguration;
import com.norbevo.softroslanmessenger.eventBus.EventNewFileTransfer;
import com.norbevo.softroslanmessenger.eventBus.EventSetFileTransferState;
import com.norbevo.softroslanmessenger.eventBus.EventUpdateFileTransferProgress;
import com.norbevo.softroslanmessenger.other.AndroidUtilities;
import com.norbevo.softroslanmessenger.other.Smalfun;
import com.norbevo.softroslanmessenger.other.crypt.NewAESImpl;
import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;
import com.norbevo.softroslanmessenger.service.WorkService;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class FileTransferReceiver extends AsyncTask<Void, Void, Void> {

    public static final String TAG = "FileTransferReceiver";

    /**
     * Per-file header: four fields, each encrypted on its own and separated by character 31, in
     * the order content type, path, name, size. Its constructor also sets the outer fileName,
     * which the receive methods use for this file.
     */
    private class TheSecondHeaderIncoming {
        String CONTENT_TYPE;
        String FILE_PATH;
        String FILE_NAME;
        String FILE_SIZE;

        public TheSecondHeaderIncoming(String header) throws Exception {
            String[] parts = header.split(String.valueOf((char) 31));
            String[] decryptedParts = new String[parts.length];
            for (int i = 0; i < parts.length; i++) {
                decryptedParts[i] = new NewAESImpl(encoding).decrypt(parts[i]);
            }
            this.CONTENT_TYPE = splitTextPart(decryptedParts[0]);
            this.FILE_PATH = splitTextPart(decryptedParts[1]);
            this.FILE_NAME = splitTextPart(decryptedParts[2]);
            this.FILE_SIZE = splitTextPart(decryptedParts[3]);
            fileName = this.FILE_NAME;
        }

        public String splitTextPart(String text) {
            String[] nameAndValue = text.split("=");
            // A part with no value, such as "name=", splits to one element because trailing empty
            // strings are dropped, so it becomes "NULL", which the receive methods treat as no
            // subfolder.
            if (nameAndValue.length < 2) return "NULL";
            return nameAndValue[1];
        }

        /**
         * Reply to each file header accepting that file; the trailing CRLF ends the reply line.
         */
        public String respons() throws Exception {
            return Smalfun.HeaderSetParamValue("CONTENT-TYPE", "FILESENDREQUESTRESPONSE", encoding)
                    + Smalfun.HeaderSetParamValue("ACCEPT", "1", encoding)
                    + "\r\n";
        }

        public int getFileSize() throws Exception {
            return Integer.parseInt(FILE_SIZE);
        }
    }

    /**
     * Session header with at least eight encrypted parts, split on character 31. Chat room id and
     * mass-transfer flag are read only when more than eight parts arrive; otherwise both default
     * to "0". The constructor also sets the outer userDisplayName and userID, which createRootDir
     * needs.
     */
    public class FirstHeaderIncoming {

        String CONTENT_TYPE;
        String SESSID;
        String SESSAES;
        String FROM_ID;
        String FROM_USERNAMEDISPLAY;
        String TO_USER;
        String FILES_NUMBER;
        String FILES_TOTALSIZE;
        String CHATROOM_ID;
        String ISMASSFT;

        public FirstHeaderIncoming(String header) throws Exception {
            String[] parts = header.split(String.valueOf((char) 31));
            String[] decryptedParts = new String[parts.length];
            for (int i = 0; i < parts.length; i++) {
                decryptedParts[i] = new NewAESImpl(encoding).decrypt(parts[i]);
            }
            this.CONTENT_TYPE = splitTextPart(decryptedParts[0]);
            this.SESSID = splitTextPart(decryptedParts[1]);
            this.SESSAES = splitTextPart(decryptedParts[2]);
            this.FROM_ID = splitTextPart(decryptedParts[3]);
            this.FROM_USERNAMEDISPLAY = splitTextPart(decryptedParts[4]);
            this.TO_USER = splitTextPart(decryptedParts[5]);
            this.FILES_NUMBER = splitTextPart(decryptedParts[6]);
            this.FILES_TOTALSIZE = splitTextPart(decryptedParts[7]);
            if (decryptedParts.length > 8) {
                this.CHATROOM_ID = splitTextPart(decryptedParts[8]);
                this.ISMASSFT = splitTextPart(decryptedParts[9]);
            } else {
                this.CHATROOM_ID = "0";
                this.ISMASSFT = "0";
            }
            userDisplayName = this.FROM_USERNAMEDISPLAY;
            userID = this.FROM_ID;
        }

        public String getSESSID() {
            return SESSID;
        }

        public String splitTextPart(String text) {
            // The -1 limit keeps trailing empty strings, so "name=" yields an empty value here
            // rather than the "NULL" that the per-file header returns.
            String[] nameAndValue = text.split("=", -1);
            return nameAndValue[1];
        }

        /**
         * Echoes the session's own AES flag back as ACCEPT-AES.
         */
        public String respons(String accsusString) throws Exception {
            return Smalfun.HeaderSetParamValue("CONTENT-TYPE", "NEWFTSANSWER", encoding)
                    + Smalfun.HeaderSetParamValue("ACCEPT-FILES", accsusString, encoding)
                    + Smalfun.HeaderSetParamValue("ACCEPT-AES", SESSAES, encoding)
                    + "\r\n";
        }

        public int getFileNumber() {
            return Integer.parseInt(FILES_NUMBER);
        }

        public String getFROM_ID() {
            return FROM_ID;
        }

        public String getFROM_USERNAMEDISPLAY() {
            return FROM_USERNAMEDISPLAY;
        }

        public String getCHATROOM_ID() {
            return CHATROOM_ID;
        }

        public String getISMASSFT() {
            return ISMASSFT;
        }

        public int getFILES_TOTALSIZE() {
            return Integer.parseInt(FILES_TOTALSIZE);
        }
    }

    private String userDisplayName;
    String fileName;
    String encoding;
    String userID;
    int byteTotalForReceive;
    int byteTotalReceive;
    Socket socket;
    SLMConfiguration configuration;
    String globalSessionId = "";
    /**
     * totalBytesCopied and nextProgressUpdate span all files of the session, so progress is
     * measured against byteTotalForReceive rather than per file.
     */
    long totalBytesCopied = 0;
    int nextProgressUpdate = 3;

    /**
     * Set to 1 after the first header is handled and to 0 by stopTransfer or a user cancel; 0
     * stops the file loop and suppresses the Finished event.
     */
    int ftStatus;

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            encoding = configuration.encoding;

            BufferedReader r = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

            String clientRequest = r.readLine();
            NewAESImpl aesImpl = new NewAESImpl(encoding);
            if (clientRequest != null) {
                FirstHeaderIncoming fhi = new FirstHeaderIncoming(clientRequest);
                globalSessionId = fhi.SESSID;
                // Accepts the session before the folder exists. createRootDir must come after the
                // header parse because it reads userDisplayName, which the parse sets.
                writer.write(fhi.respons("1"));
                writer.flush();
                File destinationDirectory = createRootDir();
                writeToDB(fhi, destinationDirectory);

                ftStatus = 1;
                boolean aes = fhi.SESSAES.equals("1");

                int totalSize = Integer.valueOf(fhi.FILES_TOTALSIZE);
                // AES data is padded up to a multiple of 16 bytes
                if (aes) {
                    // Example: a total of 100 bytes gives 100 % 16 = 4, so 16 * (6 + 1) = 112
                    // bytes are expected; a total of 96 stays 96.
                    if (totalSize % 16 == 0) {
                        byteTotalForReceive = totalSize / 16 * 16;
                    } else {
                        byteTotalForReceive = 16 * ((totalSize / 16) + 1);
                    }
                } else {
                    byteTotalForReceive = totalSize;
                }
                int filesNumber = fhi.getFileNumber();
                // The loop ends early once ftStatus is 0, so a rejected path, an error or a cancel
                // on one file skips the remaining files.
                for (int i = 0; i < filesNumber && ftStatus != 0; i++) {
                    BufferedReader rfile = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    BufferedWriter wrfile = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

                    String fileTransReq = rfile.readLine();
                    TheSecondHeaderIncoming tshi = new TheSecondHeaderIncoming(fileTransReq);
                    wrfile.write(tshi.respons());
                    wrfile.flush();
                    // Encrypted sessions go through reciveFile, which strips the padding; plain
                    // sessions go through newReceiveFile with isAES false, which writes the bytes
                    // exactly as read.
                    if (aes) {
                        reciveFile(tshi, destinationDirectory, fhi.getSESSID(), aesImpl);
                    } else {
                        newReceiveFile(tshi, destinationDirectory, fhi.getSESSID(), aesImpl, aes);
                    }
                }

                if (ftStatus != 0) {
                    EventBus.getDefault().post(new EventSetFileTransferState(fhi.getSESSID(), ProtocolStrings.FT_STATE__Finished, ProtocolStrings.INCOMING));
                }
            }
        } catch (UnknownHostException e) {
            // globalSessionId is set only after the first header parses, so an error before that
            // point reports an empty session id.
            EventBus.getDefault().post(new EventSetFileTransferState(globalSessionId, ProtocolStrings.FT_STATE__Error, ProtocolStrings.INCOMING));
            e.printStackTrace();
        } catch (IOException e) {
            EventBus.getDefault().post(new EventSetFileTransferState(globalSessionId, ProtocolStrings.FT_STATE__Error, ProtocolStrings.INCOMING));
            e.printStackTrace();
        } catch (Exception e) {
            EventBus.getDefault().post(new EventSetFileTransferState(globalSessionId, ProtocolStrings.FT_STATE__Error, ProtocolStrings.INCOMING));
            e.printStackTrace();
        } finally {
            try {
                // The socket is closed on every path, on success or failure, which ends the
                // session.
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Receives one AES file body. It resolves the target under rootFolder, reads the padded size
     * in chunks of at most 512000 bytes, decrypts each chunk, and leaves the padding out of the
     * last one. A path outside rootFolder stops the session through stopTransfer without reading
     * the body.
     */
    public void reciveFile(TheSecondHeaderIncoming tshi, File rootFolder, String SESSID, NewAESImpl aes) {
        File file = null;
        if (!TextUtils.isEmpty(tshi.FILE_PATH) && !tshi.FILE_PATH.equals("NULL")) {
            String dirPath = (rootFolder.getPath() + "/" + tshi.FILE_PATH).replace("\\", "/");
            // The folder is checked before mkdirs so nothing is created outside rootFolder. The
            // file is checked again below because fileName comes from the header and could itself
            // contain separators.
            if (!isWithin(rootFolder, new File(dirPath))) {
                stopTransfer(SESSID);
                return;
            }
            File pt = createDir(dirPath);
            file = new File(pt, fileName);
        } else {
            file = new File(rootFolder, fileName);
        }
        if (!isWithin(rootFolder, file)) {
            stopTransfer(SESSID);
            return;
        }

        final int offset = 512000;
        FileOutputStream fos = null;
        boolean transferActive = true;

        try {
            file.createNewFile();
            int byteExpectToRecive = tshi.getFileSize();
            InputStream inputStream = socket.getInputStream();

            // encrypted size is padded up to a multiple of 16 bytes
            int fileSize;
            if ((byteExpectToRecive % 16) == 0)
                fileSize = (byteExpectToRecive / 16) * 16;
            else
                fileSize = ((byteExpectToRecive / 16) * 16) + 16;
            // onePack is the padding count: a 100-byte file gives a fileSize of 112 and an onePack
            // of 12, so the last write leaves out 12 bytes.
            int onePack = fileSize - byteExpectToRecive;
            int byteLeft = fileSize;
            int byteTotalFileRec = 0;

            fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            byte[] buffer;        //buffer for a buffer of pieces of the main information flow
            int hasRead;

            while (transferActive) {

                buffer = new byte[offset];
                if (byteLeft < buffer.length) {
                    // Reading at most byteLeft keeps this read from consuming bytes of the next
                    // file header on the same stream.
                    hasRead = inputStream.read(buffer, 0, byteLeft);
                } else {
                    hasRead = inputStream.read(buffer, 0, buffer.length);
                }
                if (hasRead == -1) break;

                byte[] decrypted = aes.decryptFile(buffer, hasRead);
                byteLeft -= hasRead;
                byteTotalFileRec += hasRead;
                byteTotalReceive += hasRead;
                totalBytesCopied += hasRead;
                double d = ((double) totalBytesCopied / (double) byteTotalForReceive) * 100.0;
                int percent = (int) Math.round(d);
                // Progress is posted at most once per chunk, when the rounded percent passes the
                // threshold. For example, with nextProgressUpdate at 3, a percent of 4 posts and
                // raises the threshold to 6.
                if (percent > nextProgressUpdate) {
                    updateFTProgress((int) Math.round(d), SESSID);
                    nextProgressUpdate += 3;
                }
                // the last block carries the padding, which is not written; the cipher gives whole
                // blocks, so the decrypted bytes need not be as many as this read gave
                if (byteTotalFileRec == fileSize) {
                    bos.write(decrypted, 0, (decrypted.length - onePack));
                } else {
                    bos.write(decrypted, 0, decrypted.length);
                }
                bos.flush();
                if (byteLeft < 1 || byteTotalFileRec == fileSize) {
                    break;
                }

                // A cancel is detected when the session id is missing from WorkService.listOfFT,
                // and it is checked only after a chunk has been written.
                if (!WorkService.listOfFT.contains(SESSID)) {
                    transferActive = false;
                    EventBus.getDefault().post(new EventSetFileTransferState(SESSID, ProtocolStrings.FT_STATE_CancelledByUser, ProtocolStrings.INCOMING));
                    ftStatus = 0;
                }
            }
            bos.close();

        } catch (Exception e) {
            e.printStackTrace();
            stopTransfer(SESSID);
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies one file body as read and decrypts each chunk only when isAES is true. It uses the
     * same path checks and the same progress and cancel handling as reciveFile, but removes no
     * padding.
     */
    private void newReceiveFile(TheSecondHeaderIncoming tshi, File rootFolder, String SESSID,
                                NewAESImpl aes, boolean isAES) {
        File file = null;
        if (!TextUtils.isEmpty(tshi.FILE_PATH) && !tshi.FILE_PATH.equals("NULL")) {
            String dirPath = (rootFolder.getPath() + "/" + tshi.FILE_PATH).replace("\\", "/");
            if (!isWithin(rootFolder, new File(dirPath))) {
                stopTransfer(SESSID);
                return;
            }
            File pt = createDir(dirPath);
            file = new File(pt, fileName);
        } else {
            file = new File(rootFolder, fileName);
        }
        if (!isWithin(rootFolder, file)) {
            stopTransfer(SESSID);
            return;
        }
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            int fileSizeLeft = tshi.getFileSize();
            InputStream inputStream = socket.getInputStream();
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader buffr = new BufferedReader(isr);
            OutputStream os = socket.getOutputStream();
            PrintWriter pw = new PrintWriter(os);

            fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            byte[] buffer;        //buffer for a buffer of pieces of the main information flow

            int offset = 512000;
            int len;
            boolean transferActive = true;

            while (transferActive) {

                buffer = new byte[offset];
                if (fileSizeLeft < buffer.length) {
                    len = inputStream.read(buffer, 0, fileSizeLeft);
                } else {
                    len = inputStream.read(buffer, 0, buffer.length);
                }
                if (len == -1) break;

                if (isAES) {
                    buffer = aes.decryptFile(buffer, len);
                }

                fileSizeLeft -= len;
                byteTotalReceive += len;
                totalBytesCopied += len;
                double d = ((double) totalBytesCopied / (double) byteTotalForReceive) * 100.0;

                int percent = (int) Math.round(d);
                if (percent > nextProgressUpdate) {
                    updateFTProgress((int) Math.round(d), SESSID);
                    nextProgressUpdate += 3;
                }
                bos.write(buffer, 0, len);

                bos.flush();

                // Shrinking offset to the bytes left makes the next buffer only that large; the
                // read length is also clamped to fileSizeLeft above.
                if (fileSizeLeft < offset) offset = fileSizeLeft;
                // For a zero-byte file, the first read asks for 0 bytes and returns 0, and this
                // check ends the loop.
                if (fileSizeLeft == 0) {
                    break;
                }
                if (!WorkService.listOfFT.contains(SESSID)) {
                    transferActive = false;
                    EventBus.getDefault().post(new EventSetFileTransferState(SESSID, ProtocolStrings.FT_STATE_CancelledByUser, ProtocolStrings.INCOMING));
                    ftStatus = 0;
                }
            }
            bos.close();

        } catch (Exception e) {
            e.printStackTrace();
            stopTransfer(SESSID);
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. The separator
     * suffix keeps a sibling such as "/a/b2" from matching the base "/a/b". Any IOException counts
     * as outside.
     */
    private static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Marks the session failed on the EventBus and zeroes ftStatus, which ends the file loop in
     * doInBackground.
     */
    private void stopTransfer(String sessionId) {
        EventBus.getDefault().post(new EventSetFileTransferState(sessionId, ProtocolStrings.FT_STATE__Error, ProtocolStrings.INCOMING));
        ftStatus = 0;
    }


    /**
     * Only posts an EventNewFileTransfer with the header and the session folder; any storing is
     * left to the handler of that event.
     */
    private void writeToDB(FirstHeaderIncoming fhi, File fRoot) {
        EventBus.getDefault().post(new EventNewFileTransfer(fhi, fRoot));
    }


    private void updateFTProgress(int totalProgress, String sessionId) {
        EventBus.getDefault().post(new EventUpdateFileTransferProgress(totalProgress, sessionId, ProtocolStrings.INCOMING));
    }


    public File createDir(String path) {
        // Create a dir by the createDir path
        File dir = new File(path);
        dir.mkdirs();
        return dir;
    }


    /**
     * The folder name is "<display name> <yy-MM-dd>(<counter>)". The isWithin check rejects a
     * display name that would place the folder outside the download directory; it throws, so
     * doInBackground posts an error for the session.
     */
    public File createRootDir() { // name from User Display Name + date + incrementation
        File dir = AndroidUtilities.getDownloadDir();
        dir.mkdirs();
        File rootDir = new File(dir + "/" + userDisplayName + " "
                + getDateString(System.currentTimeMillis()) + "(" + iteratDir(dir + "/") + ")/");
        if (!isWithin(dir, rootDir)) {
            throw new IllegalArgumentException("Invalid sender display name");
        }
        rootDir.mkdirs();
        return rootDir;
    }

    private String getDateString(long time) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yy-MM-dd");
        return dateFormatter.format(new Date(time));
    }


    /**
     * Counts entries in dirPath whose names contain the display name plus today's date, which
     * gives the next counter. With two earlier folders from the same sender today, the new one
     * ends in "(2)".
     */
    public int iteratDir(String dirPath) {
        File folder = new File(dirPath);
        File[] files = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.contains(userDisplayName + " " + getDateString((System.currentTimeMillis())));
            }

        });
        return files.length;

    }


}
