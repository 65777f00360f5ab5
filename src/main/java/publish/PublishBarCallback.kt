package publish

import com.lorrenia.quasato.trend.bean.TrendRecordingPublishBarViewModel

/** Hears the recording publish bar's buttons: delete the failed upload, or send it again. */
interface PublishBarCallback {
    fun onDeleteClick(model: TrendRecordingPublishBarViewModel?)

    fun onResendClick(model: TrendRecordingPublishBarViewModel?)
}
