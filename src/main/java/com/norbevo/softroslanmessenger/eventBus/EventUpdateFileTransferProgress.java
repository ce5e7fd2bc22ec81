/*
 * Holds an int progress, a session id and an int direction. No range is checked, so any int
 * values, negative ones included, are stored as given.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventUpdateFileTransferProgress {
    public int progress;
    public String sessionId;
    public int direction;

    public EventUpdateFileTransferProgress(int progress, String sessionId, int direction){
        this.progress = progress;
        this.sessionId = sessionId;
        this.direction = direction;
    }
}
