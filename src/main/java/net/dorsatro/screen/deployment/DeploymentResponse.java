/*
 * Models the reply to a deployment save: a status, a message and a list of per-entry Data rows.
 * DeploymentViewModel posts the whole object to its observers. The result list has the same type
 * that DeploymentResponseActivity casts from its deploymentData extra and passes to
 * DeploymentResultAdapter for display.
 */
package net.dorsatro.screen.deployment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so the object, and its result list, can travel in an Intent extra or Bundle. The
 * field is typed ArrayList, not List, because ArrayList itself is Serializable.
 */
public class DeploymentResponse implements Serializable {

    private String status;
    private String message;
    /**
     * Stays null until setResult runs. getResult hands back this same list instance, not a copy,
     * so changes made through it change this response.
     */
    private ArrayList<Data> result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<Data> getResult() {
        return result;
    }

    public void setResult(ArrayList<Data> result) {
        this.result = result;
    }


    /**
     * result is appended through ArrayList.toString, which calls each Data.toString in turn, so
     * one log line shows every row.
     */
    @Override
    public String toString() {
        return "DeploymentResponse{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * One row of the result list. It must stay Serializable, with only Serializable field types,
     * for the enclosing ArrayList to pass through a Bundle.
     */
    public static class Data implements Serializable {
        private String driver_name;
        private String Asset_id;
        /**
         * DeploymentResultAdapter compares this case-insensitively with "Deployed" to choose the
         * status colour. Any other text gets the red colour.
         */
        private String Deployment_Status;
        private String shift_id;
        private String driver_no;
        private String Entity_id;
        private String Entity_Name;
        private String added_loc;
        private String Reason;
        /**
         * Included in toString but not shown by DeploymentResultAdapter.
         */
        private String send_sts;

        public String getSend_sts() {
            return send_sts;
        }

        public void setSend_sts(String send_sts) {
            this.send_sts = send_sts;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public void setDriver_name(String driver_name) {
            this.driver_name = driver_name;
        }

        public String getAsset_id() {
            return Asset_id;
        }

        public void setAsset_id(String asset_id) {
            Asset_id = asset_id;
        }

        public String getDeployment_Status() {
            return Deployment_Status;
        }

        public void setDeployment_Status(String deployment_Status) {
            Deployment_Status = deployment_Status;
        }

        public String getShift_id() {
            return shift_id;
        }

        public void setShift_id(String shift_id) {
            this.shift_id = shift_id;
        }

        public String getDriver_no() {
            return driver_no;
        }

        public void setDriver_no(String driver_no) {
            this.driver_no = driver_no;
        }

        public String getEntity_id() {
            return Entity_id;
        }

        public void setEntity_id(String entity_id) {
            Entity_id = entity_id;
        }

        public String getEntity_Name() {
            return Entity_Name;
        }

        public void setEntity_Name(String entity_Name) {
            Entity_Name = entity_Name;
        }

        public String getAdded_loc() {
            return added_loc;
        }

        public void setAdded_loc(String added_loc) {
            this.added_loc = added_loc;
        }

        public String getReason() {
            return Reason;
        }

        public void setReason(String reason) {
            Reason = reason;
        }

        /**
         * Quotes every field; called for each row when the enclosing response is printed.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "driver_name='" + driver_name + '\'' +
                    ", Asset_id='" + Asset_id + '\'' +
                    ", Deployment_Status='" + Deployment_Status + '\'' +
                    ", shift_id='" + shift_id + '\'' +
                    ", driver_no='" + driver_no + '\'' +
                    ", Entity_id='" + Entity_id + '\'' +
                    ", Entity_Name='" + Entity_Name + '\'' +
                    ", added_loc='" + added_loc + '\'' +
                    ", Reason='" + Reason + '\'' +
                    ", send_sts='" + send_sts + '\'' +
                    '}';
        }
    }
}
