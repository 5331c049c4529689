package net.dorsatro.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Rows of the material dropdown, each with an id, a material, a type and a size.
 */
@Dao
public interface MaterialEntityDao {

    /**
     * REPLACE, so reloading the dropdown overwrites rows with the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MaterialEntity model);

    /**
     * Empties the whole table. Inserts after it still get ids from SQLite.
     */
    @Query("DELETE FROM MaterialEntity")
    void deleteAll();

    /**
     * Each type appears once. Rows with a null type add one null entry to the list.
     */
    @Query("SELECT DISTINCT type FROM MaterialEntity")
    List<String> getAllMaterialTypes();

    /**
     * Exact, case-sensitive match on type; each size is listed once.
     */
    @Query("SELECT DISTINCT size FROM MaterialEntity WHERE type = :type")
    List<String> getSizeByMaterialType(String type);

    /**
     * Returns 0 when no row has this type and size.
     */
    @Query("SELECT id FROM MaterialEntity WHERE type = :type AND size = :size LIMIT 1")
    int findIDByMaterial(String type, String size);
}
