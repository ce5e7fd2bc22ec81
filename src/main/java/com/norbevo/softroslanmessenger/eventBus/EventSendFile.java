/*
 * Groups a destination user id, a destination ip and a list of file Uris. The list reference is
 * stored as given, so changes to that list after construction show through here.
 */
package com.norbevo.softroslanmessenger.eventBus;

import android.net.Uri;

import java.util.ArrayList;

public class EventSendFile {
    public String destUserID;
    public String destIp;
    public ArrayList<Uri> filesList;

    public EventSendFile(String destUserID, String destIp, ArrayList<Uri> filesList) {
        this.destUserID = destUserID;
        this.destIp = destIp;
        this.filesList = filesList;
    }


}
