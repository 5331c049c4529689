package net.dorsatro.db;

import androidx.room.RoomDatabase;

/**
 * The app's Room database. There is no @Database annotation because no annotation processor runs;
 * Room.databaseBuilder loads the hand-kept LocalDatabase_Impl by name, and that class holds the
 * schema.
 */
public abstract class LocalDatabase extends RoomDatabase {

    /**
     * Each accessor must be implemented in LocalDatabase_Impl. Adding one here without that class
     * implementing it breaks the build.
     */
    public abstract DataModelDao dataModelDao();

    public abstract DeploymentEntityDao deploymentEntityDao();

    public abstract IgnitionDataEntityDao ignitionDataEntityDao();

    /**
     * Backed by the MaterialEntity table.
     */
    public abstract MaterialEntityDao materialSizeEntityDao();

    public abstract JourneyDao journeyDao();

    public abstract DriverDao driverDao();

    public abstract TripViewEntityDao tripViewEntityDao();
}
