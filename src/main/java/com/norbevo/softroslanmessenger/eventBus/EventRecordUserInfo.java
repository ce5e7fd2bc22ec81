/*
 * Pairs a user id with a user-info string, and the info is stored in the field spelled userUnfo.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventRecordUserInfo {
    public final String uid;
    public final String userUnfo;

    public EventRecordUserInfo(String usrId, String userInfo){
        uid = usrId;
        userUnfo = userInfo;
    }
}
