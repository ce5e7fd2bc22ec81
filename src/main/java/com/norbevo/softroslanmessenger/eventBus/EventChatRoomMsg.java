/*
 * Immutable record of four strings: sender user id, included data, random package id and
 * additinal_header, each assigned once in the constructor.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventChatRoomMsg {
    final public String sender_user_id;
    final public String include_data;
    final public String random_package_id;
    final public String additinal_header;

    /**
     * All four parameters are Strings assigned by position, so the compiler cannot catch two
     * arguments passed in swapped order.
     */
    public EventChatRoomMsg(String sender_user_id, String include_data, String random_package_id, String additinal_header) {
        this.sender_user_id = sender_user_id;
        this.include_data = include_data;
        this.random_package_id = random_package_id;
        this.additinal_header = additinal_header;
    }
}
