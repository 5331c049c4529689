/*
 * Holds the fuel-volume response as plain beans: a Status with a code and a message, and a list of
 * TankData. Each TankData carries a capacity, a tank number and a list of Data points. The nested
 * types are inner classes, not static ones, so Java code that creates them with new needs an
 * enclosing instance. The getters hand back the stored lists themselves, so changes a caller makes
 * show up in the model. The toString methods nest, so printing the top object prints every tank
 * and every point.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.fuelVolumn;

import java.util.List;

public class VolumeModel {

    /**
     * Null until set. Callers reading the code or message must check this first.
     */
    private Status status;

    private List<TankData> tankData;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<TankData> getTankData() {
        return tankData;
    }

    public void setTankData(List<TankData> tankData) {
        this.tankData = tankData;
    }

    @Override
    public String toString() {
        return "VolumeModel{" +
                "status=" + status +
                ", tankData=" + tankData +
                '}';
    }

    /**
     * Carries the service's result code and message alongside the data.
     */
    public class Status {

        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "Status{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

    public class TankData {

        private List<Data> data;
        /**
         * Both ints stay 0 when never set, so a 0 cannot be told apart from a missing value.
         */
        private int tankCapacity;
        private int tankNumber;

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }

        public int getTankCapacity() {
            return tankCapacity;
        }

        public void setTankCapacity(int tankCapacity) {
            this.tankCapacity = tankCapacity;
        }

        public int getTankNumber() {
            return tankNumber;
        }

        public void setTankNumber(int tankNumber) {
            this.tankNumber = tankNumber;
        }

        @Override
        public String toString() {
            return "TankData{" +
                    "data=" + data +
                    ", tankCapacity=" + tankCapacity +
                    ", tankNumber=" + tankNumber +
                    '}';
        }

        // Field names match the JSON keys: aV = smoothed volume, eD = event date, rV = raw volume
        public class Data {
            /**
             * aV and rV are boxed Doubles, so an unset value stays null, and unboxing it into a
             * double throws NullPointerException. eD is a primitive int and stays 0 when unset.
             */
            private Double aV;
            private int eD;
            private Double rV;

            public Double getrV() {
                return rV;
            }

            public void setrV(Double rV) {
                this.rV = rV;
            }

            public Double getaV() {
                return aV;
            }

            public void setaV(Double aV) {
                this.aV = aV;
            }

            public int geteD() {
                return eD;
            }

            public void seteD(int eD) {
                this.eD = eD;
            }

            @Override
            public String toString() {
                return "Data{" +
                        "rV=" + rV +
                        ", aV=" + aV +
                        ", eD=" + eD +
                        '}';
            }
        }
    }
}
