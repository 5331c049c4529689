package net.dorsatro.screen.fci.fciVehicleList;

/**
 * Reply of sendDataToFCI.
 */
public class FCISaveResponse {
}
