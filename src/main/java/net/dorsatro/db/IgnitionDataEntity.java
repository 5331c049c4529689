package net.dorsatro.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Last ignition record per asset. All values are kept as strings except speed.
 */
@Entity
public class IgnitionDataEntity {
    /**
     * There is one row per asset. Room fills the public fields through the no-argument
     * constructor.
     */
    @PrimaryKey
    @NonNull
    public String assetId;
    public String deviceId;
    public String io;
    public String crs;
    public String date;
    public String latitude;
    public String longitude;
    public String waypoint;
    public String assetType;
    public String entityName;
    /**
     * An int, so when no value is set it stays 0 and is never null.
     */
    public int speed;

    public IgnitionDataEntity() {
    }
}
