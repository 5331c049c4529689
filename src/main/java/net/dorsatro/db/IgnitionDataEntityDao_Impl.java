/*
 * Persists IgnitionDataEntity rows in a Room-managed SQLite table with eleven columns and reads
 * them back into objects. Writes go through prebuilt adapters that bind each entity's fields to
 * numbered statement parameters. Reads run SELECT queries and copy each cursor row into a new
 * entity field by field. Every write runs inside its own transaction, opened and closed around one
 * call, and every read closes its cursor and releases its pooled query in a finally block. The
 * delete adapter and findByVehicleId both key on assetId, the first with exact equality and the
 * second with LIKE.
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
import java.util.List;

/**
 * Implements IgnitionDataEntityDao over one RoomDatabase; the three statement helpers are built
 * once in the constructor and reused by every call.
 */
public final class IgnitionDataEntityDao_Impl implements IgnitionDataEntityDao {
  /**
   * Shared by the adapters and the statement below, which all compile their SQL against this same
   * database and join its transactions.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR ABORT, so a constraint conflict on any row throws; inside insertAll that skips
   * setTransactionSuccessful and the whole batch is rolled back.
   */
  private final EntityInsertionAdapter<IgnitionDataEntity> __insertionAdapterOfIgnitionDataEntity;

  private final EntityDeletionOrUpdateAdapter<IgnitionDataEntity> __deletionAdapterOfIgnitionDataEntity;

  /**
   * One compiled DELETE statement reused across deleteAll calls; it must be acquired before each
   * use and released afterward.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds both entity adapters and the shared DELETE statement against the given database, each
   * taking its SQL from its createQuery.
   */
  public IgnitionDataEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIgnitionDataEntity = new EntityInsertionAdapter<IgnitionDataEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `IgnitionDataEntity` (`assetId`,`deviceId`,`io`,`crs`,`date`,`latitude`,`longitude`,`waypoint`,`assetType`,`entityName`,`speed`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IgnitionDataEntity value) {
        // Parameter numbers follow the column list in createQuery, from assetId at 1 to speed at
        // 11; a null string field is stored as SQL NULL.
        if (value.assetId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.assetId);
        }
        if (value.deviceId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.deviceId);
        }
        if (value.io == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.io);
        }
        if (value.crs == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.crs);
        }
        if (value.date == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.date);
        }
        if (value.latitude == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.longitude);
        }
        if (value.waypoint == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.waypoint);
        }
        if (value.assetType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.assetType);
        }
        if (value.entityName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.entityName);
        }
        // speed gets no null check because it is bound as a number through bindLong, and the read
        // methods take it back with getInt.
        stmt.bindLong(11, value.speed);
      }
    };
    // Deletes by assetId alone, so every row sharing the entity's assetId is removed, whatever its
    // other fields hold.
    this.__deletionAdapterOfIgnitionDataEntity = new EntityDeletionOrUpdateAdapter<IgnitionDataEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `IgnitionDataEntity` WHERE `assetId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IgnitionDataEntity value) {
        // A null assetId binds NULL, and because NULL = NULL is not true in SQL, that delete
        // matches no rows.
        if (value.assetId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.assetId);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM IgnitionDataEntity";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<IgnitionDataEntity> deploymentEntities) {
    // Rejects being called while a suspending transaction is active on this database.
    __db.assertNotSuspendingTransaction();
    // All rows commit together: if insert throws, setTransactionSuccessful is skipped and
    // endTransaction in finally rolls back every row of this list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIgnitionDataEntity.insert(deploymentEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final IgnitionDataEntity deploymentEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds assetId and runs the DELETE; its count of deleted rows is discarded, so
      // deleting an entity that is not stored passes silently.
      __deletionAdapterOfIgnitionDataEntity.handle(deploymentEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released only after
    // endTransaction, inside finally, so it goes back for reuse even when the delete fails.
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
  public List<IgnitionDataEntity> getAll() {
    final String _sql = "SELECT * FROM IgnitionDataEntity";
    // Borrows a pooled query object with zero bind arguments; it must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, so the order SELECT * returns does not
      // matter; a missing column throws before any row is read.
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfIo = CursorUtil.getColumnIndexOrThrow(_cursor, "io");
      final int _cursorIndexOfCrs = CursorUtil.getColumnIndexOrThrow(_cursor, "crs");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfWaypoint = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint");
      final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entityName");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<IgnitionDataEntity> _result = new ArrayList<IgnitionDataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IgnitionDataEntity _item;
        _item = new IgnitionDataEntity();
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _item.assetId = null;
        } else {
          _item.assetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _item.deviceId = null;
        } else {
          _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        if (_cursor.isNull(_cursorIndexOfIo)) {
          _item.io = null;
        } else {
          _item.io = _cursor.getString(_cursorIndexOfIo);
        }
        if (_cursor.isNull(_cursorIndexOfCrs)) {
          _item.crs = null;
        } else {
          _item.crs = _cursor.getString(_cursorIndexOfCrs);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _item.latitude = null;
        } else {
          _item.latitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _item.longitude = null;
        } else {
          _item.longitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        if (_cursor.isNull(_cursorIndexOfWaypoint)) {
          _item.waypoint = null;
        } else {
          _item.waypoint = _cursor.getString(_cursorIndexOfWaypoint);
        }
        if (_cursor.isNull(_cursorIndexOfAssetType)) {
          _item.assetType = null;
        } else {
          _item.assetType = _cursor.getString(_cursorIndexOfAssetType);
        }
        if (_cursor.isNull(_cursorIndexOfEntityName)) {
          _item.entityName = null;
        } else {
          _item.entityName = _cursor.getString(_cursorIndexOfEntityName);
        }
        _item.speed = _cursor.getInt(_cursorIndexOfSpeed);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public IgnitionDataEntity findByVehicleId(final String assetId) {
    // LIKE instead of = makes % and _ in assetId act as wildcards and, for ASCII letters, ignores
    // case in SQLite by default, so "ab%" would match "AB123". LIMIT 1 without ORDER BY leaves
    // which match comes back up to SQLite.
    final String _sql = "SELECT * FROM IgnitionDataEntity WHERE assetId LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null assetId binds NULL; LIKE NULL is never true, so no row matches and the method returns
    // null.
    if (assetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, assetId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfIo = CursorUtil.getColumnIndexOrThrow(_cursor, "io");
      final int _cursorIndexOfCrs = CursorUtil.getColumnIndexOrThrow(_cursor, "crs");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfWaypoint = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint");
      final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entityName");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final IgnitionDataEntity _result;
      // An empty result makes moveToFirst return false, and the method returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new IgnitionDataEntity();
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _result.assetId = null;
        } else {
          _result.assetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _result.deviceId = null;
        } else {
          _result.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        if (_cursor.isNull(_cursorIndexOfIo)) {
          _result.io = null;
        } else {
          _result.io = _cursor.getString(_cursorIndexOfIo);
        }
        if (_cursor.isNull(_cursorIndexOfCrs)) {
          _result.crs = null;
        } else {
          _result.crs = _cursor.getString(_cursorIndexOfCrs);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _result.latitude = null;
        } else {
          _result.latitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _result.longitude = null;
        } else {
          _result.longitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        if (_cursor.isNull(_cursorIndexOfWaypoint)) {
          _result.waypoint = null;
        } else {
          _result.waypoint = _cursor.getString(_cursorIndexOfWaypoint);
        }
        if (_cursor.isNull(_cursorIndexOfAssetType)) {
          _result.assetType = null;
        } else {
          _result.assetType = _cursor.getString(_cursorIndexOfAssetType);
        }
        if (_cursor.isNull(_cursorIndexOfEntityName)) {
          _result.entityName = null;
        } else {
          _result.entityName = _cursor.getString(_cursorIndexOfEntityName);
        }
        _result.speed = _cursor.getInt(_cursorIndexOfSpeed);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public IgnitionDataEntity findByLastID() {
    // Picks the row with the greatest assetId by SQLite's comparison, not the last inserted; for
    // text values that order is lexicographic, so "9" outranks "10". Rows with a NULL assetId sort
    // last in DESC order.
    final String _sql = "SELECT * FROM IgnitionDataEntity ORDER BY assetId DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfIo = CursorUtil.getColumnIndexOrThrow(_cursor, "io");
      final int _cursorIndexOfCrs = CursorUtil.getColumnIndexOrThrow(_cursor, "crs");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfWaypoint = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoint");
      final int _cursorIndexOfAssetType = CursorUtil.getColumnIndexOrThrow(_cursor, "assetType");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entityName");
      final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final IgnitionDataEntity _result;
      // Returns null when the table is empty.
      if(_cursor.moveToFirst()) {
        _result = new IgnitionDataEntity();
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _result.assetId = null;
        } else {
          _result.assetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _result.deviceId = null;
        } else {
          _result.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        if (_cursor.isNull(_cursorIndexOfIo)) {
          _result.io = null;
        } else {
          _result.io = _cursor.getString(_cursorIndexOfIo);
        }
        if (_cursor.isNull(_cursorIndexOfCrs)) {
          _result.crs = null;
        } else {
          _result.crs = _cursor.getString(_cursorIndexOfCrs);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _result.latitude = null;
        } else {
          _result.latitude = _cursor.getString(_cursorIndexOfLatitude);
        }
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _result.longitude = null;
        } else {
          _result.longitude = _cursor.getString(_cursorIndexOfLongitude);
        }
        if (_cursor.isNull(_cursorIndexOfWaypoint)) {
          _result.waypoint = null;
        } else {
          _result.waypoint = _cursor.getString(_cursorIndexOfWaypoint);
        }
        if (_cursor.isNull(_cursorIndexOfAssetType)) {
          _result.assetType = null;
        } else {
          _result.assetType = _cursor.getString(_cursorIndexOfAssetType);
        }
        if (_cursor.isNull(_cursorIndexOfEntityName)) {
          _result.entityName = null;
        } else {
          _result.entityName = _cursor.getString(_cursorIndexOfEntityName);
        }
        _result.speed = _cursor.getInt(_cursorIndexOfSpeed);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports no type converters, since every column maps directly to a String field or to the
   * numeric speed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
