// Stand-in for the fleet back ends (see FleetServer): FCI vehicle registration and the FCI
// procurement API, deployment and challan entry (dropdowns, live fix, save, device commands),
// drivers and the due-bill list.
package net.dorsatro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static net.dorsatro.stub.FleetServer.VTS;
import static net.dorsatro.stub.FleetServer.is;
import static net.dorsatro.stub.FleetServer.message;
import static net.dorsatro.stub.FleetServer.str;

class FciRoutes {

    private static String now() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date());
    }

    /** The user's entity and key must be the ones the request names. */
    private static JsonObject ownEntity(FleetServer s, FleetServer.Request r, String entityParam) throws FleetServer.Refused {
        JsonObject user = s.userByToken(r);
        if (!is(user, "entityId", r.query(entityParam))) {
            throw new FleetServer.Refused(403, "Not your entity");
        }
        return user;
    }

    static void register(FleetServer s) {
        s.route("GET " + VTS + "fciVehicleRegistrationDetails", r -> {
            ownEntity(s, r, "eid");
            return s.select("fciVehicles", v -> is(v, "i_entity_id", r.query("eid")));
        });
        s.route("POST " + VTS + "fciVehicleRegistration", r -> {
            JsonObject user = s.userByToken(r);
            JsonObject form = r.json().getAsJsonObject();
            String vehicleNo = str(form, "vehicleNo");
            if (s.first("fciVehicles", v -> is(v, "s_asset_id", vehicleNo)) != null) {
                throw new FleetServer.Refused(409, "Vehicle " + vehicleNo + " is already registered.");
            }
            JsonObject v = new JsonObject();
            v.addProperty("i_fci_id", s.table("fciVehicles").size() + 1);
            v.addProperty("s_mode_of_transport", str(form, "vehType"));
            v.addProperty("s_asset_id", vehicleNo);
            v.addProperty("s_engine_number", str(form, "engineNo"));
            v.addProperty("s_chassis_number", str(form, "chassisNo"));
            v.addProperty("s_driver_name", str(form, "driverName"));
            v.addProperty("s_driver_mobile_number", str(form, "driverMobile"));
            v.addProperty("s_device_id", str(form, "deviceId"));
            v.addProperty("s_vehicle_capacity", str(form, "vehCapacity"));
            v.addProperty("s_company_code", str(form, "companyCode"));
            v.addProperty("s_device_SimNumber", str(form, "simno"));
            v.addProperty("created_by", str(form, "createdBy"));
            v.addProperty("i_entity_id", str(user, "entityId"));
            v.addProperty("c_sent_status", "N");
            v.addProperty("dt_created", now());
            storeImage(s, v, "s_upload_rc_copy", "s_rc_en", vehicleNo + "_rc.jpg", str(form, "rcImage"));
            storeImage(s, v, "s_upload_vehicle_photo", "s_vehicle_en", vehicleNo + "_vh.jpg", str(form, "vhImage"));
            s.table("fciVehicles").add(v);
            return message("Vehicle registered successfully.");
        });
        s.route("POST " + VTS + "updatefciVehicleRegistrationDetails", r -> {
            JsonObject user = s.userByToken(r);
            JsonObject form = r.json().getAsJsonObject();
            JsonObject v = s.first("fciVehicles", x -> is(x, "s_asset_id", str(form, "vehicleNo")));
            if (v == null) {
                throw new FleetServer.Refused(404, "Vehicle not found.");
            }
            if (form.has("sendStatus")) {
                v.addProperty("c_sent_status", str(form, "sendStatus"));
                v.addProperty("s_api_response", str(form, "apiResponse"));
                v.addProperty("s_sent_user", str(form, "userId"));
                v.addProperty("dt_sent", now());
                return message("Status updated.");
            }
            v.addProperty("s_engine_number", str(form, "engineNo"));
            v.addProperty("s_chassis_number", str(form, "chassisNo"));
            v.addProperty("s_driver_name", str(form, "driverName"));
            v.addProperty("s_driver_mobile_number", str(form, "driverMobile"));
            storeImage(s, v, "s_upload_rc_copy", "s_rc_en", str(v, "s_asset_id") + "_rc.jpg", str(form, "rcImage"));
            storeImage(s, v, "s_upload_vehicle_photo", "s_vehicle_en", str(v, "s_asset_id") + "_vh.jpg", str(form, "vhImage"));
            v.addProperty("s_modified_by", str(user, "loginId"));
            v.addProperty("dt_modified", now());
            return message("Updated successfully");
        });
        s.route("POST /api/VechileRegistration/Ins_VechileRegistration", r -> {
            if (s.value("fciSecretKey") == null || !s.value("fciSecretKey").equals(r.header("SecretKey"))) {
                throw new FleetServer.Refused(401, "Invalid secret key");
            }
            JsonObject form = r.json().getAsJsonObject();
            JsonObject known = s.first("fciRegistry", x -> is(x, "vehicleNumber", str(form, "vehicleNumber")));
            JsonObject reply = new JsonObject();
            JsonObject data = new JsonObject();
            if (known != null) {
                reply.addProperty("success", false);
                reply.addProperty("message", "Vehicle " + str(form, "vehicleNumber") + " already exists.");
                data.add("vechileId", known.get("vechileId"));
            } else {
                JsonObject added = form.deepCopy();
                added.addProperty("vechileId", 5000 + s.table("fciRegistry").size() + 1);
                s.table("fciRegistry").add(added);
                reply.addProperty("success", true);
                reply.addProperty("message", "Vehicle registered successfully.");
                data.add("vechileId", added.get("vechileId"));
            }
            reply.add("responseData", data);
            return reply;
        });

        s.route("GET " + VTS + "getDeploymentDropDown", r -> {
            JsonObject user = ownEntity(s, r, "entityId");
            JsonObject reply = new JsonObject();
            if (!is(user, "key", r.query("key"))) {
                reply.addProperty("status", "F");
                reply.addProperty("message", "Invalid key.");
                return reply;
            }
            reply.addProperty("status", "S");
            reply.addProperty("message", "");
            reply.add("origin", array(s.select("origins", x -> is(x, "entityId", r.query("entityId")))));
            reply.add("destination", array(s.select("destinations", x -> is(x, "entityId", r.query("entityId")))));
            reply.add("material", array(s.select("materials", x -> is(x, "entityId", r.query("entityId")))));
            return reply;
        });
        s.route("POST " + VTS + "saveDeployment", r -> {
            JsonObject user = ownEntity(s, r, "entityId");
            JsonObject reply = new JsonObject();
            if (!is(user, "key", r.query("key"))) {
                reply.addProperty("status", "F");
                reply.addProperty("message", "Invalid key.");
                return reply;
            }
            JsonObject form = r.json().getAsJsonObject();
            JsonObject destination = s.first("destinations", x -> is(x, "entityId", r.query("entityId")) && is(x, "nodeId", str(form, "destination")));
            boolean geofence = destination != null && destination.has("radius") && destination.get("radius").getAsInt() > 0;
            JsonArray result = new JsonArray();
            for (String vehicle : str(form, "vehicle_list").split("#")) {
                boolean deployed = s.first("deployments", x -> is(x, "vehicle", vehicle) && is(x, "status", "Deployed")) != null;
                JsonObject saved = form.deepCopy();
                saved.addProperty("entityId", r.query("entityId"));
                saved.addProperty("vehicle", vehicle);
                saved.addProperty("status", deployed ? "Not Deployed" : "Deployed");
                s.table("deployments").add(saved);
                JsonObject row = new JsonObject();
                row.addProperty("driver_name", str(form, "driverName"));
                row.addProperty("driver_no", str(form, "driverNo"));
                row.addProperty("Asset_id", vehicle);
                row.addProperty("Deployment_Status", str(saved, "status"));
                row.addProperty("Reason", deployed ? "Vehicle already deployed" : "NA");
                row.addProperty("shift_id", str(form, "shift"));
                row.addProperty("Entity_id", r.query("entityId"));
                row.addProperty("Entity_Name", str(user, "entityName"));
                row.addProperty("added_loc", str(form, "addlocation"));
                row.addProperty("send_sts", geofence ? "Y" : "N");
                result.add(row);
            }
            reply.addProperty("status", "S");
            reply.addProperty("message", "Saved.");
            reply.add("result", result);
            return reply;
        });
        s.route("GET " + VTS + "driver", r -> {
            ownEntity(s, r, "entityId");
            // drivers saved by the driver screens carry the saving user's entity as ownerEntityId
            return s.select("drivers", x -> is(x, "entityId", r.query("entityId")) || is(x, "ownerEntityId", r.query("entityId")));
        });
        s.route("GET /LiveAutoBill/SBOC.WCF.ETRN.BILL.WcfETRNBILL.svc/GetDueList", r -> {
            JsonObject reply = new JsonObject();
            reply.add("GetDueListResult", array(s.select("dueBills", x -> is(x, "CustomerCode", r.query("BP_CODE")))));
            return reply;
        });
    }

    /** Keeps a sent image (Base64) under a file name the record then names; none sent, or the stored name sent back, keeps the old one. */
    private static void storeImage(FleetServer s, JsonObject record, String nameField, String fileField, String name, String base64) {
        if (base64.isEmpty() || base64.equals(str(record, nameField))) {
            return;
        }
        JsonObject image = new JsonObject();
        image.addProperty("name", name);
        image.addProperty("data", base64);
        s.table("fciImages").add(image);
        record.addProperty(nameField, name);
        record.addProperty(fileField, name);
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonElement row : rows) {
            array.add(row);
        }
        return array;
    }
}
