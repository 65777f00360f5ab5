/*
 * When asked, waits 100 ms and then calls handleNextOpt with the fragment's nextOptType and
 * editStep as they stand after the wait.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import kotlinx.coroutines.delay

private suspend fun SongEditPublishPreFragment.delayedRefresh(isRunNext: Boolean) {
    if (isRunNext) {
        delay(100)
        handleNextOpt(nextOptType, editStep)
    }
}
