/*
 * Holds a transfer id plus two ints, ftState and direction, in public mutable fields. No range is
 * checked, so any int values are stored as given.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSetFileTransferState {
    public String ftId;
    public int ftState;
    public int direction;

    public EventSetFileTransferState(String ftId, int ftState, int direction){
        this.ftId = ftId;
        this.ftState = ftState;
        this.direction = direction;
    }
}
