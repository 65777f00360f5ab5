package com.lorrenia.quasato.main

/**
 * Accepts a non-null message and ignores it.
 */
object NullCheckStringConsumerAlt : (String) -> Unit {
    /**
     * Does nothing with message; a null argument fails Kotlin's parameter check.
     */
    override fun invoke(message: String) {
    }
}
