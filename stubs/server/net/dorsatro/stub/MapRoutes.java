// Stand-in for the fleet back ends (see FleetServer): track points (getvehiclePolyline and the
// Volley getAssetPolyline), ignition records, distance journeys and the journey summary.
package net.dorsatro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static net.dorsatro.stub.FleetServer.REPORT;
import static net.dorsatro.stub.FleetServer.VTS;
import static net.dorsatro.stub.FleetServer.is;
import static net.dorsatro.stub.FleetServer.str;

class MapRoutes {
    /** How track point records keep their time ("message"). */
    static final String POINT_TIME = "dd-MMM-yy HH:mm:ss";

    static void register(FleetServer s) {
        s.route("GET " + VTS + "getvehiclePolyline", r -> {
            ownEntity(s, r, r.query("EntityId"), null);
            return points(s, r.query("EntityId"), r.query("AssetId"),
                    date(r.query("FromDate"), "dd-MM-yyyy HH:mm"), date(r.query("ToDate"), "dd-MM-yyyy HH:mm"));
        });
        s.route("GET " + VTS + "getAssetPolyline", r -> {
            ownEntity(s, r, r.query("EntityId"), r.query("key"));
            JsonArray reply = new JsonArray();
            for (JsonObject p : points(s, r.query("EntityId"), r.query("AssetId"),
                    date(r.query("FromDate"), "dd-MM-yyyy HH:mm:ss"), date(r.query("ToDate"), "dd-MM-yyyy HH:mm:ss"))) {
                JsonObject point = new JsonObject();
                point.addProperty("i_lat", str(p, "latitude"));
                point.addProperty("i_long", str(p, "longitude"));
                point.addProperty("dt_message", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                        .format(date(str(p, "message"), POINT_TIME)));
                point.addProperty("s_asset_id", str(p, "asset"));
                point.addProperty("s_wpnt1", str(p, "location1"));
                point.addProperty("i_wpnt1_mt", str(p, "location1_km"));
                point.addProperty("i_speed", Integer.parseInt(str(p, "speed")));
                reply.add(point);
            }
            return reply;
        });
        s.route("GET " + VTS + "getDistanceJourney", r -> {
            ownEntity(s, r, r.query("entityId"), r.query("key"));
            Date from = date(r.query("startDate"), "yyyy-MM-dd");
            Date to = date(r.query("endDate"), "yyyy-MM-dd");
            JsonArray journeys = new JsonArray();
            for (JsonObject j : s.select("distanceJourneys", j -> is(j, "entityId", r.query("entityId"))
                    && is(j, "assetId", r.query("assetId")))) {
                Date day = date(str(j, "date"), "yyyy-MM-dd");
                if (!day.before(from) && !day.after(to)) {
                    journeys.add(j);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", true);
            reply.add("distanceJourney", journeys);
            return reply;
        });
        s.route("GET " + REPORT + "JourneySummery", r -> {
            ownEntity(s, r, r.query("eid"), r.query("key"));
            Date from = date(r.query("strt_dt_tm"), "yyyy-MM-dd HH:mm:ss");
            Date to = date(r.query("end_dt_tm"), "yyyy-MM-dd HH:mm:ss");
            StringBuilder xml = new StringBuilder();
            for (JsonObject j : s.select("journeys", j -> is(j, "entityId", r.query("eid")) && is(j, "vno", r.query("vno")))) {
                Date start = date(str(j, "start"), "yyyy-MM-dd HH:mm:ss");
                Date end = date(str(j, "end"), "yyyy-MM-dd HH:mm:ss");
                if (start.before(to) && end.after(from)) {
                    xml.append("<Vehicle-Journey>")
                            .append(element("Vehicle-No", str(j, "vno")))
                            .append(element("Run-KM", str(j, "runKm")))
                            .append(element("Run-Time", str(j, "runTime")))
                            .append(element("Stop-Time", str(j, "stopTime")))
                            .append(element("Dt-TrckStmp", str(j, "start")))
                            .append(element("Wpnt-1", str(j, "wpnt1")))
                            .append(element("Wpnt-2", str(j, "wpnt2")))
                            .append(element("Status", str(j, "status")))
                            .append("</Vehicle-Journey>");
                }
            }
            return FleetServer.Reply.text(xml.length() == 0 ? "NA" : "<Journeys>" + xml + "</Journeys>");
        });
    }

    /** The caller's token must belong to a user of the entity (and key, when the app sends one). */
    private static void ownEntity(FleetServer s, FleetServer.Request r, String entityId, String key) throws FleetServer.Refused {
        JsonObject user = s.userByToken(r);
        if (!is(user, "entityId", entityId) || (key != null && !is(user, "key", key))) {
            throw new FleetServer.Refused(403, "Not your entity");
        }
    }

    /** The asset's track points from..to, in time order. */
    private static List<JsonObject> points(FleetServer s, String entityId, String assetId, Date from, Date to) throws ParseException {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s.select("points", p -> is(p, "entityId", entityId) && is(p, "asset", assetId))) {
            Date time = date(str(p, "message"), POINT_TIME);
            if (!time.before(from) && !time.after(to)) {
                rows.add(p);
            }
        }
        rows.sort((a, b) -> {
            try {
                return date(str(a, "message"), POINT_TIME).compareTo(date(str(b, "message"), POINT_TIME));
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
        });
        return rows;
    }

    private static Date date(String value, String pattern) throws ParseException {
        if (value == null) {
            throw new ParseException("missing date", 0);
        }
        return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value);
    }

    private static String element(String name, String value) {
        return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
    }
}
