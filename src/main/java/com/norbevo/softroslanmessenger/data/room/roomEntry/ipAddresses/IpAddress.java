package com.norbevo.softroslanmessenger.data.room.roomEntry.ipAddresses;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * One address that UDP packets are sent to (own, broadcast, from settings, online users). The
 * address text is the key, so storing it again replaces the row.
 */
@Entity(indices = {@Index(value = IpAddress.COLUMN_IP_ADDRESS, unique = true)})
public class IpAddress {

    public static final String COLUMN_IP_ADDRESS = "ip_address";

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = COLUMN_IP_ADDRESS)
    private String ipAddress;

    public IpAddress(@NonNull String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @NonNull
    public String getIpAddress() {
        return ipAddress;
    }
}
