/*
 * Room database over the emoji item, package and emoji entities, with one DAO and one instance per
 * process that is built lazily on first use.
 */
package com.lorrenia.quasato.general.db.emoji

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [EmojiItemEntity::class, EmojiPackageEntity::class, EmojiEntity::class], version = 1, exportSchema = false)
@TypeConverters(Converter::class)
abstract class EmojiDataBase : RoomDatabase() {

    abstract fun emojiDao(): EmojiDao

    companion object {

        @Volatile
        private var INSTANCE: EmojiDataBase? = null


        /**
         * The volatile field lets the unlocked check skip the lock once the database exists, and
         * the second check inside the lock stops two threads from both building it.
         */
        fun getDatabase(context: Context): EmojiDataBase {
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = Room.databaseBuilder(context,
                                EmojiDataBase::class.java, "emoji_storage_db.db")
                                .build()
                    }
                }
            }
            return INSTANCE!!
        }

    }

}
