package net.dorsatro.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.dorsatro.R;
import net.dorsatro.screen.tripanalysis.PolylineData;

/**
 * Static helpers shared by the screens: dates in the app's display format ("dd-MMM-yyyy
 * HH:mm:ss", Global.sdf), durations, the keyboard and the app's version.
 */
public class CommonMethod {

    public static String appVersionName(Context context) {
        // Empty string when the package info can't be read.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Rewrites a date text from one pattern to another; a text that doesn't parse comes back as
     * it is.
     */
    public static String setDateParsing(String value, String inPattern, String outPattern) {
        try {
            // Locale.ENGLISH keeps month names English whatever the device language; a null value
            // throws and comes back null.
            Date date = new SimpleDateFormat(inPattern, Locale.ENGLISH).parse(value);
            return new SimpleDateFormat(outPattern, Locale.ENGLISH).format(date);
        } catch (Exception e) {
            return value;
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            // With no focused view a fresh one avoids a null dereference; it isn't attached, so
            // its token is null.
            currentFocus = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    /**
     * The day of the date, at 00:00 local time: the key of the journey table.
     */
    public static Date extractDate(Date date) {
        // Uses the device's default time zone, so the same instant can key a different day in
        // another zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Gson for journeys, whose dates are days ("yyyy-MM-dd"), read as local midnight.
     */
    public static Gson gsonDateFormat() {
        // setLenient lets the reader accept slightly malformed JSON; dates come out as midnight in
        // the default time zone, like extractDate's keys.
        return new GsonBuilder().setLenient().setDateFormat("yyyy-MM-dd").create();
    }

    /** A device time in epoch milliseconds. */
    public static Date parseDateFromJava(long deviceDateTime) {
        return new Date(deviceDateTime);
    }

    public static Date parseDateFromDisplay(String value) {
        try {
            // A null or unparseable value returns null rather than throwing.
            return new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.UK).parse(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static String formatDisplayDate(Date date) {
        return new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.UK).format(date);
    }

    /** A display date as epoch milliseconds, 0 when it doesn't parse. */
    public static long formatDisplayToJavaDate(String value) {
        Date date = parseDateFromDisplay(value);
        // 0, the epoch, also stands for unparseable input.
        return date == null ? 0 : date.getTime();
    }

    public static long getDurationInMinutes(Date now, Date then) {
        // Integer division truncates toward zero: 119,999 ms gives 1, and a then after now gives a
        // negative count.
        return (now.getTime() - then.getTime()) / 60000;
    }

    /**
     * Authorization for the map server's reverse geocoder.
     */
    public static String getBasicMapAuth(Context context) {
        String credentials = context.getString(R.string.map_user) + ":" + context.getString(R.string.map_password);
        // NO_WRAP keeps the encoded text on one line, as a header value needs.
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }

    /** Today less the given days, as "dd-MM-yyyy". */
    public static String validityDateTime(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        // Adding negative days rolls month and year: 10 days before 5 January is 26 December of
        // the year before.
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(calendar.getTime());
    }

    /** Minutes as "HH:MM". */
    public static String convertTime(long minutes) {
        // 135 gives "02:15"; hours aren't capped, so 1500 gives "25:00".
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** Minutes from one time to another, both in the pattern; 0 when either doesn't parse. */
    public static double duration(String from, String to, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            // Dividing by 60000.0 keeps fractions: 90 seconds gives 1.5; a to before from gives a
            // negative value.
            return (format.parse(to).getTime() - format.parse(from).getTime()) / 60000.0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Metres between two points on the earth. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Haversine with a mean earth radius of 6,371,000 m, so the result is in metres.
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Mean speed of the points, km/h. */
    public static double avgSpeed(List<PolylineData> points) {
        if (points.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (PolylineData point : points) {
            // Each speed must parse as a number, or NumberFormatException escapes.
            sum += Double.parseDouble(point.getSpeed());
        }
        return sum / points.size();
    }

    /** Metres covered by the points (each point's distance, "0.25km", summed). */
    public static double distanceCover(List<PolylineData> points) {
        double km = 0;
        for (PolylineData point : points) {
            // Drops the last two characters, the unit: "0.25km" becomes 0.25, and 0.25 km is 250 m
            // after the final multiply.
            km += Double.parseDouble(point.getDist().substring(0, point.getDist().length() - 2));
        }
        return km * 1000;
    }

    /** Shows a fuel report tab over the fuel dashboard's tree; Back (or "Home") uncovers it. */
    public static void moveToFuelFragment(FragmentActivity activity, Fragment fragment) {
        // addToBackStack lets Back undo the replace and bring the dashboard back.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fuelFragmentContainer, fragment).addToBackStack(null).commit();
    }

    /** Replaces the home screen's content with the fragment. */
    public static void moveToFragment(FragmentActivity activity, Fragment fragment) {
        // Not added to the back stack, so Back doesn't restore the replaced fragment.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment).commit();
    }

    /** The fuel server's name for an event type. */
    public static String getEventName(int type) {
        switch (type) {
            case 1: return "Start of refuelling";
            case 2: return "End of refuelling";
            case 3: return "Beginning of draining";
            case 4: return "End of draining";
            case 5: return "Ignition ON";
            case 6: return "Ignition OFF";
            case 7: return "External power ON";
            case 8: return "Battery power ON";
            case 9: return "Driver authorisation";
            case 10: return "Roaming start";
            case 11: return "Roaming end";
            case 12: return "Instant speeding";
            case 13: return "Idle time";
            case 14: return "Beginning of speeding";
            case 21: return "Connection established";
            case 22: return "Additional equipment ON";
            case 23: return "Additional equipment OFF";
            case 31: return "Panic button";
            case 33: return "Power ON";
            case 34: return "Instant RPM exceeding";
            case 35: return "Geofence entry";
            case 36: return "Geofence exit";
            case 38: return "Power OFF";
            case 42: return "Beginning of stop";
            case 43: return "End of stop";
            case 44: return "Beginning of acceleration";
            case 45: return "End of acceleration";
            case 46: return "Digital input ON";
            case 47: return "Digital input OFF";
            case 48: return "Instant acceleration";
            case 49: return "Unknown driver";
            case 52: return "Device tampering";
            // Codes not listed come back as "Event 17" for type 17.
            default: return "Event " + type;
        }
    }
}
