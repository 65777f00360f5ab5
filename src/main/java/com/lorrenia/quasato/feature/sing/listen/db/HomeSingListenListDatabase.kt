/*
 * Declares an abstract Room database with no DAOs and an empty companion.
 */
package com.lorrenia.quasato.feature.sing.listen.db

import androidx.room.RoomDatabase

abstract class HomeSingListenListDatabase : RoomDatabase() {

    companion object {

    }
}
