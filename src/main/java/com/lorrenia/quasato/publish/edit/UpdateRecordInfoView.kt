/*
 * Callbacks the presenter uses to drive the edit screen. They cover loading state, closing,
 * location and hashtag text display, starting the cover upload, and opening the share or publish
 * dialogs. UpdateRecordInfoActivity implements them.
 */
package com.lorrenia.quasato.publish.edit

import com.lorrenia.common.location.LocationModel
import com.lorrenia.quasato.shared.models.bean.RecordingActivityBean
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.PublishRecordBean

interface UpdateRecordInfoView : MvpView {

    fun showLoading()

    fun hideLoading()

    fun close()

    fun showLocation(model: LocationModel?)

    fun updateHashtagText(sequence: CharSequence?)

    /**
     * The activity passes these values unchanged to UploadRecordingCoverService.launch.
     */
    fun startUploadCover(recordingId: String?, coverPath: String?, source: String?,
                         songId: String?,
                         changeCoverType: Int, isChangeCover: Boolean, needAddToMv: Boolean)

    fun openShareDialog(recordingId: String?, bean: PublishRecordBean?)

    fun showPublishDialog(recordingId: String?, bean: PublishRecordBean?, activityBean: RecordingActivityBean?)

}
