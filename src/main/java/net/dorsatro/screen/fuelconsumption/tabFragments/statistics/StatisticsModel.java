/*
 * Holds a tree of fuel and work statistics as plain mutable objects. A root record carries a
 * status code, a message, a single-vehicle flag and a Data payload. Data holds fleet-wide TotalMw
 * and TotalFuel blocks and a list of VehicleDataList entries, each with its own MW and Fuel
 * blocks. Nothing here computes or checks values: getters return what setters stored, except
 * getTotalLayUpTimePercent, which turns null into 0.0. Wrapper fields (Boolean, Double, Integer,
 * String, List) start as null and primitive int and double fields start at 0, so an unset
 * primitive reads the same as a real zero. TotalFuel and Fuel are non-static inner classes tied to
 * an enclosing object; the other nested classes are static.
 */
package net.dorsatro.screen.fuelconsumption.tabFragments.statistics;

import java.util.List;

/**
 * Root of the tree. Its four fields are independent of each other: nothing compares code or
 * message with data, so they can be set in any order and any of them can be left unset.
 */
public class StatisticsModel {

    /**
     * A boxed Boolean, so it has three states: null until set, then true or false. Unboxing the
     * null into a primitive boolean throws NullPointerException.
     */
    private Boolean isSingleVehicle;
    /**
     * A primitive, so it reads 0 before setCode runs, and a caller cannot tell a stored 0 from a
     * value that was never set.
     */
    private int code;
    /**
     * Null until setData runs, so a reader must check it before reaching the totals or the vehicle
     * list below it.
     */
    private Data data;
    /**
     * Null until set; no method here reads it except its own getter, and it is not part of
     * toString.
     */
    private String message;

    /**
     * Returns the boxed flag as stored. A test written as if (model.getSingleVehicle()) throws
     * NullPointerException when the flag was never set, while
     * Boolean.TRUE.equals(model.getSingleVehicle()) yields false in that case.
     */
    public Boolean getSingleVehicle() {
        return isSingleVehicle;
    }

    /**
     * Accepts null, which puts the flag back into its unset state; true and false are stored as
     * given.
     */
    public void setSingleVehicle(Boolean singleVehicle) {
        isSingleVehicle = singleVehicle;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the same Data object that setData received, so a caller that changes it through this
     * reference changes what every other holder of the model sees.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Prints data alone: code, message and the flag do not appear. With data unset the result is
     * StatisticsModel{, data=null}, and with data set the text comes from Data.toString.
     */
    @Override
    public String toString() {
        return "StatisticsModel{" +
                ", data=" + data +
                '}';
    }

    /**
     * A static nested class, so it can be created with new StatisticsModel.Data() and needs no
     * StatisticsModel instance. It groups the two fleet-wide blocks with the per-vehicle list, and
     * none of its three fields depends on the others.
     */
    public static class Data {
        private TotalMw totalMw;
        private TotalFuel totalFuel;
        /**
         * Each entry is one VehicleDataList. The list may be null, empty or hold two entries with
         * the same vehicleID; nothing in this class checks for any of these cases.
         */
        private List<VehicleDataList> vehicleDataList;

        public TotalMw getTotalMw() {
            return totalMw;
        }

        public void setTotalMw(TotalMw totalMw) {
            this.totalMw = totalMw;
        }

        /**
         * Returns the stored list reference, not a copy, so adding or removing entries through the
         * result changes this Data object as well.
         */
        public List<VehicleDataList> getVehicleDataList() {
            return vehicleDataList;
        }

        /**
         * Keeps the caller's list itself, so later changes the caller makes to that list show up
         * here without another call to this setter.
         */
        public void setVehicleDataList(List<VehicleDataList> vehicleDataList) {
            this.vehicleDataList = vehicleDataList;
        }

        public TotalFuel getTotalFuel() {
            return totalFuel;
        }

        public void setTotalFuel(TotalFuel totalFuel) {
            this.totalFuel = totalFuel;
        }

        /**
         * Prints vehicleDataList alone, which calls toString on each VehicleDataList in turn;
         * totalMw and totalFuel are left out. An empty ArrayList gives Data{, vehicleDataList=[]}
         * and an unset list gives Data{, vehicleDataList=null}.
         */
        @Override
        public String toString() {
            return "Data{" +
                    ", vehicleDataList=" + vehicleDataList +
                    '}';
        }

        /**
         * A non-static inner class, so each instance holds a hidden reference to a Data object.
         * Outside Data it is created as data.new TotalFuel(), and new TotalFuel() alone does not
         * compile there. Its fields mix Double, Integer, int and String, so whether a value can be
         * null differs from field to field.
         */
        public class TotalFuel {
            /**
             * The Double fields in this block, such as this one, stay null until their setters
             * run, so a caller that unboxes one into a double must check for null first.
             */
            private Double totalDraining;
            private Double totalConsumption;
            private Double averageConsumption100;
            private Double averageConsumptionOnMove100;
            /**
             * Stored as a primitive int, so it reads 0 until set; its getter hands it back boxed
             * as an Integer.
             */
            private int totalRefuelling;
            private String totalFilling;
            private Double averageConsumption;
            private Double averageConsumptionMHWOMovement;
            /**
             * A primitive int, but its getter and setter use Integer, so the value is boxed on the
             * way out and unboxed on the way in.
             */
            private int totalConsumptionWOMovement;
            private String co2Emission;
            private String totalFuelNotMoveNorm;
            /**
             * Like the other int fields in this block, it reads 0 until its setter runs, so a 0
             * here does not show whether a value was ever stored.
             */
            private int totalDelivery;
            private int totalFuelOnMoveIdle;
            private String totalFuelConsumptionMHMovement;
            private String totalFuelOnMoveNorm;
            private int totalFuelNotMoveIdle;
            private String consPerMHEngineOn;
            private Double averageConsumptionMH;
            private String totalFuelOnMoveCrit;
            private String consumptionEngineOn;
            /**
             * Unlike the int fields around it, this one is a boxed Integer and so can be null,
             * both before it is set and after setTotalConsumptionOnMove(null).
             */
            private Integer totalConsumptionOnMove;
            private String averageConsumptionMHMovement;
            private String totalFuelNotMoveCrit;

            public Double getTotalDraining() {
                return totalDraining;
            }

            public void setTotalDraining(Double totalDraining) {
                this.totalDraining = totalDraining;
            }

            public Double getTotalConsumption() {
                return totalConsumption;
            }

            public void setTotalConsumption(Double totalConsumption) {
                this.totalConsumption = totalConsumption;
            }

            public Double getAverageConsumption100() {
                return averageConsumption100;
            }

            public void setAverageConsumption100(Double averageConsumption100) {
                this.averageConsumption100 = averageConsumption100;
            }

            public Double getAverageConsumptionOnMove100() {
                return averageConsumptionOnMove100;
            }

            public void setAverageConsumptionOnMove100(Double averageConsumptionOnMove100) {
                this.averageConsumptionOnMove100 = averageConsumptionOnMove100;
            }

            /**
             * Boxes the int field into an Integer, so the result is never null; it is 0 when no
             * value was stored.
             */
            public Integer getTotalRefuelling() {
                return totalRefuelling;
            }

            /**
             * Takes a primitive int, so null cannot be passed, and the field never holds null.
             */
            public void setTotalRefuelling(int totalRefuelling) {
                this.totalRefuelling = totalRefuelling;
            }

            public String getTotalFilling() {
                return totalFilling;
            }

            public void setTotalFilling(String totalFilling) {
                this.totalFilling = totalFilling;
            }

            public Double getAverageConsumption() {
                return averageConsumption;
            }

            public void setAverageConsumption(Double averageConsumption) {
                this.averageConsumption = averageConsumption;
            }

            public Double getAverageConsumptionMHWOMovement() {
                return averageConsumptionMHWOMovement;
            }

            public void setAverageConsumptionMHWOMovement(Double averageConsumptionMHWOMovement) {
                this.averageConsumptionMHWOMovement = averageConsumptionMHWOMovement;
            }

            /**
             * Boxes the primitive field, so it returns 0 rather than null when nothing was stored.
             */
            public Integer getTotalConsumptionWOMovement() {
                return totalConsumptionWOMovement;
            }

            /**
             * The Integer argument is unboxed into the int field, so passing null throws
             * NullPointerException and the field keeps its old value.
             */
            public void setTotalConsumptionWOMovement(Integer totalConsumptionWOMovement) {
                this.totalConsumptionWOMovement = totalConsumptionWOMovement;
            }

            public String getCo2Emission() {
                return co2Emission;
            }

            public void setCo2Emission(String co2Emission) {
                this.co2Emission = co2Emission;
            }

            public String getTotalFuelNotMoveNorm() {
                return totalFuelNotMoveNorm;
            }

            public void setTotalFuelNotMoveNorm(String totalFuelNotMoveNorm) {
                this.totalFuelNotMoveNorm = totalFuelNotMoveNorm;
            }

            public int getTotalDelivery() {
                return totalDelivery;
            }

            public void setTotalDelivery(int totalDelivery) {
                this.totalDelivery = totalDelivery;
            }

            public int getTotalFuelOnMoveIdle() {
                return totalFuelOnMoveIdle;
            }

            public void setTotalFuelOnMoveIdle(int totalFuelOnMoveIdle) {
                this.totalFuelOnMoveIdle = totalFuelOnMoveIdle;
            }

            public String getTotalFuelConsumptionMHMovement() {
                return totalFuelConsumptionMHMovement;
            }

            public void setTotalFuelConsumptionMHMovement(String totalFuelConsumptionMHMovement) {
                this.totalFuelConsumptionMHMovement = totalFuelConsumptionMHMovement;
            }

            public String getTotalFuelOnMoveNorm() {
                return totalFuelOnMoveNorm;
            }

            public void setTotalFuelOnMoveNorm(String totalFuelOnMoveNorm) {
                this.totalFuelOnMoveNorm = totalFuelOnMoveNorm;
            }

            public int getTotalFuelNotMoveIdle() {
                return totalFuelNotMoveIdle;
            }

            public void setTotalFuelNotMoveIdle(int totalFuelNotMoveIdle) {
                this.totalFuelNotMoveIdle = totalFuelNotMoveIdle;
            }

            public String getConsPerMHEngineOn() {
                return consPerMHEngineOn;
            }

            public void setConsPerMHEngineOn(String consPerMHEngineOn) {
                this.consPerMHEngineOn = consPerMHEngineOn;
            }

            public Double getAverageConsumptionMH() {
                return averageConsumptionMH;
            }

            public void setAverageConsumptionMH(Double averageConsumptionMH) {
                this.averageConsumptionMH = averageConsumptionMH;
            }

            public String getTotalFuelOnMoveCrit() {
                return totalFuelOnMoveCrit;
            }

            public void setTotalFuelOnMoveCrit(String totalFuelOnMoveCrit) {
                this.totalFuelOnMoveCrit = totalFuelOnMoveCrit;
            }

            public String getConsumptionEngineOn() {
                return consumptionEngineOn;
            }

            public void setConsumptionEngineOn(String consumptionEngineOn) {
                this.consumptionEngineOn = consumptionEngineOn;
            }

            /**
             * Returns null until a value is stored, so code that assigns the result to an int must
             * test for null first or the unboxing throws.
             */
            public Integer getTotalConsumptionOnMove() {
                return totalConsumptionOnMove;
            }

            public void setTotalConsumptionOnMove(Integer totalConsumptionOnMove) {
                this.totalConsumptionOnMove = totalConsumptionOnMove;
            }

            public String getAverageConsumptionMHMovement() {
                return averageConsumptionMHMovement;
            }

            public void setAverageConsumptionMHMovement(String averageConsumptionMHMovement) {
                this.averageConsumptionMHMovement = averageConsumptionMHMovement;
            }

            public String getTotalFuelNotMoveCrit() {
                return totalFuelNotMoveCrit;
            }

            public void setTotalFuelNotMoveCrit(String totalFuelNotMoveCrit) {
                this.totalFuelNotMoveCrit = totalFuelNotMoveCrit;
            }

            /**
             * Prints all 23 fields, in an order different from their declarations. String fields
             * are wrapped in single quotes, and so are the Double fields averageConsumptionMH and
             * averageConsumptionMHWOMovement: an unset one prints as 'null' and a stored 4.5 as
             * '4.5'. Other Double fields print bare, as null or 4.5.
             */
            @Override
            public String toString() {
                return "TotalFuel{" +
                        "totalFuelOnMoveCrit='" + totalFuelOnMoveCrit + '\'' +
                        ", consPerMHEngineOn='" + consPerMHEngineOn + '\'' +
                        ", totalFuelNotMoveIdle=" + totalFuelNotMoveIdle +
                        ", averageConsumptionMH='" + averageConsumptionMH + '\'' +
                        ", consumptionEngineOn='" + consumptionEngineOn + '\'' +
                        ", totalFuelOnMoveNorm='" + totalFuelOnMoveNorm + '\'' +
                        ", totalFuelConsumptionMHMovement='" + totalFuelConsumptionMHMovement + '\'' +
                        ", totalDelivery=" + totalDelivery +
                        ", totalConsumptionOnMove=" + totalConsumptionOnMove +
                        ", averageConsumptionMHMovement='" + averageConsumptionMHMovement + '\'' +
                        ", totalConsumptionWOMovement=" + totalConsumptionWOMovement +
                        ", totalFuelOnMoveIdle=" + totalFuelOnMoveIdle +
                        ", totalRefuelling=" + totalRefuelling +
                        ", averageConsumptionMHWOMovement='" + averageConsumptionMHWOMovement + '\'' +
                        ", totalFilling='" + totalFilling + '\'' +
                        ", averageConsumption=" + averageConsumption +
                        ", totalConsumption=" + totalConsumption +
                        ", averageConsumptionOnMove100=" + averageConsumptionOnMove100 +
                        ", totalFuelNotMoveNorm='" + totalFuelNotMoveNorm + '\'' +
                        ", co2Emission='" + co2Emission + '\'' +
                        ", totalFuelNotMoveCrit='" + totalFuelNotMoveCrit + '\'' +
                        ", averageConsumption100=" + averageConsumption100 +
                        ", totalDraining=" + totalDraining +
                        '}';
            }
        }

        /**
         * A static nested class holding the fleet-wide figures. Its fields mix Double, Integer,
         * int, double and String, so whether a value can be null, and what an unset value reads
         * as, depends on the field.
         */
        public static class TotalMw {
            private Double totalMileage;
            private Double averageSpeed;
            /**
             * Percentages here come in three types: Double (this one and others), String (the RPM
             * percentages) and primitive double (totalMoveTimePercent). A reader needs a null
             * check for the first two and cannot detect an unset value in the third.
             */
            private Double totalWorkedPercent;
            private Double maxSpeed;
            private int totalWorkedOnMove;
            /**
             * A boxed Integer, so it is null until set, while the nearby totalLayUpTime is an int
             * that reads 0.
             */
            private Integer totalMoveTime;
            private int totalLayUpTime;
            private Double totalWorkedOnMovePercent;
            private Double averageMileage;
            /**
             * Stored as a Double and so null until set, but its getter and setter use primitive
             * double.
             */
            private Double totalLayUpTimePercent;
            private int totalWorkedOnIdlingRPM;
            private int totalWorkedUnderLoadRPM;
            /**
             * A String while the matching count totalWorkedOnIdlingRPM is an int, so any
             * arithmetic with it needs parsing first; nothing in this class parses it.
             */
            private String totalWorkedOnIdlingRPMPercent;
            private String totalWorkedOnExcessRPMPercent;
            /**
             * Primitive, so it reads 0.0 both when unset and when a real 0.0 was stored.
             */
            private double totalMileagePerLitre;
            private double totalMovementMileage;
            private String totalWorkedUnderLoadRPMPercent;
            /**
             * A boxed Integer like totalMoveTime; it is null until set, and unboxing it then
             * throws NullPointerException.
             */
            private Integer averageMoveTime;
            private int totalWorkedOnNormalRPM;
            private Double totalMileageSpeeding;
            private int totalWorkedOnExcessRPM;
            private int totalWorked;
            private String totalWorkedOnNormalRPMPercent;
            /**
             * A primitive double, unlike the Double percentages beside it, so it never reads null
             * and starts at 0.0.
             */
            private double totalMoveTimePercent;
            private Double totalWorkedNoMovementPercent;
            private int totalWorkedNoMovementTime;
            private double totalMovementMileagePerLitre;

            public double getTotalMoveTimePercent() {
                return totalMoveTimePercent;
            }

            public void setTotalMoveTimePercent(double totalMoveTimePercent) {
                this.totalMoveTimePercent = totalMoveTimePercent;
            }

            public double getTotalMovementMileage() {
                return totalMovementMileage;
            }

            public void setTotalMovementMileage(double totalMovementMileage) {
                this.totalMovementMileage = totalMovementMileage;
            }

            public int getTotalWorkedOnExcessRPM() {
                return totalWorkedOnExcessRPM;
            }

            public void setTotalWorkedOnExcessRPM(int totalWorkedOnExcessRPM) {
                this.totalWorkedOnExcessRPM = totalWorkedOnExcessRPM;
            }

            public Double getTotalMileage() {
                return totalMileage;
            }

            public void setTotalMileage(Double totalMileage) {
                this.totalMileage = totalMileage;
            }

            public Double getTotalWorkedPercent() {
                return totalWorkedPercent;
            }

            public void setTotalWorkedPercent(Double totalWorkedPercent) {
                this.totalWorkedPercent = totalWorkedPercent;
            }

            public Double getTotalMileageSpeeding() {
                return totalMileageSpeeding;
            }

            public void setTotalMileageSpeeding(Double totalMileageSpeeding) {
                this.totalMileageSpeeding = totalMileageSpeeding;
            }

            public String getTotalWorkedUnderLoadRPMPercent() {
                return totalWorkedUnderLoadRPMPercent;
            }

            public void setTotalWorkedUnderLoadRPMPercent(String totalWorkedUnderLoadRPMPercent) {
                this.totalWorkedUnderLoadRPMPercent = totalWorkedUnderLoadRPMPercent;
            }

            public String getTotalWorkedOnExcessRPMPercent() {
                return totalWorkedOnExcessRPMPercent;
            }

            public void setTotalWorkedOnExcessRPMPercent(String totalWorkedOnExcessRPMPercent) {
                this.totalWorkedOnExcessRPMPercent = totalWorkedOnExcessRPMPercent;
            }

            public int getTotalWorkedOnMove() {
                return totalWorkedOnMove;
            }

            public void setTotalWorkedOnMove(int totalWorkedOnMove) {
                this.totalWorkedOnMove = totalWorkedOnMove;
            }

            public String getTotalWorkedOnNormalRPMPercent() {
                return totalWorkedOnNormalRPMPercent;
            }

            public void setTotalWorkedOnNormalRPMPercent(String totalWorkedOnNormalRPMPercent) {
                this.totalWorkedOnNormalRPMPercent = totalWorkedOnNormalRPMPercent;
            }

            public int getTotalWorked() {
                return totalWorked;
            }

            public void setTotalWorked(int totalWorked) {
                this.totalWorked = totalWorked;
            }

            public double getTotalMovementMileagePerLitre() {
                return totalMovementMileagePerLitre;
            }

            public void setTotalMovementMileagePerLitre(double totalMovementMileagePerLitre) {
                this.totalMovementMileagePerLitre = totalMovementMileagePerLitre;
            }

            public String getTotalWorkedOnIdlingRPMPercent() {
                return totalWorkedOnIdlingRPMPercent;
            }

            public void setTotalWorkedOnIdlingRPMPercent(String totalWorkedOnIdlingRPMPercent) {
                this.totalWorkedOnIdlingRPMPercent = totalWorkedOnIdlingRPMPercent;
            }

            public int getTotalWorkedUnderLoadRPM() {
                return totalWorkedUnderLoadRPM;
            }

            public void setTotalWorkedUnderLoadRPM(int totalWorkedUnderLoadRPM) {
                this.totalWorkedUnderLoadRPM = totalWorkedUnderLoadRPM;
            }

            public double getTotalMileagePerLitre() {
                return totalMileagePerLitre;
            }

            public void setTotalMileagePerLitre(double totalMileagePerLitre) {
                this.totalMileagePerLitre = totalMileagePerLitre;
            }

            public Double getTotalWorkedOnMovePercent() {
                return totalWorkedOnMovePercent;
            }

            public void setTotalWorkedOnMovePercent(Double totalWorkedOnMovePercent) {
                this.totalWorkedOnMovePercent = totalWorkedOnMovePercent;
            }

            public Double getAverageSpeed() {
                return averageSpeed;
            }

            public void setAverageSpeed(Double averageSpeed) {
                this.averageSpeed = averageSpeed;
            }

            public Double getMaxSpeed() {
                return maxSpeed;
            }

            public void setMaxSpeed(Double maxSpeed) {
                this.maxSpeed = maxSpeed;
            }

            public Double getTotalWorkedNoMovementPercent() {
                return totalWorkedNoMovementPercent;
            }

            public void setTotalWorkedNoMovementPercent(Double totalWorkedNoMovementPercent) {
                this.totalWorkedNoMovementPercent = totalWorkedNoMovementPercent;
            }

            public int getTotalLayUpTime() {
                return totalLayUpTime;
            }

            public void setTotalLayUpTime(int totalLayUpTime) {
                this.totalLayUpTime = totalLayUpTime;
            }

            public int getTotalWorkedNoMovementTime() {
                return totalWorkedNoMovementTime;
            }

            public void setTotalWorkedNoMovementTime(int totalWorkedNoMovementTime) {
                this.totalWorkedNoMovementTime = totalWorkedNoMovementTime;
            }

            public Double getAverageMileage() {
                return averageMileage;
            }

            public void setAverageMileage(Double averageMileage) {
                this.averageMileage = averageMileage;
            }

            public int getTotalWorkedOnIdlingRPM() {
                return totalWorkedOnIdlingRPM;
            }

            public void setTotalWorkedOnIdlingRPM(int totalWorkedOnIdlingRPM) {
                this.totalWorkedOnIdlingRPM = totalWorkedOnIdlingRPM;
            }

            public int getTotalWorkedOnNormalRPM() {
                return totalWorkedOnNormalRPM;
            }

            public void setTotalWorkedOnNormalRPM(int totalWorkedOnNormalRPM) {
                this.totalWorkedOnNormalRPM = totalWorkedOnNormalRPM;
            }

            /**
             * Returns null until a value is stored. Code that passes the result to an int
             * parameter must test for null first, or the unboxing throws.
             */
            public Integer getTotalMoveTime() {
                return totalMoveTime;
            }

            public void setTotalMoveTime(Integer totalMoveTime) {
                this.totalMoveTime = totalMoveTime;
            }

            public Integer getAverageMoveTime() {
                return averageMoveTime;
            }

            public void setAverageMoveTime(Integer averageMoveTime) {
                this.averageMoveTime = averageMoveTime;
            }

            /**
             * Unboxes the Double field, and returns 0.0 while totalLayUpTimePercent is still
             * null, for example on a fresh object.
             */
            public double getTotalLayUpTimePercent() {
                return totalLayUpTimePercent == null ? 0.0 : totalLayUpTimePercent;
            }

            /**
             * Takes a primitive and boxes it, so no call through this class can set the field back
             * to null. After setTotalLayUpTimePercent(12.5) the getter returns 12.5 where it
             * returned 0.0 before.
             */
            public void setTotalLayUpTimePercent(double totalLayUpTimePercent) {
                this.totalLayUpTimePercent = totalLayUpTimePercent;
            }

            /**
             * Prints all 27 fields, reading totalLayUpTimePercent directly rather than through its
             * getter. An unset value therefore prints as totalLayUpTimePercent=null here, while
             * getTotalLayUpTimePercent() reports 0.0 for the same object.
             */
            @Override
            public String toString() {
                return "TotalMw{" +
                        "totalMoveTimePercent=" + totalMoveTimePercent +
                        ", totalMovementMileage=" + totalMovementMileage +
                        ", totalWorkedOnExcessRPM=" + totalWorkedOnExcessRPM +
                        ", totalMileage=" + totalMileage +
                        ", totalWorkedPercent=" + totalWorkedPercent +
                        ", totalMileageSpeeding=" + totalMileageSpeeding +
                        ", totalWorkedUnderLoadRPMPercent='" + totalWorkedUnderLoadRPMPercent + '\'' +
                        ", totalWorkedOnExcessRPMPercent='" + totalWorkedOnExcessRPMPercent + '\'' +
                        ", totalWorkedOnMove=" + totalWorkedOnMove +
                        ", totalWorkedOnNormalRPMPercent='" + totalWorkedOnNormalRPMPercent + '\'' +
                        ", totalWorked=" + totalWorked +
                        ", totalMovementMileagePerLitre=" + totalMovementMileagePerLitre +
                        ", totalWorkedOnIdlingRPMPercent='" + totalWorkedOnIdlingRPMPercent + '\'' +
                        ", totalWorkedUnderLoadRPM=" + totalWorkedUnderLoadRPM +
                        ", totalMileagePerLitre=" + totalMileagePerLitre +
                        ", totalWorkedOnMovePercent=" + totalWorkedOnMovePercent +
                        ", averageSpeed=" + averageSpeed +
                        ", maxSpeed=" + maxSpeed +
                        ", totalWorkedNoMovementPercent=" + totalWorkedNoMovementPercent +
                        ", totalLayUpTime=" + totalLayUpTime +
                        ", totalWorkedNoMovementTime=" + totalWorkedNoMovementTime +
                        ", averageMileage=" + averageMileage +
                        ", totalWorkedOnIdlingRPM=" + totalWorkedOnIdlingRPM +
                        ", totalWorkedOnNormalRPM=" + totalWorkedOnNormalRPM +
                        ", totalMoveTime=" + totalMoveTime +
                        ", averageMoveTime=" + averageMoveTime +
                        ", totalLayUpTimePercent=" + totalLayUpTimePercent +
                        '}';
            }
        }

        /**
         * A static nested class holding one list entry: a name, a numeric id and the MW and Fuel
         * blocks for that entry. The blocks are separate objects and are null until set.
         */
        public static class VehicleDataList {
            private Fuel fuel;
            private String name;
            private MW mw;
            /**
             * A primitive int, so it reads 0 until set. Nothing in this class or in Data checks
             * that ids are distinct across the list.
             */
            private int vehicleID;

            /**
             * Null until setFuel runs. Since Fuel is an inner class of VehicleDataList, the object
             * passed in must have been built from some VehicleDataList, though not necessarily
             * this one.
             */
            public Fuel getFuel() {
                return fuel;
            }

            public void setFuel(Fuel fuel) {
                this.fuel = fuel;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public MW getMw() {
                return mw;
            }

            public void setMw(MW mw) {
                this.mw = mw;
            }

            public int getVehicleID() {
                return vehicleID;
            }

            public void setVehicleID(int vehicleID) {
                this.vehicleID = vehicleID;
            }

            /**
             * Prints mw and vehicleID only; name and fuel are left out. With mw unset and an id of
             * 7 the result is VehicleDataList{, mw=null, vehicleID=7}.
             */
            @Override
            public String toString() {
                return "VehicleDataList{" +
                        ", mw=" + mw +
                        ", vehicleID=" + vehicleID +
                        '}';
            }

            /**
             * A static nested class, so it is created as new VehicleDataList.MW() and needs no
             * VehicleDataList instance. It mixes int counts with Double, double and String fields.
             */
            public static class MW {
                private int layUp;
                private String excessRPMPercent;
                private int excessRPM;
                private Double movementPercent;
                private Double layUpPercent;
                /**
                 * A primitive double here, while TotalMw.maxSpeed is a Double, so this one reads
                 * 0.0 when unset and the total reads null.
                 */
                private double maxSpeed;
                private Double mileageSpeeding;
                private int idlingRPM;
                private Double workedOnMovementPercent;
                /**
                 * Held as a String, like mileageAtPeriodEnd, while mileage is a Double. Comparing
                 * or subtracting the two readings needs parsing first, and nothing here parses or
                 * checks them.
                 */
                private String mileageAtPeriodBegin;
                private String normalRPMPercent;
                private int worked;
                private String idlingRPMPercent;
                private int normalRPM;
                private Double workedNoMovementPercent;
                private String mileageAtPeriodEnd;
                private int workedOnMovement;
                private int movement;
                private int workedNoMovement;
                /**
                 * A boxed Double, null until set; it is printed last by toString.
                 */
                private Double mileage;

                public int getLayUp() {
                    return layUp;
                }

                public void setLayUp(int layUp) {
                    this.layUp = layUp;
                }

                public String getExcessRPMPercent() {
                    return excessRPMPercent;
                }

                public void setExcessRPMPercent(String excessRPMPercent) {
                    this.excessRPMPercent = excessRPMPercent;
                }

                public int getExcessRPM() {
                    return excessRPM;
                }

                public void setExcessRPM(int excessRPM) {
                    this.excessRPM = excessRPM;
                }

                public Double getMovementPercent() {
                    return movementPercent;
                }

                public void setMovementPercent(Double movementPercent) {
                    this.movementPercent = movementPercent;
                }

                public Double getLayUpPercent() {
                    return layUpPercent;
                }

                public void setLayUpPercent(Double layUpPercent) {
                    this.layUpPercent = layUpPercent;
                }

                public double getMaxSpeed() {
                    return maxSpeed;
                }

                public void setMaxSpeed(double maxSpeed) {
                    this.maxSpeed = maxSpeed;
                }

                public Double getMileageSpeeding() {
                    return mileageSpeeding;
                }

                public void setMileageSpeeding(Double mileageSpeeding) {
                    this.mileageSpeeding = mileageSpeeding;
                }

                public int getIdlingRPM() {
                    return idlingRPM;
                }

                public void setIdlingRPM(int idlingRPM) {
                    this.idlingRPM = idlingRPM;
                }

                public Double getWorkedOnMovementPercent() {
                    return workedOnMovementPercent;
                }

                public void setWorkedOnMovementPercent(Double workedOnMovementPercent) {
                    this.workedOnMovementPercent = workedOnMovementPercent;
                }

                public String getMileageAtPeriodBegin() {
                    return mileageAtPeriodBegin;
                }

                public void setMileageAtPeriodBegin(String mileageAtPeriodBegin) {
                    this.mileageAtPeriodBegin = mileageAtPeriodBegin;
                }

                public String getNormalRPMPercent() {
                    return normalRPMPercent;
                }

                public void setNormalRPMPercent(String normalRPMPercent) {
                    this.normalRPMPercent = normalRPMPercent;
                }

                public int getWorked() {
                    return worked;
                }

                public void setWorked(int worked) {
                    this.worked = worked;
                }

                public String getIdlingRPMPercent() {
                    return idlingRPMPercent;
                }

                public void setIdlingRPMPercent(String idlingRPMPercent) {
                    this.idlingRPMPercent = idlingRPMPercent;
                }

                public int getNormalRPM() {
                    return normalRPM;
                }

                public void setNormalRPM(int normalRPM) {
                    this.normalRPM = normalRPM;
                }

                public Double getWorkedNoMovementPercent() {
                    return workedNoMovementPercent;
                }

                public void setWorkedNoMovementPercent(Double workedNoMovementPercent) {
                    this.workedNoMovementPercent = workedNoMovementPercent;
                }

                public String getMileageAtPeriodEnd() {
                    return mileageAtPeriodEnd;
                }

                public void setMileageAtPeriodEnd(String mileageAtPeriodEnd) {
                    this.mileageAtPeriodEnd = mileageAtPeriodEnd;
                }

                public int getWorkedOnMovement() {
                    return workedOnMovement;
                }

                public void setWorkedOnMovement(int workedOnMovement) {
                    this.workedOnMovement = workedOnMovement;
                }

                public int getMovement() {
                    return movement;
                }

                public void setMovement(int movement) {
                    this.movement = movement;
                }

                public int getWorkedNoMovement() {
                    return workedNoMovement;
                }

                public void setWorkedNoMovement(int workedNoMovement) {
                    this.workedNoMovement = workedNoMovement;
                }

                public Double getMileage() {
                    return mileage;
                }

                public void setMileage(Double mileage) {
                    this.mileage = mileage;
                }

                /**
                 * Prints all 20 fields in declaration order. String fields are wrapped in single
                 * quotes, so an unset mileageAtPeriodBegin prints as mileageAtPeriodBegin='null'.
                 */
                @Override
                public String toString() {
                    return "MW{" +
                            "layUp=" + layUp +
                            ", excessRPMPercent='" + excessRPMPercent + '\'' +
                            ", excessRPM=" + excessRPM +
                            ", movementPercent=" + movementPercent +
                            ", layUpPercent=" + layUpPercent +
                            ", maxSpeed=" + maxSpeed +
                            ", mileageSpeeding=" + mileageSpeeding +
                            ", idlingRPM=" + idlingRPM +
                            ", workedOnMovementPercent=" + workedOnMovementPercent +
                            ", mileageAtPeriodBegin='" + mileageAtPeriodBegin + '\'' +
                            ", normalRPMPercent='" + normalRPMPercent + '\'' +
                            ", worked=" + worked +
                            ", idlingRPMPercent='" + idlingRPMPercent + '\'' +
                            ", normalRPM=" + normalRPM +
                            ", workedNoMovementPercent=" + workedNoMovementPercent +
                            ", mileageAtPeriodEnd='" + mileageAtPeriodEnd + '\'' +
                            ", workedOnMovement=" + workedOnMovement +
                            ", movement=" + movement +
                            ", workedNoMovement=" + workedNoMovement +
                            ", mileage=" + mileage +
                            '}';
                }
            }

            /**
             * A non-static inner class of VehicleDataList, so each instance is bound to one
             * VehicleDataList object. It is created as vehicle.new Fuel(), where vehicle is an
             * existing VehicleDataList, and it cannot be created from a Data object alone.
             */
            public class Fuel {
                /**
                 * Fields here mix Double (null until set), int (0 until set) and String. The
                 * similar pairs differ in type, for example deviation is an int while fuelConsDev
                 * is a String, and filling is an int while refuelling is a Double.
                 */
                private Double fuelCons100Ex;
                private int fuelConsEx;
                private int filling;
                private int fuelConsumptionNotMoveIdle;
                private int dutyConsumption100;
                private Double fuelConsumptionOnMove;
                private int dutyConsumptionMH;
                private String fuelConsumptionOnWorkedNoMovement;
                private int delivery;
                private int fuelConsumptionOnMoveIdle;
                private Double deviationWorkNormIdleLoad;
                private Double normCons100;
                private Double fuelConsumption;
                private Double minVolume;
                private String fuelConsDev;
                private String co2Emission;
                private Double fuelCons100;
                private int fuelConsumptionOnWorked;
                /**
                 * startVolume, endVolume, minVolume and maxVolume are independent Doubles. Nothing
                 * here checks that minVolume is at most maxVolume, or that the start and end
                 * values lie between them.
                 */
                private Double startVolume;
                private String fuelConsMHMovement;
                /**
                 * A primitive int, so it reads 0 when unset, while deviationWorkNormIdleLoad is a
                 * Double that reads null.
                 */
                private int deviation;
                private Double fuelConsumptionOnMove100;
                private Double endVolume;
                private String fuelCons100Dev;
                private String fuelConsMH;
                private Double fuelConsumptionWOMovement;
                private Double maxVolume;
                private String normConsumptionMH;
                private Double draining;
                private Double refuelling;
                private String fuelConsPerMotorhour;
                private String fuelConsMHWOMovement;

                public String getFuelConsMHWOMovement() {
                    return fuelConsMHWOMovement;
                }

                public void setFuelConsMHWOMovement(String fuelConsMHWOMovement) {
                    this.fuelConsMHWOMovement = fuelConsMHWOMovement;
                }

                public String getFuelConsMH() {
                    return fuelConsMH;
                }

                public void setFuelConsMH(String fuelConsMH) {
                    this.fuelConsMH = fuelConsMH;
                }

                public Double getFuelConsumptionWOMovement() {
                    return fuelConsumptionWOMovement;
                }

                public void setFuelConsumptionWOMovement(Double fuelConsumptionWOMovement) {
                    this.fuelConsumptionWOMovement = fuelConsumptionWOMovement;
                }

                public Double getStartVolume() {
                    return startVolume;
                }

                public void setStartVolume(Double startVolume) {
                    this.startVolume = startVolume;
                }

                public Double getFuelCons100Ex() {
                    return fuelCons100Ex;
                }

                public void setFuelCons100Ex(Double fuelCons100Ex) {
                    this.fuelCons100Ex = fuelCons100Ex;
                }

                public String getFuelConsPerMotorhour() {
                    return fuelConsPerMotorhour;
                }

                public void setFuelConsPerMotorhour(String fuelConsPerMotorhour) {
                    this.fuelConsPerMotorhour = fuelConsPerMotorhour;
                }

                public Double getFuelConsumptionOnMove100() {
                    return fuelConsumptionOnMove100;
                }

                public void setFuelConsumptionOnMove100(Double fuelConsumptionOnMove100) {
                    this.fuelConsumptionOnMove100 = fuelConsumptionOnMove100;
                }

                public Double getFuelConsumption() {
                    return fuelConsumption;
                }

                public void setFuelConsumption(Double fuelConsumption) {
                    this.fuelConsumption = fuelConsumption;
                }

                public String getFuelConsDev() {
                    return fuelConsDev;
                }

                public void setFuelConsDev(String fuelConsDev) {
                    this.fuelConsDev = fuelConsDev;
                }

                public Double getEndVolume() {
                    return endVolume;
                }

                public void setEndVolume(Double endVolume) {
                    this.endVolume = endVolume;
                }

                public String getFuelCons100Dev() {
                    return fuelCons100Dev;
                }

                public void setFuelCons100Dev(String fuelCons100Dev) {
                    this.fuelCons100Dev = fuelCons100Dev;
                }

                public Double getDeviationWorkNormIdleLoad() {
                    return deviationWorkNormIdleLoad;
                }

                public void setDeviationWorkNormIdleLoad(Double deviationWorkNormIdleLoad) {
                    this.deviationWorkNormIdleLoad = deviationWorkNormIdleLoad;
                }

                public Double getDraining() {
                    return draining;
                }

                public void setDraining(Double draining) {
                    this.draining = draining;
                }

                public Double getFuelCons100() {
                    return fuelCons100;
                }

                public void setFuelCons100(Double fuelCons100) {
                    this.fuelCons100 = fuelCons100;
                }

                public String getNormConsumptionMH() {
                    return normConsumptionMH;
                }

                public void setNormConsumptionMH(String normConsumptionMH) {
                    this.normConsumptionMH = normConsumptionMH;
                }

                public Double getNormCons100() {
                    return normCons100;
                }

                public void setNormCons100(Double normCons100) {
                    this.normCons100 = normCons100;
                }

                /**
                 * Returns the stored int; it reads 0 both when never set and when 0 was stored.
                 */
                public int getDelivery() {
                    return delivery;
                }

                public void setDelivery(int delivery) {
                    this.delivery = delivery;
                }

                public int getDutyConsumptionMH() {
                    return dutyConsumptionMH;
                }

                public void setDutyConsumptionMH(int dutyConsumptionMH) {
                    this.dutyConsumptionMH = dutyConsumptionMH;
                }

                public int getDeviation() {
                    return deviation;
                }

                public void setDeviation(int deviation) {
                    this.deviation = deviation;
                }

                public int getFuelConsumptionNotMoveIdle() {
                    return fuelConsumptionNotMoveIdle;
                }

                public void setFuelConsumptionNotMoveIdle(int fuelConsumptionNotMoveIdle) {
                    this.fuelConsumptionNotMoveIdle = fuelConsumptionNotMoveIdle;
                }

                public Double getMaxVolume() {
                    return maxVolume;
                }

                public void setMaxVolume(Double maxVolume) {
                    this.maxVolume = maxVolume;
                }

                public int getFuelConsumptionOnWorked() {
                    return fuelConsumptionOnWorked;
                }

                public void setFuelConsumptionOnWorked(int fuelConsumptionOnWorked) {
                    this.fuelConsumptionOnWorked = fuelConsumptionOnWorked;
                }

                public int getFilling() {
                    return filling;
                }

                public void setFilling(int filling) {
                    this.filling = filling;
                }

                public int getDutyConsumption100() {
                    return dutyConsumption100;
                }

                public void setDutyConsumption100(int dutyConsumption100) {
                    this.dutyConsumption100 = dutyConsumption100;
                }

                public Double getMinVolume() {
                    return minVolume;
                }

                public void setMinVolume(Double minVolume) {
                    this.minVolume = minVolume;
                }

                public String getFuelConsumptionOnWorkedNoMovement() {
                    return fuelConsumptionOnWorkedNoMovement;
                }

                public void setFuelConsumptionOnWorkedNoMovement(String fuelConsumptionOnWorkedNoMovement) {
                    this.fuelConsumptionOnWorkedNoMovement = fuelConsumptionOnWorkedNoMovement;
                }

                public String getCo2Emission() {
                    return co2Emission;
                }

                public void setCo2Emission(String co2Emission) {
                    this.co2Emission = co2Emission;
                }

                public Double getRefuelling() {
                    return refuelling;
                }

                public void setRefuelling(Double refuelling) {
                    this.refuelling = refuelling;
                }

                public int getFuelConsEx() {
                    return fuelConsEx;
                }

                public void setFuelConsEx(int fuelConsEx) {
                    this.fuelConsEx = fuelConsEx;
                }

                public Double getFuelConsumptionOnMove() {
                    return fuelConsumptionOnMove;
                }

                public void setFuelConsumptionOnMove(Double fuelConsumptionOnMove) {
                    this.fuelConsumptionOnMove = fuelConsumptionOnMove;
                }

                public String getFuelConsMHMovement() {
                    return fuelConsMHMovement;
                }

                public void setFuelConsMHMovement(String fuelConsMHMovement) {
                    this.fuelConsMHMovement = fuelConsMHMovement;
                }

                public int getFuelConsumptionOnMoveIdle() {
                    return fuelConsumptionOnMoveIdle;
                }

                public void setFuelConsumptionOnMoveIdle(int fuelConsumptionOnMoveIdle) {
                    this.fuelConsumptionOnMoveIdle = fuelConsumptionOnMoveIdle;
                }

                /**
                 * Prints all 32 fields, in the order of the accessors above rather than the field
                 * declarations. String fields are wrapped in single quotes and every other field
                 * prints bare, so an unset startVolume prints as startVolume=null and an unset
                 * filling as filling=0.
                 */
                @Override
                public String toString() {
                    return "Fuel{" +
                            "fuelConsMHWOMovement='" + fuelConsMHWOMovement + '\'' +
                            ", fuelConsMH='" + fuelConsMH + '\'' +
                            ", fuelConsumptionWOMovement=" + fuelConsumptionWOMovement +
                            ", startVolume=" + startVolume +
                            ", fuelCons100Ex=" + fuelCons100Ex +
                            ", fuelConsPerMotorhour='" + fuelConsPerMotorhour + '\'' +
                            ", fuelConsumptionOnMove100=" + fuelConsumptionOnMove100 +
                            ", fuelConsumption=" + fuelConsumption +
                            ", fuelConsDev='" + fuelConsDev + '\'' +
                            ", endVolume=" + endVolume +
                            ", fuelCons100Dev='" + fuelCons100Dev + '\'' +
                            ", deviationWorkNormIdleLoad=" + deviationWorkNormIdleLoad +
                            ", draining=" + draining +
                            ", fuelCons100=" + fuelCons100 +
                            ", normConsumptionMH='" + normConsumptionMH + '\'' +
                            ", normCons100=" + normCons100 +
                            ", delivery=" + delivery +
                            ", dutyConsumptionMH=" + dutyConsumptionMH +
                            ", deviation=" + deviation +
                            ", fuelConsumptionNotMoveIdle=" + fuelConsumptionNotMoveIdle +
                            ", maxVolume=" + maxVolume +
                            ", fuelConsumptionOnWorked=" + fuelConsumptionOnWorked +
                            ", filling=" + filling +
                            ", dutyConsumption100=" + dutyConsumption100 +
                            ", minVolume=" + minVolume +
                            ", fuelConsumptionOnWorkedNoMovement='" + fuelConsumptionOnWorkedNoMovement + '\'' +
                            ", co2Emission='" + co2Emission + '\'' +
                            ", refuelling=" + refuelling +
                            ", fuelConsEx=" + fuelConsEx +
                            ", fuelConsumptionOnMove=" + fuelConsumptionOnMove +
                            ", fuelConsMHMovement='" + fuelConsMHMovement + '\'' +
                            ", fuelConsumptionOnMoveIdle=" + fuelConsumptionOnMoveIdle +
                            '}';
                }
            }
        }
    }
}
