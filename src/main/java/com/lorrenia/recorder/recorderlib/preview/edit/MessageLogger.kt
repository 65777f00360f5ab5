package com.lorrenia.recorder.recorderlib.preview.edit

/**
 * Accepts a message and discards it.
 */
object MessageLogger : (String) -> Unit {
    /**
     * Empty body: messages given here or through invoke go nowhere.
     */
    fun consumeMessage(message: String) {
    }

    override fun invoke(message: String) {
        consumeMessage(message)
    }
}
