/*
 * Carries the nine string fields of a deployment save request; DeploymentViewModel.saveDeployment
 * hands it to the REST call and logs its toString() before sending.
 */
package net.dorsatro.screen.deployment;

public class DeploymentRequestBody {
    private String origin;
    private String destination;
    private String addlocation;
    private String product;
    private String shift;
    private String driverName;
    private String driverNo;
    private String vehicle_list;
    private String datetime;

    /**
     * Arguments follow the field order. All nine are strings, so swapping two of them still
     * compiles and only shows up in the data sent.
     */
    public DeploymentRequestBody(String origin, String destination, String addlocation, String product, String shift, String driverName, String driverNo, String vehicle_list, String datetime) {
        this.origin = origin;
        this.destination = destination;
        this.addlocation = addlocation;
        this.product = product;
        this.shift = shift;
        this.driverName = driverName;
        this.driverNo = driverNo;
        this.vehicle_list = vehicle_list;
        this.datetime = datetime;
    }


    /**
     * Used for the save request log line. Each value is printed inside quotes, so a null field
     * shows as origin='null'.
     */
    @Override
    public String toString() {
        return "DeploymentRequestBody{" +
                "origin='" + origin + '\'' +
                ", destination='" + destination + '\'' +
                ", addlocation='" + addlocation + '\'' +
                ", product='" + product + '\'' +
                ", shift='" + shift + '\'' +
                ", driverName='" + driverName + '\'' +
                ", driverNo='" + driverNo + '\'' +
                ", vehicle_list='" + vehicle_list + '\'' +
                ", datetime='" + datetime + '\'' +
                '}';
    }
}
