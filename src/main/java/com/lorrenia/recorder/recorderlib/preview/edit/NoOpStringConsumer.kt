/*
 * A string callback that discards every message it receives.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

object NoOpStringConsumer : (String) -> Unit {
    override fun invoke(message: String) {}
}
