/*
 * Builds one Room database exposing ListenResentDao on first request, using double-checked locking
 * in the companion. Its file name starts with the user ID current at that moment, and later calls
 * return that cached instance whatever the ID is then.
 */
package com.lorrenia.quasato.feature.sing.listen.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lorrenia.quasato.user.UserManager
import dao.ListenResentDao

abstract class ListenResentDatabase : RoomDatabase() {

    abstract fun dao(): ListenResentDao

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to threads that read it
         * without locking.
         */
        @Volatile
        private var databaseInstance: ListenResentDatabase? = null

        fun getDatabase(context: Context): ListenResentDatabase {
            var instance = databaseInstance
            if (instance == null) {
                synchronized(this) {
                    // Re-read under the lock so two threads that both saw null build only one
                    // database.
                    instance = databaseInstance
                    if (instance == null) {
                        instance = Room.databaseBuilder(context, ListenResentDatabase::class.java, UserManager.getUserId() + "listenResent.db").build()
                        databaseInstance = instance
                    }
                }
            }
            return instance!!
        }
    }
}
