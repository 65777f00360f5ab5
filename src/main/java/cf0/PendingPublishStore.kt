package cf0

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.shared.publish.tweet.db.DraftComposer
import draft.DraftEntity

/**
 * The post drafts kept on this device (draft.DraftEntity), one row each in the tweet drafts
 * database: the owner, the creation time, the state (1 waiting to be sent) and the composer as
 * JSON.
 */
object PendingPublishStore {

    private const val TABLE = "tweet_drafts"

    private val gson = Gson()

    private class Helper(context: Context) : SQLiteOpenHelper(context, "tweet_drafts.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, sm_id INTEGER, " +
                    "create_time INTEGER NOT NULL, state INTEGER NOT NULL, composer TEXT)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    private val helper by lazy { Helper(App.getAppContext()) }

    private fun read(cursor: Cursor): DraftEntity = DraftEntity().apply {
        id = cursor.getLong(0)
        userId = cursor.getString(1)
        smId = if (cursor.isNull(2)) null else cursor.getLong(2)
        createTime = cursor.getLong(3)
        state = cursor.getInt(4)
        composer = cursor.getString(5)?.let { gson.fromJson(it, DraftComposer::class.java) }
    }

    private fun query(selection: String, args: Array<String>, limit: String? = null): DraftEntity? =
        helper.readableDatabase.query(
            TABLE, arrayOf("id", "user_id", "sm_id", "create_time", "state", "composer"),
            selection, args, null, null, "create_time DESC", limit
        ).use { cursor -> if (cursor.moveToFirst()) read(cursor) else null }

    /** Saves the draft: a new one (id 0) gets its id here, a known one is replaced. */
    @Synchronized
    fun save(entity: DraftEntity): Boolean {
        val values = ContentValues()
        values.put("user_id", entity.userId)
        values.put("sm_id", entity.smId)
        values.put("create_time", entity.createTime)
        values.put("state", entity.state)
        values.put("composer", entity.composer?.let { gson.toJson(it) })
        if (entity.id == 0L) {
            val id = helper.writableDatabase.insert(TABLE, null, values)
            if (id == -1L) return false
            entity.id = id
            return true
        }
        values.put("id", entity.id)
        return helper.writableDatabase.replace(TABLE, null, values) != -1L
    }

    /** The draft with this id, or null. */
    @Synchronized
    fun find(id: Long): DraftEntity? = query("id = ?", arrayOf(id.toString()))

    /** Marks the draft as waiting to be sent (pending) or as kept as a draft. */
    @Synchronized
    fun updateState(id: Long, pending: Boolean) {
        val values = ContentValues()
        values.put("state", if (pending) 1 else 0)
        helper.writableDatabase.update(TABLE, values, "id = ?", arrayOf(id.toString()))
    }

    /** Removes the draft once its post is sent. */
    @Synchronized
    fun delete(id: Long) {
        helper.writableDatabase.delete(TABLE, "id = ?", arrayOf(id.toString()))
    }

    /** The user's newest post that still waits to be sent, or null. */
    @Synchronized
    fun findLatest(userId: String?): DraftEntity? =
        query("user_id = ? AND state = 1", arrayOf(userId ?: ""), "1")
}
