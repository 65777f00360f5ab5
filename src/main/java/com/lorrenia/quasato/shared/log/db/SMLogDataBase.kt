/*
 * Room database for stored logs, shared as one process-wide instance. The volatile field is read
 * without a lock and checked again inside the lock, so concurrent first calls build only one
 * database.
 */
package com.lorrenia.quasato.shared.log.db

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase

abstract class SMLogDataBase : RoomDatabase() {
    abstract fun logDao(): LogDao

    /** Empties the log's one table. */
    override fun clearAllTables() {
        // Runs raw SQL on the writable database, so no other table is touched.
        openHelper.writableDatabase.execSQL("DELETE FROM `SMLog_storage`")
    }
    companion object {
        @Volatile
        private var instance: SMLogDataBase? = null

        fun getDatabase(context: Context): SMLogDataBase =
            instance ?: synchronized(SMLogDataBase::class.java) {
                instance ?: Room.databaseBuilder(
                    context,
                    SMLogDataBase::class.java,
                    "sm_log_storage_db.db"
                ).addCallback(DatabaseCallback()).build().also {
                    instance = it
                }
            }
    }
}
