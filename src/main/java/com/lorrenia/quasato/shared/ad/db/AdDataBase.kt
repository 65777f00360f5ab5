/*
 * Provides one lazily built Room database instance through double-checked locking. The volatile
 * field is read without a lock, and only a caller that still finds it null inside the synchronized
 * block builds "ad_storage_db.db".
 */
package com.lorrenia.quasato.shared.ad.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class AdDataBase : RoomDatabase() {
    companion object {
        @Volatile
        private var INSTANCE: AdDataBase? = null
        fun getDatabase(context: Context): AdDataBase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                        context, AdDataBase::class.java, "ad_storage_db.db"
                )
                        .b(AdDbCallback())
                        .build().apply {
                            INSTANCE = this
                        }
            }
        }
    }

    abstract fun getAdDao(): AdDao
}
