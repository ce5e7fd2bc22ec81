/*
 * Pairs a FileTransferReceiver.FirstHeaderIncoming with a File directory. Both are public,
 * non-final references stored exactly as passed, with no copying or checks.
 */
package com.norbevo.softroslanmessenger.eventBus;

import com.norbevo.softroslanmessenger.asyncTasks.FileTransferReceiver;

import java.io.File;

public class EventNewFileTransfer {
    public FileTransferReceiver.FirstHeaderIncoming ftInfo;
    public File dir;
    public EventNewFileTransfer(FileTransferReceiver.FirstHeaderIncoming ftInfo, File dir){
        this.ftInfo = ftInfo;
        this.dir = dir;
    }
}
