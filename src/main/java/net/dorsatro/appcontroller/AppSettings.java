/*
 * Application subclass that acts as a process-wide holder: onCreate initialises Firebase,
 * publishes itself through a static reference and opens the Room database, which the DAO getters
 * then expose. A Volley request queue is created lazily on first use, and requests added through
 * addToRequestQueue are tagged so the whole group can be cancelled together.
 */
package net.dorsatro.appcontroller;

import android.app.Application;

import androidx.room.Room;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;

import java.util.List;

import net.dorsatro.db.DataModelDao;
import net.dorsatro.db.DriverDao;
import net.dorsatro.db.JourneyDao;
import net.dorsatro.db.LocalDatabase;
import net.dorsatro.models.DataModel;
import net.dorsatro.rest.ApiClient;

public class AppSettings extends Application {
    public static final String TAG = AppSettings.class.getSimpleName();
    private RequestQueue mRequestQueue;
    /**
     * Set in onCreate, so getInstance returns null if called before the application has been
     * created.
     */
    private static AppSettings instance;
    private static final String DATABASE_NAME = "MyDatabase";
    private LocalDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(getApplicationContext());
        instance = this;
        // Main-thread queries are allowed, and when the schema version changes without a migration
        // Room drops and recreates the tables, so stored rows are lost.
        database = Room.databaseBuilder(getApplicationContext(), LocalDatabase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
    }

    public static synchronized AppSettings getInstance() {
        return instance;
    }
    public LocalDatabase getDB() {
        return database;
    }

    public List<DataModel> getData() {
        return getDB().dataModelDao().getAll();
    }

    public DataModelDao getDataDao() {
        return getDB().dataModelDao();
    }

    public JourneyDao getJourneyDao() {
        return getDB().journeyDao();
    }

    public DriverDao getDriverDao() {
        return getDB().driverDao();
    }
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), ApiClient.volleyStack());
        }
        return mRequestQueue;
    }

    /**
     * Every request added here gets the same TAG, so cancelPendingRequests(TAG) cancels all of
     * them at once.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }


    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
