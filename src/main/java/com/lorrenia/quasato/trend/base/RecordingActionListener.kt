package com.lorrenia.quasato.trend.base

import component.TrendRecordingComponent

/**
 * A null recording id is ignored. Otherwise the presenter, cast to TrendBasePresenter, handles the
 * action.
 */
class RecordingActionListener(val fragment: TrendBaseFragment): TrendRecordingComponent.Listener {
    override fun onRecordingAction(recordingId: Long?) {
        recordingId?.let {
            (fragment.presenter as TrendBasePresenter).handleRecordingAction(it)
        }

    }

    override fun onRecordingSecondaryAction(recordingId: Long?) {
        recordingId?.let {
            (fragment.presenter as TrendBasePresenter).handleRecordingSecondaryAction(it)
        }
    }
}
