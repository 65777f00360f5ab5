package com.lorrenia.quasato.shared.log.db

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import smlog.LogConfig

/** On each open of the log database, drops the lines older than the installed config keeps. */
class DatabaseCallback : RoomDatabase.Callback() {
    override fun onOpen(db: SupportSQLiteDatabase) {
        super.onOpen(db)
        db.delete("SMLog_storage", "`log_timestamp` < ?", arrayOf<Any>(System.currentTimeMillis() - LogConfig.current.expireMillis))
    }
}
