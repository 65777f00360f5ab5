/*
 * Sets up the Room database that keeps one table, emoji_storage, at schema version 1, and hands
 * out its DAO. createOpenHelper builds a RoomOpenHelper delegate that creates, drops, opens and
 * validates the table, then passes that callback into the configuration's helper factory. The
 * invalidation tracker watches emoji_storage so that observers learn of changes. emojiDao lazily
 * builds one EmojiDao_Impl that every caller shares. No auto-migrations or migration specs are
 * declared.
 */
package com.lorrenia.quasato.general.db.emoji;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import t3.g_2;
import t3.h_2;

public final class EmojiDataBase_Impl extends EmojiDataBase {
  /**
   * The field is volatile so that a DAO assigned inside the synchronized block is seen by threads
   * taking the unlocked fast path in emojiDao.
   */
  private volatile EmojiDao _emojiDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both maps are empty because there are no shadow tables and no views, so only emoji_storage
    // is tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "emoji_storage");
  }

  @Override
  protected h_2 createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version that the open helper compares with the
    // version stored in the database.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(g_2 _db) {
        _db.A("CREATE TABLE IF NOT EXISTS `emoji_storage` (`uuid` TEXT, `displayLang` TEXT, `hide` INTEGER NOT NULL, `type` INTEGER NOT NULL, `uri` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `classify` INTEGER NOT NULL, PRIMARY KEY(`uri`))");
        _db.A("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash stored here must equal the first string passed to RoomOpenHelper where
        // this call closes. If one is edited without the other, opening the database fails Room's
        // identity check.
        _db.A("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cca8ed78c665321608a5f5d926cce791')");
      }

      @Override
      public void dropAllTables(g_2 _db) {
        _db.A("DROP TABLE IF EXISTS `emoji_storage`");
        // Callbacks hear of the destructive drop only after the table is gone. mCallbacks is
        // null-checked because it may be null when none were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(g_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(g_2 _db) {
        // The handle is stored and the tracker is initialised before the user callbacks run, so
        // their onOpen can already query the database and observe changes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(g_2 _db) {

      }

      @Override
      public void onPostMigrate(g_2 _db) {
        r3.b_2.b(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(g_2 _db) {
        final HashMap<String, r3.e_2.a_2> _columnsEmojiStorage = new HashMap<String, r3.e_2.a_2>(7);
        _columnsEmojiStorage.put("uuid", new r3.e_2.a_2("uuid", "TEXT", false, 0, null, 1));
        _columnsEmojiStorage.put("displayLang", new r3.e_2.a_2("displayLang", "TEXT", false, 0, null, 1));
        _columnsEmojiStorage.put("hide", new r3.e_2.a_2("hide", "INTEGER", true, 0, null, 1));
        _columnsEmojiStorage.put("type", new r3.e_2.a_2("type", "INTEGER", true, 0, null, 1));
        // These entries mirror the CREATE TABLE statement above. The third argument is true for
        // the NOT NULL columns, and only uri has 1 in the fourth, matching PRIMARY KEY(uri).
        _columnsEmojiStorage.put("uri", new r3.e_2.a_2("uri", "TEXT", true, 1, null, 1));
        _columnsEmojiStorage.put("updateTime", new r3.e_2.a_2("updateTime", "INTEGER", true, 0, null, 1));
        _columnsEmojiStorage.put("classify", new r3.e_2.a_2("classify", "INTEGER", true, 0, null, 1));
        final HashSet<r3.e_2.c_2> _foreignKeysEmojiStorage = new HashSet<r3.e_2.c_2>(0);
        final HashSet<r3.e_2.e_3> _indicesEmojiStorage = new HashSet<r3.e_2.e_3>(0);
        final r3.e_2 _infoEmojiStorage = new r3.e_2("emoji_storage", _columnsEmojiStorage, _foreignKeysEmojiStorage, _indicesEmojiStorage);
        final r3.e_2 _existingEmojiStorage = r3.e_2.a(_db, "emoji_storage");
        // If the expected description differs in any way from the one obtained for the existing
        // table, a failed result carrying both is returned and the database is not opened with
        // mismatched columns.
        if (! _infoEmojiStorage.equals(_existingEmojiStorage)) {
          return new RoomOpenHelper.ValidationResult(false, "emoji_storage(com.lorrenia.quasato.general.db.emoji.EmojiStorage).\n"
                  + " Expected:\n" + _infoEmojiStorage + "\n"
                  + " Found:\n" + _existingEmojiStorage);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cca8ed78c665321608a5f5d926cce791", "e24e235f312ee36e70bd21ffd78402ea");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.a)
        .d(configuration.b)
        .c(_openCallback)
        .b();
    final h_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<q3.b_2> getAutoMigrations(
      @NonNull
      final Map<Class<? extends q3.a_2>, q3.a_2> autoMigrationSpec) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends q3.a_2>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends q3.a_2>>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Declares the converters that EmojiDao_Impl needs, so Room can check that they were supplied
    // when the database is built.
    _typeConvertersMap.put(EmojiDao.class, EmojiDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public EmojiDao emojiDao() {
    // The fast path skips locking once the DAO exists. The second check inside the lock stops two
    // threads from each creating a DAO.
    if (_emojiDao != null) {
      return _emojiDao;
    } else {
      synchronized(this) {
        if(_emojiDao == null) {
          _emojiDao = new EmojiDao_Impl(this);
        }
        return _emojiDao;
      }
    }
  }
}
