/*
 * Wraps an admin string array and a nested Data object whose idling and overspeed values are both
 * kept as strings; getters and setters pass each value through with no parsing.
 */
package net.dorsatro.screen.dashboardLoco.models;

import java.util.Arrays;

public class IdlingOverSpeedDataModel {

    String[]admin;
    Data data;

    public String[] getAdmin() {
        return admin;
    }

    public void setAdmin( String[] admin ) {
        this.admin = admin;
    }

    public Data getData() {
        return data;
    }

    public void setData( Data data ) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the array's elements, e.g. [a, b], rather than its identity hash,
        // and prints null when admin is unset.
        return "IdlingOverSpeedDataModel{" +
                "admin=" + Arrays.toString(admin) +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so a Data instance can be created on its own without an outer instance.
     */
    public static class Data {
        private String idling;

        private String overspeed;

        public String getIdling() {
            return idling;
        }

        public void setIdling(String idling) {
            this.idling = idling;
        }

        public String getOverspeed() {
            return overspeed;
        }

        public void setOverspeed(String overspeed) {
            this.overspeed = overspeed;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "idling='" + idling + '\'' +
                    ", overspeed='" + overspeed + '\'' +
                    '}';
        }
    }
}
