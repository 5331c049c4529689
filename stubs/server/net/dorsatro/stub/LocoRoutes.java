// Stand-in for the fleet back ends (see FleetServer) behind the loco dashboard, Near By and Asset
// details: the fleet portal's login and loco reports (header Auth), the VTS ignition and device
// status (header Authorization) and the eTrans last trip (no auth).
//
// Dated records carry "daysAgo" (their day is today minus that many days) and timed ones "ageMin"
// (their time is now minus that many minutes), so the app's "today", "last 7 days" and "older
// than an hour" checks meet the same records whatever day the tests run.
package net.dorsatro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static net.dorsatro.stub.FleetServer.VTS;
import static net.dorsatro.stub.FleetServer.is;
import static net.dorsatro.stub.FleetServer.str;

class LocoRoutes {

    static final String PORTAL = "/api/";
    static final String ETRANS = "/eTransVTSWebService/mobile/MobileService/";

    static void register(FleetServer s) {
        s.route("POST " + PORTAL + "authservice/login", r -> {
            JsonObject form = r.json().getAsJsonObject();
            JsonObject user = s.first("users", u -> is(u, "loginId", str(form, "loginId")) && is(u, "password", str(form, "password"))
                    && u.has("portalAuth"));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", user == null ? 1 : 0);
            if (user != null) {
                JsonObject result = new JsonObject();
                result.addProperty("auth", str(user, "portalAuth"));
                reply.add("result", result);
            }
            return reply;
        });
        s.route("POST " + PORTAL + "dashboard/role/idlingAndOverspeed/data", r -> {
            JsonObject user = portalUser(s, r);
            JsonObject limits = s.first("locoThresholds", t -> is(t, "entityId", str(user, "entityId")));
            if (limits == null) {
                throw new FleetServer.Refused(404, "No thresholds");
            }
            JsonObject data = new JsonObject();
            data.addProperty("idling", str(limits, "idling"));
            data.addProperty("overspeed", str(limits, "overspeed"));
            JsonObject reply = new JsonObject();
            reply.add("admin", new JsonArray());
            reply.add("data", data);
            return reply;
        });
        s.route("GET " + PORTAL + "dashboard/vehicle/statusloco", r -> {
            entity(s, r, r.query("entityid"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : s.select("locoStatus", v -> is(v, "entityId", r.query("entityid")))) {
                JsonObject out = row.deepCopy();
                if (row.has("ageMin")) {
                    out.addProperty("dt_message", System.currentTimeMillis() - row.get("ageMin").getAsLong() * 60000);
                }
                rows.add(out);
            }
            return rows;
        });
        s.route("GET " + PORTAL + "dashboard/overspeedloco", r -> {
            entity(s, r, r.query("entityId"));
            int speed = Integer.parseInt(r.query("speed"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : dated(s, "overSpeedAlerts", r.query("entityId"), r.query("date"), r.query("todate"))) {
                if (row.get("r_speed").getAsInt() > speed) {
                    rows.add(row);
                }
            }
            return rows;
        });
        s.route("POST " + PORTAL + "utilization", r -> {
            entity(s, r, r.query("entityid"));
            JsonArray assets = r.json().getAsJsonObject().getAsJsonArray("vehicleid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : dated(s, "utilization", r.query("entityid"), r.query("fromdate"), r.query("todate"))) {
                if (assets.contains(row.get("asset"))) {
                    rows.add(row);
                }
            }
            return rows;
        });
        s.route("GET " + PORTAL + "dashboard/violation/summaryloco", r -> {
            entity(s, r, r.query("entityid"));
            Map<String, JsonObject> perAsset = new LinkedHashMap<>();
            for (JsonObject run : dated(s, "dailyRuns", r.query("entityid"), r.query("date"), r.query("endDate"))) {
                JsonObject sum = perAsset.computeIfAbsent(str(run, "s_asset_id"), a -> total(run, "s_asset_id", "r_device_id"));
                add(sum, "accl", run, "accl");
                add(sum, "daccl", run, "daccl");
                add(sum, "osa", run, "osa");
                sum.addProperty("km_run", sum.get("km_run").getAsDouble() + run.get("distance").getAsDouble() / 1000);
            }
            return new ArrayList<>(perAsset.values());
        });
        s.route("GET " + PORTAL + "dashboard/vehicle/dailysummaryloco", r -> {
            entity(s, r, r.query("entityid"));
            Map<String, JsonObject> perDay = new LinkedHashMap<>();
            List<JsonObject> runs = dated(s, "dailyRuns", r.query("entityid"), r.query("fromdate"), r.query("todate"));
            runs.sort(Comparator.comparing(run -> str(run, "date")));
            for (JsonObject run : runs) {
                JsonObject day = perDay.computeIfAbsent(str(run, "date"), d -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("rpt_date", format(parse(d, "yyyyMMdd"), "dd-MMM-yy"));
                    o.addProperty("distance_km", 0.0);
                    o.addProperty("moving", 0);
                    o.addProperty("violations", 0);
                    return o;
                });
                day.addProperty("distance_km", day.get("distance_km").getAsDouble() + run.get("distance").getAsDouble() / 1000);
                add(day, "moving", run, "moving");
                add(day, "violations", run, "violations");
            }
            for (JsonObject day : perDay.values()) {
                day.addProperty("move_hr", day.remove("moving").getAsInt() / 60);
            }
            return new ArrayList<>(perDay.values());
        });
        s.route("GET " + PORTAL + "dashboard/vehicle/daily/summaryDetails", r -> {
            entity(s, r, r.query("entityId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject run : dated(s, "dailyRuns", r.query("entityId"), r.query("date"), r.query("date"))) {
                JsonObject o = total(run, "s_asset_id");
                o.addProperty("journeydate", format(parse(str(run, "date"), "yyyyMMdd"), "dd-MM-yyyy"));
                o.add("totalmoving", run.get("moving"));
                o.add("totalstop", run.get("stop"));
                o.add("totaldist", run.get("distance"));
                o.add("violations", run.get("violations"));
                rows.add(o);
            }
            return rows;
        });
        s.route("GET " + PORTAL + "dashboard/overspeedcountloco", r -> {
            entity(s, r, r.query("entityid"));
            Map<String, JsonObject> perAsset = new LinkedHashMap<>();
            for (JsonObject alert : dated(s, "overSpeedAlerts", r.query("entityid"), r.query("fromdate"), r.query("todate"))) {
                JsonObject sum = perAsset.computeIfAbsent(str(alert, "s_asset_id"), a -> total(alert, "s_asset_id"));
                sum.addProperty("i_over_speed", sum.has("i_over_speed") ? sum.get("i_over_speed").getAsInt() + 1 : 1);
            }
            return top(perAsset, "i_over_speed", r);
        });
        s.route("GET " + PORTAL + "dashboard/idlecountloco", r -> {
            entity(s, r, r.query("entityid"));
            Map<String, JsonObject> perAsset = new LinkedHashMap<>();
            for (JsonObject run : dated(s, "dailyRuns", r.query("entityid"), r.query("fromdate"), r.query("todate"))) {
                JsonObject sum = perAsset.computeIfAbsent(str(run, "s_asset_id"), a -> total(run, "s_asset_id"));
                add(sum, "idle_hr_mi", run, "idle");
                sum.addProperty("distance_km", sum.get("distance_km").getAsDouble() + run.get("distance").getAsDouble() / 1000);
            }
            return top(perAsset, "idle_hr_mi", r);
        });

        s.route("GET " + VTS + "getIgnitionStatus", r -> {
            JsonObject user = s.userByToken(r);
            if (!is(user, "entityId", r.query("EntityId")) || !is(user, "key", r.query("key"))) {
                throw new FleetServer.Refused(403, "Not your entity");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : s.select("ignition", v -> is(v, "entityId", r.query("EntityId")))) {
                JsonObject out = row.deepCopy();
                if (row.has("ageMin")) {
                    out.addProperty("date", format(minutesAgo(row), "MMM dd, yyyy hh:mm:ss a"));
                }
                rows.add(out);
            }
            return rows;
        });
        s.route("GET " + VTS + "getDeviceStatus", r -> {
            s.userByToken(r);
            JsonObject device = s.first("devices", d -> is(d, "m_asset_id", r.query("searchText")) || is(d, "m_device_id", r.query("searchText")));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", device != null);
            if (device != null) {
                JsonObject data = device.deepCopy();
                data.addProperty("m_message", format(minutesAgo(device), "dd-MMM-yy HH:mm:ss"));
                reply.add("data", data);
            }
            return reply;
        });
        s.route("GET " + ETRANS + "getLastTripDetails/", r -> {
            String assetId = r.path.substring(r.path.indexOf("assetId=") + "assetId=".length());
            JsonObject trip = s.first("lastTrips", t -> is(t, "ASSET_ID", assetId));
            if (trip == null) {
                throw new FleetServer.Refused(404, "No trip");
            }
            return trip;
        });
    }

    /** The user whose portal key the Auth header carries. */
    static JsonObject portalUser(FleetServer s, FleetServer.Request r) throws FleetServer.Refused {
        String auth = r.header("Auth");
        JsonObject user = s.first("users", u -> u.has("portalAuth") && is(u, "portalAuth", auth));
        if (user == null) {
            throw new FleetServer.Refused(401, "Unauthorized");
        }
        return user;
    }

    /** Refuses a request for another entity than the caller's. */
    static void entity(FleetServer s, FleetServer.Request r, String entityId) throws FleetServer.Refused {
        if (!is(portalUser(s, r), "entityId", entityId)) {
            throw new FleetServer.Refused(403, "Not your entity");
        }
    }

    /** The entity's records of a table whose day (yyyyMMdd, put in "date") lies from..to. */
    static List<JsonObject> dated(FleetServer s, String table, String entityId, String from, String to) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : s.select(table, v -> is(v, "entityId", entityId))) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, -row.get("daysAgo").getAsInt());
            String date = format(day.getTime(), "yyyyMMdd");
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                JsonObject out = row.deepCopy();
                out.addProperty("date", date);
                rows.add(out);
            }
        }
        return rows;
    }

    /** A new per-asset total carrying the given fields of the first record, numbers at 0. */
    static JsonObject total(JsonObject first, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            o.add(key, first.get(key));
        }
        for (String n : new String[]{"accl", "daccl", "osa", "idle_hr_mi"}) {
            o.addProperty(n, 0);
        }
        o.addProperty("km_run", 0.0);
        o.addProperty("distance_km", 0.0);
        return o;
    }

    static void add(JsonObject sum, String key, JsonObject row, String from) {
        JsonElement value = row.get(from);
        sum.addProperty(key, (sum.has(key) ? sum.get(key).getAsInt() : 0) + (value == null ? 0 : value.getAsInt()));
    }

    /** The totals sorted by key in the request's "state" order, the first "limit" of them. */
    static List<JsonObject> top(Map<String, JsonObject> totals, String key, FleetServer.Request r) {
        List<JsonObject> rows = new ArrayList<>(totals.values());
        Comparator<JsonObject> order = Comparator.comparingInt(o -> o.get(key).getAsInt());
        rows.sort("desc".equals(r.query("state")) ? order.reversed() : order);
        int limit = Integer.parseInt(r.query("limit"));
        return rows.size() > limit ? rows.subList(0, limit) : rows;
    }

    static Date minutesAgo(JsonObject row) {
        return new Date(System.currentTimeMillis() - row.get("ageMin").getAsLong() * 60000);
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
