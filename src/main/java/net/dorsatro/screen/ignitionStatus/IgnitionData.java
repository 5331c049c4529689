package net.dorsatro.screen.ignitionStatus;

import net.dorsatro.db.IgnitionDataEntity;

/**
 * One asset's ignition record, the reply of getIgnitionStatus; its JSON names are the fields of
 * IgnitionDataEntity.
 */
public class IgnitionData extends IgnitionDataEntity {

    public String getAssetId() {
        return assetId;
    }

    public String getIo() {
        return io;
    }

    public String getCrs() {
        return crs;
    }

    public String getDate() {
        return date;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getWaypoint() {
        return waypoint;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getEntityName() {
        return entityName;
    }

    public int getSpeed() {
        return speed;
    }
}
