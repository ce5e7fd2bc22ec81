/*
 * Common contract exposing an item's id and timestamp as strings.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry;

public interface MsgAndFT {
    String itemId();
    String getTimeStamp();
}
