/*
 * Shows a recording's publish bar in the feed and forwards its resend and delete taps, with the
 * recording's database id, to a RecordingCallback. createViewHolder wires the bar's callback once,
 * and onBindViewHolder hands the bar the current view model and sets its look from the model's
 * state.
 */
package app.trend.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendRecordingPublishBarViewModel
import com.lorrenia.quasato.trend.viewholder.RecordingBarViewHolder
import adapter.ViewHolderDelegate
import publish.PublishBarCallback

class TrendRecordingPublishBarAdapter(val interaction: RecordingCallback?) :
    ViewHolderDelegate<RecordingBarViewHolder, TrendRecordingPublishBarViewModel>() {

    override fun createViewHolder(parent: ViewGroup): RecordingBarViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_trend_recording_publish_bar, parent, false)
        val holder = RecordingBarViewHolder(view)
        holder.sendBar.setPublishBarCallback(object : PublishBarCallback {

            override fun onResendClick(model: TrendRecordingPublishBarViewModel?) {
                // With a null model the callback receives a null id; with a null interaction the
                // tap is dropped.
                interaction?.onPublish(model?.recordingDbId)
            }

            override fun onDeleteClick(model: TrendRecordingPublishBarViewModel?) {
                interaction?.onDelete(model?.recordingDbId)
            }

        })
        return holder
    }

    override fun onBindViewHolder(holder: RecordingBarViewHolder, model: TrendRecordingPublishBarViewModel) {
        holder.sendBar.setViewModel(model)
        // State 1 shows the uploading look with its progress and state 3 the failed look; any
        // other value only updates the bar's view model.
        when (model.state) {
            1 -> {
                holder.sendBar.showUploadingState()
                holder.sendBar.setUploadProgress(model.progress)
            }
            3 -> {
                holder.sendBar.showFailedState()
            }
        }
    }

    interface RecordingCallback {
        fun onPublish(recordingId: Long?)
        fun onDelete(recordingId: Long?)
    }
}
