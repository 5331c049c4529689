/*
 * Room data-access interface for the DataModel table: bulk and single inserts, deletes, full
 * reads, lookups by status or asset number, and partial updates of trip and position columns keyed
 * by asset number.
 */
package net.dorsatro.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.Date;
import java.util.List;

import net.dorsatro.models.DataModel;

@Dao
public interface DataModelDao {

    @Insert
    void insert(DataModel model);

    @Delete
    void delete(DataModel model);

    @Update
    void update(DataModel model);

    @Query("delete from DataModel")
    void deleteAll();

    /**
     * Empties SQLite's sqlite_sequence table, which resets the AUTOINCREMENT counters of every
     * table in the database, not only DataModel.
     */
    @Query("delete from sqlite_sequence")
    void deleteTable();

    @Insert
    void insertAll(List<DataModel> model);
    @Query("Select * from DataModel")
    List<DataModel> getAll();

    @Query("Select * from  DataModel WHERE vehicleStatus = :vehicleStatus")
    List<DataModel> getAllWithStatus(int vehicleStatus);

    /**
     * LIKE without wildcards still matches ASCII letters case-insensitively, and any % or _ in
     * assetNo acts as a wildcard; LIMIT 1 gives null when nothing matches.
     */
    @Query("SELECT * from DataModel WHERE assetNo LIKE :assetNo LIMIT 1")
    DataModel findByAssetNo(String assetNo);

    /**
     * Unlike findByAssetNo there is no LIMIT, so every row whose assetNo matches the pattern is
     * updated.
     */
    @Query("UPDATE DataModel SET VehicleStatus = :vehicleStatus, Origin = :origin, LastStatus = :status, UpdatedOn = :updatedOn, Destination = :dest," +
            "departureDate = :dD , Consignee = :consignee WHERE assetNo LIKE :assetNo")
    void update(String assetNo,int vehicleStatus,String origin,String status,String updatedOn,Date dD,String dest,String consignee);

    @Query("UPDATE DataModel SET Latitude = :latitude , Longitude = :longitude , Speed = :speed WHERE assetNo LIKE :assetNo ")
    void update(String assetNo,String latitude,String longitude,String speed);

    @Query("UPDATE DataModel SET departureDate = :Date WHERE assetNo LIKE :assetNo")
    void updateTime(Date Date, String assetNo);

}
