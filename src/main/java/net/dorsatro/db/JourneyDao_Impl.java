/*
 * Implements JourneyDao on Room's runtime classes. The constructor builds one insert adapter, one
 * delete-by-key adapter and two shared DELETE statements. Each write method wraps its statement in
 * a transaction that commits only when setTransactionSuccessful is reached. Reusable statements
 * are acquired before the transaction and released in finally after it ends, so they return to
 * their pool even on failure. getAll runs a SELECT, resolves column indexes by name and copies
 * each row into a new JourneyModel, turning the stored long back into a Date.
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

import net.dorsatro.models.JourneyModel;

/**
 * Room DAO for the JourneyModel table, keyed by (date, vehicle). date is stored as epoch
 * milliseconds through DateTypeConverter, so the Date filters match only the exact same instant.
 */
public final class JourneyDao_Impl implements JourneyDao {
  /**
   * All statements and queries run on this database, and each method calls
   * assertNotSuspendingTransaction before touching it.
   */
  private final RoomDatabase __db;

  // insertAll and insert share this adapter because both use REPLACE.
  private final EntityInsertionAdapter<JourneyModel> __insertionAdapterOfJourneyModel;

  /**
   * Used by delete(JourneyModel); it binds only the entity's date and vehicle.
   */
  private final EntityDeletionOrUpdateAdapter<JourneyModel> __deletionAdapterOfJourneyModel;

  /**
   * Compiled once and pooled by SharedSQLiteStatement, so every acquire must be paired with a
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Matches the rows of every vehicle for the given instant.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public JourneyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJourneyModel = new EntityInsertionAdapter<JourneyModel>(__db) {
      @Override
      public String createQuery() {
        // REPLACE overwrites the row with the same date and vehicle. Bind order follows this
        // column list, which is the table's column order.
        return "INSERT OR REPLACE INTO `JourneyModel` (`date`,`distance`,`acceleration`,`entityName`,`maxSpeed`,`overSpeed`,`vehicle`,`deceleration`,`stop`,`location1`,`nightDrive`,`location2`,`moving`,`entity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JourneyModel value) {
        // date and vehicle are NOT NULL, so a null in either makes the insert throw.
        final Long _tmp = DateTypeConverter.toLong(value.getDate());
        // The date is converted to epoch milliseconds first, and a null result from the converter
        // binds NULL.
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        // distance is a float, widened to double for binding; getAll reads it back with getFloat.
        stmt.bindDouble(2, value.getDistance());
        // int columns are bound with bindLong, which widens them without loss.
        stmt.bindLong(3, value.getAcceleration());
        if (value.getEntityName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEntityName());
        }
        stmt.bindLong(5, value.getMaxSpeed());
        stmt.bindLong(6, value.getOverSpeed());
        if (value.getVehicle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVehicle());
        }
        stmt.bindLong(8, value.getDeceleration());
        stmt.bindLong(9, value.getStop());
        if (value.getLocation1() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocation1());
        }
        // Unlike distance, nightDrive is read back as a double.
        stmt.bindDouble(11, value.getNightDrive());
        if (value.getLocation2() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocation2());
        }
        stmt.bindLong(13, value.getMoving());
        stmt.bindLong(14, value.getEntity());
      }
    };
    this.__deletionAdapterOfJourneyModel = new EntityDeletionOrUpdateAdapter<JourneyModel>(__db) {
      @Override
      public String createQuery() {
        // Deletes by the full primary key; the other fields are ignored.
        return "DELETE FROM `JourneyModel` WHERE `date` = ? AND `vehicle` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JourneyModel value) {
        final Long _tmp = DateTypeConverter.toLong(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        if (value.getVehicle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVehicle());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JourneyModel";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM JourneyModel WHERE date = ?";
        return _query;
      }
    };
  }

  /**
   * One transaction covers the whole list: if any row throws, endTransaction rolls back the rows
   * already written.
   */
  @Override
  public void insertAll(final List<JourneyModel> deploymentModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfJourneyModel.insert(deploymentModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final JourneyModel JourneyModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfJourneyModel.insert(JourneyModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final JourneyModel JourneyModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this key and reports how many rows it removed; that count is
      // dropped, so deleting an absent row is silent.
      __deletionAdapterOfJourneyModel.handle(JourneyModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Removes every journey row, for all dates and vehicles, in one transaction.
    __db.assertNotSuspendingTransaction();
    // Acquired outside the try, so a failure to acquire needs no release.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void delete(final Date assetId_) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // The parameter is named assetId_, but it holds the journey date bound to the single
    // placeholder.
    int _argIndex = 1;
    // A null Date binds NULL, which matches no row.
    final Long _tmp = DateTypeConverter.toLong(assetId_);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    // The bound statement runs inside the transaction, so endTransaction rolls it back if
    // executeUpdateDelete throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Returns the journeys of every vehicle stored for exactly this instant, in no set order; with
   * no match the list is empty.
   */
  @Override
  public List<JourneyModel> getAll(final Date assetId_) {
    final String _sql = "SELECT * FROM JourneyModel WHERE date = ?";
    // RoomSQLiteQuery instances are pooled; this one is acquired with one argument slot and
    // released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp = DateTypeConverter.toLong(assetId_);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first; null means no cancellation signal is
    // used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop, so the column order of SELECT * does
      // not matter; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfAcceleration = CursorUtil.getColumnIndexOrThrow(_cursor, "acceleration");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entityName");
      final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSpeed");
      final int _cursorIndexOfOverSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "overSpeed");
      final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
      final int _cursorIndexOfDeceleration = CursorUtil.getColumnIndexOrThrow(_cursor, "deceleration");
      final int _cursorIndexOfStop = CursorUtil.getColumnIndexOrThrow(_cursor, "stop");
      final int _cursorIndexOfLocation1 = CursorUtil.getColumnIndexOrThrow(_cursor, "location1");
      final int _cursorIndexOfNightDrive = CursorUtil.getColumnIndexOrThrow(_cursor, "nightDrive");
      final int _cursorIndexOfLocation2 = CursorUtil.getColumnIndexOrThrow(_cursor, "location2");
      final int _cursorIndexOfMoving = CursorUtil.getColumnIndexOrThrow(_cursor, "moving");
      final int _cursorIndexOfEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "entity");
      // Sized to the row count so the list does not grow during the loop.
      final List<JourneyModel> _result = new ArrayList<JourneyModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JourneyModel _item;
        _item = new JourneyModel();
        final Date _tmpDate;
        final Long _tmp_1;
        // A NULL date is passed to DateTypeConverter.toDate as null rather than read as a number
        // by getLong.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = DateTypeConverter.toDate(_tmp_1);
        _item.setDate(_tmpDate);
        final float _tmpDistance;
        // Read back as a float, the type it was widened from when bound.
        _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        _item.setDistance(_tmpDistance);
        final int _tmpAcceleration;
        _tmpAcceleration = _cursor.getInt(_cursorIndexOfAcceleration);
        _item.setAcceleration(_tmpAcceleration);
        final String _tmpEntityName;
        // Nullable text columns are checked with isNull so that a NULL becomes a Java null.
        if (_cursor.isNull(_cursorIndexOfEntityName)) {
          _tmpEntityName = null;
        } else {
          _tmpEntityName = _cursor.getString(_cursorIndexOfEntityName);
        }
        _item.setEntityName(_tmpEntityName);
        final int _tmpMaxSpeed;
        _tmpMaxSpeed = _cursor.getInt(_cursorIndexOfMaxSpeed);
        _item.setMaxSpeed(_tmpMaxSpeed);
        final int _tmpOverSpeed;
        _tmpOverSpeed = _cursor.getInt(_cursorIndexOfOverSpeed);
        _item.setOverSpeed(_tmpOverSpeed);
        final String _tmpVehicle;
        if (_cursor.isNull(_cursorIndexOfVehicle)) {
          _tmpVehicle = null;
        } else {
          _tmpVehicle = _cursor.getString(_cursorIndexOfVehicle);
        }
        _item.setVehicle(_tmpVehicle);
        final int _tmpDeceleration;
        _tmpDeceleration = _cursor.getInt(_cursorIndexOfDeceleration);
        _item.setDeceleration(_tmpDeceleration);
        final int _tmpStop;
        _tmpStop = _cursor.getInt(_cursorIndexOfStop);
        _item.setStop(_tmpStop);
        final String _tmpLocation1;
        if (_cursor.isNull(_cursorIndexOfLocation1)) {
          _tmpLocation1 = null;
        } else {
          _tmpLocation1 = _cursor.getString(_cursorIndexOfLocation1);
        }
        _item.setLocation1(_tmpLocation1);
        final double _tmpNightDrive;
        _tmpNightDrive = _cursor.getDouble(_cursorIndexOfNightDrive);
        _item.setNightDrive(_tmpNightDrive);
        final String _tmpLocation2;
        if (_cursor.isNull(_cursorIndexOfLocation2)) {
          _tmpLocation2 = null;
        } else {
          _tmpLocation2 = _cursor.getString(_cursorIndexOfLocation2);
        }
        _item.setLocation2(_tmpLocation2);
        final int _tmpMoving;
        _tmpMoving = _cursor.getInt(_cursorIndexOfMoving);
        _item.setMoving(_tmpMoving);
        final int _tmpEntity;
        _tmpEntity = _cursor.getInt(_cursorIndexOfEntity);
        _item.setEntity(_tmpEntity);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on any exception, closing the cursor and returning the query to its
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  // DateTypeConverter is called statically, so no converter instance is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
