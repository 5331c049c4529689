/*
 * Stores and reads DataModel rows in a Room database: whole-object inserts, deletes and updates,
 * partial column updates keyed by asset number, bulk deletes, and three queries that rebuild
 * DataModel objects from cursor rows. Every write follows the same order: check that no suspending
 * transaction is open, bind arguments, begin a transaction, execute, mark it successful, and end
 * it in a finally block. An exception thrown before the success mark leaves the transaction ended
 * without success, so its changes roll back. The currentTime Date goes through DateTypeConverter
 * in both directions, so the column stores whatever Long that converter produces.
 */
package net.dorsatro.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.dorsatro.models.DataModel;

/**
 * Each DataModel column is named in four places: the insert column list, the update SET list, the
 * index positions in both bind methods, and the column lookups in each query. Adding, removing or
 * reordering a field means changing all of these together, because positions are matched only by
 * number.
 */
public final class DataModelDao_Impl implements DataModelDao {
  /**
   * The database that every adapter, shared statement and query below is built from and runs
   * against. It is also the object that opens, marks and ends each transaction.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole DataModel objects with INSERT OR REPLACE. Both insert and insertAll share it.
   */
  private final EntityInsertionAdapter<DataModel> __insertionAdapterOfDataModel;

  /**
   * Deletes one row per DataModel, matched only on its assetNo value. No other field of the passed
   * object affects which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<DataModel> __deletionAdapterOfDataModel;

  /**
   * Rewrites all 29 columns of the row whose assetNo equals the object's assetNo, using UPDATE OR
   * ABORT.
   */
  private final EntityDeletionOrUpdateAdapter<DataModel> __updateAdapterOfDataModel;

  /**
   * Compiled once and reused to set wayPoint1, updatedOn and lastStatus for a single asset number.
   * Used by the four-argument update.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  /**
   * Reused statement for the eight-argument update, which refreshes the live position and status
   * columns of one asset.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Reused statement that touches only the currentTime column of one asset.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTime;

  /**
   * Reused statement that empties the DataModel table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reused statement that empties the table named DataModelEntity. This is a different table name
   * from the DataModel table that every other statement here reads or writes.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTable;

  /**
   * Builds every adapter and shared statement up front, each bound to the same database. Each one
   * supplies its SQL through createQuery and is not compiled until it is first used.
   */
  public DataModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind method below must fill the 29 placeholders in exactly the order of the column list
    // in the SQL. A shift of one position would store each value in the neighbouring column
    // without any error, because nearly all of them are bound as text.
    this.__insertionAdapterOfDataModel = new EntityInsertionAdapter<DataModel>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that collides with an existing row on a unique or primary-key
        // constraint makes SQLite delete the old row first. Inserting the same object twice
        // therefore leaves one row, not an error.
        return "INSERT OR REPLACE INTO `DataModel` (`assetNo`,`shipperName`,`updatedOn`,`speed`,`latitude`,`longitude`,`wayPoint1`,`wayPoint2`,`consignor`,`origin`,`consignee`,`destination`,`departureDate`,`arrivalDate`,`vehicleStatus`,`DETA`,`runningStatus`,`lastStatus`,`invoiceNo`,`deviceId`,`contactNo`,`remDistance`,`assetType`,`prodId`,`type`,`io`,`location`,`currentTime`,`temperature`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataModel value) {
        // Placeholder indexes start at 1. Each nullable String field is tested and bound as SQL
        // NULL when absent, because binding a null Java string directly is not allowed; otherwise
        // it is bound as text.
        if (value.getAssetNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAssetNo());
        }
        if (value.getShipperName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getShipperName());
        }
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUpdatedOn());
        }
        if (value.getSpeed() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSpeed());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLongitude());
        }
        if (value.getWayPoint1() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWayPoint1());
        }
        if (value.getWayPoint2() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWayPoint2());
        }
        if (value.getConsignor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getConsignor());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOrigin());
        }
        if (value.getConsignee() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getConsignee());
        }
        if (value.getDestination() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDestination());
        }
        if (value.getDepartureDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDepartureDate());
        }
        if (value.getArrivalDate() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getArrivalDate());
        }
        // vehicleStatus is bound without a null test because the getter returns a primitive int.
        // It is stored as an integer, so a status of 3 becomes the integer 3 in column 15.
        stmt.bindLong(15, value.getVehicleStatus());
        if (value.getDETA() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDETA());
        }
        if (value.getRunningStatus() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRunningStatus());
        }
        if (value.getLastStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLastStatus());
        }
        if (value.getInvoiceNo() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getInvoiceNo());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDeviceId());
        }
        if (value.getContactNo() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getContactNo());
        }
        if (value.getRemDistance() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getRemDistance());
        }
        if (value.getAssetType() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAssetType());
        }
        if (value.getProdId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getProdId());
        }
        if (value.getType() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getType());
        }
        if (value.getIo() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getIo());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getLocation());
        }
        // The Date is turned into a Long by DateTypeConverter before binding. Whenever the
        // converter yields null, column 28 is set to NULL instead of a number.
        final Long _tmp = DateTypeConverter.toLong(value.getCurrentTime());
        if (_tmp == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp);
        }
        // temperature fills the last placeholder, 29, which matches the last name in the column
        // list above.
        if (value.getTemperature() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getTemperature());
        }
      }
    };
    // Only the assetNo value feeds the WHERE clause. If no row carries that number, the statement
    // deletes nothing and nothing is reported.
    this.__deletionAdapterOfDataModel = new EntityDeletionOrUpdateAdapter<DataModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DataModel` WHERE `assetNo` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataModel value) {
        // A null asset number binds NULL. In SQL, `assetNo = NULL` is never true, so such a call
        // deletes no rows, even rows whose assetNo is NULL.
        if (value.getAssetNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAssetNo());
        }
      }
    };
    // Binds 30 values: positions 1 to 29 are the new column values in the same order as the
    // insert, and position 30 is the assetNo used in WHERE.
    this.__updateAdapterOfDataModel = new EntityDeletionOrUpdateAdapter<DataModel>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation stops this statement and undoes its changes, then
        // raises an exception. The surrounding update method then ends its transaction without
        // marking it successful.
        return "UPDATE OR ABORT `DataModel` SET `assetNo` = ?,`shipperName` = ?,`updatedOn` = ?,`speed` = ?,`latitude` = ?,`longitude` = ?,`wayPoint1` = ?,`wayPoint2` = ?,`consignor` = ?,`origin` = ?,`consignee` = ?,`destination` = ?,`departureDate` = ?,`arrivalDate` = ?,`vehicleStatus` = ?,`DETA` = ?,`runningStatus` = ?,`lastStatus` = ?,`invoiceNo` = ?,`deviceId` = ?,`contactNo` = ?,`remDistance` = ?,`assetType` = ?,`prodId` = ?,`type` = ?,`io` = ?,`location` = ?,`currentTime` = ?,`temperature` = ? WHERE `assetNo` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataModel value) {
        // assetNo is bound at position 1 as a new value and again at position 30 as the match key.
        // Because both come from the same getter, this update can rewrite every other column but
        // cannot move a row to a new asset number.
        if (value.getAssetNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAssetNo());
        }
        if (value.getShipperName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getShipperName());
        }
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUpdatedOn());
        }
        if (value.getSpeed() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSpeed());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLongitude());
        }
        if (value.getWayPoint1() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWayPoint1());
        }
        if (value.getWayPoint2() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getWayPoint2());
        }
        if (value.getConsignor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getConsignor());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getOrigin());
        }
        if (value.getConsignee() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getConsignee());
        }
        if (value.getDestination() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDestination());
        }
        if (value.getDepartureDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDepartureDate());
        }
        if (value.getArrivalDate() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getArrivalDate());
        }
        // Same primitive int binding as in the insert adapter, at SET position 15.
        stmt.bindLong(15, value.getVehicleStatus());
        if (value.getDETA() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDETA());
        }
        if (value.getRunningStatus() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRunningStatus());
        }
        if (value.getLastStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getLastStatus());
        }
        if (value.getInvoiceNo() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getInvoiceNo());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDeviceId());
        }
        if (value.getContactNo() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getContactNo());
        }
        if (value.getRemDistance() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getRemDistance());
        }
        if (value.getAssetType() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAssetType());
        }
        if (value.getProdId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getProdId());
        }
        if (value.getType() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getType());
        }
        if (value.getIo() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getIo());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getLocation());
        }
        // Same Date-to-Long conversion as the insert. A null converted value clears currentTime in
        // the stored row instead of keeping its old value.
        final Long _tmp = DateTypeConverter.toLong(value.getCurrentTime());
        if (_tmp == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, _tmp);
        }
        if (value.getTemperature() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getTemperature());
        }
        // This is the WHERE argument. An object whose assetNo is null binds NULL here and
        // therefore updates nothing.
        if (value.getAssetNo() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getAssetNo());
        }
      }
    };
    // Four placeholders, bound in order by the four-argument update: wayPoint1, updatedOn,
    // lastStatus, then the asset number in WHERE.
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The column names are written here with a leading capital while the table defines them in
        // lower camel case. SQLite matches identifiers without regard to case, so both refer to
        // the same columns.
        final String _query = "UPDATE DataModel SET WayPoint1=?, UpdatedOn=?, LastStatus=?  WHERE AssetNo=?";
        return _query;
      }
    };
    // Eight placeholders, whose order is the SQL order below and not the order of the Java
    // method's parameters.
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // io is the sixth placeholder and currentTime the seventh. The eight-argument update takes
        // them in the opposite order, so the binding code there swaps them back.
        final String _query = "UPDATE DataModel SET updatedOn=?, vehicleStatus=?, speed=?, latitude=?, longitude=?, io=?, currentTime=? WHERE assetNo=?";
        return _query;
      }
    };
    // Two placeholders: the converted time value, then the asset number.
    this.__preparedStmtOfUpdateTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DataModel SET currentTime=? WHERE assetNo=?";
        return _query;
      }
    };
    // No placeholders. Every execution removes all rows of DataModel but keeps the table and its
    // schema.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DataModel";
        return _query;
      }
    };
    // No placeholders. It removes all rows of the DataModelEntity table and leaves the DataModel
    // table untouched.
    this.__preparedStmtOfDeleteTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DataModelEntity";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list inside one transaction, so either every row is written or, if any
   * insert throws, none are. An empty list opens and commits a transaction that changes nothing.
   */
  @Override
  public void insertAll(final List<DataModel> DataModelEntities) {
    // Room raises an error here if the call is made while a suspending transaction is open on this
    // database, and it does so before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter compiles its INSERT once and binds and runs it for each element. Duplicate
      // asset numbers within the list resolve by OR REPLACE, so the later element wins.
      __insertionAdapterOfDataModel.insert(DataModelEntities);
      // Only this call marks the work for commit. If the insert throws, control jumps straight to
      // the finally block and endTransaction rolls the changes back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both the normal and the exceptional path, so the transaction opened above is
      // always closed.
      __db.endTransaction();
    }
  }

  /**
   * Single-object form of insertAll, with the same transaction pattern and the same
   * replace-on-conflict behaviour.
   */
  @Override
  public void insert(final DataModel DataModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataModel.insert(DataModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row matching this object's assetNo inside its own transaction. Other field values
   * of the passed object are ignored.
   */
  @Override
  public void delete(final DataModel DataModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the assetNo value and executes the DELETE. The count of affected rows is not
      // returned to the caller.
      __deletionAdapterOfDataModel.handle(DataModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row that has the same assetNo with every field of the given object,
   * including null fields, which become NULL in the database.
   */
  @Override
  public void update(final DataModel repos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this assetNo, the UPDATE affects zero rows and the method still commits
      // without an error. Use insert when the row may not exist yet.
      __updateAdapterOfDataModel.handle(repos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets wayPoint1, updatedOn and lastStatus of one asset. The third parameter is written to the
   * lastStatus column.
   */
  @Override
  public void update(final String waypoint1, final String updateon, final String waitingStatus,
      final String asset_no) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement, or a new one if it is already in use. It must
    // be given back by release, which the finally block below does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    // Arguments are bound by 1-based position, and the order here must track the placeholder order
    // of the UPDATE.
    int _argIndex = 1;
    if (waypoint1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, waypoint1);
    }
    _argIndex = 2;
    if (updateon == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, updateon);
    }
    _argIndex = 3;
    if (waitingStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, waitingStatus);
    }
    _argIndex = 4;
    // A null asset number binds NULL in WHERE, which matches no row. The call then completes while
    // changing nothing.
    if (asset_no == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, asset_no);
    }
    // Binding happens before the transaction begins. Only the execution itself runs inside the
    // transaction.
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so a caller cannot tell an updated row from a missing
      // one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returning the statement after endTransaction makes it reusable by the next call, even when
      // the execution threw.
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  /**
   * Refreshes position and status data for one asset: updatedOn, vehicleStatus, speed, latitude,
   * longitude, io and currentTime. The Java parameter order differs from the SQL order, so
   * changing either one means checking every _argIndex below.
   */
  @Override
  public void update(final String till_update, final int vehicle_status, final String speed,
      final String latitude, final String longitude, final Date currentTime, final String io,
      final String asset_no) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    if (till_update == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, till_update);
    }
    _argIndex = 2;
    // Primitive int, bound as an integer with no null case.
    _stmt.bindLong(_argIndex, vehicle_status);
    _argIndex = 3;
    if (speed == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, speed);
    }
    _argIndex = 4;
    if (latitude == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, latitude);
    }
    _argIndex = 5;
    if (longitude == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, longitude);
    }
    // io is bound at position 6 even though it is the seventh Java parameter, matching `io=?` in
    // the SQL.
    _argIndex = 6;
    if (io == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, io);
    }
    // currentTime is the sixth Java parameter but the seventh placeholder. It goes through
    // DateTypeConverter, and a null converted value clears the stored time.
    _argIndex = 7;
    final Long _tmp = DateTypeConverter.toLong(currentTime);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    // The WHERE argument comes last. A null or unknown asset number updates no rows and gives no
    // error.
    _argIndex = 8;
    if (asset_no == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, asset_no);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  /**
   * Stores a new currentTime for one asset and leaves every other column as it is. A null
   * converted value sets the column to NULL.
   */
  @Override
  public void updateTime(final Date currentTime, final String asset_no) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTime.acquire();
    int _argIndex = 1;
    // Same conversion as the whole-object writes, so values written here are read back through
    // DateTypeConverter.toDate by the queries.
    final Long _tmp = DateTypeConverter.toLong(currentTime);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (asset_no == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, asset_no);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTime.release(_stmt);
    }
  }

  /**
   * Empties DataModel in one committed transaction. Rows that getAll returned earlier remain only
   * as the in-memory objects the caller already holds.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs the shared statement, which has no arguments to bind. On an empty table it simply
      // deletes zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Empties the DataModelEntity table using the same acquire, transaction and release pattern as
   * deleteAll. The DataModel rows are not affected.
   */
  @Override
  public void deleteTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTable.acquire();
    __db.beginTransaction();
    try {
      // If that table does not exist in the schema, SQLite raises an error here. The finally block
      // still ends the transaction and releases the statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTable.release(_stmt);
    }
  }

  /**
   * Reads every row of DataModel into new DataModel objects. An empty table yields an empty list,
   * never null.
   */
  @Override
  public List<DataModel> getAll() {
    // There is no ORDER BY, so the order of the returned list is whatever SQLite produces and
    // should not be relied on.
    final String _sql = "SELECT * FROM DataModel";
    // Takes a pooled query object sized for zero arguments. It is handed back by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database; false requests no copied cursor and null passes no
    // cancellation signal. No transaction is opened for this read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is resolved once by name before the loop, and the lookup throws if a
      // column is missing. A column renamed in the schema therefore fails here instead of
      // producing wrong data.
      final int _cursorIndexOfAssetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "assetNo");
      final int _cursorIndexOfShipperName = CursorUtil.getColumnIndexOrThrow(_cursor, "shipperName");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfWayPoint1 = CursorUtil.getColumnIndexOrThrow(_cursor, "wayPoint1");
      final int _cursorIndexOfWayPoint2 = CursorUtil.getColumnIndexOrThrow(_cursor, "wayPoint2");
      final int _cursorIndexOfConsignor = CursorUtil.getColumnIndexOrThrow(_cursor, "consignor");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfConsignee = CursorUtil.getColumnIndexOrThrow(_cursor, "consignee");
      final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
      final int _cursorIndexOfDepartureDate = CursorUtil.getColumnIndexOrThrow(_cursor, "departureDate");
      final int _cursorIndexOfArrivalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDate");
      final int _cursorIndexOfVehicleStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleStatus");
      final int _cursorIndexOfDETA = CursorUtil.getColumnIndexOrThrow(_cursor, "DETA");
      final int _cursorIndexOfRunningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "runningStatus");
      final int _cursorIndexOfLastStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lastStatus");
      final int _cursorIndexOfInvoiceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceNo");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfContactNo = CursorUtil.getColumnIndexOrThrow(_cursor, "contactNo");
      final int _cursorIndexOfRemDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "remDistance");
      final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
      final int _cursorIndexOfProdId = CursorUtil.getColumnIndexOrThrow(_cursor, "prodId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIo = CursorUtil.getColumnIndexOrThrow(_cursor, "io");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTime");
      final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
      // Sizing the list from the cursor's row count avoids regrowth. For example, a cursor with 12
      // rows gives a list created with capacity 12.
      final List<DataModel> _result = new ArrayList<DataModel>(_cursor.getCount());
      // Each pass builds one fresh DataModel from the current row. moveToNext returns false after
      // the last row, or at once for an empty result.
      while (_cursor.moveToNext()) {
        final DataModel _item;
        _item = new DataModel();
        final String _tmpAssetNo;
        // Every text column is tested for NULL before reading, so a NULL in the database becomes a
        // null field and never an empty string.
        if (_cursor.isNull(_cursorIndexOfAssetNo)) {
          _tmpAssetNo = null;
        } else {
          _tmpAssetNo = _cursor.getString(_cursorIndexOfAssetNo);
        }
        _item.setAssetNo(_tmpAssetNo);
        final String _tmpShipperName;
        if (_cursor.isNull(_cursorIndexOfShipperName)) {
          _tmpShipperName = null;
        } else {
          _tmpShipperName = _cursor.getString(_cursorIndexOfShipperName);
        }
        _item.setShipperName(_tmpShipperName);
        final String _tmpUpdatedOn;
        if (_cursor.isNull(_cursorIndexOfUpdatedOn)) {
          _tmpUpdatedOn = null;
        } else {
          _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
        }
        _item.setUpdatedOn(_tmpUpdatedOn);
        final String _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getString(_cursorIndexOfSpeed);
        }
        _item.setSpeed(_tmpSpeed);
        final String _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        final String _tmpWayPoint1;
        if (_cursor.isNull(_cursorIndexOfWayPoint1)) {
          _tmpWayPoint1 = null;
        } else {
          _tmpWayPoint1 = _cursor.getString(_cursorIndexOfWayPoint1);
        }
        _item.setWayPoint1(_tmpWayPoint1);
        final String _tmpWayPoint2;
        if (_cursor.isNull(_cursorIndexOfWayPoint2)) {
          _tmpWayPoint2 = null;
        } else {
          _tmpWayPoint2 = _cursor.getString(_cursorIndexOfWayPoint2);
        }
        _item.setWayPoint2(_tmpWayPoint2);
        final String _tmpConsignor;
        if (_cursor.isNull(_cursorIndexOfConsignor)) {
          _tmpConsignor = null;
        } else {
          _tmpConsignor = _cursor.getString(_cursorIndexOfConsignor);
        }
        _item.setConsignor(_tmpConsignor);
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        _item.setOrigin(_tmpOrigin);
        final String _tmpConsignee;
        if (_cursor.isNull(_cursorIndexOfConsignee)) {
          _tmpConsignee = null;
        } else {
          _tmpConsignee = _cursor.getString(_cursorIndexOfConsignee);
        }
        _item.setConsignee(_tmpConsignee);
        final String _tmpDestination;
        if (_cursor.isNull(_cursorIndexOfDestination)) {
          _tmpDestination = null;
        } else {
          _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
        }
        _item.setDestination(_tmpDestination);
        final String _tmpDepartureDate;
        if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
          _tmpDepartureDate = null;
        } else {
          _tmpDepartureDate = _cursor.getString(_cursorIndexOfDepartureDate);
        }
        _item.setDepartureDate(_tmpDepartureDate);
        final String _tmpArrivalDate;
        if (_cursor.isNull(_cursorIndexOfArrivalDate)) {
          _tmpArrivalDate = null;
        } else {
          _tmpArrivalDate = _cursor.getString(_cursorIndexOfArrivalDate);
        }
        _item.setArrivalDate(_tmpArrivalDate);
        // vehicleStatus is read with getInt without a NULL test because the setter takes a
        // primitive int.
        final int _tmpVehicleStatus;
        _tmpVehicleStatus = _cursor.getInt(_cursorIndexOfVehicleStatus);
        _item.setVehicleStatus(_tmpVehicleStatus);
        final String _tmpDETA;
        if (_cursor.isNull(_cursorIndexOfDETA)) {
          _tmpDETA = null;
        } else {
          _tmpDETA = _cursor.getString(_cursorIndexOfDETA);
        }
        _item.setDETA(_tmpDETA);
        final String _tmpRunningStatus;
        if (_cursor.isNull(_cursorIndexOfRunningStatus)) {
          _tmpRunningStatus = null;
        } else {
          _tmpRunningStatus = _cursor.getString(_cursorIndexOfRunningStatus);
        }
        _item.setRunningStatus(_tmpRunningStatus);
        final String _tmpLastStatus;
        if (_cursor.isNull(_cursorIndexOfLastStatus)) {
          _tmpLastStatus = null;
        } else {
          _tmpLastStatus = _cursor.getString(_cursorIndexOfLastStatus);
        }
        _item.setLastStatus(_tmpLastStatus);
        final String _tmpInvoiceNo;
        if (_cursor.isNull(_cursorIndexOfInvoiceNo)) {
          _tmpInvoiceNo = null;
        } else {
          _tmpInvoiceNo = _cursor.getString(_cursorIndexOfInvoiceNo);
        }
        _item.setInvoiceNo(_tmpInvoiceNo);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpContactNo;
        if (_cursor.isNull(_cursorIndexOfContactNo)) {
          _tmpContactNo = null;
        } else {
          _tmpContactNo = _cursor.getString(_cursorIndexOfContactNo);
        }
        _item.setContactNo(_tmpContactNo);
        final String _tmpRemDistance;
        if (_cursor.isNull(_cursorIndexOfRemDistance)) {
          _tmpRemDistance = null;
        } else {
          _tmpRemDistance = _cursor.getString(_cursorIndexOfRemDistance);
        }
        _item.setRemDistance(_tmpRemDistance);
        final String _tmpAssetType;
        if (_cursor.isNull(_cursorIndexOfAssetType)) {
          _tmpAssetType = null;
        } else {
          _tmpAssetType = _cursor.getString(_cursorIndexOfAssetType);
        }
        _item.setAssetType(_tmpAssetType);
        final String _tmpProdId;
        if (_cursor.isNull(_cursorIndexOfProdId)) {
          _tmpProdId = null;
        } else {
          _tmpProdId = _cursor.getString(_cursorIndexOfProdId);
        }
        _item.setProdId(_tmpProdId);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpIo;
        if (_cursor.isNull(_cursorIndexOfIo)) {
          _tmpIo = null;
        } else {
          _tmpIo = _cursor.getString(_cursorIndexOfIo);
        }
        _item.setIo(_tmpIo);
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.setLocation(_tmpLocation);
        // The timestamp is read as a nullable Long and passed to DateTypeConverter.toDate. A NULL
        // column therefore reaches the converter as null rather than as a number.
        final Date _tmpCurrentTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCurrentTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCurrentTime);
        }
        _tmpCurrentTime = DateTypeConverter.toDate(_tmp);
        _item.setCurrentTime(_tmpCurrentTime);
        final String _tmpTemperature;
        if (_cursor.isNull(_cursorIndexOfTemperature)) {
          _tmpTemperature = null;
        } else {
          _tmpTemperature = _cursor.getString(_cursorIndexOfTemperature);
        }
        _item.setTemperature(_tmpTemperature);
        _result.add(_item);
      }
      // The list is returned from inside try, so the finally block still closes the cursor and
      // releases the query before the caller gets it.
      return _result;
    } finally {
      // Closing the cursor and then returning the query object to its pool happens on both success
      // and exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one DataModel by asset number and returns null when no row matches. If several rows
   * match, only the first is used.
   */
  @Override
  public DataModel findByAssetNo(final String AssetNo) {
    // The single placeholder is bound below. Identifier case does not matter to SQLite, so
    // `AssetNo` here names the assetNo column.
    final String _sql = "SELECT * FROM DataModel WHERE AssetNo =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and `AssetNo = NULL` is never true in SQL. A null asset number
    // therefore always returns null from this method.
    if (AssetNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, AssetNo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAssetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "assetNo");
      final int _cursorIndexOfShipperName = CursorUtil.getColumnIndexOrThrow(_cursor, "shipperName");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfWayPoint1 = CursorUtil.getColumnIndexOrThrow(_cursor, "wayPoint1");
      final int _cursorIndexOfWayPoint2 = CursorUtil.getColumnIndexOrThrow(_cursor, "wayPoint2");
      final int _cursorIndexOfConsignor = CursorUtil.getColumnIndexOrThrow(_cursor, "consignor");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfConsignee = CursorUtil.getColumnIndexOrThrow(_cursor, "consignee");
      final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
      final int _cursorIndexOfDepartureDate = CursorUtil.getColumnIndexOrThrow(_cursor, "departureDate");
      final int _cursorIndexOfArrivalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDate");
      final int _cursorIndexOfVehicleStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleStatus");
      final int _cursorIndexOfDETA = CursorUtil.getColumnIndexOrThrow(_cursor, "DETA");
      final int _cursorIndexOfRunningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "runningStatus");
      final int _cursorIndexOfLastStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lastStatus");
      final int _cursorIndexOfInvoiceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceNo");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfContactNo = CursorUtil.getColumnIndexOrThrow(_cursor, "contactNo");
      final int _cursorIndexOfRemDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "remDistance");
      final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
      final int _cursorIndexOfProdId = CursorUtil.getColumnIndexOrThrow(_cursor, "prodId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIo = CursorUtil.getColumnIndexOrThrow(_cursor, "io");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTime");
      final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
      final DataModel _result;
      // moveToFirst is false for an empty result, which leads to the null return below. When it is
      // true, the same per-column mapping used in getAll fills a single object.
      if(_cursor.moveToFirst()) {
        _result = new DataModel();
        final String _tmpAssetNo;
        if (_cursor.isNull(_cursorIndexOfAssetNo)) {
          _tmpAssetNo = null;
        } else {
          _tmpAssetNo = _cursor.getString(_cursorIndexOfAssetNo);
        }
        _result.setAssetNo(_tmpAssetNo);
        final String _tmpShipperName;
        if (_cursor.isNull(_cursorIndexOfShipperName)) {
          _tmpShipperName = null;
        } else {
          _tmpShipperName = _cursor.getString(_cursorIndexOfShipperName);
        }
        _result.setShipperName(_tmpShipperName);
        final String _tmpUpdatedOn;
        if (_cursor.isNull(_cursorIndexOfUpdatedOn)) {
          _tmpUpdatedOn = null;
        } else {
          _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
        }
        _result.setUpdatedOn(_tmpUpdatedOn);
        final String _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getString(_cursorIndexOfSpeed);
        }
        _result.setSpeed(_tmpSpeed);
        final String _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        _result.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        _result.setLongitude(_tmpLongitude);
        final String _tmpWayPoint1;
        if (_cursor.isNull(_cursorIndexOfWayPoint1)) {
          _tmpWayPoint1 = null;
        } else {
          _tmpWayPoint1 = _cursor.getString(_cursorIndexOfWayPoint1);
        }
        _result.setWayPoint1(_tmpWayPoint1);
        final String _tmpWayPoint2;
        if (_cursor.isNull(_cursorIndexOfWayPoint2)) {
          _tmpWayPoint2 = null;
        } else {
          _tmpWayPoint2 = _cursor.getString(_cursorIndexOfWayPoint2);
        }
        _result.setWayPoint2(_tmpWayPoint2);
        final String _tmpConsignor;
        if (_cursor.isNull(_cursorIndexOfConsignor)) {
          _tmpConsignor = null;
        } else {
          _tmpConsignor = _cursor.getString(_cursorIndexOfConsignor);
        }
        _result.setConsignor(_tmpConsignor);
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        _result.setOrigin(_tmpOrigin);
        final String _tmpConsignee;
        if (_cursor.isNull(_cursorIndexOfConsignee)) {
          _tmpConsignee = null;
        } else {
          _tmpConsignee = _cursor.getString(_cursorIndexOfConsignee);
        }
        _result.setConsignee(_tmpConsignee);
        final String _tmpDestination;
        if (_cursor.isNull(_cursorIndexOfDestination)) {
          _tmpDestination = null;
        } else {
          _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
        }
        _result.setDestination(_tmpDestination);
        final String _tmpDepartureDate;
        if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
          _tmpDepartureDate = null;
        } else {
          _tmpDepartureDate = _cursor.getString(_cursorIndexOfDepartureDate);
        }
        _result.setDepartureDate(_tmpDepartureDate);
        final String _tmpArrivalDate;
        if (_cursor.isNull(_cursorIndexOfArrivalDate)) {
          _tmpArrivalDate = null;
        } else {
          _tmpArrivalDate = _cursor.getString(_cursorIndexOfArrivalDate);
        }
        _result.setArrivalDate(_tmpArrivalDate);
        final int _tmpVehicleStatus;
        _tmpVehicleStatus = _cursor.getInt(_cursorIndexOfVehicleStatus);
        _result.setVehicleStatus(_tmpVehicleStatus);
        final String _tmpDETA;
        if (_cursor.isNull(_cursorIndexOfDETA)) {
          _tmpDETA = null;
        } else {
          _tmpDETA = _cursor.getString(_cursorIndexOfDETA);
        }
        _result.setDETA(_tmpDETA);
        final String _tmpRunningStatus;
        if (_cursor.isNull(_cursorIndexOfRunningStatus)) {
          _tmpRunningStatus = null;
        } else {
          _tmpRunningStatus = _cursor.getString(_cursorIndexOfRunningStatus);
        }
        _result.setRunningStatus(_tmpRunningStatus);
        final String _tmpLastStatus;
        if (_cursor.isNull(_cursorIndexOfLastStatus)) {
          _tmpLastStatus = null;
        } else {
          _tmpLastStatus = _cursor.getString(_cursorIndexOfLastStatus);
        }
        _result.setLastStatus(_tmpLastStatus);
        final String _tmpInvoiceNo;
        if (_cursor.isNull(_cursorIndexOfInvoiceNo)) {
          _tmpInvoiceNo = null;
        } else {
          _tmpInvoiceNo = _cursor.getString(_cursorIndexOfInvoiceNo);
        }
        _result.setInvoiceNo(_tmpInvoiceNo);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _result.setDeviceId(_tmpDeviceId);
        final String _tmpContactNo;
        if (_cursor.isNull(_cursorIndexOfContactNo)) {
          _tmpContactNo = null;
        } else {
          _tmpContactNo = _cursor.getString(_cursorIndexOfContactNo);
        }
        _result.setContactNo(_tmpContactNo);
        final String _tmpRemDistance;
        if (_cursor.isNull(_cursorIndexOfRemDistance)) {
          _tmpRemDistance = null;
        } else {
          _tmpRemDistance = _cursor.getString(_cursorIndexOfRemDistance);
        }
        _result.setRemDistance(_tmpRemDistance);
        final String _tmpAssetType;
        if (_cursor.isNull(_cursorIndexOfAssetType)) {
          _tmpAssetType = null;
        } else {
          _tmpAssetType = _cursor.getString(_cursorIndexOfAssetType);
        }
        _result.setAssetType(_tmpAssetType);
        final String _tmpProdId;
        if (_cursor.isNull(_cursorIndexOfProdId)) {
          _tmpProdId = null;
        } else {
          _tmpProdId = _cursor.getString(_cursorIndexOfProdId);
        }
        _result.setProdId(_tmpProdId);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmpIo;
        if (_cursor.isNull(_cursorIndexOfIo)) {
          _tmpIo = null;
        } else {
          _tmpIo = _cursor.getString(_cursorIndexOfIo);
        }
        _result.setIo(_tmpIo);
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        _result.setLocation(_tmpLocation);
        final Date _tmpCurrentTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCurrentTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCurrentTime);
        }
        _tmpCurrentTime = DateTypeConverter.toDate(_tmp);
        _result.setCurrentTime(_tmpCurrentTime);
        final String _tmpTemperature;
        if (_cursor.isNull(_cursorIndexOfTemperature)) {
          _tmpTemperature = null;
        } else {
          _tmpTemperature = _cursor.getString(_cursorIndexOfTemperature);
        }
        _result.setTemperature(_tmpTemperature);
      } else {
        // The "not found" case. Callers must check for null before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose vehicleStatus equals the given integer, for example all rows with
   * status 2 when called with 2. It returns an empty list, not null, when none match.
   */
  @Override
  public List<DataModel> getAllWithStatus(final int vehicleStatus) {
    final String _sql = "SELECT * FROM DataModel WHERE vehicleStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is bound as a long, which matches the integer binding used when vehicleStatus is
    // written.
    _statement.bindLong(_argIndex, vehicleStatus);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAssetNo = CursorUtil.getColumnIndexOrThrow(_cursor, "assetNo");
      final int _cursorIndexOfShipperName = CursorUtil.getColumnIndexOrThrow(_cursor, "shipperName");
      final int _cursorIndexOfUpdatedOn = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedOn");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfWayPoint1 = CursorUtil.getColumnIndexOrThrow(_cursor, "wayPoint1");
      final int _cursorIndexOfWayPoint2 = CursorUtil.getColumnIndexOrThrow(_cursor, "wayPoint2");
      final int _cursorIndexOfConsignor = CursorUtil.getColumnIndexOrThrow(_cursor, "consignor");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfConsignee = CursorUtil.getColumnIndexOrThrow(_cursor, "consignee");
      final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
      final int _cursorIndexOfDepartureDate = CursorUtil.getColumnIndexOrThrow(_cursor, "departureDate");
      final int _cursorIndexOfArrivalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDate");
      final int _cursorIndexOfVehicleStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleStatus");
      final int _cursorIndexOfDETA = CursorUtil.getColumnIndexOrThrow(_cursor, "DETA");
      final int _cursorIndexOfRunningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "runningStatus");
      final int _cursorIndexOfLastStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "lastStatus");
      final int _cursorIndexOfInvoiceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceNo");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfContactNo = CursorUtil.getColumnIndexOrThrow(_cursor, "contactNo");
      final int _cursorIndexOfRemDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "remDistance");
      final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
      final int _cursorIndexOfProdId = CursorUtil.getColumnIndexOrThrow(_cursor, "prodId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIo = CursorUtil.getColumnIndexOrThrow(_cursor, "io");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTime");
      final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
      // From here on the mapping is the same as getAll; only the WHERE filter differs. A field
      // added to DataModel must be added to this loop as well.
      final List<DataModel> _result = new ArrayList<DataModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DataModel _item;
        _item = new DataModel();
        final String _tmpAssetNo;
        if (_cursor.isNull(_cursorIndexOfAssetNo)) {
          _tmpAssetNo = null;
        } else {
          _tmpAssetNo = _cursor.getString(_cursorIndexOfAssetNo);
        }
        _item.setAssetNo(_tmpAssetNo);
        final String _tmpShipperName;
        if (_cursor.isNull(_cursorIndexOfShipperName)) {
          _tmpShipperName = null;
        } else {
          _tmpShipperName = _cursor.getString(_cursorIndexOfShipperName);
        }
        _item.setShipperName(_tmpShipperName);
        final String _tmpUpdatedOn;
        if (_cursor.isNull(_cursorIndexOfUpdatedOn)) {
          _tmpUpdatedOn = null;
        } else {
          _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
        }
        _item.setUpdatedOn(_tmpUpdatedOn);
        final String _tmpSpeed;
        if (_cursor.isNull(_cursorIndexOfSpeed)) {
          _tmpSpeed = null;
        } else {
          _tmpSpeed = _cursor.getString(_cursorIndexOfSpeed);
        }
        _item.setSpeed(_tmpSpeed);
        final String _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final String _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        final String _tmpWayPoint1;
        if (_cursor.isNull(_cursorIndexOfWayPoint1)) {
          _tmpWayPoint1 = null;
        } else {
          _tmpWayPoint1 = _cursor.getString(_cursorIndexOfWayPoint1);
        }
        _item.setWayPoint1(_tmpWayPoint1);
        final String _tmpWayPoint2;
        if (_cursor.isNull(_cursorIndexOfWayPoint2)) {
          _tmpWayPoint2 = null;
        } else {
          _tmpWayPoint2 = _cursor.getString(_cursorIndexOfWayPoint2);
        }
        _item.setWayPoint2(_tmpWayPoint2);
        final String _tmpConsignor;
        if (_cursor.isNull(_cursorIndexOfConsignor)) {
          _tmpConsignor = null;
        } else {
          _tmpConsignor = _cursor.getString(_cursorIndexOfConsignor);
        }
        _item.setConsignor(_tmpConsignor);
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        _item.setOrigin(_tmpOrigin);
        final String _tmpConsignee;
        if (_cursor.isNull(_cursorIndexOfConsignee)) {
          _tmpConsignee = null;
        } else {
          _tmpConsignee = _cursor.getString(_cursorIndexOfConsignee);
        }
        _item.setConsignee(_tmpConsignee);
        final String _tmpDestination;
        if (_cursor.isNull(_cursorIndexOfDestination)) {
          _tmpDestination = null;
        } else {
          _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
        }
        _item.setDestination(_tmpDestination);
        final String _tmpDepartureDate;
        if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
          _tmpDepartureDate = null;
        } else {
          _tmpDepartureDate = _cursor.getString(_cursorIndexOfDepartureDate);
        }
        _item.setDepartureDate(_tmpDepartureDate);
        final String _tmpArrivalDate;
        if (_cursor.isNull(_cursorIndexOfArrivalDate)) {
          _tmpArrivalDate = null;
        } else {
          _tmpArrivalDate = _cursor.getString(_cursorIndexOfArrivalDate);
        }
        _item.setArrivalDate(_tmpArrivalDate);
        final int _tmpVehicleStatus;
        _tmpVehicleStatus = _cursor.getInt(_cursorIndexOfVehicleStatus);
        _item.setVehicleStatus(_tmpVehicleStatus);
        final String _tmpDETA;
        if (_cursor.isNull(_cursorIndexOfDETA)) {
          _tmpDETA = null;
        } else {
          _tmpDETA = _cursor.getString(_cursorIndexOfDETA);
        }
        _item.setDETA(_tmpDETA);
        final String _tmpRunningStatus;
        if (_cursor.isNull(_cursorIndexOfRunningStatus)) {
          _tmpRunningStatus = null;
        } else {
          _tmpRunningStatus = _cursor.getString(_cursorIndexOfRunningStatus);
        }
        _item.setRunningStatus(_tmpRunningStatus);
        final String _tmpLastStatus;
        if (_cursor.isNull(_cursorIndexOfLastStatus)) {
          _tmpLastStatus = null;
        } else {
          _tmpLastStatus = _cursor.getString(_cursorIndexOfLastStatus);
        }
        _item.setLastStatus(_tmpLastStatus);
        final String _tmpInvoiceNo;
        if (_cursor.isNull(_cursorIndexOfInvoiceNo)) {
          _tmpInvoiceNo = null;
        } else {
          _tmpInvoiceNo = _cursor.getString(_cursorIndexOfInvoiceNo);
        }
        _item.setInvoiceNo(_tmpInvoiceNo);
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpContactNo;
        if (_cursor.isNull(_cursorIndexOfContactNo)) {
          _tmpContactNo = null;
        } else {
          _tmpContactNo = _cursor.getString(_cursorIndexOfContactNo);
        }
        _item.setContactNo(_tmpContactNo);
        final String _tmpRemDistance;
        if (_cursor.isNull(_cursorIndexOfRemDistance)) {
          _tmpRemDistance = null;
        } else {
          _tmpRemDistance = _cursor.getString(_cursorIndexOfRemDistance);
        }
        _item.setRemDistance(_tmpRemDistance);
        final String _tmpAssetType;
        if (_cursor.isNull(_cursorIndexOfAssetType)) {
          _tmpAssetType = null;
        } else {
          _tmpAssetType = _cursor.getString(_cursorIndexOfAssetType);
        }
        _item.setAssetType(_tmpAssetType);
        final String _tmpProdId;
        if (_cursor.isNull(_cursorIndexOfProdId)) {
          _tmpProdId = null;
        } else {
          _tmpProdId = _cursor.getString(_cursorIndexOfProdId);
        }
        _item.setProdId(_tmpProdId);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpIo;
        if (_cursor.isNull(_cursorIndexOfIo)) {
          _tmpIo = null;
        } else {
          _tmpIo = _cursor.getString(_cursorIndexOfIo);
        }
        _item.setIo(_tmpIo);
        final String _tmpLocation;
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _tmpLocation = null;
        } else {
          _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.setLocation(_tmpLocation);
        final Date _tmpCurrentTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCurrentTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCurrentTime);
        }
        _tmpCurrentTime = DateTypeConverter.toDate(_tmp);
        _item.setCurrentTime(_tmpCurrentTime);
        final String _tmpTemperature;
        if (_cursor.isNull(_cursorIndexOfTemperature)) {
          _tmpTemperature = null;
        } else {
          _tmpTemperature = _cursor.getString(_cursorIndexOfTemperature);
        }
        _item.setTemperature(_tmpTemperature);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list. DateTypeConverter is called here through static methods and does not
   * appear in this list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
