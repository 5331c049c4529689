// Stand-in for the fleet back ends (see FleetServer): login, the user's menu, the app version and
// the vehicle snapshot (BirdsEyeView).
package net.dorsatro.stub;

import com.google.gson.JsonObject;

import static net.dorsatro.stub.FleetServer.REPORT;
import static net.dorsatro.stub.FleetServer.VTS;
import static net.dorsatro.stub.FleetServer.is;
import static net.dorsatro.stub.FleetServer.str;

class CoreRoutes {

    static void register(FleetServer s) {
        s.route("POST " + VTS + "UserLogin", r -> {
            JsonObject form = r.json().getAsJsonObject();
            JsonObject user = s.first("users", u -> is(u, "loginId", str(form, "loginId")) && is(u, "password", str(form, "password")));
            if (user == null) {
                throw new FleetServer.Refused(401, "Invalid Credentials");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("userFlag", str(user, "userFlag"));
            reply.addProperty("passwordFlag", str(user, "passwordFlag"));
            reply.addProperty("keyFlag", str(user, "key"));
            reply.addProperty("entityFlag", str(user, "entityId"));
            reply.addProperty("entityNmFlag", str(user, "entityName"));
            reply.addProperty("password", str(user, "password"));
            reply.addProperty("userId", str(user, "userId"));
            reply.addProperty("loginId", str(user, "loginId"));
            reply.add("surveyFlag", user.get("surveyFlag"));
            reply.addProperty("token", str(user, "token"));
            reply.addProperty("sapCode", str(user, "sapCode"));
            return reply;
        });
        s.route("GET " + VTS + "menu", r -> {
            s.userByToken(r);
            JsonObject user = s.first("users", u -> is(u, "userId", r.query("userId")));
            if (user == null) {
                throw new FleetServer.Refused(404, "Unknown user");
            }
            JsonObject reply = new JsonObject();
            reply.add("serviceType", user.get("serviceType"));
            reply.add("serviceItem", user.get("services"));
            return reply;
        });
        s.route("GET " + VTS + "appversion", r -> {
            s.userByToken(r);
            JsonObject reply = new JsonObject();
            reply.addProperty("version", s.value("appVersion"));
            return reply;
        });
        s.route("GET " + REPORT + "BirdsEyeView", r -> {
            JsonObject user = s.userByToken(r);
            if (!is(user, "entityId", r.query("eid")) || !is(user, "key", r.query("key"))) {
                throw new FleetServer.Refused(403, "Not your entity");
            }
            return s.select("vehicles", v -> is(v, "entityId", r.query("eid")));
        });
    }
}
