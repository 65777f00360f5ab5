package com.lorrenia.quasato.online.smgateway


/**
 * The gateway server's clock, in milliseconds: the device clock moved by the offset that the last
 * server time (sync) showed. Before any sync it is the device clock.
 */
object ServerClock {
    @Volatile
    private var offsetMillis = 0L

    /** Takes the server's time as it is now; 0 or less (none given) changes nothing. */
    @JvmStatic
    fun sync(serverTimeMillis: Long) {
        if (serverTimeMillis > 0) {
            offsetMillis = serverTimeMillis - System.currentTimeMillis()
            synced = true
        }
    }

    @Volatile
    private var synced = false

    /** Whether a server time was taken ([sync]). */
    @JvmStatic
    fun isSynced(): Boolean = synced

    /** [sync] under the name the random PK's schedule calls it by. */
    @JvmStatic
    fun setServerTime(serverTimeMillis: Long) = sync(serverTimeMillis)

    @JvmStatic
    fun now(): Long = System.currentTimeMillis() + offsetMillis

    @JvmStatic
    fun currentTimeMillis(): Long = now()

    @JvmStatic
    fun getServerTime(): Long = now()

    @JvmStatic
    fun serverTimeMillis(): Long = now()
}
