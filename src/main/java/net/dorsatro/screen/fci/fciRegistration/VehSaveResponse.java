package net.dorsatro.screen.fci.fciRegistration;

/**
 * Reply of saveVehicleRegistration and updateDataOnServer.
 */
public class VehSaveResponse {
}
