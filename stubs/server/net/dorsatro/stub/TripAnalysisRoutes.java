// Stand-in for the fleet back ends (see FleetServer): the trip analysis screen's track points.
// getvehiclePolyline itself is served by MapRoutes from the "points" records; here the records
// of a data file that gives a time as an age ("<field>Ago": "<days before today> HH:mm:ss") get
// that time, so track points and last updates stay within the app's last 30 days.
package net.dorsatro.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

class TripAnalysisRoutes {

    static void register(FleetServer s) {
        for (String table : new String[]{"vehicles", "points"}) {
            for (JsonElement e : s.table(table)) {
                JsonObject record = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> field : new ArrayList<>(record.entrySet())) {
                    if (field.getKey().endsWith("Ago")) {
                        record.addProperty(field.getKey().substring(0, field.getKey().length() - 3), ago(field.getValue().getAsString()));
                    }
                }
            }
        }
    }

    /** "2 10:30:00" (two days before today, at 10:30) as "dd-MMM-yy HH:mm:ss". */
    private static String ago(String age) {
        String[] parts = age.split(" ");
        String[] time = parts[1].split(":");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -Integer.parseInt(parts[0]));
        day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
        day.set(Calendar.MINUTE, Integer.parseInt(time[1]));
        day.set(Calendar.SECOND, Integer.parseInt(time[2]));
        return new SimpleDateFormat(MapRoutes.POINT_TIME, Locale.ENGLISH).format(day.getTime());
    }
}
