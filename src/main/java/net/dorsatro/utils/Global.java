/*
 * Keeps the app's session values in one private preferences file through paired static getters and
 * setters, and adds device checks for connectivity and runtime permissions. The values include
 * login identifiers, two sets of credentials, survey and tutorial flags, a trip-view timestamp and
 * a JSON list of service items. Setters use apply, so a getter in the same process sees the new
 * value at once while the disk write finishes in the background. String getters return null and
 * boolean getters false for a key never written. clearSharedPreferences nulls a subset of the
 * session keys, and clearLocalDB empties the app's database tables.
 */
package net.dorsatro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.dorsatro.appcontroller.AppSettings;

/**
 * Static helpers over one private preferences file, "net.dorsatro.prefs". Each accessor reopens the
 * file and reassigns the shared prefs field, so that field holds whichever call ran last.
 */
public class Global {
    /**
     * Stays null until one of the accessors below has run, so code reading it directly cannot
     * assume it is set.
     */
    public static SharedPreferences prefs;
    /**
     * The pattern gives day, abbreviated month name, four-digit year and 24-hour time, and
     * Locale.UK keeps the month names the same whatever the device language. SimpleDateFormat is
     * not thread-safe, so this shared instance needs calls from one thread at a time.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.UK);

    public static void registerGCM(boolean iscall){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        // Overwrites any earlier flag, and apply returns before the write reaches disk.
        prefs.edit().putBoolean("net.dorsatro.registergcm", iscall).apply();
    }

    public static void setLastUpdatedOn(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        // Stores the current device time as text in the sdf pattern, not as epoch millis, so
        // reading it back as a date needs the same pattern and locale.
        prefs.edit().putString("net.dorsatro.UPDON_PREF", sdf.format(new Date())).apply();
    }

    public static String getEnggId(Context context){

        // Unlike the other accessors, this one opens the file through the caller's context, and
        // its key has an extra prefs segment that no other key in this class uses.
        prefs = context.getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getString("net.dorsatro.prefs.ENGGID", null);
    }

    /**
     * Answers from the system's view of the active network and sends no request of its own, unlike
     * WebService.checkInternetConnection, which does.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppSettings.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork and NetworkCapabilities arrived in API 23, so older releases take the
        // NetworkInfo branch below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            if (network == null) return false;
            NetworkCapabilities cap = cm.getNetworkCapabilities(network);
            // True only when the active network has Wi-Fi, cellular, Ethernet or Bluetooth
            // transport. A network whose transports all fall outside this set yields false, as
            // does a network with null capabilities.
            return cap != null && (cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    cap.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
        } else {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Null means no default network exists, and isConnected is false while a network is
            // still connecting.
            return activeNetwork != null && activeNetwork.isConnected();
        }
    }

    /**
     * The FUEL_ keys hold a credential set separate from AUTH_KEY and PASSWORD further down.
     */
    public static String getFuelAuthKey(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getString("net.dorsatro.FUEL_AUTH_KEY", null);
    }

    public static boolean isGoogleMapSubscribed(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install counts as not subscribed until
        // setGoogleMapSubscribed(true) runs.
        return prefs.getBoolean("net.dorsatro.GOOGLE_MAP_SUBSCRIBED", false);
    }

    public static void setGoogleMapSubscribed(boolean flag){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("net.dorsatro.GOOGLE_MAP_SUBSCRIBED", flag).apply();
    }

    public static void setFuelAuthKey(String authKey){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("net.dorsatro.FUEL_AUTH_KEY", authKey).apply();
    }

    public static String getFuelRefreshToken(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getString("net.dorsatro.FUEL_REFRESH_KEY", null);
    }

    public static void setFuelRefreshToken(String fuelRefreshToken){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("net.dorsatro.FUEL_REFRESH_KEY", fuelRefreshToken).apply();
    }

    public static String getFuelUserName(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getString("net.dorsatro.FUEL_USER_NAME", null);
    }

    public static void setFuelUserName(String fuelUserName){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("net.dorsatro.FUEL_USER_NAME", fuelUserName).apply();
    }

    public static String getFuelPassword(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getString("net.dorsatro.FUEL_PASSWORD", null);
    }

    public static void setFuelPassword(String fuelPassword){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("net.dorsatro.FUEL_PASSWORD", fuelPassword).apply();
    }

    public static void setEntityId(String entityId){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        // The key is spelled ENTIRY_ID and getEntityId reads the same spelling, so changing it in
        // only one place would orphan stored values.
        prefs.edit().putString("net.dorsatro.ENTIRY_ID", entityId).apply();
    }

    public static void setUserName(String userName){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("net.dorsatro.USER_NAME", userName).apply();
    }

    public static String getUserImage(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getString("net.dorsatro.USER_IMAGE", null);
    }

    public static void setAuthKey(String authKey){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("net.dorsatro.AUTH_KEY", authKey).apply();
    }

    public static void setPassword(String passWord){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("net.dorsatro.PASSWORD", passWord).apply();
    }

    /**
     * putBoolean takes a primitive, so a null is_shown throws NullPointerException on unboxing
     * instead of storing false.
     */
    public static void setTutorialStatus(Boolean is_shown){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("net.dorsatro.TUTORIAL_SHOW", is_shown).apply();
    }

    /**
     * Boxed from a primitive read, so it is never null and is false when unset.
     */
    public static Boolean getTutorialStatus(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("net.dorsatro.TUTORIAL_SHOW", false);
    }

    /**
     * clearSharedPreferences does not reset this key, so the login id survives that call.
     */
    public static String getLoginId(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getString("net.dorsatro.LOGINID", null);

    }

    public static void setLoginId(String value){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("net.dorsatro.LOGINID", value).apply();
    }

    public static String getSapCode(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getString("net.dorsatro.SAP_CODE", null);

    }

    public static void setSapCode(String value){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("net.dorsatro.SAP_CODE", value).apply();
    }

    /**
     * Holds the survey flag as a string and is separate from the boolean SURVEY_SKIP key below.
     */
    public static String getSurveyFLag(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getString("net.dorsatro.SURVEY", null);

    }
    public static void setSurveyFlag(String value){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("net.dorsatro.SURVEY", value).apply();
    }

    /**
     * clearSharedPreferences leaves this key in place as well.
     */
    public static String getToken(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getString("net.dorsatro.TOKEN", null);

    }

    public static void setToken(String value){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("net.dorsatro.TOKEN", value).apply();
    }

    public static boolean isSurveySkip(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("net.dorsatro.SURVEY_SKIP", false);

    }

    public static void setSurveySkip(boolean value){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("net.dorsatro.SURVEY_SKIP", value).apply();
    }

    /**
     * WebService.SOAPRequest sends this value as the UserID property.
     */
    public static String getEntityId(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getString("net.dorsatro.ENTIRY_ID", null);
    }

    public static String getUserName(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getString("net.dorsatro.USER_NAME", null);
    }
    public static void setUserImage(String userImage){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("net.dorsatro.USER_IMAGE", userImage).apply();
    }

    /**
     * WebService.SOAPRequest sends this value as the PSWD property.
     */
    public static String getAuthKey(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getString("net.dorsatro.AUTH_KEY", null);
    }

    public static String getPassword(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getString("net.dorsatro.PASSWORD", null);
    }

    public static String getUserId(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getString("net.dorsatro.USERID", null);
    }

    public static void setUserId(String userId){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("net.dorsatro.USERID", userId).apply();

    }

    public static long getTripViewLoadingTime(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        // With no stored value, this returns the current time minus 100 ms. For example, at
        // 1000000 ms it returns 999900. After clearSharedPreferences it returns 0 instead, because
        // that call stores 0 rather than removing the key.
        return prefs.getLong("net.dorsatro.TRIP_LOADING_TIME", Calendar.getInstance().getTime().getTime() - 100);
    }

    public static void setTripViewLoadingTime(Long dateTime){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        // putLong takes a primitive, so a null dateTime throws NullPointerException on unboxing.
        prefs.edit().putLong("net.dorsatro.TRIP_LOADING_TIME", dateTime).apply();

    }

    public static boolean isEmpty(String data){
        // Whitespace alone counts as empty, so "  " trims to length 0 and returns true. A null
        // argument throws NullPointerException.
        return data.trim().length() <= 0 ;
    }

    public static boolean isWritePermissionGranted(Context context){
        // Below API 23 permissions are granted at install time, so the check returns true without
        // asking. The two methods below follow the same rule.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        } else {
            return context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean isStoragePermissionGranted(Context context){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        } else {
            return context.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean isCameraPermitted(Context context){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        } else {
            return context.checkSelfPermission(android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static String getServiceType(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        return prefs.getString("net.dorsatro.SERVICE_TYPE", null);
    }

    public static void setServiceType(String serviceType){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("net.dorsatro.SERVICE_TYPE", serviceType).apply();
    }

    public static List<String> getServiceItem(){
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        // Gson parses the empty-string default to null, so the ArrayList copy at the end needs
        // setServiceItem to have stored a list first.
        String value = prefs.getString("net.dorsatro.SERVICE_ITEM", "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<String> element type, which erasure
        // would drop from a plain List.class.
        Type type = new TypeToken<List<String>>(){}.getType();
        // Returns a new mutable ArrayList, so changes to it are not written back until
        // setServiceItem runs.
        return new ArrayList<>((Collection<String>) gson.fromJson(value, type));
    }

    public static void setServiceItem(List<String> item){
        Gson gson = new Gson();
        // Produces a JSON array string, e.g. ["A","B"], which getServiceItem parses back with the
        // matching TypeToken.
        String value = gson.toJson(item);
        prefs = AppSettings.getInstance().getSharedPreferences("net.dorsatro.prefs", Context.MODE_PRIVATE);
        prefs.edit().putString("net.dorsatro.SERVICE_ITEM", value).apply();
    }

    public static String encodeImage(BitmapDrawable bmp){
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting. JPEG has no alpha channel, so transparent
        // pixels come out opaque.
        bmp.getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, bao);
        byte[] byteArray = bao.toByteArray();
        // Base64.DEFAULT breaks the output into 76-character lines and ends it with a newline, so
        // the result is a multi-line string.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static void clearLocalDB(){
        // Runs seven separate deleteAll calls in sequence, so an exception partway leaves the
        // earlier tables emptied and the later ones untouched.
        AppSettings.getInstance().getDB().dataModelDao().deleteAll();
        AppSettings.getInstance().getDB().deploymentEntityDao().deleteAll();
        AppSettings.getInstance().getDB().ignitionDataEntityDao().deleteAll();
        AppSettings.getInstance().getDB().materialSizeEntityDao().deleteAll();
        AppSettings.getInstance().getDB().journeyDao().deleteAll();
        AppSettings.getInstance().getDB().driverDao().deleteAll();
        AppSettings.getInstance().getDB().tripViewEntityDao().deleteAll();
    }

    public static void clearSharedPreferences(){
        // putString with null removes the key, so each nulled getter returns its null default
        // again. The login id, token, SAP code, survey flags, service keys, fuel user name,
        // password and refresh token are left as they are.
        setAuthKey(null);
        setUserName(null);
        setEntityId(null);
        setPassword(null);
        setPassword(null);
        setUserId(null);
        setUserImage(null);
        setFuelAuthKey(null);
        // Stores 0 rather than removing the key, so getTripViewLoadingTime returns 0 afterwards
        // and not its now-minus-100 default.
        setTripViewLoadingTime(0L);
    }



}
