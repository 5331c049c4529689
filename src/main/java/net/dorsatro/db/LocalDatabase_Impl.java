/*
 * Implements LocalDatabase on SQLite. It builds the open helper that creates, drops and checks
 * eight tables, registers those tables for change tracking, wipes them on request and hands out
 * DAO objects built on first use. createOpenHelper wraps an anonymous delegate in a
 * RoomOpenHelper, which calls the delegate's hooks as the file is created, opened or migrated;
 * onValidateSchema then compares a description of each table written out in code with what the
 * file actually holds. The same eight table names appear in the create, drop, tracker and clear
 * code and in the validation blocks, and all of these must stay in step. The DAO getters share
 * this object as their lock and pass it to each DAO they build, and clearAllTables must run off
 * the main thread.
 */
package net.dorsatro.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The concrete database class. It supplies the schema hooks, the table list for change tracking
 * and the DAO instances that the abstract LocalDatabase declares. It is final, so a schema change
 * means editing the SQL, the validation maps and the tracker list here together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalDatabase_Impl extends LocalDatabase {
  // Each DAO field starts null and is set at most once, by its getter. The field is volatile so
  // that the getter's unlocked null check sees a fully constructed instance when another thread
  // created it.
  private volatile DataModelDao _dataModelDao;

  private volatile DeploymentEntityDao _deploymentEntityDao;

  private volatile DriverDao _driverDao;

  private volatile IgnitionDataEntityDao _ignitionDataEntityDao;

  private volatile JourneyDao _journeyDao;

  private volatile MaterialEntityDao _materialEntityDao;

  private volatile TripViewEntityDao _tripViewEntityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 given to the delegate is the schema version the helper opens and migrates to. Of the
    // two strings passed after the delegate, the first must equal the hash that createAllTables
    // writes into room_master_table. When an existing file holds a different stored hash, opening
    // fails instead of reading tables this code does not describe.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // CREATE TABLE IF NOT EXISTS leaves an existing table of the same name untouched, so a
        // stale layout is not repaired here; onValidateSchema is what reports it. In DataModel
        // only assetNo, vehicleStatus and currentTime reject NULL, and assetNo alone forms the
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DataModel` (`assetNo` TEXT NOT NULL, `shipperName` TEXT, `updatedOn` TEXT, `speed` TEXT, `latitude` TEXT, `longitude` TEXT, `wayPoint1` TEXT, `wayPoint2` TEXT, `consignor` TEXT, `origin` TEXT, `consignee` TEXT, `destination` TEXT, `departureDate` TEXT, `arrivalDate` TEXT, `vehicleStatus` INTEGER NOT NULL, `DETA` TEXT, `runningStatus` TEXT, `lastStatus` TEXT, `invoiceNo` TEXT, `deviceId` TEXT, `contactNo` TEXT, `remDistance` TEXT, `assetType` TEXT, `prodId` TEXT, `type` TEXT, `io` TEXT, `location` TEXT, `currentTime` INTEGER NOT NULL, `temperature` TEXT, PRIMARY KEY(`assetNo`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeploymentEntity` (`vehicleId` TEXT NOT NULL, `driverName` TEXT, `driverContact` TEXT, PRIMARY KEY(`vehicleId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IgnitionDataEntity` (`assetId` TEXT NOT NULL, `deviceId` TEXT, `io` TEXT, `crs` TEXT, `date` TEXT, `latitude` TEXT, `longitude` TEXT, `waypoint` TEXT, `assetType` TEXT, `entityName` TEXT, `speed` INTEGER NOT NULL, PRIMARY KEY(`assetId`))");
        // The key spans two columns, so two rows may share a date as long as their vehicle
        // differs. For example, (1000, "A") and (1000, "B") can coexist, while a second (1000,
        // "A") collides with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `JourneyModel` (`date` INTEGER NOT NULL, `distance` REAL NOT NULL, `acceleration` INTEGER NOT NULL, `entityName` TEXT, `maxSpeed` INTEGER NOT NULL, `overSpeed` INTEGER NOT NULL, `vehicle` TEXT NOT NULL, `deceleration` INTEGER NOT NULL, `stop` INTEGER NOT NULL, `location1` TEXT, `nightDrive` REAL NOT NULL, `location2` TEXT, `moving` INTEGER NOT NULL, `entity` INTEGER NOT NULL, PRIMARY KEY(`date`, `vehicle`))");
        // AUTOINCREMENT makes SQLite record the highest id used in its sqlite_sequence table. The
        // DELETE in clearAllTables does not reset that record, so ids issued after a clear
        // continue past the old maximum.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MaterialEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `material` TEXT, `type` TEXT, `size` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DriverModel` (`driverNo` INTEGER NOT NULL, `driverName` TEXT, `entityId` INTEGER NOT NULL, `entityName` TEXT, `driverId` TEXT, `address` TEXT, `stateId` INTEGER NOT NULL, `stateName` TEXT, `city` TEXT, `countryId` INTEGER NOT NULL, `pincode` INTEGER NOT NULL, `emailId` TEXT, `phoneNo` INTEGER NOT NULL, `smartCard` TEXT, `hazardCert` TEXT, `hazardValidity` TEXT, `medicalTest` TEXT, `productTraining` TEXT, `licenceNo` TEXT, `licenceValidity` TEXT, `verifiedBy` TEXT, `profileImg` TEXT, `licenceImg` TEXT, `assetId` TEXT, PRIMARY KEY(`driverNo`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TripModel` (`vehicleNo` TEXT NOT NULL, `deta` TEXT, `shipper` TEXT, `origin` TEXT, `delayed` REAL NOT NULL, `deviceId` TEXT, `speed` TEXT, `devicetype` TEXT, `lrgrNo` TEXT, `eta` TEXT, `runningStatus` TEXT, `consignorId` INTEGER NOT NULL, `driverMobile` TEXT, `tag` TEXT, `tripStart` TEXT, `consignee` TEXT, `tripNo` INTEGER NOT NULL, `cardno` TEXT, `serialNo` INTEGER NOT NULL, `consigneePin` INTEGER NOT NULL, `dtMessage` TEXT, `wayPoint1` TEXT, `wayPoint2` TEXT, `shipmentId` TEXT, `transporter` TEXT, `destNodename` TEXT, `driverName` TEXT, `invoice` TEXT, PRIMARY KEY(`vehicleNo`))");
        // This table's columns are capitalised, its Type column is INTEGER and it has crs and
        // ProductIdentity columns. DataModel differs on each of these points, so the two
        // statements and their validation maps cannot be copied from one another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DataModelEntity` (`AssetNo` TEXT NOT NULL, `ShipperName` TEXT, `UpdatedOn` TEXT, `Speed` TEXT, `Latitude` TEXT, `Longitude` TEXT, `WayPoint1` TEXT, `WayPoint2` TEXT, `Consignor` TEXT, `Origin` TEXT, `Consignee` TEXT, `Destination` TEXT, `DepartureDate` TEXT, `ArrivalDate` TEXT, `VehicleStatus` INTEGER NOT NULL, `DETA` TEXT, `RunningStatus` TEXT, `LastStatus` TEXT, `InvoiceNo` TEXT, `DeviceId` TEXT, `Type` INTEGER NOT NULL, `ContactNo` TEXT, `RemDistance` TEXT, `AssetType` TEXT, `ProductIdentity` TEXT, `Io` TEXT, `crs` TEXT, `temperature` TEXT, PRIMARY KEY(`AssetNo`))");
        // room_master_table is created in the same pass as the data tables, so a brand-new file
        // carries its identity hash from the first open onward.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps a single row. Running this again after
        // dropAllTables overwrites that row instead of adding a second one, which is why the drop
        // code leaves room_master_table in place.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd4140deffc5e3fac11a9a675e0de59d8')");
      }

      // Runs during a destructive migration, before createAllTables rebuilds everything. IF EXISTS
      // lets it succeed even when only some of the tables were ever created.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DataModel`");
        _db.execSQL("DROP TABLE IF EXISTS `DeploymentEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `IgnitionDataEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `JourneyModel`");
        _db.execSQL("DROP TABLE IF EXISTS `MaterialEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `DriverModel`");
        _db.execSQL("DROP TABLE IF EXISTS `TripModel`");
        _db.execSQL("DROP TABLE IF EXISTS `DataModelEntity`");
        // mCallbacks is null when no callback was registered with the builder. The callbacks are
        // told only after every table is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Reached only for a brand-new file, after createAllTables has built the tables, so
      // registered callbacks can already write to them.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migrate step has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The live connection is stored and change tracking is set up on it before the user
        // callbacks run, so tracking is ready before any callback touches the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before the migration steps. It removes FTS content-sync triggers so that they cannot
      // fire while a migration rewrites tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Each block below builds the expected description of one table, reads the live description
      // from the file and compares the two. The method returns at the first mismatch, so a faulty
      // TripModel is reported only when the six tables checked before it all pass. A false result
      // makes the open fail, and the message shows both the expected and the found layout.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Map keys must equal the column names, because TableInfo.read keys the live columns by
        // name; a misspelled key here fails validation even when the table is correct.
        final HashMap<String, TableInfo.Column> _columnsDataModel = new HashMap<String, TableInfo.Column>(29);
        // The arguments are name, declared type, NOT NULL, position in the primary key and
        // expected default. assetNo is (TEXT, true, 1), the only key column; shipperName is (TEXT,
        // false, 0), where 0 means not part of the key. A null default matches the CREATE
        // statement, which declares no DEFAULT.
        _columnsDataModel.put("assetNo", new TableInfo.Column("assetNo", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("shipperName", new TableInfo.Column("shipperName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("updatedOn", new TableInfo.Column("updatedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("speed", new TableInfo.Column("speed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("wayPoint1", new TableInfo.Column("wayPoint1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("wayPoint2", new TableInfo.Column("wayPoint2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("consignor", new TableInfo.Column("consignor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("origin", new TableInfo.Column("origin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("consignee", new TableInfo.Column("consignee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("destination", new TableInfo.Column("destination", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("departureDate", new TableInfo.Column("departureDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("arrivalDate", new TableInfo.Column("arrivalDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // vehicleStatus and currentTime are the only columns in this table marked NOT NULL besides
        // the key, matching the CREATE statement above.
        _columnsDataModel.put("vehicleStatus", new TableInfo.Column("vehicleStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("DETA", new TableInfo.Column("DETA", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("runningStatus", new TableInfo.Column("runningStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("lastStatus", new TableInfo.Column("lastStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("invoiceNo", new TableInfo.Column("invoiceNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("contactNo", new TableInfo.Column("contactNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("remDistance", new TableInfo.Column("remDistance", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("assetType", new TableInfo.Column("assetType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("prodId", new TableInfo.Column("prodId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("io", new TableInfo.Column("io", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("currentTime", new TableInfo.Column("currentTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModel.put("temperature", new TableInfo.Column("temperature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because the CREATE statement declares no foreign keys and no
        // indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDataModel = new TableInfo("DataModel", _columnsDataModel, _foreignKeysDataModel, _indicesDataModel);
        // Reads the live table's columns, foreign keys and indices from the open file. An absent
        // table yields an empty description, which then fails the comparison below.
        final TableInfo _existingDataModel = TableInfo.read(_db, "DataModel");
        // Equality compares column name, type affinity, nullness and key position. For example, if
        // the file had speed declared INTEGER instead of TEXT, the affinities differ and this
        // branch returns.
        if (!_infoDataModel.equals(_existingDataModel)) {
          // The class name inside the message only labels the report; the comparison itself uses
          // the table name.
          return new RoomOpenHelper.ValidationResult(false, "DataModel(net.dorsatro.models.DataModel).\n"
                  + " Expected:\n" + _infoDataModel + "\n"
                  + " Found:\n" + _existingDataModel);
        }
        // DeploymentEntity holds three columns, keyed by the text column vehicleId.
        final HashMap<String, TableInfo.Column> _columnsDeploymentEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsDeploymentEntity.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeploymentEntity.put("driverName", new TableInfo.Column("driverName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeploymentEntity.put("driverContact", new TableInfo.Column("driverContact", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeploymentEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeploymentEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeploymentEntity = new TableInfo("DeploymentEntity", _columnsDeploymentEntity, _foreignKeysDeploymentEntity, _indicesDeploymentEntity);
        final TableInfo _existingDeploymentEntity = TableInfo.read(_db, "DeploymentEntity");
        if (!_infoDeploymentEntity.equals(_existingDeploymentEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DeploymentEntity(net.dorsatro.db.DeploymentEntity).\n"
                  + " Expected:\n" + _infoDeploymentEntity + "\n"
                  + " Found:\n" + _existingDeploymentEntity);
        }
        // speed is INTEGER NOT NULL here, while DataModel stores speed as nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsIgnitionDataEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsIgnitionDataEntity.put("assetId", new TableInfo.Column("assetId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnitionDataEntity.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnitionDataEntity.put("io", new TableInfo.Column("io", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnitionDataEntity.put("crs", new TableInfo.Column("crs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnitionDataEntity.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnitionDataEntity.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnitionDataEntity.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnitionDataEntity.put("waypoint", new TableInfo.Column("waypoint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnitionDataEntity.put("assetType", new TableInfo.Column("assetType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnitionDataEntity.put("entityName", new TableInfo.Column("entityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIgnitionDataEntity.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIgnitionDataEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIgnitionDataEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIgnitionDataEntity = new TableInfo("IgnitionDataEntity", _columnsIgnitionDataEntity, _foreignKeysIgnitionDataEntity, _indicesIgnitionDataEntity);
        final TableInfo _existingIgnitionDataEntity = TableInfo.read(_db, "IgnitionDataEntity");
        if (!_infoIgnitionDataEntity.equals(_existingIgnitionDataEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "IgnitionDataEntity(net.dorsatro.db.IgnitionDataEntity).\n"
                  + " Expected:\n" + _infoIgnitionDataEntity + "\n"
                  + " Found:\n" + _existingIgnitionDataEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsJourneyModel = new HashMap<String, TableInfo.Column>(14);
        // Key positions 1 for date and 2 for vehicle follow the order in PRIMARY KEY(`date`,
        // `vehicle`). Swapping them would fail against a table created by the statement above.
        _columnsJourneyModel.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // distance and nightDrive are the only REAL columns in this table, and both are NOT NULL.
        _columnsJourneyModel.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJourneyModel.put("acceleration", new TableInfo.Column("acceleration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJourneyModel.put("entityName", new TableInfo.Column("entityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJourneyModel.put("maxSpeed", new TableInfo.Column("maxSpeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJourneyModel.put("overSpeed", new TableInfo.Column("overSpeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJourneyModel.put("vehicle", new TableInfo.Column("vehicle", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJourneyModel.put("deceleration", new TableInfo.Column("deceleration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJourneyModel.put("stop", new TableInfo.Column("stop", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJourneyModel.put("location1", new TableInfo.Column("location1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJourneyModel.put("nightDrive", new TableInfo.Column("nightDrive", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJourneyModel.put("location2", new TableInfo.Column("location2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJourneyModel.put("moving", new TableInfo.Column("moving", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJourneyModel.put("entity", new TableInfo.Column("entity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJourneyModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJourneyModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJourneyModel = new TableInfo("JourneyModel", _columnsJourneyModel, _foreignKeysJourneyModel, _indicesJourneyModel);
        final TableInfo _existingJourneyModel = TableInfo.read(_db, "JourneyModel");
        if (!_infoJourneyModel.equals(_existingJourneyModel)) {
          return new RoomOpenHelper.ValidationResult(false, "JourneyModel(net.dorsatro.models.JourneyModel).\n"
                  + " Expected:\n" + _infoJourneyModel + "\n"
                  + " Found:\n" + _existingJourneyModel);
        }
        final HashMap<String, TableInfo.Column> _columnsMaterialEntity = new HashMap<String, TableInfo.Column>(4);
        // The column description has no field for AUTOINCREMENT, so this check confirms only that
        // id is an INTEGER, NOT NULL, first key column; whether the live table autoincrements is
        // not compared.
        _columnsMaterialEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterialEntity.put("material", new TableInfo.Column("material", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterialEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaterialEntity.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMaterialEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMaterialEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMaterialEntity = new TableInfo("MaterialEntity", _columnsMaterialEntity, _foreignKeysMaterialEntity, _indicesMaterialEntity);
        final TableInfo _existingMaterialEntity = TableInfo.read(_db, "MaterialEntity");
        if (!_infoMaterialEntity.equals(_existingMaterialEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "MaterialEntity(net.dorsatro.db.MaterialEntity).\n"
                  + " Expected:\n" + _infoMaterialEntity + "\n"
                  + " Found:\n" + _existingMaterialEntity);
        }
        // driverNo is an INTEGER key. The columns entityId, stateId, countryId, pincode and
        // phoneNo are also NOT NULL integers, so rows need values for them.
        final HashMap<String, TableInfo.Column> _columnsDriverModel = new HashMap<String, TableInfo.Column>(24);
        _columnsDriverModel.put("driverNo", new TableInfo.Column("driverNo", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("driverName", new TableInfo.Column("driverName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("entityName", new TableInfo.Column("entityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("driverId", new TableInfo.Column("driverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("stateId", new TableInfo.Column("stateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("stateName", new TableInfo.Column("stateName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("countryId", new TableInfo.Column("countryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("pincode", new TableInfo.Column("pincode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("emailId", new TableInfo.Column("emailId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("phoneNo", new TableInfo.Column("phoneNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("smartCard", new TableInfo.Column("smartCard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("hazardCert", new TableInfo.Column("hazardCert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("hazardValidity", new TableInfo.Column("hazardValidity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("medicalTest", new TableInfo.Column("medicalTest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("productTraining", new TableInfo.Column("productTraining", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("licenceNo", new TableInfo.Column("licenceNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("licenceValidity", new TableInfo.Column("licenceValidity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("verifiedBy", new TableInfo.Column("verifiedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("profileImg", new TableInfo.Column("profileImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("licenceImg", new TableInfo.Column("licenceImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDriverModel.put("assetId", new TableInfo.Column("assetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDriverModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDriverModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDriverModel = new TableInfo("DriverModel", _columnsDriverModel, _foreignKeysDriverModel, _indicesDriverModel);
        final TableInfo _existingDriverModel = TableInfo.read(_db, "DriverModel");
        if (!_infoDriverModel.equals(_existingDriverModel)) {
          return new RoomOpenHelper.ValidationResult(false, "DriverModel(net.dorsatro.models.DriverModel).\n"
                  + " Expected:\n" + _infoDriverModel + "\n"
                  + " Found:\n" + _existingDriverModel);
        }
        // vehicleNo is the single TEXT key. delayed is the REAL column, and consignorId, tripNo,
        // serialNo and consigneePin are NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsTripModel = new HashMap<String, TableInfo.Column>(28);
        _columnsTripModel.put("vehicleNo", new TableInfo.Column("vehicleNo", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("deta", new TableInfo.Column("deta", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("shipper", new TableInfo.Column("shipper", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("origin", new TableInfo.Column("origin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("delayed", new TableInfo.Column("delayed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("speed", new TableInfo.Column("speed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("devicetype", new TableInfo.Column("devicetype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("lrgrNo", new TableInfo.Column("lrgrNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("eta", new TableInfo.Column("eta", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("runningStatus", new TableInfo.Column("runningStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("consignorId", new TableInfo.Column("consignorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("driverMobile", new TableInfo.Column("driverMobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("tripStart", new TableInfo.Column("tripStart", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("consignee", new TableInfo.Column("consignee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("tripNo", new TableInfo.Column("tripNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("cardno", new TableInfo.Column("cardno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("serialNo", new TableInfo.Column("serialNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("consigneePin", new TableInfo.Column("consigneePin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("dtMessage", new TableInfo.Column("dtMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("wayPoint1", new TableInfo.Column("wayPoint1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("wayPoint2", new TableInfo.Column("wayPoint2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("shipmentId", new TableInfo.Column("shipmentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("transporter", new TableInfo.Column("transporter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("destNodename", new TableInfo.Column("destNodename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("driverName", new TableInfo.Column("driverName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripModel.put("invoice", new TableInfo.Column("invoice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTripModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTripModel = new TableInfo("TripModel", _columnsTripModel, _foreignKeysTripModel, _indicesTripModel);
        final TableInfo _existingTripModel = TableInfo.read(_db, "TripModel");
        if (!_infoTripModel.equals(_existingTripModel)) {
          return new RoomOpenHelper.ValidationResult(false, "TripModel(net.dorsatro.models.TripModel).\n"
                  + " Expected:\n" + _infoTripModel + "\n"
                  + " Found:\n" + _existingTripModel);
        }
        // The checks for this table must use the capitalised names from its CREATE statement, for
        // example "AssetNo" rather than DataModel's "assetNo".
        final HashMap<String, TableInfo.Column> _columnsDataModelEntity = new HashMap<String, TableInfo.Column>(28);
        _columnsDataModelEntity.put("AssetNo", new TableInfo.Column("AssetNo", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("ShipperName", new TableInfo.Column("ShipperName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("UpdatedOn", new TableInfo.Column("UpdatedOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("Speed", new TableInfo.Column("Speed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("Latitude", new TableInfo.Column("Latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("Longitude", new TableInfo.Column("Longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("WayPoint1", new TableInfo.Column("WayPoint1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("WayPoint2", new TableInfo.Column("WayPoint2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("Consignor", new TableInfo.Column("Consignor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("Origin", new TableInfo.Column("Origin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("Consignee", new TableInfo.Column("Consignee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("Destination", new TableInfo.Column("Destination", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("DepartureDate", new TableInfo.Column("DepartureDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("ArrivalDate", new TableInfo.Column("ArrivalDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("VehicleStatus", new TableInfo.Column("VehicleStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("DETA", new TableInfo.Column("DETA", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("RunningStatus", new TableInfo.Column("RunningStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("LastStatus", new TableInfo.Column("LastStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("InvoiceNo", new TableInfo.Column("InvoiceNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("DeviceId", new TableInfo.Column("DeviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Type is INTEGER NOT NULL in this table, unlike DataModel's nullable TEXT type column.
        _columnsDataModelEntity.put("Type", new TableInfo.Column("Type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("ContactNo", new TableInfo.Column("ContactNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("RemDistance", new TableInfo.Column("RemDistance", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("AssetType", new TableInfo.Column("AssetType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("ProductIdentity", new TableInfo.Column("ProductIdentity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("Io", new TableInfo.Column("Io", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("crs", new TableInfo.Column("crs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDataModelEntity.put("temperature", new TableInfo.Column("temperature", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataModelEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataModelEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDataModelEntity = new TableInfo("DataModelEntity", _columnsDataModelEntity, _foreignKeysDataModelEntity, _indicesDataModelEntity);
        final TableInfo _existingDataModelEntity = TableInfo.read(_db, "DataModelEntity");
        if (!_infoDataModelEntity.equals(_existingDataModelEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DataModelEntity(net.dorsatro.db.DataModelEntity).\n"
                  + " Expected:\n" + _infoDataModelEntity + "\n"
                  + " Found:\n" + _existingDataModelEntity);
        }
        // Reached only when all eight tables matched their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d4140deffc5e3fac11a9a675e0de59d8", "4e176790aa9d90c1b220162ab2c85357");
    // The file name and context come from the configuration given by the builder. The callback is
    // the RoomOpenHelper above, so every create, upgrade and open goes through the delegate hooks.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory chooses the SQLite helper implementation; this method only hands
    // it the built configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose changes observers can follow. A table left out of this list cannot be
  // observed, so it must match the CREATE statements.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: the schema has no FTS shadow tables and defines no views for the
    // tracker to resolve.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DataModel","DeploymentEntity","IgnitionDataEntity","JourneyModel","MaterialEntity","DriverModel","TripModel","DataModelEntity");
  }

  // Empties every data table inside one transaction, then compacts the file. room_master_table
  // keeps its row, so the schema identity survives the clear.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Getting the writable database opens the file if needed, which can run the create or migrate
    // hooks above before any delete runs.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the database class rather than _db, so change tracking sees
      // it and observers of these tables are told once it ends.
      super.beginTransaction();
      // No table declares a foreign key, so the order of these deletes carries no constraint.
      _db.execSQL("DELETE FROM `DataModel`");
      _db.execSQL("DELETE FROM `DeploymentEntity`");
      _db.execSQL("DELETE FROM `IgnitionDataEntity`");
      _db.execSQL("DELETE FROM `JourneyModel`");
      _db.execSQL("DELETE FROM `MaterialEntity`");
      _db.execSQL("DELETE FROM `DriverModel`");
      _db.execSQL("DELETE FROM `TripModel`");
      _db.execSQL("DELETE FROM `DataModelEntity`");
      // Without this mark, endTransaction rolls back all eight deletes, for example when one of
      // them throws.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether the deletes succeeded or not. After a failure the checkpoint and VACUUM still
      // run, and the original exception then propagates unless one of them throws first.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction. When this method was called inside an outer
      // transaction, endTransaction above does not end it, so the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation declares. The database
  // uses this to check the converters passed to the builder.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Holds one entry for each of the seven DAO types this class can return.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DeploymentEntityDao.class, DeploymentEntityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IgnitionDataEntityDao.class, IgnitionDataEntityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MaterialEntityDao.class, MaterialEntityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DataModelDao.class, DataModelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(JourneyDao.class, JourneyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DriverDao.class, DriverDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TripViewEntityDao.class, TripViewEntityDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked creation: the unlocked check returns a DAO that already exists without locking.
  // Only the first callers take the lock, where the second check stops two threads from building
  // two instances.
  @Override
  public DeploymentEntityDao deploymentEntityDao() {
    if (_deploymentEntityDao != null) {
      return _deploymentEntityDao;
    } else {
      // Every DAO getter locks on this same object, so the first creation of one DAO can briefly
      // wait on another getter's first creation.
      synchronized(this) {
        if(_deploymentEntityDao == null) {
          // Each DAO receives this database and runs its queries through it.
          _deploymentEntityDao = new DeploymentEntityDao_Impl(this);
        }
        return _deploymentEntityDao;
      }
    }
  }

  // Follows the same create-once pattern, cached in its own field.
  @Override
  public IgnitionDataEntityDao ignitionDataEntityDao() {
    if (_ignitionDataEntityDao != null) {
      return _ignitionDataEntityDao;
    } else {
      synchronized(this) {
        if(_ignitionDataEntityDao == null) {
          _ignitionDataEntityDao = new IgnitionDataEntityDao_Impl(this);
        }
        return _ignitionDataEntityDao;
      }
    }
  }

  // The getter's name differs from the type it returns; callers use materialSizeEntityDao to
  // obtain the MaterialEntityDao instance.
  @Override
  public MaterialEntityDao materialSizeEntityDao() {
    if (_materialEntityDao != null) {
      return _materialEntityDao;
    } else {
      synchronized(this) {
        if(_materialEntityDao == null) {
          _materialEntityDao = new MaterialEntityDao_Impl(this);
        }
        return _materialEntityDao;
      }
    }
  }

  // Once the field is set, later calls read it without taking the lock.
  @Override
  public DataModelDao dataModelDao() {
    if (_dataModelDao != null) {
      return _dataModelDao;
    } else {
      synchronized(this) {
        if(_dataModelDao == null) {
          _dataModelDao = new DataModelDao_Impl(this);
        }
        return _dataModelDao;
      }
    }
  }

  // The instance created here is kept for the life of this database object and shared by all
  // callers.
  @Override
  public JourneyDao journeyDao() {
    if (_journeyDao != null) {
      return _journeyDao;
    } else {
      synchronized(this) {
        if(_journeyDao == null) {
          _journeyDao = new JourneyDao_Impl(this);
        }
        return _journeyDao;
      }
    }
  }

  // The null check is repeated under the lock because another thread may have set the field
  // between the first check and taking the lock.
  @Override
  public DriverDao driverDao() {
    if (_driverDao != null) {
      return _driverDao;
    } else {
      synchronized(this) {
        if(_driverDao == null) {
          _driverDao = new DriverDao_Impl(this);
        }
        return _driverDao;
      }
    }
  }

  // The DAO type is named for trips, but no table in the schema above shares that exact name.
  @Override
  public TripViewEntityDao tripViewEntityDao() {
    if (_tripViewEntityDao != null) {
      return _tripViewEntityDao;
    } else {
      synchronized(this) {
        if(_tripViewEntityDao == null) {
          // Created inside the lock and written to the volatile field, so other threads read a
          // complete instance on their next call.
          _tripViewEntityDao = new TripViewEntityDao_Impl(this);
        }
        return _tripViewEntityDao;
      }
    }
  }
}
