package net.dorsatro.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The driver last saved for a vehicle (or a joined vehicle string) on the deployment screen.
 */
@Entity
public class DeploymentEntity {
    /**
     * There is one row per vehicle id or joined vehicle string.
     */
    @PrimaryKey
    @NonNull
    private String vehicleId;
    private String driverName;
    private String driverContact;

    /**
     * vehicleId is the key and must not be null. The driver fields may be null.
     */
    public DeploymentEntity(@NonNull String vehicleId, String driverName, String driverContact) {
        this.vehicleId = vehicleId;
        this.driverName = driverName;
        this.driverContact = driverContact;
    }

    @NonNull
    public String getVehicleId() {
        return vehicleId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverContact() {
        return driverContact;
    }
}
