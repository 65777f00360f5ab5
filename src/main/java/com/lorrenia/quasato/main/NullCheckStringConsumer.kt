package com.lorrenia.quasato.main

/**
 * Accepts a non-null message and ignores it.
 */
object NullCheckStringConsumer : (String) -> Unit {
    /**
     * Body is empty; the only effect is Kotlin's non-null check on message.
     */
    override fun invoke(message: String) {
    }
}
