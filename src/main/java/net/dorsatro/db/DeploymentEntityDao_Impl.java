/*
 * Concrete Room implementation of DeploymentEntityDao that turns each interface method into SQLite
 * statements on the three text columns vehicleId, driverName and driverContact. The constructor
 * builds one adapter per write shape, each pairing an SQL string with a bind method that maps
 * fields to positional parameters, binding SQL NULL for null fields. Write methods run their
 * adapter inside a database transaction, while read methods bind arguments to a pooled query, walk
 * the cursor and build DeploymentEntity objects through its three-argument constructor. Statements
 * and cursors are released in finally blocks so they are returned even when a call throws.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeploymentEntityDao_Impl implements DeploymentEntityDao {
  // Database that all adapters and statements are compiled against; every method runs on it.
  private final RoomDatabase __db;

  // Plain INSERT OR ABORT, used by insertAll so a duplicate key throws instead of overwriting.
  private final EntityInsertionAdapter<DeploymentEntity> __insertionAdapterOfDeploymentEntity;

  // INSERT OR REPLACE variant, used by insert so a row with an existing vehicleId replaces the
  // stored one.
  private final EntityInsertionAdapter<DeploymentEntity> __insertionAdapterOfDeploymentEntity_1;

  private final EntityDeletionOrUpdateAdapter<DeploymentEntity> __deletionAdapterOfDeploymentEntity;

  private final EntityDeletionOrUpdateAdapter<DeploymentEntity> __updateAdapterOfDeploymentEntity;

  // Reusable statement for deleteAll; it must be acquired before use and released afterwards so
  // the next caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DeploymentEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeploymentEntity = new EntityInsertionAdapter<DeploymentEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `DeploymentEntity` (`vehicleId`,`driverName`,`driverContact`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeploymentEntity value) {
        // Parameter positions follow the column list in the SQL: 1 vehicleId, 2 driverName, 3
        // driverContact.
        if (value.getVehicleId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVehicleId());
        }
        if (value.getDriverName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDriverName());
        }
        if (value.getDriverContact() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDriverContact());
        }
      }
    };
    this.__insertionAdapterOfDeploymentEntity_1 = new EntityInsertionAdapter<DeploymentEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DeploymentEntity` (`vehicleId`,`driverName`,`driverContact`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeploymentEntity value) {
        if (value.getVehicleId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVehicleId());
        }
        if (value.getDriverName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDriverName());
        }
        if (value.getDriverContact() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDriverContact());
        }
      }
    };
    this.__deletionAdapterOfDeploymentEntity = new EntityDeletionOrUpdateAdapter<DeploymentEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on vehicleId alone, so only that field of the passed entity matters; a
        // null id binds NULL, which = never matches, so nothing is deleted.
        return "DELETE FROM `DeploymentEntity` WHERE `vehicleId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeploymentEntity value) {
        if (value.getVehicleId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVehicleId());
        }
      }
    };
    this.__updateAdapterOfDeploymentEntity = new EntityDeletionOrUpdateAdapter<DeploymentEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are found by vehicleId; if none matches, the update changes nothing and raises no
        // error.
        return "UPDATE OR ABORT `DeploymentEntity` SET `vehicleId` = ?,`driverName` = ?,`driverContact` = ? WHERE `vehicleId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeploymentEntity value) {
        // Positions 1 to 3 fill the SET list and position 4 the WHERE clause; both get the same
        // vehicleId, so the key itself never changes through this update.
        if (value.getVehicleId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getVehicleId());
        }
        if (value.getDriverName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDriverName());
        }
        if (value.getDriverContact() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDriverContact());
        }
        if (value.getVehicleId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVehicleId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DeploymentEntity";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<DeploymentEntity> model) {
    // Fails fast if called from inside a suspending transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    // The whole list is inserted in one transaction: with ABORT, if the second of three entities
    // repeats an existing vehicleId the insert throws, setTransactionSuccessful is skipped and
    // endTransaction rolls back the first one too, leaving none saved.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeploymentEntity.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only when setTransactionSuccessful ran; otherwise ends the transaction with a
      // rollback.
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final DeploymentEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single row still goes through a transaction, so a failure leaves the table unchanged.
      __insertionAdapterOfDeploymentEntity_1.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DeploymentEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the delete for this one entity; finding no matching row is not an error.
      __deletionAdapterOfDeploymentEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DeploymentEntity model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDeploymentEntity.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released only after it ends, in finally, so the
    // shared statement is returned even if the delete throws.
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
  public List<DeploymentEntity> getAll() {
    final String _sql = "SELECT * FROM DeploymentEntity";
    // Takes a pooled query object with zero arguments; release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws
      // rather than reading the wrong data.
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
      final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driverName");
      final int _cursorIndexOfDriverContact = CursorUtil.getColumnIndexOrThrow(_cursor, "driverContact");
      // Sized from the cursor's row count; an empty table yields an empty list, never null.
      final List<DeploymentEntity> _result = new ArrayList<DeploymentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeploymentEntity _item;
        final String _tmpVehicleId;
        // Each column is checked with isNull so SQL NULL becomes Java null in the entity.
        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _cursor.getString(_cursorIndexOfVehicleId);
        }
        final String _tmpDriverName;
        if (_cursor.isNull(_cursorIndexOfDriverName)) {
          _tmpDriverName = null;
        } else {
          _tmpDriverName = _cursor.getString(_cursorIndexOfDriverName);
        }
        final String _tmpDriverContact;
        if (_cursor.isNull(_cursorIndexOfDriverContact)) {
          _tmpDriverContact = null;
        } else {
          _tmpDriverContact = _cursor.getString(_cursorIndexOfDriverContact);
        }
        _item = new DeploymentEntity(_tmpVehicleId,_tmpDriverName,_tmpDriverContact);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, whether the loop finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DeploymentEntity findByVehicleId(final String assetNo) {
    final String _sql = "SELECT * FROM DeploymentEntity WHERE vehicleId LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null assetNo binds NULL, and LIKE NULL matches no row, so the method returns null.
    if (assetNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Bound as a pattern: LIKE matches ASCII letters case-insensitively and treats % and _ as
      // wildcards, so "ab%" can return any id starting with ab.
      _statement.bindString(_argIndex, assetNo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
      final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driverName");
      final int _cursorIndexOfDriverContact = CursorUtil.getColumnIndexOrThrow(_cursor, "driverContact");
      final DeploymentEntity _result;
      // LIMIT 1 leaves at most one row; an empty result sets _result to null instead of throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpVehicleId;
        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _cursor.getString(_cursorIndexOfVehicleId);
        }
        final String _tmpDriverName;
        if (_cursor.isNull(_cursorIndexOfDriverName)) {
          _tmpDriverName = null;
        } else {
          _tmpDriverName = _cursor.getString(_cursorIndexOfDriverName);
        }
        final String _tmpDriverContact;
        if (_cursor.isNull(_cursorIndexOfDriverContact)) {
          _tmpDriverContact = null;
        } else {
          _tmpDriverContact = _cursor.getString(_cursorIndexOfDriverContact);
        }
        _result = new DeploymentEntity(_tmpVehicleId,_tmpDriverName,_tmpDriverContact);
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
  public DeploymentEntity findByLastID() {
    // Picks the largest vehicleId in text order, e.g. "9" over "10"; on an empty table the method
    // returns null.
    final String _sql = "SELECT * FROM DeploymentEntity ORDER BY vehicleId DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
      final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driverName");
      final int _cursorIndexOfDriverContact = CursorUtil.getColumnIndexOrThrow(_cursor, "driverContact");
      final DeploymentEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpVehicleId;
        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _cursor.getString(_cursorIndexOfVehicleId);
        }
        final String _tmpDriverName;
        if (_cursor.isNull(_cursorIndexOfDriverName)) {
          _tmpDriverName = null;
        } else {
          _tmpDriverName = _cursor.getString(_cursorIndexOfDriverName);
        }
        final String _tmpDriverContact;
        if (_cursor.isNull(_cursorIndexOfDriverContact)) {
          _tmpDriverContact = null;
        } else {
          _tmpDriverContact = _cursor.getString(_cursorIndexOfDriverContact);
        }
        _result = new DeploymentEntity(_tmpVehicleId,_tmpDriverName,_tmpDriverContact);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every column is a plain string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
