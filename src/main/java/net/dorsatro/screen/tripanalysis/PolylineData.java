package net.dorsatro.screen.tripanalysis;

/**
 * One track point, the reply of getVehiclePolyline and getAssetPolyline.
 */
public class PolylineData {
}
