package com.lorrenia.quasato.shared.log.db

/** The kept log lines: added, read by time and user, and dropped once old, too many or uploaded. */
interface LogDao {
    fun insert(entity: LogEntity): Long

    /** The user's lines from [start] to [end] (ms), oldest first. */
    fun query(start: Long, end: Long, userId: String?): List<LogEntity>

    /** At most [limit] of the user's lines up to [end] (ms), oldest first. */
    fun queryUntil(end: Long, userId: String?, limit: Int): List<LogEntity>

    fun count(): Int

    /** Drops the lines older than [time] (ms). */
    fun deleteBefore(time: Long): Int

    /** Drops the [count] oldest lines. */
    fun deleteOldest(count: Int): Int

    fun delete(ids: List<Long>): Int
}
