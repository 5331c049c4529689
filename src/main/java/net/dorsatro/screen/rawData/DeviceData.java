/*
 * Holds one device entry from the device-list request, with each field read and written through a
 * getter and setter of the same name. LogFragment in the same package also reads s_device_id and
 * asset_id directly.
 */
package net.dorsatro.screen.rawData;

public class DeviceData {

    /**
     * Package-private, which lets LogFragment match s_device_id and read asset_id without the
     * getters.
     */
    String s_device_id;
    String entity_name;
    String asset_id;
    String i_sim_no;
    String c_status;
    String model_no;

    public String getModel_no() {
        return model_no;
    }

    public void setModel_no(String model_no) {
        this.model_no = model_no;
    }

    public String getS_device_id() {
        return s_device_id;
    }

    public void setS_device_id(String s_device_id) {
        this.s_device_id = s_device_id;
    }

    public String getAsset_id() {
        return asset_id;
    }

    public void setAsset_id(String asset_id) {
        this.asset_id = asset_id;
    }

    public String getEntity_name() {
        return entity_name;
    }

    public void setEntity_name(String entity_name) {
        this.entity_name = entity_name;
    }

    public String getI_sim_no() {
        return i_sim_no;
    }

    public void setI_sim_no(String i_sim_no) {
        this.i_sim_no = i_sim_no;
    }

    public String getC_status() {
        return c_status;
    }

    public void setC_status(String c_status) {
        this.c_status = c_status;
    }
}
