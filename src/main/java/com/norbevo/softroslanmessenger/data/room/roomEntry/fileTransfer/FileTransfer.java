/*
 * Room entity for a file-transfer item in a chat: it extends LogEntry with a file count, total
 * size, number of files already transferred, progress, a folder path and a transfer state, each
 * stored in its own column. Through MsgAndFT it reports its message id as the item id and its
 * received time as a timestamp string. FileTransferDao_Impl rebuilds instances from rows by
 * calling the no-argument constructor and then each setter, column by column, so a stored column
 * value overwrites whatever the constructor set.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.fileTransfer;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;

import com.norbevo.softroslanmessenger.data.room.roomEntry.MsgAndFT;
import com.norbevo.softroslanmessenger.data.room.roomEntry.logEntty.LogEntry;

@Entity
public class FileTransfer extends LogEntry implements MsgAndFT {
    /**
     * Each new instance starts with message type "2". Rows loaded through the DAO then get their
     * stored message_type written over it.
     */
    public FileTransfer(){
        setMessageType("2");
    }
    /**
     * Column names here must match the names in the SQL in FileTransferDao and
     * FileTransferDao_Impl, or getColumnIndexOrThrow fails at read time.
     */
    public static final String COLUMN_FILES_NUMBER = "files_number";
    private static final String COLUMN_PROGRESS = "ft_progress";

    @ColumnInfo(name = COLUMN_FILES_NUMBER)
    private int filesNumber;
    @ColumnInfo(name = COLUMN_PROGRESS)
    private int progress;

    public static final String COLUMN_FILES_TOTAL_SIZE = "files_total_size";
    @ColumnInfo(name = COLUMN_FILES_TOTAL_SIZE)
    private long filesTotalSize;

    private static final String COLUMN_FILES_TRANSFERRED = "files_transferred"; // number of files which transferred
    @ColumnInfo(name = COLUMN_FILES_TRANSFERRED)
    private int filesTransferred;

    private static final String COLUMN_FOLDER_PATH = "folder_path";
    @ColumnInfo(name = COLUMN_FOLDER_PATH)
    private String folderPath;


    private static final String COLUMN_TRANSFER_STATE = "transfer_state";
    /**
     * Kept as a plain int with no range check. Whatever value is set is stored and read back
     * unchanged.
     */
    @ColumnInfo(name = COLUMN_TRANSFER_STATE)
    private int transferState;


    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getFilesNumber() {
        return filesNumber;
    }

    public void setFilesNumber(int filesNumber) {
        this.filesNumber = filesNumber;
    }

    public long getFilesTotalSize() {
        return filesTotalSize;
    }

    public void setFilesTotalSize(long filesTotalSize) {
        this.filesTotalSize = filesTotalSize;
    }

    public int getFilesTransferred() {
        return filesTransferred;
    }

    public void setFilesTransferred(int filesTransferred) {
        this.filesTransferred = filesTransferred;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public int getTransferState() {
        return transferState;
    }

    public void setTransferState(int transferState) {
        this.transferState = transferState;
    }

    @Override
    public String itemId() {
        // This is the same value stored in message_id, which the DAO lookups use as their key.
        return getMessageId();
    }

    @Override
    public String getTimeStamp() {
        // Decimal string of receivedTime with no formatting, so 1500 gives "1500".
        return String.valueOf(getReceivedTime());
    }

}
