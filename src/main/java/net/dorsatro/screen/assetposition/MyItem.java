/*
 * Immutable record of one tracked asset, used both as a map cluster item and as the data source
 * for IgnitionInfoWindowOSM. The constructor converts the coordinates to a LatLng and stores the
 * text fields as given. The ClusterItem methods expose that position and the asset number as the
 * title. The remaining getters are plain reads of the stored values.
 */
package net.dorsatro.screen.assetposition;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MyItem implements ClusterItem {
    private final LatLng position;
    private final String assetNo;
    private final String wayPoint1;
    private final String updatedOn;
    private final String speed;
    private final int VehicleStatus;
    private final String io;

    /**
     * Package-private, so only code in this package can create items. LatLng clamps latitude to
     * -90..90 and wraps longitude, so a longitude of 200 is stored as -160.
     */
    MyItem(double lat, double lng, String assetNo, String wayPoint1, String updatedOn, String speed, int VehicleStatus, String io) {
        position = new LatLng(lat, lng);
        this.assetNo = assetNo;
        this.wayPoint1 = wayPoint1;
        this.updatedOn = updatedOn;
        this.speed = speed;
        this.VehicleStatus = VehicleStatus;
        this.io = io;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return assetNo;
    }

    /**
     * No snippet is supplied. IgnitionInfoWindowOSM shows getWayPoint1() in its notification text
     * view instead.
     */
    @Override
    public String getSnippet() {
        return null;
    }

    public String getAssetNo() {
        return assetNo;
    }

    public String getWayPoint1() {
        return wayPoint1;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public String getSpeed() {
        return speed;
    }

    public int getVehicleStatus() {
        return VehicleStatus;
    }

    /**
     * Raw ignition string. IgnitionInfoWindowOSM treats "na" as no indicator, a leading "1" as
     * ignition on, and any other value, including null, as off.
     */
    public String getIo() {
        return io;
    }

    @NonNull
    @Override
    public String toString() {
        return "MyItem{" +
                "position=" + position +
                ", assetNo='" + assetNo + '\'' +
                ", wayPoint1='" + wayPoint1 + '\'' +
                ", updatedOn='" + updatedOn + '\'' +
                ", speed='" + speed + '\'' +
                ", VehicleStatus=" + VehicleStatus +
                ", io='" + io + '\'' +
                '}';
    }
}
