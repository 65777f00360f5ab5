/*
 * Implements the ad database on SQLite through Room: it creates the ad_storage table and the
 * single master-table row, checks the table on disk against the expected column layout whenever
 * the database opens, and hands out one shared AdDao per database instance. createOpenHelper wraps
 * a RoomOpenHelper delegate for schema version 2 in a helper built by the configured factory. The
 * delegate forwards create, open and destructive-migration events to every registered callback. On
 * open, the delegate stores the database handle and starts the invalidation tracker, which watches
 * only ad_storage.
 */
package com.lorrenia.quasato.shared.ad.db;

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

public final class AdDataBase_Impl extends AdDataBase {
  /**
   * volatile so that a DAO fully built inside the synchronized block is visible to threads that
   * read it on the unlocked fast path.
   */
  private volatile AdDao adDaoInstance;

  @Override
  public AdDao getAdDao() {
    // Double-checked locking: the common case returns without taking the lock once the DAO exists.
    if (adDaoInstance != null) {
      return adDaoInstance;
    } else {
      synchronized(this) {
        // Checked again under the lock because two threads can both pass the first check; only the
        // first one builds an AdDaoImpl.
        if(adDaoInstance == null) {
          adDaoInstance = new AdDaoImpl(this);
        }
        return adDaoInstance;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views, so writes to ad_storage are the only changes reported to
    // observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ad_storage");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 2 is the schema version; the first trailing string must stay
    // identical to the value written into room_master_table in createAllTables, or opening an
    // existing file fails the identity check.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // Only primaryId (autoincrement) and fetchTime are NOT NULL; this DDL must agree column
        // for column with onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ad_storage` (`fetchTime` INTEGER NOT NULL, `id` TEXT, `scenes` TEXT, `primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `deviceId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps exactly one master row, overwritten on each
        // create.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a46b7d56f78728c2e5ecbce95ca0c80')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Only ad_storage is dropped; each registered callback's onDestructiveMigration then runs
        // in list order.
        _db.execSQL("DROP TABLE IF EXISTS `ad_storage`");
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
        // mDatabase is set before the tracker and callbacks run, so they already see the open
        // handle.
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
        // Full-text-search sync triggers are removed before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Expected layout, as Column(name, type, notNull, primaryKeyPosition, default,
        // createdFrom): primaryId is notNull with key position 1, fetchTime is notNull with
        // position 0, and the four TEXT columns are nullable.
        final HashMap<String, TableInfo.Column> _columnsAdStorage = new HashMap<String, TableInfo.Column>(6);
        _columnsAdStorage.put("fetchTime", new TableInfo.Column("fetchTime", "INTEGER", true, 0, null, 1));
        _columnsAdStorage.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
        _columnsAdStorage.put("scenes", new TableInfo.Column("scenes", "TEXT", false, 0, null, 1));
        _columnsAdStorage.put("primaryId", new TableInfo.Column("primaryId", "INTEGER", true, 1, null, 1));
        _columnsAdStorage.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
        _columnsAdStorage.put("deviceId", new TableInfo.Column("deviceId", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdStorage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdStorage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdStorage = new TableInfo("ad_storage", _columnsAdStorage, _foreignKeysAdStorage, _indicesAdStorage);
        // Any difference in columns, keys or indices between this layout and the table read from
        // disk gives an invalid result that carries both descriptions, and the open then fails.
        final TableInfo _existingAdStorage = TableInfo.read(_db, "ad_storage");
        if (! _infoAdStorage.equals(_existingAdStorage)) {
          return new RoomOpenHelper.ValidationResult(false, "ad_storage(com.lorrenia.quasato.shared.ad.db.AdStorage).\n"
                  + " Expected:\n" + _infoAdStorage + "\n"
                  + " Found:\n" + _existingAdStorage);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2a46b7d56f78728c2e5ecbce95ca0c80", "fa4bb8303ec0b7f64a14ce8487a8d790");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so the list is empty.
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
    // Links AdDao to the converter classes its implementation reports, so Room can match them with
    // the converters supplied to the builder.
    _typeConvertersMap.put(AdDao.class, AdDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
