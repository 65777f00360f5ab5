package draft

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.core.Recording
import com.google.gson.Gson
import com.lorrenia.quasato.core.toolkit.App

/**
 * The recordings kept on this device (drafts), one row each in the drafts database: the owner's
 * user id and the recording itself as JSON. The row id is the recording's id.
 */
class DraftManager private constructor(context: Context) :
    SQLiteOpenHelper(context, "drafts.db", null, 1) {

    private val gson = Gson()

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE drafts (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, data TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /** The user's drafts, oldest first. */
    @Synchronized
    fun getRecordings(userId: String?): List<Recording> {
        val result = ArrayList<Recording>()
        readableDatabase.query("drafts", arrayOf("id", "data"), "user_id = ?", arrayOf(userId ?: ""),
            null, null, "id").use { cursor ->
            while (cursor.moveToNext()) {
                val recording = gson.fromJson(cursor.getString(1), Recording::class.java) ?: continue
                recording.id = cursor.getLong(0)
                result.add(recording)
            }
        }
        return result
    }

    /** The draft with this id, or null. */
    @Synchronized
    fun getRecording(id: Long): Recording? {
        readableDatabase.query("drafts", arrayOf("data"), "id = ?", arrayOf(id.toString()), null, null, null).use { cursor ->
            if (!cursor.moveToFirst()) return null
            return gson.fromJson(cursor.getString(0), Recording::class.java)?.also { it.id = id }
        }
    }

    /** The user's last saved hidden draft (a recording whose publish was not completed), or null. */
    @Synchronized
    fun findLatestRecording(userId: String?): Recording? =
        getRecordings(userId).filter { it.hidden }.maxByOrNull { it.saveTime }

    /** The draft of the published recording with this id, or null. */
    @Synchronized
    fun findByRecordingId(recordingId: String): Recording? {
        readableDatabase.query("drafts", arrayOf("id", "data"), null, null, null, null, "id").use { cursor ->
            while (cursor.moveToNext()) {
                val recording = gson.fromJson(cursor.getString(1), Recording::class.java) ?: continue
                if (recording.recordingId == recordingId) return recording.also { it.id = cursor.getLong(0) }
            }
        }
        return null
    }

    /** Gives the draft of the published recording with this id the cover [path]; nothing without one. */
    @Synchronized
    fun updateCoverImage(recordingId: String?, path: String?) {
        val recording = findByRecordingId(recordingId ?: return) ?: return
        recording.coverImage = path
        update(recording)
    }

    /** Saves the draft: a new one gets its id here, a known one is replaced. */
    @Synchronized
    fun update(recording: Recording) {
        recording.saveTime = System.currentTimeMillis()
        val values = ContentValues()
        values.put("user_id", recording.userId ?: "")
        values.put("data", gson.toJson(recording))
        val id = recording.id
        if (id == null) {
            recording.id = writableDatabase.insert("drafts", null, values)
        } else {
            values.put("id", id)
            writableDatabase.replace("drafts", null, values)
        }
    }

    /** Deletes the draft with this id, and its file. */
    @Synchronized
    fun delete(id: Long?) {
        if (id == null) return
        readableDatabase.query("drafts", arrayOf("data"), "id = ?", arrayOf(id.toString()), null, null, null).use { cursor ->
            if (cursor.moveToFirst()) {
                gson.fromJson(cursor.getString(0), Recording::class.java)?.path?.let { java.io.File(it).delete() }
            }
        }
        writableDatabase.delete("drafts", "id = ?", arrayOf(id.toString()))
    }

    /** Takes the recording out of the drafts; its file stays, for the page it goes on to. */
    @Synchronized
    fun deleteRecording(recording: Recording) {
        val id = recording.id ?: return
        writableDatabase.delete("drafts", "id = ?", arrayOf(id.toString()))
    }

    companion object {
        @Volatile
        private var instance: DraftManager? = null

        @JvmStatic
        fun getInstance(): DraftManager =
            instance ?: synchronized(this) { instance ?: DraftManager(App.getAppContext()).also { instance = it } }
    }
}
