/*
 * Keeps notification data in a Room database stored in the file notification.db. The database is
 * built once, on the first read of instance, and that one object is shared. Callers reach the data
 * through the two DAO getters. clearAllTables wipes the push and chat notification tables.
 */
package com.lorrenia.quasato.push.database

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.b
import androidx.room.d
import androidx.room.f
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import dao.NotificationDao
import dao.PushRecordDao
import migration.Migration1To2
import migration.Migration2To3
import migration.Migration3To4
import migration.Migration4To5

abstract class NotificationDatabase : RoomDatabase() {

    companion object {

        /**
         * Built on the first read, from AppContextHolder.app, so that holder must be set before
         * any access. The default lazy mode is synchronized, so threads that read it at the same
         * time get the same database.
         */
        val instance: NotificationDatabase by lazy {
            Room.databaseBuilder(AppContextHolder.app, NotificationDatabase::class.java, "notification.db")
                    .f(1)
                    .b(Migration1To2(), Migration2To3(), Migration3To4(), Migration4To5())
                    .d()
        }
    }

    /** Empties the database's two tables. */
    override fun clearAllTables() {
        // Runs raw DELETE statements on the writable database, so rows are removed but the tables
        // and their schema stay.
        openHelper.writableDatabase.execSQL("DELETE FROM `DBPushNotification`")
        openHelper.writableDatabase.execSQL("DELETE FROM `DBChatNotification`")
    }

    abstract fun getNotificationDao(): NotificationDao
    abstract fun getPushRecordDao(): PushRecordDao
}
