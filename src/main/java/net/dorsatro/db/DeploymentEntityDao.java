/*
 * Room access to DeploymentEntity rows: batch and single inserts, delete, update, clear, full read
 * and two single-row lookups.
 */
package net.dorsatro.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface DeploymentEntityDao {

    @Insert
    void insertAll(List<DeploymentEntity> model);

    /**
     * Replaces an existing row with the same key, whereas insertAll aborts on a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DeploymentEntity model);

    @Delete
    void delete(DeploymentEntity model);

    @Update
    void update(DeploymentEntity model);

    @Query("DELETE FROM DeploymentEntity")
    void deleteAll();

    @Query("SELECT * FROM DeploymentEntity")
    List<DeploymentEntity> getAll();

    @Query("SELECT * FROM DeploymentEntity WHERE vehicleId LIKE :assetNo LIMIT 1")
    DeploymentEntity findByVehicleId(String assetNo);

    /**
     * vehicleId is text, so DESC orders by string: "9" comes before "10".
     */
    @Query("SELECT * FROM DeploymentEntity ORDER BY vehicleId DESC LIMIT 1")
    DeploymentEntity findByLastID();
}
