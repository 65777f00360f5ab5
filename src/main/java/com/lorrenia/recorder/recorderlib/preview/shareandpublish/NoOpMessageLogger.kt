/*
 * A shared (String) -> Unit object for callers that require a message callback.
 */
package com.lorrenia.recorder.recorderlib.preview.shareandpublish

object NoOpMessageLogger: (String) -> Unit {
    override fun invoke(message: String) {
        // Messages are discarded.
    }
}
