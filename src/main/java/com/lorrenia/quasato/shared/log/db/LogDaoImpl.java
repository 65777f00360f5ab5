/*
 * Reads and writes the kept log lines of the `SMLog_storage` table with raw SQL on the Room
 * database's writable handle. Each call fetches that handle through db(). insert puts the new row
 * id back on the entity. Both queries go through read(), which maps each row to a LogEntity by
 * column position.
 */
package com.lorrenia.quasato.shared.log.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** {@link LogDao} on the `SMLog_storage` table of {@link SMLogDataBase}; every value goes in as a parameter. */
public final class LogDaoImpl implements LogDao {
  /**
   * read() takes columns by index in this order, from 0 for `id` to 6 for `user_id`, so a change
   * here must be matched there.
   */
  private static final String COLUMNS = "`id`, `log_content`, `log_category`, `log_level`, `log_timestamp`, `app_version`, `user_id`";

  private final RoomDatabase __db;

  public LogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  private SupportSQLiteDatabase db() {
    return __db.getOpenHelper().getWritableDatabase();
  }

  @Override
  public long insert(LogEntity entity) {
    ContentValues values = new ContentValues();
    values.put("log_content", entity.getLogContent());
    values.put("log_category", entity.getLogCategory());
    values.put("log_level", entity.getLogLevel());
    values.put("log_timestamp", entity.getLogTimestamp());
    values.put("app_version", entity.getAppVersion());
    values.put("user_id", entity.getUserId());
    long id = db().insert("SMLog_storage", SQLiteDatabase.CONFLICT_REPLACE, values);
    // The id is set even when insert fails and returns -1.
    entity.setId(id);
    return id;
  }

  @Override
  public List<LogEntity> query(long start, long end, String userId) {
    // `IS` rather than `=` lets a null userId match rows whose `user_id` is null. BETWEEN includes
    // both ends. Ordering by `id` after the timestamp keeps lines with equal times in insert
    // order.
    return read("SELECT " + COLUMNS + " FROM `SMLog_storage` WHERE `log_timestamp` BETWEEN ? AND ? AND `user_id` IS ? ORDER BY `log_timestamp`, `id`",
        new Object[] {start, end, userId});
  }

  @Override
  public List<LogEntity> queryUntil(long end, String userId, int limit) {
    return read("SELECT " + COLUMNS + " FROM `SMLog_storage` WHERE `log_timestamp` <= ? AND `user_id` IS ? ORDER BY `log_timestamp`, `id` LIMIT ?",
        new Object[] {end, userId, limit});
  }

  @Override
  public int count() {
    try (Cursor cursor = db().query(new SimpleSQLiteQuery("SELECT COUNT(*) FROM `SMLog_storage`"))) {
      // COUNT(*) yields one row even on an empty table; the 0 covers a cursor with no row.
      return cursor.moveToFirst() ? cursor.getInt(0) : 0;
    }
  }

  @Override
  public int deleteBefore(long time) {
    return db().delete("SMLog_storage", "`log_timestamp` < ?", new Object[] {time});
  }

  @Override
  public int deleteOldest(int count) {
    // The subquery picks the count oldest rows. A count of 0 drops none, and a negative one, which
    // SQLite reads as no limit, drops every row.
    return db().delete("SMLog_storage", "`id` IN (SELECT `id` FROM `SMLog_storage` ORDER BY `log_timestamp`, `id` LIMIT ?)", new Object[] {count});
  }

  @Override
  public int delete(List<Long> ids) {
    int deleted = 0;
    for (Long id : ids) {
      // Each id is deleted by its own statement. An id listed twice counts once, since its second
      // delete finds no row.
      deleted += db().delete("SMLog_storage", "`id` = ?", new Object[] {id});
    }
    return deleted;
  }

  private List<LogEntity> read(String sql, Object[] args) {
    List<LogEntity> list = new ArrayList<>();
    try (Cursor cursor = db().query(new SimpleSQLiteQuery(sql, args))) {
      while (cursor.moveToNext()) {
        // The isNull checks keep a missing id or timestamp null, where getLong would give 0.
        list.add(new LogEntity(cursor.isNull(0) ? null : cursor.getLong(0), cursor.getString(1), cursor.getString(2),
            cursor.getString(3), cursor.isNull(4) ? null : cursor.getLong(4), cursor.getString(5), cursor.getString(6)));
      }
    }
    return list;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
