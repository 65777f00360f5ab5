/*
 * Passes recording-bar actions to the page's presenter: publish goes to handleRecordingAction and
 * delete to handleRecordingSecondaryAction, each with the recording id; a null id does nothing.
 */
package com.lorrenia.quasato.trend.base

import app.trend.adapter.TrendRecordingPublishBarAdapter

class RecordingActionListener(val fragment: TrendBaseFragment): TrendRecordingPublishBarAdapter.RecordingCallback {
    override fun onPublish(recordingId: Long?) {
        recordingId?.let {
            (fragment.presenter as TrendBasePresenter).handleRecordingAction(it)
        }

    }

    override fun onDelete(recordingId: Long?) {
        recordingId?.let {
            (fragment.presenter as TrendBasePresenter).handleRecordingSecondaryAction(it)
        }
    }
}
