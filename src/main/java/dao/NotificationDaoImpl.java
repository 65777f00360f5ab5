/*
 * Writes and counts chat push rows in the DBChatNotification table through the Room database's
 * writable handle. insert maps each argument to its column and skips a row that conflicts with one
 * already stored, and count tallies one user's rows.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Collections;
import java.util.List;

/** {@link NotificationDao} on the `DBChatNotification` table; every value goes in as a parameter. */
public final class NotificationDaoImpl implements NotificationDao {
  private final RoomDatabase __db;

  public NotificationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  private SupportSQLiteDatabase db() {
    return __db.getOpenHelper().getWritableDatabase();
  }

  @Override
  public long insert(String uniqueId, long myselfId, int category, long targetId, long timestamp, String bean, String pushType) {
    ContentValues values = new ContentValues();
    values.put("unique_id", uniqueId);
    values.put("myself_id", myselfId);
    values.put("category", category);
    values.put("target_id", targetId);
    values.put("timestamp", timestamp);
    values.put("bean", bean);
    values.put("push_type", pushType);
    // With CONFLICT_IGNORE a conflicting row is left as it is, and insert returns -1 instead of a
    // new row id.
    return db().insert("DBChatNotification", SQLiteDatabase.CONFLICT_IGNORE, values);
  }

  @Override
  public int count(long myselfId) {
    try (Cursor cursor = db().query(new SimpleSQLiteQuery("SELECT COUNT(*) FROM `DBChatNotification` WHERE `myself_id` = ?", new Object[] {myselfId}))) {
      // COUNT(*) yields one row even on an empty table, giving 0; the moveToFirst check falls back
      // to 0 as well.
      return cursor.moveToFirst() ? cursor.getInt(0) : 0;
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
