/*
 * Backs AppDatabase with the concrete schema handling and DAO creation. createOpenHelper supplies
 * a delegate that creates, drops, opens and validates the three tables. SQLite open events reach
 * that delegate through RoomOpenHelper. clearAllTables empties all three tables in one
 * transaction, then compacts the file. Each DAO getter creates its DAO once and then returns the
 * same object.
 */
package com.velmedex.express.model.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so a DAO set under the lock in a getter is seen fully built by threads that read it
   * without locking.
   */
  private volatile ExpressCodeNameDao _expressCodeNameDao;

  private volatile ExpressDao _expressDao;

  private volatile ExpressInfoDao _expressInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 1. RoomOpenHelper compares the identity hash stored in
    // room_master_table with the expected one when the database opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each table has an autoincrement integer id as its primary key. In user_express,
        // traces_list is stored as TEXT, and channel is the only other column marked NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_express` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `logistic_code` TEXT, `shipper_code` TEXT, `shipper_name` TEXT, `state` TEXT, `state_ex` TEXT, `traces_list` TEXT, `goods_name` TEXT, `channel` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `express_code_name` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `express_code` TEXT, `express_name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `express_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `express_name` TEXT, `express_phone` TEXT, `pinyin` TEXT)");
        // The master table keeps the schema identity hash in the row with id 42. INSERT OR REPLACE
        // keeps that a single row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9c9a7ff459d1f35f770567b66753e87a\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables. room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `user_express`");
        _db.execSQL("DROP TABLE IF EXISTS `express_code_name`");
        _db.execSQL("DROP TABLE IF EXISTS `express_info`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before user callbacks run, so those
        // callbacks see a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with the shape read from the
        // database. A table is checked only after the one before it matched. Column arguments are
        // name, type, not-null flag and primary-key position. Position 1 marks id as the first key
        // column, and 0 means the column is not part of the key. Any difference throws
        // IllegalStateException with both the expected and the found shape.
        final HashMap<String, TableInfo.Column> _columnsUserExpress = new HashMap<String, TableInfo.Column>(9);
        _columnsUserExpress.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserExpress.put("logistic_code", new TableInfo.Column("logistic_code", "TEXT", false, 0));
        _columnsUserExpress.put("shipper_code", new TableInfo.Column("shipper_code", "TEXT", false, 0));
        _columnsUserExpress.put("shipper_name", new TableInfo.Column("shipper_name", "TEXT", false, 0));
        _columnsUserExpress.put("state", new TableInfo.Column("state", "TEXT", false, 0));
        _columnsUserExpress.put("state_ex", new TableInfo.Column("state_ex", "TEXT", false, 0));
        _columnsUserExpress.put("traces_list", new TableInfo.Column("traces_list", "TEXT", false, 0));
        _columnsUserExpress.put("goods_name", new TableInfo.Column("goods_name", "TEXT", false, 0));
        _columnsUserExpress.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserExpress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserExpress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserExpress = new TableInfo("user_express", _columnsUserExpress, _foreignKeysUserExpress, _indicesUserExpress);
        final TableInfo _existingUserExpress = TableInfo.read(_db, "user_express");
        // TableInfo equality covers columns, foreign keys and indices. Here the expected sets of
        // foreign keys and indices are empty.
        if (! _infoUserExpress.equals(_existingUserExpress)) {
          throw new IllegalStateException("Migration didn't properly handle user_express(com.velmedex.express.model.db.ExpressEntity).\n"
                  + " Expected:\n" + _infoUserExpress + "\n"
                  + " Found:\n" + _existingUserExpress);
        }
        final HashMap<String, TableInfo.Column> _columnsExpressCodeName = new HashMap<String, TableInfo.Column>(3);
        _columnsExpressCodeName.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsExpressCodeName.put("express_code", new TableInfo.Column("express_code", "TEXT", false, 0));
        _columnsExpressCodeName.put("express_name", new TableInfo.Column("express_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExpressCodeName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExpressCodeName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExpressCodeName = new TableInfo("express_code_name", _columnsExpressCodeName, _foreignKeysExpressCodeName, _indicesExpressCodeName);
        final TableInfo _existingExpressCodeName = TableInfo.read(_db, "express_code_name");
        if (! _infoExpressCodeName.equals(_existingExpressCodeName)) {
          throw new IllegalStateException("Migration didn't properly handle express_code_name(com.velmedex.express.model.db.ExpressCodeName).\n"
                  + " Expected:\n" + _infoExpressCodeName + "\n"
                  + " Found:\n" + _existingExpressCodeName);
        }
        final HashMap<String, TableInfo.Column> _columnsExpressInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsExpressInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsExpressInfo.put("express_name", new TableInfo.Column("express_name", "TEXT", false, 0));
        _columnsExpressInfo.put("express_phone", new TableInfo.Column("express_phone", "TEXT", false, 0));
        _columnsExpressInfo.put("pinyin", new TableInfo.Column("pinyin", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExpressInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExpressInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExpressInfo = new TableInfo("express_info", _columnsExpressInfo, _foreignKeysExpressInfo, _indicesExpressInfo);
        final TableInfo _existingExpressInfo = TableInfo.read(_db, "express_info");
        if (! _infoExpressInfo.equals(_existingExpressInfo)) {
          throw new IllegalStateException("Migration didn't properly handle express_info(com.velmedex.express.model.db.ExpressInfo).\n"
                  + " Expected:\n" + _infoExpressInfo + "\n"
                  + " Found:\n" + _existingExpressInfo);
        }
      }
    }, "9c9a7ff459d1f35f770567b66753e87a", "61903ee2e82b96f6ca8881ae12e1a861");
    // Passes the configured database name and the callback above to the helper factory. The
    // factory's helper then calls the callback on create, open and version change.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables the tracker watches for changes. A table left out here would never signal
    // invalidation to observers.
    return new InvalidationTracker(this, "user_express","express_code_name","express_info");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so a failure part way commits none of them.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_express`");
      _db.execSQL("DELETE FROM `express_code_name`");
      _db.execSQL("DELETE FROM `express_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction because VACUUM cannot run inside a transaction. If the caller
      // still holds an outer transaction, inTransaction is true and VACUUM is skipped. The FULL
      // checkpoint writes the write-ahead log back into the main file first.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ExpressDao getExpressDao() {
    // Double-checked creation: the fast path reads the volatile field without a lock. The second
    // null check under the lock stops two threads from each creating a DAO. The two getters below
    // follow the same pattern.
    if (_expressDao != null) {
      return _expressDao;
    } else {
      synchronized(this) {
        if(_expressDao == null) {
          _expressDao = new ExpressDao_Impl(this);
        }
        return _expressDao;
      }
    }
  }

  @Override
  public ExpressCodeNameDao getExpressCodeNameDao() {
    if (_expressCodeNameDao != null) {
      return _expressCodeNameDao;
    } else {
      synchronized(this) {
        if(_expressCodeNameDao == null) {
          _expressCodeNameDao = new ExpressCodeNameDao_Impl(this);
        }
        return _expressCodeNameDao;
      }
    }
  }

  @Override
  public ExpressInfoDao getExpressInfoDao() {
    if (_expressInfoDao != null) {
      return _expressInfoDao;
    } else {
      synchronized(this) {
        if(_expressInfoDao == null) {
          _expressInfoDao = new ExpressInfoDao_Impl(this);
        }
        return _expressInfoDao;
      }
    }
  }
}
