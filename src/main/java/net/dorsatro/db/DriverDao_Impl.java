/*
 * Stores and reads driver records in the `DriverModel` SQLite table through Room. Writing maps 24
 * model properties to columns by position, and reading maps them back by column name. The
 * constructor builds three reusable statement helpers on the one `RoomDatabase`: an
 * insert-or-replace adapter, an update adapter keyed on `driverNo`, and a delete-all statement.
 * Each write method wraps one of these helpers in its own transaction. The two read methods run a
 * SELECT, look up the column indexes once, then copy each row into a new `DriverModel`, turning
 * SQL NULL into Java null for the nullable properties. Cursors and pooled query objects are freed
 * in `finally` blocks, so they are returned even when mapping throws.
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

import net.dorsatro.models.DriverModel;

@SuppressWarnings("unchecked")
public final class DriverDao_Impl implements DriverDao {
  /**
   * Database that every adapter, statement and query in this class runs against; it also supplies
   * the transactions the write methods open.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and binds a `DriverModel` into it; `insert` and
   * `insertAll` both go through it.
   */
  private final EntityInsertionAdapter<DriverModel> __insertionAdapterOfDriverModel;

  /**
   * Its query is an UPDATE, so it serves only `update()`.
   */
  private final EntityDeletionOrUpdateAdapter<DriverModel> __updateAdapterOfDriverModel;

  /**
   * One compiled DELETE statement shared across `deleteAll` calls; `acquire` hands it out and
   * `release` makes it available to the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The SQL from each helper's `createQuery` is compiled when its statement is first acquired, not
   * here, so construction does no database work.
   */
  public DriverDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDriverModel = new EntityInsertionAdapter<DriverModel>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 24 follow this column order, and `bind` below must use the same order.
        // With OR REPLACE, a new row that clashes with an existing row on a uniqueness constraint
        // deletes the old row and takes its place, so re-inserting a driver overwrites it instead
        // of failing.
        return "INSERT OR REPLACE INTO `DriverModel` (`driverNo`,`driverName`,`entityId`,`entityName`,`driverId`,`address`,`stateId`,`stateName`,`city`,`countryId`,`pincode`,`emailId`,`phoneNo`,`smartCard`,`hazardCert`,`hazardValidity`,`medicalTest`,`productTraining`,`licenceNo`,`licenceValidity`,`verifiedBy`,`profileImg`,`licenceImg`,`assetId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 24 placeholders from one model; the adapter calls this once per model before
      // executing the statement.
      @Override
      public void bind(SupportSQLiteStatement stmt, DriverModel value) {
        // Nullable properties are tested first and bound as SQL NULL, because unboxing a null
        // `Integer` for `bindLong` would throw a NullPointerException.
        if (value.getDriverNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDriverNo());
        }
        if (value.getDriverName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDriverName());
        }
        // Bound with no null branch; on the read side this column is read with `getInt` and no
        // `isNull` test.
        stmt.bindLong(3, value.getEntityId());
        if (value.getEntityName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEntityName());
        }
        if (value.getDriverId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDriverId());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        stmt.bindLong(7, value.getStateId());
        if (value.getStateName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStateName());
        }
        if (value.getCity() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCity());
        }
        stmt.bindLong(10, value.getCountryId());
        stmt.bindLong(11, value.getPincode());
        if (value.getEmailId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEmailId());
        }
        // Bound as a long and read back with `getLong`, unlike the int columns, so a value such as
        // 5000000000, above 2147483647, keeps its full value.
        stmt.bindLong(13, value.getPhoneNo());
        if (value.getSmartCard() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSmartCard());
        }
        if (value.getHazardCert() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getHazardCert());
        }
        if (value.getHazardValidity() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getHazardValidity());
        }
        if (value.getMedicalTest() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMedicalTest());
        }
        if (value.getProductTraining() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getProductTraining());
        }
        if (value.getLicenceNo() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLicenceNo());
        }
        if (value.getLicenceValidity() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLicenceValidity());
        }
        if (value.getVerifiedBy() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getVerifiedBy());
        }
        if (value.getProfileImg() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getProfileImg());
        }
        if (value.getLicenceImg() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLicenceImg());
        }
        if (value.getAssetId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAssetId());
        }
      }
    };
    this.__updateAdapterOfDriverModel = new EntityDeletionOrUpdateAdapter<DriverModel>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation stops this statement, undoes its changes and
        // raises an error, which reaches the caller of `update`. The 25th placeholder is the WHERE
        // key.
        return "UPDATE OR ABORT `DriverModel` SET `driverNo` = ?,`driverName` = ?,`entityId` = ?,`entityName` = ?,`driverId` = ?,`address` = ?,`stateId` = ?,`stateName` = ?,`city` = ?,`countryId` = ?,`pincode` = ?,`emailId` = ?,`phoneNo` = ?,`smartCard` = ?,`hazardCert` = ?,`hazardValidity` = ?,`medicalTest` = ?,`productTraining` = ?,`licenceNo` = ?,`licenceValidity` = ?,`verifiedBy` = ?,`profileImg` = ?,`licenceImg` = ?,`assetId` = ? WHERE `driverNo` = ?";
      }

      // Binds the same 24 SET values as the insert adapter, in the same order, plus the WHERE key
      // at position 25.
      @Override
      public void bind(SupportSQLiteStatement stmt, DriverModel value) {
        if (value.getDriverNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDriverNo());
        }
        if (value.getDriverName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDriverName());
        }
        stmt.bindLong(3, value.getEntityId());
        if (value.getEntityName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEntityName());
        }
        if (value.getDriverId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDriverId());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        stmt.bindLong(7, value.getStateId());
        if (value.getStateName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStateName());
        }
        if (value.getCity() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCity());
        }
        stmt.bindLong(10, value.getCountryId());
        stmt.bindLong(11, value.getPincode());
        if (value.getEmailId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEmailId());
        }
        stmt.bindLong(13, value.getPhoneNo());
        if (value.getSmartCard() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSmartCard());
        }
        if (value.getHazardCert() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getHazardCert());
        }
        if (value.getHazardValidity() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getHazardValidity());
        }
        if (value.getMedicalTest() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMedicalTest());
        }
        if (value.getProductTraining() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getProductTraining());
        }
        if (value.getLicenceNo() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getLicenceNo());
        }
        if (value.getLicenceValidity() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLicenceValidity());
        }
        if (value.getVerifiedBy() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getVerifiedBy());
        }
        if (value.getProfileImg() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getProfileImg());
        }
        if (value.getLicenceImg() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLicenceImg());
        }
        if (value.getAssetId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAssetId());
        }
        // The `driverNo` is bound a second time for the WHERE clause. For example, a model with
        // `driverNo` 7 rewrites the row whose `driverNo` is 7. When `driverNo` is null, `driverNo
        // = NULL` is never true in SQL, so no row changes.
        if (value.getDriverNo() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getDriverNo());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM DriverModel";
        return _query;
      }
    };
  }

  /**
   * All rows are written inside one transaction. If any insert throws, `endTransaction` runs
   * without the success mark, and the rows already written in this call are rolled back. An empty
   * list iterates nothing and commits with no change.
   */
  @Override
  public void insertAll(final List<DriverModel> dataModelEntities) {
    // Room's guard against running this blocking call while a suspending transaction is in
    // progress; it runs before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDriverModel.insert(dataModelEntities);
      // Marking success is the last step inside `try`, so only a fully completed insert is
      // committed when `endTransaction` runs.
      __db.setTransactionSuccessful();
    } finally {
      // In `finally` so the transaction is closed, and rolled back when unmarked, even when the
      // insert throws; otherwise the connection would stay inside an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as `insertAll`, for one model; a row that clashes on a uniqueness
   * constraint is replaced rather than causing a failure.
   */
  @Override
  public void insert(final DriverModel driverModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDriverModel.insert(driverModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * `handle` binds the model and runs the UPDATE. The count of changed rows it returns is dropped,
   * so a caller cannot tell whether any row matched.
   */
  @Override
  public void update(final DriverModel driverModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDriverModel.handle(driverModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The shared statement is acquired before the transaction and released only after it ends. Both
   * steps sit in `finally`, so the statement goes back for reuse once execution is over, whether
   * it succeeded or threw.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after `endTransaction`, so the statement is not handed to another caller while
      // this call's transaction is still open.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reads without an explicit transaction. The query has no ORDER BY, so the list follows whatever
   * row order SQLite returns.
   */
  @Override
  public List<DriverModel> getAll() {
    final String _sql = "SELECT * FROM DriverModel";
    // Takes a query object with zero argument slots from Room's pool; the `finally` block releases
    // it so it goes back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // `false` means the cursor is not first copied into memory, so rows are read straight from the
    // query cursor, which must stay open until mapping ends. `null` gives no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop, so the column order of `SELECT *`
      // does not matter. A missing column throws here rather than yielding an unusable index.
      final int _cursorIndexOfDriverNo = CursorUtil.getColumnIndexOrThrow(_cursor, "driverNo");
      final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driverName");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entityName");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
      final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final int _cursorIndexOfPincode = CursorUtil.getColumnIndexOrThrow(_cursor, "pincode");
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
      final int _cursorIndexOfPhoneNo = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNo");
      final int _cursorIndexOfSmartCard = CursorUtil.getColumnIndexOrThrow(_cursor, "smartCard");
      final int _cursorIndexOfHazardCert = CursorUtil.getColumnIndexOrThrow(_cursor, "hazardCert");
      final int _cursorIndexOfHazardValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "hazardValidity");
      final int _cursorIndexOfMedicalTest = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalTest");
      final int _cursorIndexOfProductTraining = CursorUtil.getColumnIndexOrThrow(_cursor, "productTraining");
      final int _cursorIndexOfLicenceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "licenceNo");
      final int _cursorIndexOfLicenceValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "licenceValidity");
      final int _cursorIndexOfVerifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "verifiedBy");
      final int _cursorIndexOfProfileImg = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImg");
      final int _cursorIndexOfLicenceImg = CursorUtil.getColumnIndexOrThrow(_cursor, "licenceImg");
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      // `getCount` sizes the list up front; an empty table gives an empty list, never null.
      final List<DriverModel> _result = new ArrayList<DriverModel>(_cursor.getCount());
      // The cursor starts before the first row, so the first `moveToNext` lands on row 0; it
      // returns false after the last row, ending the loop.
      while(_cursor.moveToNext()) {
        final DriverModel _item;
        _item = new DriverModel();
        // Kept as `Integer` so a NULL `driverNo` becomes null on the model rather than a number.
        final Integer _tmpDriverNo;
        if (_cursor.isNull(_cursorIndexOfDriverNo)) {
          _tmpDriverNo = null;
        } else {
          _tmpDriverNo = _cursor.getInt(_cursorIndexOfDriverNo);
        }
        _item.setDriverNo(_tmpDriverNo);
        final String _tmpDriverName;
        if (_cursor.isNull(_cursorIndexOfDriverName)) {
          _tmpDriverName = null;
        } else {
          _tmpDriverName = _cursor.getString(_cursorIndexOfDriverName);
        }
        _item.setDriverName(_tmpDriverName);
        // No `isNull` check; the int columns go straight through `getInt` to the setter.
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _item.setEntityId(_tmpEntityId);
        final String _tmpEntityName;
        if (_cursor.isNull(_cursorIndexOfEntityName)) {
          _tmpEntityName = null;
        } else {
          _tmpEntityName = _cursor.getString(_cursorIndexOfEntityName);
        }
        _item.setEntityName(_tmpEntityName);
        final String _tmpDriverId;
        if (_cursor.isNull(_cursorIndexOfDriverId)) {
          _tmpDriverId = null;
        } else {
          _tmpDriverId = _cursor.getString(_cursorIndexOfDriverId);
        }
        _item.setDriverId(_tmpDriverId);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _item.setAddress(_tmpAddress);
        final int _tmpStateId;
        _tmpStateId = _cursor.getInt(_cursorIndexOfStateId);
        _item.setStateId(_tmpStateId);
        final String _tmpStateName;
        if (_cursor.isNull(_cursorIndexOfStateName)) {
          _tmpStateName = null;
        } else {
          _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
        }
        _item.setStateName(_tmpStateName);
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        _item.setCity(_tmpCity);
        final int _tmpCountryId;
        _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
        _item.setCountryId(_tmpCountryId);
        final int _tmpPincode;
        _tmpPincode = _cursor.getInt(_cursorIndexOfPincode);
        _item.setPincode(_tmpPincode);
        final String _tmpEmailId;
        if (_cursor.isNull(_cursorIndexOfEmailId)) {
          _tmpEmailId = null;
        } else {
          _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        }
        _item.setEmailId(_tmpEmailId);
        // Read as a long to match the `bindLong` used when writing.
        final long _tmpPhoneNo;
        _tmpPhoneNo = _cursor.getLong(_cursorIndexOfPhoneNo);
        _item.setPhoneNo(_tmpPhoneNo);
        final String _tmpSmartCard;
        if (_cursor.isNull(_cursorIndexOfSmartCard)) {
          _tmpSmartCard = null;
        } else {
          _tmpSmartCard = _cursor.getString(_cursorIndexOfSmartCard);
        }
        _item.setSmartCard(_tmpSmartCard);
        final String _tmpHazardCert;
        if (_cursor.isNull(_cursorIndexOfHazardCert)) {
          _tmpHazardCert = null;
        } else {
          _tmpHazardCert = _cursor.getString(_cursorIndexOfHazardCert);
        }
        _item.setHazardCert(_tmpHazardCert);
        final String _tmpHazardValidity;
        if (_cursor.isNull(_cursorIndexOfHazardValidity)) {
          _tmpHazardValidity = null;
        } else {
          _tmpHazardValidity = _cursor.getString(_cursorIndexOfHazardValidity);
        }
        _item.setHazardValidity(_tmpHazardValidity);
        final String _tmpMedicalTest;
        if (_cursor.isNull(_cursorIndexOfMedicalTest)) {
          _tmpMedicalTest = null;
        } else {
          _tmpMedicalTest = _cursor.getString(_cursorIndexOfMedicalTest);
        }
        _item.setMedicalTest(_tmpMedicalTest);
        final String _tmpProductTraining;
        if (_cursor.isNull(_cursorIndexOfProductTraining)) {
          _tmpProductTraining = null;
        } else {
          _tmpProductTraining = _cursor.getString(_cursorIndexOfProductTraining);
        }
        _item.setProductTraining(_tmpProductTraining);
        final String _tmpLicenceNo;
        if (_cursor.isNull(_cursorIndexOfLicenceNo)) {
          _tmpLicenceNo = null;
        } else {
          _tmpLicenceNo = _cursor.getString(_cursorIndexOfLicenceNo);
        }
        _item.setLicenceNo(_tmpLicenceNo);
        final String _tmpLicenceValidity;
        if (_cursor.isNull(_cursorIndexOfLicenceValidity)) {
          _tmpLicenceValidity = null;
        } else {
          _tmpLicenceValidity = _cursor.getString(_cursorIndexOfLicenceValidity);
        }
        _item.setLicenceValidity(_tmpLicenceValidity);
        final String _tmpVerifiedBy;
        if (_cursor.isNull(_cursorIndexOfVerifiedBy)) {
          _tmpVerifiedBy = null;
        } else {
          _tmpVerifiedBy = _cursor.getString(_cursorIndexOfVerifiedBy);
        }
        _item.setVerifiedBy(_tmpVerifiedBy);
        final String _tmpProfileImg;
        if (_cursor.isNull(_cursorIndexOfProfileImg)) {
          _tmpProfileImg = null;
        } else {
          _tmpProfileImg = _cursor.getString(_cursorIndexOfProfileImg);
        }
        _item.setProfileImg(_tmpProfileImg);
        final String _tmpLicenceImg;
        if (_cursor.isNull(_cursorIndexOfLicenceImg)) {
          _tmpLicenceImg = null;
        } else {
          _tmpLicenceImg = _cursor.getString(_cursorIndexOfLicenceImg);
        }
        _item.setLicenceImg(_tmpLicenceImg);
        final String _tmpAssetId;
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null;
        } else {
          _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        _item.setAssetId(_tmpAssetId);
        _result.add(_item);
      }
      // Returned from inside `try`; the `finally` block still closes the cursor and releases the
      // query before the caller gets the list.
      return _result;
    } finally {
      // The cursor is closed before its query object goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one driver by number and returns null when no row matches.
   */
  @Override
  public DriverModel findByDriverNo(final int driverNo) {
    final String _sql = "SELECT * FROM DriverModel WHERE driverNo =?";
    // One argument slot is reserved for the single `?` in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is widened to long for `bindLong` at position 1; `_argIndex` starts at 1
    // because SQLite placeholders are 1-based.
    _statement.bindLong(_argIndex, driverNo);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDriverNo = CursorUtil.getColumnIndexOrThrow(_cursor, "driverNo");
      final int _cursorIndexOfDriverName = CursorUtil.getColumnIndexOrThrow(_cursor, "driverName");
      final int _cursorIndexOfEntityId = CursorUtil.getColumnIndexOrThrow(_cursor, "entityId");
      final int _cursorIndexOfEntityName = CursorUtil.getColumnIndexOrThrow(_cursor, "entityName");
      final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "stateId");
      final int _cursorIndexOfStateName = CursorUtil.getColumnIndexOrThrow(_cursor, "stateName");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final int _cursorIndexOfPincode = CursorUtil.getColumnIndexOrThrow(_cursor, "pincode");
      final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
      final int _cursorIndexOfPhoneNo = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNo");
      final int _cursorIndexOfSmartCard = CursorUtil.getColumnIndexOrThrow(_cursor, "smartCard");
      final int _cursorIndexOfHazardCert = CursorUtil.getColumnIndexOrThrow(_cursor, "hazardCert");
      final int _cursorIndexOfHazardValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "hazardValidity");
      final int _cursorIndexOfMedicalTest = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalTest");
      final int _cursorIndexOfProductTraining = CursorUtil.getColumnIndexOrThrow(_cursor, "productTraining");
      final int _cursorIndexOfLicenceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "licenceNo");
      final int _cursorIndexOfLicenceValidity = CursorUtil.getColumnIndexOrThrow(_cursor, "licenceValidity");
      final int _cursorIndexOfVerifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "verifiedBy");
      final int _cursorIndexOfProfileImg = CursorUtil.getColumnIndexOrThrow(_cursor, "profileImg");
      final int _cursorIndexOfLicenceImg = CursorUtil.getColumnIndexOrThrow(_cursor, "licenceImg");
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "assetId");
      final DriverModel _result;
      // Only the first matching row is read; any further rows with the same `driverNo` are
      // ignored. No match makes `moveToFirst` return false, which takes the null branch.
      if(_cursor.moveToFirst()) {
        _result = new DriverModel();
        final Integer _tmpDriverNo;
        if (_cursor.isNull(_cursorIndexOfDriverNo)) {
          _tmpDriverNo = null;
        } else {
          _tmpDriverNo = _cursor.getInt(_cursorIndexOfDriverNo);
        }
        _result.setDriverNo(_tmpDriverNo);
        final String _tmpDriverName;
        if (_cursor.isNull(_cursorIndexOfDriverName)) {
          _tmpDriverName = null;
        } else {
          _tmpDriverName = _cursor.getString(_cursorIndexOfDriverName);
        }
        _result.setDriverName(_tmpDriverName);
        final int _tmpEntityId;
        _tmpEntityId = _cursor.getInt(_cursorIndexOfEntityId);
        _result.setEntityId(_tmpEntityId);
        final String _tmpEntityName;
        if (_cursor.isNull(_cursorIndexOfEntityName)) {
          _tmpEntityName = null;
        } else {
          _tmpEntityName = _cursor.getString(_cursorIndexOfEntityName);
        }
        _result.setEntityName(_tmpEntityName);
        final String _tmpDriverId;
        if (_cursor.isNull(_cursorIndexOfDriverId)) {
          _tmpDriverId = null;
        } else {
          _tmpDriverId = _cursor.getString(_cursorIndexOfDriverId);
        }
        _result.setDriverId(_tmpDriverId);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        _result.setAddress(_tmpAddress);
        final int _tmpStateId;
        _tmpStateId = _cursor.getInt(_cursorIndexOfStateId);
        _result.setStateId(_tmpStateId);
        final String _tmpStateName;
        if (_cursor.isNull(_cursorIndexOfStateName)) {
          _tmpStateName = null;
        } else {
          _tmpStateName = _cursor.getString(_cursorIndexOfStateName);
        }
        _result.setStateName(_tmpStateName);
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        _result.setCity(_tmpCity);
        final int _tmpCountryId;
        _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
        _result.setCountryId(_tmpCountryId);
        final int _tmpPincode;
        _tmpPincode = _cursor.getInt(_cursorIndexOfPincode);
        _result.setPincode(_tmpPincode);
        final String _tmpEmailId;
        if (_cursor.isNull(_cursorIndexOfEmailId)) {
          _tmpEmailId = null;
        } else {
          _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
        }
        _result.setEmailId(_tmpEmailId);
        final long _tmpPhoneNo;
        _tmpPhoneNo = _cursor.getLong(_cursorIndexOfPhoneNo);
        _result.setPhoneNo(_tmpPhoneNo);
        final String _tmpSmartCard;
        if (_cursor.isNull(_cursorIndexOfSmartCard)) {
          _tmpSmartCard = null;
        } else {
          _tmpSmartCard = _cursor.getString(_cursorIndexOfSmartCard);
        }
        _result.setSmartCard(_tmpSmartCard);
        final String _tmpHazardCert;
        if (_cursor.isNull(_cursorIndexOfHazardCert)) {
          _tmpHazardCert = null;
        } else {
          _tmpHazardCert = _cursor.getString(_cursorIndexOfHazardCert);
        }
        _result.setHazardCert(_tmpHazardCert);
        final String _tmpHazardValidity;
        if (_cursor.isNull(_cursorIndexOfHazardValidity)) {
          _tmpHazardValidity = null;
        } else {
          _tmpHazardValidity = _cursor.getString(_cursorIndexOfHazardValidity);
        }
        _result.setHazardValidity(_tmpHazardValidity);
        final String _tmpMedicalTest;
        if (_cursor.isNull(_cursorIndexOfMedicalTest)) {
          _tmpMedicalTest = null;
        } else {
          _tmpMedicalTest = _cursor.getString(_cursorIndexOfMedicalTest);
        }
        _result.setMedicalTest(_tmpMedicalTest);
        final String _tmpProductTraining;
        if (_cursor.isNull(_cursorIndexOfProductTraining)) {
          _tmpProductTraining = null;
        } else {
          _tmpProductTraining = _cursor.getString(_cursorIndexOfProductTraining);
        }
        _result.setProductTraining(_tmpProductTraining);
        final String _tmpLicenceNo;
        if (_cursor.isNull(_cursorIndexOfLicenceNo)) {
          _tmpLicenceNo = null;
        } else {
          _tmpLicenceNo = _cursor.getString(_cursorIndexOfLicenceNo);
        }
        _result.setLicenceNo(_tmpLicenceNo);
        final String _tmpLicenceValidity;
        if (_cursor.isNull(_cursorIndexOfLicenceValidity)) {
          _tmpLicenceValidity = null;
        } else {
          _tmpLicenceValidity = _cursor.getString(_cursorIndexOfLicenceValidity);
        }
        _result.setLicenceValidity(_tmpLicenceValidity);
        final String _tmpVerifiedBy;
        if (_cursor.isNull(_cursorIndexOfVerifiedBy)) {
          _tmpVerifiedBy = null;
        } else {
          _tmpVerifiedBy = _cursor.getString(_cursorIndexOfVerifiedBy);
        }
        _result.setVerifiedBy(_tmpVerifiedBy);
        final String _tmpProfileImg;
        if (_cursor.isNull(_cursorIndexOfProfileImg)) {
          _tmpProfileImg = null;
        } else {
          _tmpProfileImg = _cursor.getString(_cursorIndexOfProfileImg);
        }
        _result.setProfileImg(_tmpProfileImg);
        final String _tmpLicenceImg;
        if (_cursor.isNull(_cursorIndexOfLicenceImg)) {
          _tmpLicenceImg = null;
        } else {
          _tmpLicenceImg = _cursor.getString(_cursorIndexOfLicenceImg);
        }
        _result.setLicenceImg(_tmpLicenceImg);
        final String _tmpAssetId;
        if (_cursor.isNull(_cursorIndexOfAssetId)) {
          _tmpAssetId = null;
        } else {
          _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
        }
        _result.setAssetId(_tmpAssetId);
      } else {
        // Callers must check for null, since an unknown `driverNo` yields null rather than an
        // exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The list is empty because every mapped property is bound as a long or a string, so no type
   * converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
