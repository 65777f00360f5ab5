package smlog

import android.content.Context

/**
 * How much of the app's own log the device keeps: at most [maxSize] lines, each for [expireMillis].
 * The installed config is the one [SMLog] follows (else the defaults).
 */
class LogConfig(val maxSize: Int, val expireMillis: Long) {

    class Builder {
        private var maxSize = DEFAULT_MAX_SIZE
        private var expireMillis = DEFAULT_EXPIRE_MILLIS

        fun setMaxSize(maxSize: Int): Builder = apply { this.maxSize = maxSize }

        fun setExpireMillis(expireMillis: Long): Builder = apply { this.expireMillis = expireMillis }

        /** Makes this the log's config and opens the log on [context]'s application. */
        fun install(context: Context) {
            current = LogConfig(maxSize, expireMillis)
            SMLog.install(context.applicationContext)
        }
    }

    companion object {
        const val DEFAULT_MAX_SIZE = 10000
        const val DEFAULT_EXPIRE_MILLIS = 7 * 24 * 3600 * 1000L

        @Volatile
        var current = LogConfig(DEFAULT_MAX_SIZE, DEFAULT_EXPIRE_MILLIS)
            private set
    }
}
