/*
 * Declares the Room data-access operations for the IpAddress table: insert with replace, delete by
 * entity, by string or all rows, and read one row, all rows, or all rows as observable LiveData.
 */
package com.norbevo.softroslanmessenger.data.room.roomEntry.ipAddresses;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface IpAddressDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void createIp(IpAddress ipAddress);

    @Delete()
    void delete(IpAddress ipAddress);

    /**
     * A null ip is compared as ip_address = NULL, which matches no row, so nothing is deleted.
     */
    @Query("DELETE FROM IpAddress WHERE ip_address = :ip")
    void deleteByString(String ip);

    @Query("DELETE FROM IpAddress")
    void dropTable();

    @Query("SELECT * FROM IpAddress WHERE ip_address =:ip")
    IpAddress getIpAddress(String ip);

    @Query("SELECT * FROM IpAddress")
    LiveData<List<IpAddress>> getLiveDataAllIpAddress();

    @Query("SELECT * FROM IpAddress")
    List<IpAddress> getAllIpAddress();
}
