/*
 * Stores and reads the push queue rows of the DBPushNotification table through the Room database's
 * writable handle. values maps a PushBean to twelve columns and read maps them back by position,
 * so COLUMNS, values and read must list the columns in the same order. The bean's dedup key is the
 * id column, which update and exists match on. Each query result becomes new PushBean objects,
 * with the stored message parsed into a NotificationBean.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lorrenia.quasato.core.toolkit.Gsons;
import com.lorrenia.quasato.push.bean.NotificationBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.PushBean;

/** {@link PushRecordDao} on the `DBPushNotification` table; every value goes in as a parameter. */
public final class PushRecordDaoImpl implements PushRecordDao {
  /**
   * Column positions 0 to 11 in read follow this order; for example, index 7 is start_time and 11
   * is local_push_id.
   */
  private static final String COLUMNS = "`id`, `uid`, `status`, `type`, `showType`, `trigger_type`, `sub_type`, `start_time`, `end_time`, `priority`, `bean`, `local_push_id`";

  private final RoomDatabase __db;

  public PushRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  private SupportSQLiteDatabase db() {
    return __db.getOpenHelper().getWritableDatabase();
  }

  private static ContentValues values(PushBean bean) {
    ContentValues values = new ContentValues();
    values.put("id", bean.getDedupKey());
    values.put("uid", bean.getUid());
    values.put("status", bean.getStatus());
    // type is kept as the text of its integer, so 3 is stored as "3", and read turns it back with
    // Integer.valueOf; a null type stays null.
    values.put("type", bean.getType() == null ? null : String.valueOf(bean.getType()));
    values.put("showType", bean.getShowType());
    values.put("trigger_type", bean.getTriggerType());
    values.put("sub_type", bean.getTriggerSubType());
    values.put("start_time", bean.getScheduledTime());
    values.put("end_time", bean.getEndTime());
    values.put("priority", bean.getPriority());
    values.put("bean", bean.getMessage());
    values.put("local_push_id", bean.getLocalPushId());
    return values;
  }

  @Override
  public void insert(PushBean bean) {
    // With CONFLICT_REPLACE, a row whose key conflicts with this one is replaced rather than kept.
    db().insert("DBPushNotification", SQLiteDatabase.CONFLICT_REPLACE, values(bean));
  }

  @Override
  public void update(PushBean bean) {
    // Matches the row by the bean's dedup key; if none matches nothing is written, and the
    // changed-row count is not returned.
    db().update("DBPushNotification", SQLiteDatabase.CONFLICT_REPLACE, values(bean), "`id` = ?", new Object[] {bean.getDedupKey()});
  }

  @Override
  public boolean exists(String id) {
    try (Cursor cursor = db().query(new SimpleSQLiteQuery("SELECT COUNT(*) FROM `DBPushNotification` WHERE `id` = ?", new Object[] {id}))) {
      return cursor.moveToFirst() && cursor.getInt(0) > 0;
    }
  }

  @Override
  public List<PushBean> queryPending(String uid) {
    // IS rather than = lets a null uid match rows whose uid is null. Pending rows are those with
    // status 0, oldest start_time first.
    return read("SELECT " + COLUMNS + " FROM `DBPushNotification` WHERE `status` = 0 AND `uid` IS ? ORDER BY `start_time`", new Object[] {uid});
  }

  @Override
  public List<PushBean> queryByTrigger(String triggerType, String triggerSubType) {
    return read("SELECT " + COLUMNS + " FROM `DBPushNotification` WHERE `trigger_type` IS ? AND `sub_type` IS ?",
        new Object[] {triggerType, triggerSubType});
  }

  private List<PushBean> read(String sql, Object[] args) {
    List<PushBean> list = new ArrayList<>();
    try (Cursor cursor = db().query(new SimpleSQLiteQuery(sql, args))) {
      while (cursor.moveToNext()) {
        PushBean bean = new PushBean();
        bean.setDedupKey(cursor.getString(0));
        bean.setUid(cursor.getString(1));
        bean.setStatus(cursor.getInt(2));
        String type = cursor.getString(3);
        bean.setType(type == null ? null : Integer.valueOf(type));
        bean.setShowType(cursor.getString(4));
        bean.setTriggerType(cursor.getString(5));
        bean.setTriggerSubType(cursor.getString(6));
        // getLong and getInt give 0 for a null column, so the nullable numeric fields check isNull
        // first to keep null distinct from 0.
        bean.setScheduledTime(cursor.isNull(7) ? null : cursor.getLong(7));
        bean.setEndTime(cursor.isNull(8) ? null : cursor.getLong(8));
        bean.setPriority(cursor.isNull(9) ? null : cursor.getInt(9));
        bean.setMessage(cursor.getString(10));
        bean.setLocalPushId(cursor.isNull(11) ? null : cursor.getInt(11));
        // Only rows with a message get a parsed notification; for the rest it is left unset.
        if (bean.getMessage() != null) {
          bean.setNotification(Gsons.getInstance().fromJson(bean.getMessage(), NotificationBean.class));
        }
        list.add(bean);
      }
    }
    return list;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
