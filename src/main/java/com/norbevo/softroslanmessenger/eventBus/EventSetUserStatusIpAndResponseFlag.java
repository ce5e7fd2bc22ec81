/*
 * Bundles user id, status and ip strings in public fields that any holder can reassign after
 * construction.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSetUserStatusIpAndResponseFlag {
    public String uid;
    public String status;
    public String ip;

    public EventSetUserStatusIpAndResponseFlag(String uid, String status, String ip){
        this.uid = uid;
        this.status = status;
        this.ip = ip;
    }
}
