/*
 * Reuses SaveResponse's fields and only changes toString, which prints the message through
 * getMessage.
 */
package net.dorsatro.screen.fci.fciRegistration;

import net.dorsatro.screen.survey.SaveResponse;

/**
 * Reply of saveVehicleRegistration and updateDataOnServer.
 */
public class VehSaveResponse extends SaveResponse {

    @Override
    public String toString() {
        return "VehSaveResponse{message='" + getMessage() + "'}";
    }
}
