/*
 * Wraps a SendFile.FileSendRequest reference in a public field. The reference is stored as passed,
 * so later changes to that request object are visible through it.
 */
package com.norbevo.softroslanmessenger.eventBus;

import com.norbevo.softroslanmessenger.asyncTasks.SendFile;

public class EventOutgoingFileTransfer {
    public SendFile.FileSendRequest ftInfo;
    public EventOutgoingFileTransfer(SendFile.FileSendRequest ftInfo){
        this.ftInfo = ftInfo;
    }
}
