package net.dorsatro.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import net.dorsatro.models.TripModel;

/**
 * Trips cached in the TripModel table.
 */
@Dao
public interface TripViewEntityDao {

    /**
     * REPLACE, so a trip with an existing vehicleNo overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<TripModel> tripViewEntities);

    /**
     * Empties the whole trip cache.
     */
    @Query("DELETE FROM TripModel")
    void deleteAll();

    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite returns them.
     */
    @Query("SELECT * FROM TripModel")
    List<TripModel> getAll();
}
