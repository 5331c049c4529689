// Stand-in for the fleet back ends (see FleetServer): trip upload and close, trip lists and
// history, drivers, device mapping and unmapping, raw device logs, video device health and streams.
// Device records have the fields of getDeviceStatus's reply (LocoRoutes serves that call); the
// driver list is served by FciRoutes, and a driver saved here carries the user's entity as ownerEntityId.
package net.dorsatro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static net.dorsatro.stub.FleetServer.REPORT;
import static net.dorsatro.stub.FleetServer.VTS;
import static net.dorsatro.stub.FleetServer.is;
import static net.dorsatro.stub.FleetServer.str;

class TripRoutes {

    /** The fields of one history line, in the order the app reads them. */
    static final String[] HISTORY = {"shipperName", "consignor", "vehicleNo", "origin", "departureDate", "eta", "destination",
            "consignee", "invoice", "tripStatus", "vehicleType", "ataIn", "ataOut", "totalDistance", "remainingDistance",
            "totalRunHour", "totalStopHour", "deviceType"};

    static void register(FleetServer s) {
        s.route("GET " + VTS + "GetDropDownValue", r -> {
            s.userByToken(r);
            StringBuilder lines = new StringBuilder();
            for (JsonObject o : s.select("dropdowns", d -> is(d, "entityId", r.query("eid")) && is(d, "type", r.query("type")))) {
                lines.append(lines.length() > 0 ? "\n" : "").append(str(o, "value"));
            }
            return FleetServer.Reply.text(lines.toString());
        });
        // The user's entity id and key ride in the path: .../ShipmentUpload/UserID=<eid>&PSWD=<key>
        s.route("POST " + VTS + "ShipmentUpload/", r -> {
            JsonObject user = credentials(s, r);
            if (user == null) {
                return FleetServer.Reply.text("FAILED: invalid user");
            }
            for (JsonElement e : r.json().getAsJsonObject().getAsJsonArray("uploadData")) {
                JsonObject upload = e.getAsJsonObject();
                upload.addProperty("entityId", str(user, "entityId"));
                s.table("uploads").add(upload);
            }
            return FleetServer.Reply.text("SUCCESS");
        });
        s.route("GET " + VTS + "trips", r -> {
            s.userByToken(r);
            return s.select("trips", t -> is(t, "entityId", r.query("entity")) && !is(t, "closed", "true"));
        });
        s.route("POST " + VTS + "ShipmentOffload/", r -> {
            JsonObject user = credentials(s, r);
            if (user == null) {
                return FleetServer.Reply.text("FAILED: invalid user");
            }
            int closed = 0;
            for (JsonElement e : r.json().getAsJsonObject().getAsJsonArray("offloadTrip")) {
                JsonObject close = e.getAsJsonObject();
                JsonObject trip = s.first("trips", t -> is(t, "entityId", str(user, "entityId"))
                        && is(t, "shipmentId", str(close, "ShipmentID")) && !is(t, "closed", "true"));
                if (trip != null) {
                    trip.addProperty("closed", "true");
                    trip.addProperty("closeRemark", str(close, "CloseRemark"));
                    closed++;
                }
            }
            return FleetServer.Reply.text(closed > 0 ? "SUCCESS" : "FAILED: no such trip");
        });
        s.route("GET " + REPORT + "TripHistory", r -> {
            s.userByToken(r);
            String[] param = r.query("param") == null ? new String[0] : r.query("param").split("~");
            List<JsonObject> rows = s.select("history", h -> is(h, "entityId", r.query("eid")) && param.length > 1
                    && ("VEH".equals(param[0]) ? is(h, "vehicleNo", param[1]) && (param.length < 3 || str(h, "departureDate").startsWith(param[2]))
                    : "INV".equals(param[0]) && is(h, "invoice", param[1])));
            StringBuilder lines = new StringBuilder();
            for (JsonObject h : rows) {
                StringBuilder line = new StringBuilder();
                for (String field : HISTORY) {
                    line.append(line.length() > 0 ? "#" : "").append(str(h, field));
                }
                lines.append(line).append("\n");
            }
            return FleetServer.Reply.text(rows.isEmpty() ? "NA" : lines.toString());
        });
        s.route("POST " + VTS + "driver", r -> {
            JsonObject user = s.userByToken(r);
            JsonObject driver = r.json().getAsJsonObject();
            int next = 1;
            for (JsonElement e : s.table("drivers")) {
                next = Math.max(next, e.getAsJsonObject().get("driverNo").getAsInt() + 1);
            }
            driver.addProperty("driverNo", next);
            driver.addProperty("ownerEntityId", str(user, "entityId"));
            s.table("drivers").add(driver);
            return FleetServer.message("Driver " + str(driver, "driverName") + " saved successfully");
        });
        s.route("GET " + VTS + "GetEntityList", r -> {
            s.userByToken(r);
            StringBuilder lines = new StringBuilder();
            for (JsonObject o : s.select("entities", e -> is(e, "parentId", r.query("eid")))) {
                lines.append(lines.length() > 0 ? "\n" : "").append(str(o, "id")).append("~").append(str(o, "name"));
            }
            return FleetServer.Reply.text(lines.length() > 0 ? lines.toString() : "NA");
        });
        s.route("GET " + VTS + "GetDeviceList", r -> {
            s.userByToken(r);
            StringBuilder lines = new StringBuilder();
            for (JsonObject o : s.select("devices", d -> is(d, "entityId", r.query("eid")) && str(d, "m_asset_id").isEmpty())) {
                lines.append(lines.length() > 0 ? "\n" : "").append(str(o, "m_device_id")).append("~").append(str(o, "m_sim_mob_no"));
            }
            return FleetServer.Reply.text(lines.length() > 0 ? lines.toString() : "NA");
        });
        s.route("GET " + VTS + "states", r -> {
            s.userByToken(r);
            return s.table("states");
        });
        s.route("POST " + VTS + "MapDevice", r -> {
            JsonObject user = s.userByToken(r);
            JsonObject body = r.json().getAsJsonObject();
            JsonObject device = s.first("devices", d -> is(d, "entityId", str(user, "entityId"))
                    && is(d, "m_device_id", str(body, "deviceid")) && str(d, "m_asset_id").isEmpty());
            if (device == null) {
                return FleetServer.Reply.text("NA");
            }
            device.addProperty("m_asset_id", str(body, "assetid"));
            JsonObject entity = s.first("entities", e -> is(e, "id", str(body, "custName")));
            device.addProperty("v_entityname", entity == null ? "" : str(entity, "name"));
            device.addProperty("m_max_speed", str(body, "maxspeed"));
            return FleetServer.Reply.text("Device " + str(device, "m_device_id") + " Installed on " + str(body, "assetid"));
        });
        s.route("GET " + VTS + "getMarketDevice", r -> {
            JsonObject user = s.userByToken(r);
            if (!is(user, "entityId", r.query("entityId")) || !is(user, "key", r.query("key"))) {
                throw new FleetServer.Refused(403, "Not your entity");
            }
            JsonArray reply = new JsonArray();
            for (JsonObject d : s.select("devices", d -> is(d, "entityId", r.query("entityId")))) {
                JsonObject o = new JsonObject();
                o.addProperty("s_device_id", str(d, "m_device_id"));
                o.addProperty("entity_name", str(d, "v_entityname"));
                o.addProperty("asset_id", str(d, "m_asset_id"));
                o.addProperty("i_sim_no", str(d, "m_sim_mob_no"));
                o.addProperty("c_status", str(d, "m_asset_id").isEmpty() ? "U" : "M");
                o.addProperty("model_no", str(d, "m_model_name"));
                reply.add(o);
            }
            return reply;
        });
        s.route("GET " + VTS + "ServiceDataLog", r -> {
            JsonObject user = s.userByToken(r);
            if (s.first("devices", d -> is(d, "entityId", str(user, "entityId")) && is(d, "m_device_id", r.query("deviceId"))) == null) {
                throw new FleetServer.Refused(404, "Unknown device");
            }
            List<String> lines = new ArrayList<>();
            for (JsonObject o : s.select("logs", l -> is(l, "deviceId", r.query("deviceId")) && is(l, "date", r.query("date")) && is(l, "port", r.query("port")))) {
                lines.add(str(o, "line"));
            }
            if (lines.isEmpty()) {
                return new FleetServer.Reply(204, "", "text/plain");
            }
            int count = Math.min(lines.size(), Integer.parseInt(r.query("noOfLine")));
            return FleetServer.Reply.text(String.join("\n", lines.subList(lines.size() - count, lines.size())));
        });
        s.route("POST " + VTS + "deviceUnmapping", r -> {
            JsonObject user = s.userByToken(r);
            JsonObject body = r.json().getAsJsonObject();
            JsonObject device = s.first("devices", d -> is(d, "entityId", str(user, "entityId")) && is(d, "m_device_id", str(body, "deviceId"))
                    && !str(d, "m_asset_id").isEmpty());
            if (device == null) {
                return FleetServer.Reply.text("NA");
            }
            if (!is(device, "m_asset_id", str(body, "vehicleNo"))) {
                return FleetServer.Reply.text("0");
            }
            device.addProperty("m_asset_id", "");
            device.addProperty("unmappedBy", str(body, "unMappedBy"));
            device.addProperty("m_remark", str(body, "remark"));
            return FleetServer.Reply.text("1");
        });
        s.route("POST /get_device_health", r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonObject device = s.first("health", h -> is(h, "device_id", str(body, "device_id")));
            JsonObject reply = new JsonObject();
            reply.add("health", device);
            return reply;
        });
        // A channel's stream address, from its health record's ip and index; an unknown device, or
        // a channel that is inactive or offline, gets a null stream.
        s.route("POST /start_live_stream", r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonObject device = s.first("health", h -> is(h, "device_id", str(body, "device_id")));
            JsonObject stream = null;
            for (JsonElement e : device == null ? new JsonArray() : device.getAsJsonArray("channels")) {
                JsonObject channel = e.getAsJsonObject();
                if (is(channel, "index", str(body, "channel")) && channel.get("active").getAsBoolean() && channel.get("online").getAsBoolean()) {
                    stream = new JsonObject();
                    stream.addProperty("channel", channel.get("index").getAsInt());
                    stream.addProperty("url", "rtsp://" + str(channel, "ip") + "/ch" + str(channel, "index"));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("stream", stream);
            return reply;
        });
    }

    /** The user named by the path's UserID=<entity>&PSWD=<key> and the request's token, or null. */
    private static JsonObject credentials(FleetServer s, FleetServer.Request r) throws FleetServer.Refused {
        JsonObject user = s.userByToken(r);
        String tail = r.path.substring(r.path.lastIndexOf('/') + 1);
        return tail.equals("UserID=" + str(user, "entityId") + "&PSWD=" + str(user, "key")) ? user : null;
    }
}
