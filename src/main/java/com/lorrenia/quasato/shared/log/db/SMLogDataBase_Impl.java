/*
 * Implements the log database on SQLite through Room: it creates the SMLog_storage table and the
 * master-table row, checks the table on disk against the expected column layout on every open, and
 * hands out one shared LogDao per database instance. createOpenHelper builds a RoomOpenHelper
 * delegate for schema version 2 and passes it to the configured helper factory. Create, open and
 * destructive-migration events from the delegate reach every registered callback. The invalidation
 * tracker is started on open and follows SMLog_storage alone.
 */
package com.lorrenia.quasato.shared.log.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SMLogDataBase_Impl extends SMLogDataBase {
  /**
   * volatile makes the DAO assigned under the lock visible to readers that skip the lock.
   */
  private volatile LogDao logDaoInstance;

  @Override
  public LogDao logDao() {
    // Fast path: once set, the DAO is returned without synchronizing.
    if (logDaoInstance != null) {
      return logDaoInstance;
    } else {
      synchronized(this) {
        // Re-checked under the lock so that racing callers end up with a single LogDaoImpl.
        if(logDaoInstance == null) {
          logDaoInstance = new LogDaoImpl(this);
        }
        return logDaoInstance;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty shadow-table and view maps mean only direct writes to SMLog_storage trigger
    // invalidation.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SMLog_storage");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 is the schema version; the first trailing string must equal the one stored in
    // room_master_table by createAllTables, since an existing file is checked against it on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // Every column, id included, is declared without NOT NULL; id is still an autoincrement
        // primary key, so inserting a null id assigns the next rowid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SMLog_storage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `log_content` TEXT, `log_category` TEXT, `log_level` TEXT, `log_timestamp` INTEGER, `app_version` TEXT, `user_id` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single master row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af75eff0c876109ad6741532c1e0b088')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Drops only the log table, then calls onDestructiveMigration on each registered callback
        // in order.
        _db.execSQL("DROP TABLE IF EXISTS `SMLog_storage`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // The handle is stored first so that the invalidation tracker and the callbacks that
        // follow can use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Full-text-search sync triggers are cleared before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Seven expected columns; id has notNull false and primary-key position 1, which matches
        // the DDL above, and every other column has notNull false and position 0.
        final HashMap<String, TableInfo.Column> _columnsSMLogStorage = new HashMap<String, TableInfo.Column>(7);
        _columnsSMLogStorage.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsSMLogStorage.put("log_content", new TableInfo.Column("log_content", "TEXT", false, 0, null, 1));
        _columnsSMLogStorage.put("log_category", new TableInfo.Column("log_category", "TEXT", false, 0, null, 1));
        _columnsSMLogStorage.put("log_level", new TableInfo.Column("log_level", "TEXT", false, 0, null, 1));
        _columnsSMLogStorage.put("log_timestamp", new TableInfo.Column("log_timestamp", "INTEGER", false, 0, null, 1));
        _columnsSMLogStorage.put("app_version", new TableInfo.Column("app_version", "TEXT", false, 0, null, 1));
        _columnsSMLogStorage.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSMLogStorage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSMLogStorage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSMLogStorage = new TableInfo("SMLog_storage", _columnsSMLogStorage, _foreignKeysSMLogStorage, _indicesSMLogStorage);
        // The live table is read and compared; a mismatch returns an invalid result that lists
        // both the expected and the found layout, which stops the open.
        final TableInfo _existingSMLogStorage = TableInfo.read(_db, "SMLog_storage");
        if (! _infoSMLogStorage.equals(_existingSMLogStorage)) {
          return new RoomOpenHelper.ValidationResult(false, "SMLog_storage(com.lorrenia.quasato.shared.log.db.SMLogStorage).\n"
                  + " Expected:\n" + _infoSMLogStorage + "\n"
                  + " Found:\n" + _existingSMLogStorage);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "af75eff0c876109ad6741532c1e0b088", "81c8d75c4e1e35df89827cf7bb66374e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations, so an empty list.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Associates LogDao with the converter classes reported by its implementation, so Room can
    // check that they were supplied.
    _typeConvertersMap.put(LogDao.class, LogDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
