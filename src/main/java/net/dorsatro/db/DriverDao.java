/*
 * Room access to DriverModel rows; every write aborts on a key or constraint conflict, so a
 * duplicate throws instead of overwriting.
 */
package net.dorsatro.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import net.dorsatro.models.DriverModel;

@Dao
public interface DriverDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(List<DriverModel> model);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(DriverModel model);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(DriverModel model);

    @Query("delete from DriverModel")
    void deleteAll();

    @Query("Select * from DriverModel")
    List<DriverModel> getAll();

    /**
     * The int id is compared with LIKE, which matches on its text form; with no match the method
     * returns null.
     */
    @Query("SELECT * FROM DriverModel WHERE driverNo LIKE :id LIMIT 1")
    DriverModel findByDriverNo(int id);
}
