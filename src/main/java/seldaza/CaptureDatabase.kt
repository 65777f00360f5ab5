package seldaza

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.lorrenia.quasato.core.toolkit.App

/** The capture module's database: the saved captures (capture drafts), one row each, the capture as JSON, and its state. */
class CaptureDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "capture.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE seldaza (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, state INTEGER NOT NULL DEFAULT 1)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        @Volatile
        private var instance: CaptureDatabase? = null

        @JvmStatic
        fun getInstance(): CaptureDatabase =
            instance ?: synchronized(this) { instance ?: CaptureDatabase(App.getAppContext()).also { instance = it } }
    }
}
