/*
 * Immutable bundle of destination user id, included data, included additional data and
 * additinal_header, each fixed once in the constructor.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventSendForwardOfflineMsg {

    final public String destination_user_id;
    final public String include_data;
    final public String include_additional_data;
    final public String additinal_header;

    /**
     * All four parameters are Strings assigned by position, so two arguments passed in swapped
     * order still compile.
     */
    public EventSendForwardOfflineMsg(String destination_user_id, String include_data,
                                      String include_additional_data, String additinal_header) {
        this.destination_user_id = destination_user_id;
        this.include_data = include_data;
        this.include_additional_data = include_additional_data;
        this.additinal_header = additinal_header;
    }
}
