/*
 * Bundles user id, name, status and ip strings in public, non-final fields. The constructor takes
 * them in that same order, so swapped String arguments would still compile.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSetUserNameStatusIpAndResponseFlag {
    public String uid;
    public String name;
    public String status;
    public String ip;

    public EventSetUserNameStatusIpAndResponseFlag(String uid, String name,  String status, String ip){
        this.uid = uid;
        this.name = name;
        this.status = status;
        this.ip = ip;
    }
}
