// Stand-in for the fleet back ends (see FleetServer): the customer survey, the journeys and VIVO
// transit rows the dashboard charts, and the device status lookup.
package net.dorsatro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static net.dorsatro.stub.FleetServer.VTS;
import static net.dorsatro.stub.FleetServer.is;
import static net.dorsatro.stub.FleetServer.str;

class DashboardRoutes {

    static void register(FleetServer s) {
        s.route("GET " + VTS + "question", r -> {
            s.userByToken(r);
            return s.table("questions");
        });
        s.route("POST " + VTS + "surveydata", r -> {
            s.userByToken(r);
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject answer = e.getAsJsonObject();
                JsonObject user = s.first("users", u -> is(u, "userId", str(answer, "userId")));
                if (user == null) {
                    return FleetServer.message("Unknown user " + str(answer, "userId"));
                }
            }
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject answer = e.getAsJsonObject();
                s.table("surveyAnswers").add(answer);
                s.first("users", u -> is(u, "userId", str(answer, "userId"))).addProperty("surveyFlag", "Y");
            }
            return FleetServer.message("Data saved successfully");
        });
        // dates are "yyyy-MM-dd" in the records, "yyyyMMdd" in the query
        s.route("GET " + VTS + "journey", r -> {
            JsonObject user = s.userByToken(r);
            if (!is(user, "entityId", r.query("entity"))) {
                throw new FleetServer.Refused(403, "Not your entity");
            }
            String from = r.query("fromDate");
            String to = r.query("toDate");
            return s.select("journeys", j -> {
                String day = str(j, "date").replace("-", "");
                return is(j, "entity", r.query("entity")) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
            });
        });
        s.route("GET " + VTS + "getLiveVivoData", r -> {
            JsonObject user = s.userByToken(r);
            if (!is(user, "entityId", r.query("EntityId")) || !is(user, "key", r.query("key"))) {
                throw new FleetServer.Refused(403, "Not your entity");
            }
            JsonObject vivo = s.first("vivo", v -> is(v, "entityId", r.query("EntityId")));
            JsonObject reply = new JsonObject();
            reply.addProperty("hr", vivo == null ? "0" : str(vivo, "hr"));
            reply.add("data", vivo == null ? new JsonArray() : vivo.get("data"));
            return reply;
        });
        s.route("GET /RestApi/reports/gps/status", r -> {
            JsonObject user = s.first("users", u -> is(u, "loginId", r.header("username")) && is(u, "key", r.header("password")));
            if (user == null) {
                throw new FleetServer.Refused(401, "Unauthorized");
            }
            JsonObject status = s.first("deviceStatus", d -> is(d, "entityId", str(user, "entityId")) && is(d, "vehicle", r.query("vehicle")));
            JsonObject reply = new JsonObject();
            if (status == null) {
                reply.addProperty("code", 1);
                reply.addProperty("message", "No device found for " + r.query("vehicle"));
                reply.addProperty("device", "NA");
            } else {
                reply.add("code", status.get("code"));
                reply.addProperty("message", str(status, "message"));
                reply.addProperty("device", str(status, "device"));
            }
            return reply;
        });
    }
}
