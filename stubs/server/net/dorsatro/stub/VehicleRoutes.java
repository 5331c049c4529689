// Stand-in for the fleet back ends (see FleetServer): vehicles' live fixes, the reverse geocoder,
// daily distances, stopped vehicles, customers and the vehicles shared with them, trip links,
// fuel prices and the immobilizer (map server login, device state, commands).
package net.dorsatro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static net.dorsatro.stub.FleetServer.VTS;
import static net.dorsatro.stub.FleetServer.is;
import static net.dorsatro.stub.FleetServer.str;

class VehicleRoutes {

    static void register(FleetServer s) {
        // latest fix of a device
        s.route("GET " + VTS + "getLiveTrackData", r -> {
            s.userByToken(r);
            List<JsonObject> fixes = s.select("fixes", f -> is(f, "deviceId", r.query("deviceId")));
            if (fixes.isEmpty()) {
                throw new FleetServer.Refused(404, "Unknown device");
            }
            fixes.sort(Comparator.comparingLong(f -> f.get("deviceDateTime").getAsLong()));
            JsonObject fix = fixes.get(fixes.size() - 1).deepCopy();
            fix.remove("deviceId");
            return fix;
        });
        // "asset#yesterday#today" in km, from the daily distance records
        s.route("GET " + VTS + "JourneyDistance", r -> {
            s.userByToken(r);
            String asset = r.query("asset_id");
            Calendar day = Calendar.getInstance();
            String today = day(day);
            day.add(Calendar.DAY_OF_YEAR, -1);
            String yesterday = day(day);
            return FleetServer.Reply.text(asset + "#" + km(s, asset, yesterday) + "#" + km(s, asset, today));
        });
        // the entity's vehicles stopped for at least the duration (minutes)
        s.route("GET " + VTS + "assets/stopped", r -> {
            JsonObject user = s.userByToken(r);
            if (!is(user, "entityId", r.query("entityId"))) {
                throw new FleetServer.Refused(403, "Not your entity");
            }
            int duration = Integer.parseInt(r.query("duration"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject stop : s.select("stops", st -> is(st, "entityId", r.query("entityId")) && st.get("duration").getAsInt() >= duration)) {
                JsonObject row = stop.deepCopy();
                row.remove("entityId");
                rows.add(row);
            }
            return rows;
        });
        s.route("GET " + VTS + "consignee/users", r -> {
            JsonObject user = s.userByToken(r);
            if (!is(user, "entityId", r.query("entityId"))) {
                throw new FleetServer.Refused(403, "Not your entity");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : s.select("customers", c -> is(c, "entityId", r.query("entityId")))) {
                JsonObject row = c.deepCopy();
                row.remove("entityId");
                rows.add(row);
            }
            return rows;
        });
        s.route("GET " + VTS + "consignee/vehicles", r -> {
            s.userByToken(r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : s.select("customerVehicles", v -> is(v, "userId", r.query("userId")))) {
                JsonObject row = v.deepCopy();
                row.remove("userId");
                rows.add(row);
            }
            return rows;
        });
        // shares each vehicle with each user from today for its days; value 0 outside the fleet
        s.route("POST " + VTS + "consignee/vehicles/map", r -> {
            JsonObject user = s.userByToken(r);
            List<JsonArray> reply = new ArrayList<>();
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject request = e.getAsJsonObject();
                String userId = str(request, "userId");
                JsonArray results = new JsonArray();
                for (JsonElement v : request.getAsJsonArray("vehicles")) {
                    String vehicle = str(v.getAsJsonObject(), "vehicle");
                    int days = v.getAsJsonObject().get("days").getAsInt();
                    JsonObject owned = s.first("vehicles", x -> is(x, "assetNo", vehicle) && is(x, "entityId", str(user, "entityId")));
                    JsonObject result = new JsonObject();
                    result.addProperty("userId", userId);
                    result.addProperty("vehicle", vehicle);
                    result.addProperty("value", owned == null ? 0 : 1);
                    results.add(result);
                    if (owned != null) {
                        Calendar end = Calendar.getInstance();
                        JsonObject shared = new JsonObject();
                        shared.addProperty("userId", userId);
                        shared.addProperty("vehicle", vehicle);
                        shared.addProperty("startDate", day(end));
                        end.add(Calendar.DAY_OF_YEAR, days);
                        shared.addProperty("endDate", day(end));
                        shared.addProperty("device", str(owned, "deviceId"));
                        s.table("customerVehicles").add(shared);
                    }
                }
                reply.add(results);
            }
            return reply;
        });
        s.route("POST " + VTS + "consignee/vehicles/remove", r -> {
            s.userByToken(r);
            JsonArray removed = new JsonArray();
            JsonArray table = s.table("customerVehicles");
            for (int i = table.size() - 1; i >= 0; i--) {
                JsonObject v = table.get(i).getAsJsonObject();
                if (is(v, "userId", r.query("userId")) && is(v, "vehicle", r.query("asset"))) {
                    table.remove(i);
                    JsonObject row = new JsonObject();
                    row.addProperty("vehicle", str(v, "vehicle"));
                    removed.add(row);
                }
            }
            return removed;
        });
        // a link to a known vehicle's trip
        s.route("POST /auth/external/live-trip-details/getLink", r -> {
            JsonObject body = r.json().getAsJsonObject();
            String vehicle = str(body, "vehicle");
            JsonObject known = s.first("vehicles", v -> is(v, "assetNo", vehicle));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", known == null ? 0 : 1);
            if (known != null) {
                reply.addProperty("url", "https://trip.fleetportal.example/t/" + vehicle);
            }
            return reply;
        });
        // a city's or state's rows, oldest first; "states": the newest row of each state
        s.route("GET " + VTS + "fuelprice", r -> {
            s.userByToken(r);
            String state = r.query("state");
            List<JsonObject> rows;
            if ("states".equals(state)) {
                Map<String, JsonObject> newest = new LinkedHashMap<>();
                for (JsonObject p : s.select("fuelPrices", p -> true)) {
                    JsonObject old = newest.get(str(p, "s_state"));
                    if (old == null || str(p, "fuel_rate_dt").compareTo(str(old, "fuel_rate_dt")) > 0) {
                        newest.put(str(p, "s_state"), p);
                    }
                }
                rows = new ArrayList<>(newest.values());
            } else {
                rows = s.select("fuelPrices", p -> is(p, "s_city", state) || is(p, "s_state", state));
                rows.sort(Comparator.comparing(p -> str(p, "fuel_rate_dt")));
            }
            return rows;
        });
        s.route("POST /api/redis/devices/ImmobilizerStatus", r -> {
            mapUser(s, r);
            JsonObject reply = new JsonObject();
            for (JsonElement device : r.json().getAsJsonArray()) {
                JsonObject state = s.first("immobilizer", d -> is(d, "deviceId", device.getAsString()));
                if (state != null) {
                    reply.addProperty(device.getAsString(), str(state, "state"));
                }
            }
            return reply;
        });
        // stores the command and sets the device's state from it
        s.route("POST /api/redis/command", r -> {
            mapUser(s, r);
            JsonObject command = r.json().getAsJsonObject();
            s.table("commands").add(command);
            String deviceId = str(command, "deviceId");
            JsonObject state = s.first("immobilizer", d -> is(d, "deviceId", deviceId));
            if (state == null) {
                state = new JsonObject();
                state.addProperty("deviceId", deviceId);
                s.table("immobilizer").add(state);
            }
            state.addProperty("state", "IMMOBILIZE".equals(str(command, "command")) ? "Immobilized" : "Mobilized");
            JsonObject reply = new JsonObject();
            reply.addProperty("status", 1);
            return reply;
        });
    }

    private static void mapUser(FleetServer s, FleetServer.Request r) throws FleetServer.Refused {
        String auth = r.header("auth");
        if (s.first("users", u -> !str(u, "portalAuth").isEmpty() && str(u, "portalAuth").equals(auth)) == null) {
            throw new FleetServer.Refused(401, "Unauthorized");
        }
    }

    /** The first value that is a number. */
    private static String day(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
    }

    private static String km(FleetServer s, String asset, String day) {
        JsonObject row = s.first("dailyDistance", d -> is(d, "assetNo", asset) && is(d, "date", day));
        return row == null ? "0" : str(row, "km");
    }
}
