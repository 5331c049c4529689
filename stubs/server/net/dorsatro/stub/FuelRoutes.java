// Stand-in for the fuel-monitoring back end (see FleetServer): its JWT login and refresh, the
// vehicle group tree, the current state, events, fuel level and statistics reports; and the map
// server's reverse geocoder. Records: fuelUsers, fuelTokens, fuelGroups, fuelVehicles,
// fuelStates, fuelEvents, fuelLevels, fuelStats, addresses.
package net.dorsatro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static net.dorsatro.stub.FleetServer.is;
import static net.dorsatro.stub.FleetServer.str;

class FuelRoutes {
    static final String REPORTS = "/ls/api/v1/reports/";

    /** A 401 whose body is {"error": code}, as the fuel server answers. */
    static FleetServer.Reply error(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        return FleetServer.Reply.json(401, o);
    }

    static JsonObject issue(FleetServer s, String login) {
        int n = s.table("fuelTokens").size() + 1;
        JsonObject token = new JsonObject();
        token.addProperty("jwt", "jwt-" + login + "-" + n);
        token.addProperty("refresh", "refresh-" + login + "-" + n);
        token.addProperty("login", login);
        s.table("fuelTokens").add(token);
        JsonObject reply = new JsonObject();
        reply.addProperty("jwt", str(token, "jwt"));
        reply.addProperty("refresh", str(token, "refresh"));
        return reply;
    }

    /** The login whose token the Authorization header carries ("JWT <jwt>"), or an error reply. */
    static Object login(FleetServer s, FleetServer.Request r) {
        String auth = r.header("Authorization");
        JsonObject token = s.first("fuelTokens", t -> ("JWT " + str(t, "jwt")).equals(auth));
        if (token == null) {
            return error("jwt malformed");
        }
        if (is(token, "expired", "true")) {
            return error("jwt expired");
        }
        return str(token, "login");
    }

    static JsonObject group(FleetServer s, JsonObject g) {
        JsonObject node = new JsonObject();
        node.add("id", g.get("id"));
        node.add("parentGroupId", g.has("parentGroupId") ? g.get("parentGroupId") : JsonNull.INSTANCE);
        node.add("name", g.get("name"));
        JsonArray objects = new JsonArray();
        for (JsonObject v : s.select("fuelVehicles", v -> is(v, "groupId", str(g, "id")))) {
            JsonObject o = v.deepCopy();
            o.remove("groupId");
            objects.add(o);
        }
        node.add("objects", objects);
        JsonArray children = new JsonArray();
        for (JsonObject c : s.select("fuelGroups", c -> is(c, "parentGroupId", str(g, "id")))) {
            children.add(group(s, c));
        }
        node.add("children", children);
        return node;
    }

    static JsonObject rootGroup(FleetServer s, String login) {
        JsonObject user = s.first("fuelUsers", u -> is(u, "login", login));
        return s.first("fuelGroups", g -> is(g, "id", str(user, "rootGroup")));
    }

    /** The terminal ids in the user's group tree. */
    static Set<String> vehicles(FleetServer s, String login) {
        Set<String> ids = new HashSet<>();
        collect(group(s, rootGroup(s, login)), ids);
        return ids;
    }

    static void collect(JsonObject node, Set<String> ids) {
        for (JsonElement v : node.getAsJsonArray("objects")) {
            ids.add(str(v.getAsJsonObject(), "terminal_id"));
        }
        for (JsonElement c : node.getAsJsonArray("children")) {
            collect(c.getAsJsonObject(), ids);
        }
    }

    static long seconds(String value) throws FleetServer.Refused {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            throw new FleetServer.Refused(400, "bad time " + value);
        }
    }

    static JsonObject without(JsonObject record, String field) {
        JsonObject o = record.deepCopy();
        o.remove(field);
        return o;
    }

    static double num(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsDouble() : 0;
    }

    static void register(FleetServer s) {
        s.route("POST /auth/login", r -> {
            JsonObject body = r.json().getAsJsonObject();
            JsonObject user = s.first("fuelUsers", u -> is(u, "login", str(body, "login")) && is(u, "password", str(body, "password")));
            if (user == null) {
                return error("auth.user.notfound");
            }
            return issue(s, str(user, "login"));
        });
        s.route("POST /auth/refresh", r -> {
            String auth = r.header("Authorization");
            JsonObject token = s.first("fuelTokens", t -> ("JWT " + str(t, "refresh")).equals(auth));
            if (token == null) {
                return error("jwt malformed");
            }
            return issue(s, str(token, "login"));
        });
        s.route("GET /ls/api/v2/tree/vehicle", r -> {
            Object login = login(s, r);
            if (!(login instanceof String)) {
                return login;
            }
            return group(s, rootGroup(s, (String) login));
        });
        s.route("POST " + REPORTS + "currentState", r -> {
            Object login = login(s, r);
            if (!(login instanceof String)) {
                return login;
            }
            Set<String> own = vehicles(s, (String) login);
            JsonArray data = new JsonArray();
            for (JsonElement id : r.json().getAsJsonObject().getAsJsonArray("vehicles")) {
                if (own.contains(id.getAsString())) {
                    s.select("fuelStates", st -> is(st, "terminal_id", id.getAsString())).stream()
                            .max(Comparator.comparingLong(st -> st.get("eventDate").getAsLong()))
                            .ifPresent(st -> data.add(without(st, "terminal_id")));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
        s.route("GET " + REPORTS + "events/", r -> {
            Object login = login(s, r);
            if (!(login instanceof String)) {
                return login;
            }
            String id = r.path.substring(r.path.lastIndexOf('/') + 1);
            if (!id.equals(r.query("id")) || !vehicles(s, (String) login).contains(id)) {
                throw new FleetServer.Refused(404, "no such vehicle");
            }
            long begin = seconds(r.query("timeBegin")), end = seconds(r.query("timeEnd"));
            JsonArray events = new JsonArray();
            s.select("fuelEvents", e -> is(e, "terminal_id", id)
                            && e.get("timestamp").getAsLong() >= begin && e.get("timestamp").getAsLong() <= end).stream()
                    .sorted(Comparator.comparingLong(e -> e.get("timestamp").getAsLong()))
                    .forEach(e -> events.add(without(e, "terminal_id")));
            JsonObject reply = new JsonObject();
            reply.add("events", events);
            return reply;
        });
        s.route("GET /ls/api/v1//reports/fuellevel", r -> {
            Object login = login(s, r);
            if (!(login instanceof String)) {
                return login;
            }
            String id = r.query("vehicleID");
            if (!vehicles(s, (String) login).contains(id)) {
                throw new FleetServer.Refused(404, "no such vehicle");
            }
            // the refuelling chart of a vehicle's last event sends the end "null": open, up to the latest record
            long begin = seconds(r.query("timeBegin")), end = "null".equals(r.query("timeEnd"))
                    ? s.select("fuelLevels", l -> true).stream().mapToLong(l -> l.get("eD").getAsLong()).max().orElse(begin)
                    : seconds(r.query("timeEnd"));
            JsonArray data = new JsonArray();
            s.select("fuelLevels", l -> is(l, "terminal_id", id)
                            && l.get("eD").getAsLong() >= begin && l.get("eD").getAsLong() <= end).stream()
                    .sorted(Comparator.comparingLong(l -> l.get("eD").getAsLong()))
                    .forEach(l -> data.add(without(l, "terminal_id")));
            JsonObject tank = new JsonObject();
            tank.addProperty("tankNumber", 1);
            tank.add("data", data);
            JsonArray tankData = new JsonArray();
            tankData.add(tank);
            JsonObject status = new JsonObject();
            status.addProperty("code", 0);
            JsonObject reply = new JsonObject();
            reply.add("status", status);
            reply.add("tankData", tankData);
            return reply;
        });
        s.route("GET " + REPORTS + "statistics", r -> {
            Object login = login(s, r);
            if (!(login instanceof String)) {
                return login;
            }
            Set<String> own = vehicles(s, (String) login);
            long begin = seconds(r.query("timeBegin")), end = seconds(r.query("timeEnd"));
            String list = r.query("vehicles");
            List<JsonObject> rows = new ArrayList<>();
            for (String id : list.substring(1, list.length() - 1).split(",")) {
                if (own.contains(id)) {
                    // a record holds one vehicle's figures of the day its "day" falls in
                    for (JsonObject st : s.select("fuelStats", st -> is(st, "vehicleID", id)
                            && st.get("day").getAsLong() >= begin && st.get("day").getAsLong() <= end)) {
                        rows.add(without(st, "day"));
                    }
                }
            }
            JsonObject totalFuel = new JsonObject(), totalMw = new JsonObject();
            double consumption = 0, refuelling = 0, draining = 0, mileage = 0, speeding = 0, maxSpeed = 0, move = 0, movePercent = 0;
            JsonArray vehicleDataList = new JsonArray();
            for (JsonObject row : rows) {
                JsonObject fuel = row.getAsJsonObject("fuel"), mw = row.getAsJsonObject("mw");
                consumption += num(fuel, "fuelConsumption");
                refuelling += num(fuel, "refuelling");
                draining += num(fuel, "draining");
                mileage += num(mw, "mileage");
                speeding += num(mw, "mileageSpeeding");
                maxSpeed = Math.max(maxSpeed, num(mw, "maxSpeed"));
                move += num(mw, "movement");
                movePercent += num(mw, "movementPercent");
                vehicleDataList.add(row);
            }
            int n = Math.max(rows.size(), 1);
            totalFuel.addProperty("totalConsumption", consumption);
            totalFuel.addProperty("averageConsumption", consumption / n);
            totalFuel.addProperty("totalRefuelling", (long) refuelling);
            totalFuel.addProperty("totalDraining", draining);
            totalMw.addProperty("totalMileage", mileage);
            totalMw.addProperty("averageMileage", mileage / n);
            totalMw.addProperty("totalMileageSpeeding", speeding);
            totalMw.addProperty("maxSpeed", maxSpeed);
            totalMw.addProperty("totalMoveTime", (long) move);
            totalMw.addProperty("averageMoveTime", (long) move / n);
            totalMw.addProperty("totalMoveTimePercent", movePercent / n);
            JsonObject data = new JsonObject();
            data.add("vehicleDataList", vehicleDataList);
            data.add("totalFuel", totalFuel);
            data.add("totalMw", totalMw);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.add("data", data);
            return reply;
        });
        s.route("GET /nominatim/reverse", r -> {
            String basic = "Basic " + Base64.getEncoder().encodeToString(
                    (s.value("mapUser") + ":" + s.value("mapPassword")).getBytes(StandardCharsets.UTF_8));
            if (!basic.equals(r.header("Authorization"))) {
                throw new FleetServer.Refused(401, "Unauthorized");
            }
            double lat = Double.parseDouble(r.query("lat")), lon = Double.parseDouble(r.query("lon"));
            // the nearest known place
            JsonObject place = null;
            for (JsonObject a : s.select("places", a -> true)) {
                if (place == null || Math.hypot(num(a, "lat") - lat, num(a, "lon") - lon) < Math.hypot(num(place, "lat") - lat, num(place, "lon") - lon)) {
                    place = a;
                }
            }
            if (place == null) {
                throw new FleetServer.Refused(404, "Unable to geocode");
            }
            // The reply carries only display_name, unlike Nominatim, whose reverse answer also
            // gives the place's coordinates, address parts and OpenStreetMap ids.
            JsonObject reply = new JsonObject();
            reply.add("display_name", place.get("display_name"));
            return reply;
        });
    }
}
