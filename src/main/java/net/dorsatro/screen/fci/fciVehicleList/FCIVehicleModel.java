/*
 * Holds one vehicle row for the FCI vehicle list: registration details, uploaded document paths,
 * send status and the stored API reply, all kept as given with no checks. The constructor fills
 * the registration and document fields. The status, audit, date and device fields start as null or
 * zero and change only through their setters. Implementing Serializable lets instances go through
 * Java serialization, which works here because every field is a String or an int.
 * FCIVehiclesAdapter reads the mode, asset id, device id, SIM number, created and sent dates, sent
 * status and API reply to fill each list row.
 */
package net.dorsatro.screen.fci.fciVehicleList;

import java.io.Serializable;

public class FCIVehicleModel implements Serializable {


    private int i_fci_id;
    private String s_mode_of_transport;
    private String s_asset_id;
    private String s_engine_number;
    private String s_chassis_number;
    private String s_driver_name;
    private String s_driver_mobile_number;
    private String s_device_id;
    /**
     * Capacity is kept as text, so it is shown and passed on exactly as stored, with no number
     * parsing in this class.
     */
    private String s_vehicle_capacity;
    private String s_upload_rc_copy;
    private String s_upload_vehicle_photo;
    private String s_company_code;
    private String s_company_path;
    /**
     * A String here, while FCISendRequestBody takes createdBy as an int, so moving the value
     * across needs a parse.
     */
    private String created_by;
    /**
     * No constructor parameter sets this, so it stays 0 until setI_entity_id is called.
     */
    private int i_entity_id;
    /**
     * The adapter treats this as a flag. A null value or "N" in any case shows the modify button,
     * and only an exact "N" shows the send button. Any other value, such as "Y", hides both.
     */
    private String c_sent_status;
    private String s_sent_user;
    /**
     * Dates are kept as strings and shown without formatting. A null dt_sent makes the adapter
     * hide the sent-date row.
     */
    private String dt_sent;
    /**
     * Raw JSON text of a send reply. The adapter parses it first as FCISaveResponse and, if that
     * throws, as FCISaveResponseOld. When this is null or empty, the adapter hides the report
     * rows.
     */
    private String s_api_response;

    private String dt_created;
    private String c_is_active;
    private String s_modified_by;
    private String dt_modified;


    /**
     * Both s_rc_en and s_vehicle_en are set by the constructor's last two parameters and are
     * printed by toString. No other code shown here reads them.
     */
    private String s_rc_en;
    private String s_vehicle_en;

    /**
     * No constructor parameter sets this, so it stays null until setS_device_SimNumber is called.
     * While it is null, the adapter hides the SIM row. toString leaves it out, as it does
     * dt_device_DataValidity.
     */
    private String s_device_SimNumber;

    public String getS_device_SimNumber() {
        return s_device_SimNumber;
    }

    public void setS_device_SimNumber(String s_device_SimNumber) {
        this.s_device_SimNumber = s_device_SimNumber;
    }

    public String getDt_device_DataValidity() {
        return dt_device_DataValidity;
    }

    public void setDt_device_DataValidity(String dt_device_DataValidity) {
        this.dt_device_DataValidity = dt_device_DataValidity;
    }

    /**
     * Declared after its accessors, which Java allows. Like the SIM number, it is set only through
     * its setter and does not appear in toString.
     */
    private String dt_device_DataValidity;

    /**
     * Takes its values in the order the fields are declared, with s_rc_en and s_vehicle_en last.
     * Adjacent String parameters can be swapped without a compile error, which would store, for
     * example, the engine number in the chassis number field.
     */
    public FCIVehicleModel(int i_fci_id, String s_mode_of_transport, String s_asset_id, String s_engine_number, String s_chassis_number, String s_driver_name, String s_driver_mobile_number, String s_device_id, String s_vehicle_capacity, String s_upload_rc_copy, String s_upload_vehicle_photo, String s_company_code, String s_company_path, String created_by, String s_rc_en, String s_vehicle_en) {
        this.i_fci_id = i_fci_id;
        this.s_mode_of_transport = s_mode_of_transport;
        this.s_asset_id = s_asset_id;
        this.s_engine_number = s_engine_number;
        this.s_chassis_number = s_chassis_number;
        this.s_driver_name = s_driver_name;
        this.s_driver_mobile_number = s_driver_mobile_number;
        this.s_device_id = s_device_id;
        this.s_vehicle_capacity = s_vehicle_capacity;
        this.s_upload_rc_copy = s_upload_rc_copy;
        this.s_upload_vehicle_photo = s_upload_vehicle_photo;
        this.s_company_code = s_company_code;
        this.s_company_path = s_company_path;
        this.created_by = created_by;
        this.s_rc_en = s_rc_en;
        this.s_vehicle_en = s_vehicle_en;

    }

    public String getS_rc_en() {
        return s_rc_en;
    }

    public void setS_rc_en(String s_rc_en) {
        this.s_rc_en = s_rc_en;
    }

    public String getS_vehicle_en() {
        return s_vehicle_en;
    }

    public void setS_vehicle_en(String s_vehicle_en) {
        this.s_vehicle_en = s_vehicle_en;
    }

    public int getI_entity_id() {
        return i_entity_id;
    }

    public void setI_entity_id(int i_entity_id) {
        this.i_entity_id = i_entity_id;
    }

    public String getC_sent_status() {
        return c_sent_status;
    }

    public void setC_sent_status(String c_sent_status) {
        this.c_sent_status = c_sent_status;
    }

    public String getS_sent_user() {
        return s_sent_user;
    }

    public void setS_sent_user(String s_sent_user) {
        this.s_sent_user = s_sent_user;
    }

    public String getDt_sent() {
        return dt_sent;
    }

    public void setDt_sent(String dt_sent) {
        this.dt_sent = dt_sent;
    }

    public String getS_api_response() {
        return s_api_response;
    }

    public void setS_api_response(String s_api_response) {
        this.s_api_response = s_api_response;
    }

    public String getDt_created() {
        return dt_created;
    }

    public void setDt_created(String dt_created) {
        this.dt_created = dt_created;
    }

    public String getC_is_active() {
        return c_is_active;
    }

    public void setC_is_active(String c_is_active) {
        this.c_is_active = c_is_active;
    }

    public String getS_modified_by() {
        return s_modified_by;
    }

    public void setS_modified_by(String s_modified_by) {
        this.s_modified_by = s_modified_by;
    }

    public String getDt_modified() {
        return dt_modified;
    }

    public void setDt_modified(String dt_modified) {
        this.dt_modified = dt_modified;
    }

    public int getI_fci_id() {
        return i_fci_id;
    }

    public void setI_fci_id(int i_fci_id) {
        this.i_fci_id = i_fci_id;
    }

    public String getS_mode_of_transport() {
        return s_mode_of_transport;
    }

    public void setS_mode_of_transport(String s_mode_of_transport) {
        this.s_mode_of_transport = s_mode_of_transport;
    }

    public String getS_asset_id() {
        return s_asset_id;
    }

    public void setS_asset_id(String s_asset_id) {
        this.s_asset_id = s_asset_id;
    }

    public String getS_engine_number() {
        return s_engine_number;
    }

    public void setS_engine_number(String s_engine_number) {
        this.s_engine_number = s_engine_number;
    }

    public String getS_chassis_number() {
        return s_chassis_number;
    }

    public void setS_chassis_number(String s_chassis_number) {
        this.s_chassis_number = s_chassis_number;
    }

    public String getS_driver_name() {
        return s_driver_name;
    }

    public void setS_driver_name(String s_driver_name) {
        this.s_driver_name = s_driver_name;
    }

    public String getS_driver_mobile_number() {
        return s_driver_mobile_number;
    }

    public void setS_driver_mobile_number(String s_driver_mobile_number) {
        this.s_driver_mobile_number = s_driver_mobile_number;
    }

    public String getS_device_id() {
        return s_device_id;
    }

    public void setS_device_id(String s_device_id) {
        this.s_device_id = s_device_id;
    }

    public String getS_vehicle_capacity() {
        return s_vehicle_capacity;
    }

    public void setS_vehicle_capacity(String s_vehicle_capacity) {
        this.s_vehicle_capacity = s_vehicle_capacity;
    }

    public String getS_upload_rc_copy() {
        return s_upload_rc_copy;
    }

    public void setS_upload_rc_copy(String s_upload_rc_copy) {
        this.s_upload_rc_copy = s_upload_rc_copy;
    }

    public String getS_upload_vehicle_photo() {
        return s_upload_vehicle_photo;
    }

    public void setS_upload_vehicle_photo(String s_upload_vehicle_photo) {
        this.s_upload_vehicle_photo = s_upload_vehicle_photo;
    }

    public String getS_company_code() {
        return s_company_code;
    }

    public void setS_company_code(String s_company_code) {
        this.s_company_code = s_company_code;
    }

    public String getS_company_path() {
        return s_company_path;
    }

    public void setS_company_path(String s_company_path) {
        this.s_company_path = s_company_path;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    @Override
    public String toString() {
        // Prints every field except the SIM number and the data validity. Strings are quoted, so a
        // null value shows as 'null' and an empty one as ''.
        return "FCIVehicleModel{" +
                "i_fci_id=" + i_fci_id +
                ", s_mode_of_transport='" + s_mode_of_transport + '\'' +
                ", s_asset_id='" + s_asset_id + '\'' +
                ", s_engine_number='" + s_engine_number + '\'' +
                ", s_chassis_number='" + s_chassis_number + '\'' +
                ", s_driver_name='" + s_driver_name + '\'' +
                ", s_driver_mobile_number='" + s_driver_mobile_number + '\'' +
                ", s_device_id='" + s_device_id + '\'' +
                ", s_vehicle_capacity='" + s_vehicle_capacity + '\'' +
                ", s_upload_rc_copy='" + s_upload_rc_copy + '\'' +
                ", s_upload_vehicle_photo='" + s_upload_vehicle_photo + '\'' +
                ", s_company_code='" + s_company_code + '\'' +
                ", s_company_path='" + s_company_path + '\'' +
                ", created_by='" + created_by + '\'' +
                ", i_entity_id=" + i_entity_id +
                ", c_sent_status='" + c_sent_status + '\'' +
                ", s_sent_user='" + s_sent_user + '\'' +
                ", dt_sent='" + dt_sent + '\'' +
                ", s_api_response='" + s_api_response + '\'' +
                ", dt_created='" + dt_created + '\'' +
                ", c_is_active='" + c_is_active + '\'' +
                ", s_modified_by='" + s_modified_by + '\'' +
                ", dt_modified='" + dt_modified + '\'' +
                ", s_rc_en='" + s_rc_en + '\'' +
                ", s_vehicle_en='" + s_vehicle_en + '\'' +
                '}';
    }
}
