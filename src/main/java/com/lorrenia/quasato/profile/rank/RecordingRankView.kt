/*
 * View contract for the recording rank screen, which RecordingRankPresenter drives with loaded
 * detail, the tab choice, navigation and error toasts.
 */
package com.lorrenia.quasato.profile.rank

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.profile.bean.RecordingRankDetailRspBean

interface RecordingRankView : MvpView {

    fun showRankDetail(bean: RecordingRankDetailRspBean?)

    fun openUrl(url: String?)

    fun close()

    fun showToast(msg: String?)

    fun showRecordingTab()

    fun showRankTab()

    fun navigateToRecording(recordingId: String?)
}
