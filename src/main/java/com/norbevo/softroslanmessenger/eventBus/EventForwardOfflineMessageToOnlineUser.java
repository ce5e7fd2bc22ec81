/*
 * Carries seven strings describing an offline message: original user id, fromUserId, original
 * message id, timestamp, original user name, text and type. All fields are public and non-final,
 * so any holder can change them after construction. Nothing is validated, and a null argument is
 * kept as null.
 */
package com.norbevo.softroslanmessenger.eventBus;

public class EventForwardOfflineMessageToOnlineUser {
    public String originalUserID;
    public String fromUserId;
    public String originalMessageID;
    public String timeStamp;
    public String originalUsernName;
    public String messageText;
    public String type;

    /**
     * Each parameter is assigned to the field of the same name, in declaration order. timeStamp is
     * a String, so no time format is checked here, and because all seven parameters are Strings a
     * swapped pair of arguments still compiles.
     */
    public EventForwardOfflineMessageToOnlineUser(String originalUserID,
                                                  String fromUserId,
                                                  String originalMessageID,
                                                  String timeStamp,
                                                  String originalUsernName,
                                                  String messageText,
                                                  String type){
        this.originalUserID = originalUserID;
        this.fromUserId = fromUserId;
        this.originalMessageID = originalMessageID;
        this.timeStamp = timeStamp;
        this.originalUsernName = originalUsernName;
        this.messageText = messageText;
        this.type = type;
    }
}
