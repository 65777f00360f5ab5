/*
 * Room database implementation holding the DBPushNotification and DBChatNotification tables at
 * schema version 6. createOpenHelper wires a RoomOpenHelper whose delegate creates, drops and
 * validates both tables and records the schema identity hash. createInvalidationTracker watches
 * the same two tables so that observers are told of writes. The two DAO getters lazily build one
 * shared instance each.
 */
package com.lorrenia.quasato.push.database;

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

import dao.NotificationDao;
import dao.NotificationDaoImpl;
import dao.PushRecordDao;
import dao.PushRecordDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDatabase_Impl extends NotificationDatabase {
  // volatile so that a DAO published by one thread is fully visible to others in the
  // double-checked getters below.
  private volatile PushRecordDao pushDao;

  private volatile NotificationDao chatDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 6 is compared with the file's stored version: an older file goes through migration,
    // and a new file through createAllTables and onCreate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column definitions must agree with onValidateSchema; a mismatch makes validation
        // fail even on a freshly created file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBPushNotification` (`id` TEXT NOT NULL, `uid` TEXT, `status` INTEGER NOT NULL DEFAULT 0, `type` TEXT, `showType` TEXT, `trigger_type` TEXT, `sub_type` TEXT, `start_time` INTEGER, `end_time` INTEGER, `priority` INTEGER, `bean` TEXT, `local_push_id` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DBChatNotification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unique_id` TEXT, `myself_id` INTEGER NOT NULL, `category` INTEGER NOT NULL, `target_id` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `bean` TEXT, `push_type` TEXT, `status` INTEGER NOT NULL DEFAULT 0)");
        // SQLite rejects a second row with the same unique_id, though several rows may hold NULL
        // there.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DBChatNotification_unique_id` ON `DBChatNotification` (`unique_id`)");
        // The master table keeps one row holding the identity hash; on later opens RoomOpenHelper
        // compares it with the hash passed below and throws if they differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '36c24698ead51a142b414758cbe94f35')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `DBPushNotification`");
        _db.execSQL("DROP TABLE IF EXISTS `DBChatNotification`");
        // Runs during destructive migration; registered callbacks hear of it only after both
        // tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored and the invalidation tracker set up before any registered
        // callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, the SQL type, NOT NULL, the position in the primary key (0
        // if none), the default as SQL text, and its origin. For example, status is NOT NULL with
        // default "0", matching DEFAULT 0 in createAllTables; the capacity 12 equals the column
        // count.
        final HashMap<String, TableInfo.Column> _columnsDBPushNotification = new HashMap<String, TableInfo.Column>(12);
        _columnsDBPushNotification.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPushNotification.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPushNotification.put("status", new TableInfo.Column("status", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPushNotification.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPushNotification.put("showType", new TableInfo.Column("showType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPushNotification.put("trigger_type", new TableInfo.Column("trigger_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPushNotification.put("sub_type", new TableInfo.Column("sub_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPushNotification.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPushNotification.put("end_time", new TableInfo.Column("end_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPushNotification.put("priority", new TableInfo.Column("priority", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPushNotification.put("bean", new TableInfo.Column("bean", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBPushNotification.put("local_push_id", new TableInfo.Column("local_push_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBPushNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDBPushNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDBPushNotification = new TableInfo("DBPushNotification", _columnsDBPushNotification, _foreignKeysDBPushNotification, _indicesDBPushNotification);
        // TableInfo.read inspects the table as it exists in the file; equals compares its columns,
        // foreign keys and indices.
        final TableInfo _existingDBPushNotification = TableInfo.read(_db, "DBPushNotification");
        if (! _infoDBPushNotification.equals(_existingDBPushNotification)) {
          // A false result carries the expected and found descriptions; RoomOpenHelper then
          // throws, so a migration that leaves the wrong table shape fails on open.
          return new RoomOpenHelper.ValidationResult(false, "DBPushNotification(com.lorrenia.quasato.push.database.DBPushNotification).\n"
                  + " Expected:\n" + _infoDBPushNotification + "\n"
                  + " Found:\n" + _existingDBPushNotification);
        }
        final HashMap<String, TableInfo.Column> _columnsDBChatNotification = new HashMap<String, TableInfo.Column>(9);
        // The AUTOINCREMENT key is listed as NOT NULL with primary-key position 1.
        _columnsDBChatNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBChatNotification.put("unique_id", new TableInfo.Column("unique_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBChatNotification.put("myself_id", new TableInfo.Column("myself_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBChatNotification.put("category", new TableInfo.Column("category", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBChatNotification.put("target_id", new TableInfo.Column("target_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBChatNotification.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBChatNotification.put("bean", new TableInfo.Column("bean", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBChatNotification.put("push_type", new TableInfo.Column("push_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDBChatNotification.put("status", new TableInfo.Column("status", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDBChatNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDBChatNotification = new HashSet<TableInfo.Index>(1);
        // Must be recorded as unique on unique_id ascending to match the CREATE UNIQUE INDEX
        // statement.
        _indicesDBChatNotification.add(new TableInfo.Index("index_DBChatNotification_unique_id", true, Arrays.asList("unique_id"), Arrays.asList("ASC")));
        final TableInfo _infoDBChatNotification = new TableInfo("DBChatNotification", _columnsDBChatNotification, _foreignKeysDBChatNotification, _indicesDBChatNotification);
        final TableInfo _existingDBChatNotification = TableInfo.read(_db, "DBChatNotification");
        if (! _infoDBChatNotification.equals(_existingDBChatNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "DBChatNotification(com.lorrenia.quasato.push.database.DBChatNotification).\n"
                  + " Expected:\n" + _infoDBChatNotification + "\n"
                  + " Found:\n" + _existingDBChatNotification);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "36c24698ead51a142b414758cbe94f35", "6e90363d48e3ba067a7c430e99721f30");
    // A null configuration.name gives an in-memory database; the factory from the configuration
    // decides which concrete helper is built.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so the tracker watches only the two tables
    // named here.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DBPushNotification","DBChatNotification");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs; Room checks that
    // each one is supplied when the database is initialised.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PushRecordDao.class, PushRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // This set is empty and getAutoMigrations returns no migrations, so upgrades to version 6
    // depend on the migrations or destructive fallback set on the Room builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public NotificationDao getNotificationDao() {
    // The unlocked read avoids locking once the DAO exists, and the second check inside
    // synchronized stops two racing threads from each creating one.
    if (chatDao != null) {
      return chatDao;
    } else {
      synchronized(this) {
        if(chatDao == null) {
          chatDao = new NotificationDaoImpl(this);
        }
        return chatDao;
      }
    }
  }

  @Override
  public PushRecordDao getPushRecordDao() {
    // Same pattern as above; both getters lock on this database, so during first creation they
    // briefly block each other.
    if (pushDao != null) {
      return pushDao;
    } else {
      synchronized(this) {
        if(pushDao == null) {
          pushDao = new PushRecordDaoImpl(this);
        }
        return pushDao;
      }
    }
  }
}
