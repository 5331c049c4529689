/*
 * Holds the reply for one asset lookup: a status flag and one nested Data record of eighteen
 * string fields. The view model receives it as a Retrofit response body and posts it, and the
 * fragment reads it. The fragment checks isStatus before it calls getData and reads the Data
 * getters. Every value, including coordinates, speeds and the last-message time, is kept as text,
 * and any parsing is done by the reader.
 */
package net.dorsatro.screen.assetDetails;

public class AssetDetailModel {

    /**
     * Unset until setData is called. The fragment reads it only after isStatus returns true, so a
     * reply with status false may leave it null without harm on that path.
     */
    private Data data;
    /**
     * Defaults to false when never set, and the fragment shows its empty text in that case.
     */
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Nests Data's own toString, so a missing data record prints as data=null.
     */
    @Override
    public String toString() {
        return "AssetDetailModel{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }

    /**
     * One asset's details as strings. Conversions happen in the fragment: m_lat and m_long are
     * parsed as doubles unless they read NA, and m_message is parsed as a date.
     */
    public static class Data {

        private String v_entityname;
        private String m_asset_id;
        private String m_device_id;
        private String m_model_name;
        private String m_sim_mob_no;
        private String m_vendor;
        private String m_commission;
        private String m_unmapped;
        private String m_port_no;
        private String m_max_speed;
        private String m_corrt_speed;
        private String m_version_no;
        /**
         * The fragment parses this with the pattern dd-MMM-yy HH:mm:ss to colour it by age. Text
         * in any other form is shown uncoloured.
         */
        private String m_message;
        private String m_wpnt1;
        /**
         * The fragment compares this and m_long with NA, ignoring case. Any other value is passed
         * to Double.valueOf, so it must be numeric text such as 12.97.
         */
        private String m_lat;
        private String m_long;
        private String m_remark;
        private String m_unit_type;

        public String getV_entityname() {
            return v_entityname;
        }

        public void setV_entityname(String v_entityname) {
            this.v_entityname = v_entityname;
        }

        public String getM_asset_id() {
            return m_asset_id;
        }

        public void setM_asset_id(String m_asset_id) {
            this.m_asset_id = m_asset_id;
        }

        public String getM_device_id() {
            return m_device_id;
        }

        public void setM_device_id(String m_device_id) {
            this.m_device_id = m_device_id;
        }

        public String getM_model_name() {
            return m_model_name;
        }

        public void setM_model_name(String m_model_name) {
            this.m_model_name = m_model_name;
        }

        public String getM_sim_mob_no() {
            return m_sim_mob_no;
        }

        public void setM_sim_mob_no(String m_sim_mob_no) {
            this.m_sim_mob_no = m_sim_mob_no;
        }

        public String getM_vendor() {
            return m_vendor;
        }

        public void setM_vendor(String m_vendor) {
            this.m_vendor = m_vendor;
        }

        public String getM_commission() {
            return m_commission;
        }

        public void setM_commission(String m_commission) {
            this.m_commission = m_commission;
        }

        public String getM_unmapped() {
            return m_unmapped;
        }

        public void setM_unmapped(String m_unmapped) {
            this.m_unmapped = m_unmapped;
        }

        public String getM_port_no() {
            return m_port_no;
        }

        public void setM_port_no(String m_port_no) {
            this.m_port_no = m_port_no;
        }

        public String getM_max_speed() {
            return m_max_speed;
        }

        public void setM_max_speed(String m_max_speed) {
            this.m_max_speed = m_max_speed;
        }

        public String getM_corrt_speed() {
            return m_corrt_speed;
        }

        public void setM_corrt_speed(String m_corrt_speed) {
            this.m_corrt_speed = m_corrt_speed;
        }

        public String getM_version_no() {
            return m_version_no;
        }

        public void setM_version_no(String m_version_no) {
            this.m_version_no = m_version_no;
        }

        public String getM_message() {
            return m_message;
        }

        public void setM_message(String m_message) {
            this.m_message = m_message;
        }

        public String getM_wpnt1() {
            return m_wpnt1;
        }

        public void setM_wpnt1(String m_wpnt1) {
            this.m_wpnt1 = m_wpnt1;
        }

        public String getM_lat() {
            return m_lat;
        }

        public void setM_lat(String m_lat) {
            this.m_lat = m_lat;
        }

        public String getM_long() {
            return m_long;
        }

        public void setM_long(String m_long) {
            this.m_long = m_long;
        }

        public String getM_remark() {
            return m_remark;
        }

        public void setM_remark(String m_remark) {
            this.m_remark = m_remark;
        }

        public String getM_unit_type() {
            return m_unit_type;
        }

        public void setM_unit_type(String m_unit_type) {
            this.m_unit_type = m_unit_type;
        }

        /**
         * Wraps each value in single quotes, so an unset field prints as 'null' and an empty one
         * as ''.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "v_entityname='" + v_entityname + '\'' +
                    ", m_asset_id='" + m_asset_id + '\'' +
                    ", m_device_id='" + m_device_id + '\'' +
                    ", m_model_name='" + m_model_name + '\'' +
                    ", m_sim_mob_no='" + m_sim_mob_no + '\'' +
                    ", m_vendor='" + m_vendor + '\'' +
                    ", m_commission='" + m_commission + '\'' +
                    ", m_unmapped='" + m_unmapped + '\'' +
                    ", m_port_no='" + m_port_no + '\'' +
                    ", m_max_speed='" + m_max_speed + '\'' +
                    ", m_corrt_speed='" + m_corrt_speed + '\'' +
                    ", m_version_no='" + m_version_no + '\'' +
                    ", m_message='" + m_message + '\'' +
                    ", m_wpnt1='" + m_wpnt1 + '\'' +
                    ", m_lat='" + m_lat + '\'' +
                    ", m_long='" + m_long + '\'' +
                    ", m_remark='" + m_remark + '\'' +
                    ", m_unit_type='" + m_unit_type + '\'' +
                    '}';
        }
    }
}
