package dao

import androidx.room.Dao

/** The recently-listened songs' table access of ListenResentDatabase; its callers use no query yet. */
@Dao
interface ListenResentDao
