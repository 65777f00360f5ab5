package androidx.room

import androidx.room.migration.Migration

/*
 * RoomDatabase.Builder's methods under the short names the notification database calls them by (the names of a
 * shrunk AndroidX): f drops and remakes a database found at the versions given, b adds migrations, d builds.
 */
fun <T : RoomDatabase> RoomDatabase.Builder<T>.f(vararg startVersions: Int): RoomDatabase.Builder<T> =
    fallbackToDestructiveMigrationFrom(*startVersions)

fun <T : RoomDatabase> RoomDatabase.Builder<T>.b(vararg migrations: Migration): RoomDatabase.Builder<T> =
    addMigrations(*migrations)

fun <T : RoomDatabase> RoomDatabase.Builder<T>.d(): T = build()
