/*
 * Bundles a user id, a name and an ip in public, non-final fields, assigned in constructor order.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSetUserNameIpAndResponseFlag {
    public String uid;
    public String name;
    public String ip;

    public EventSetUserNameIpAndResponseFlag(String uid, String name, String ip){
        this.uid = uid;
        this.name = name;
        this.ip = ip;
    }
}
