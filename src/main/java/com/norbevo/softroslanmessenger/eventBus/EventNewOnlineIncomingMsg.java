/*
 * Immutable bundle of sender user id, included data, random package id and isMassMessage, each
 * fixed in the constructor.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventNewOnlineIncomingMsg {
    final public String sender_user_id;
    final public String include_data;
    final public String random_package_id;
    /**
     * isMassMessage is a String, not a boolean, so readers must compare its text rather than test
     * it as a flag.
     */
    final public String isMassMessage;

    public EventNewOnlineIncomingMsg(String sender_user_id, String include_data, String random_package_id, String isMassMessage) {
        this.sender_user_id = sender_user_id;
        this.include_data = include_data;
        this.random_package_id = random_package_id;
        this.isMassMessage = isMassMessage;
    }

}
