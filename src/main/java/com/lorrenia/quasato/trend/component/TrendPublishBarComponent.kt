/*
 * Shows the upload bar for a recording being published. When the holder is created, the send bar
 * gets one callback that maps delete to cancel and resend to publish, passing the recording's
 * database id. Each bind hands the model to the bar and switches its visual state. The optional
 * interaction receives the ids.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.trend.bean.TrendRecordingPublishBarViewModel
import com.lorrenia.quasato.trend.viewholder.TrendPublishBarViewHolder
import com.lorrenia.starmakerapp.R

import publish.PublishBarCallback

class TrendPublishBarComponent(val interaction: PublishBarInteraction? = null) :
    LegoComponent<TrendPublishBarViewHolder, TrendRecordingPublishBarViewModel>() {

    override fun getViewHolder(parent: ViewGroup): TrendPublishBarViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.pc, parent, false)
        return TrendPublishBarViewHolder(itemView).apply {
            // This is registered once per holder rather than per bind. With no interaction, taps
            // do nothing, and null data yields a null id.
            sendBar.setPublishBarCallback(object : PublishBarCallback {
                override fun onDeleteClick(data: TrendRecordingPublishBarViewModel?) {
                    interaction?.onCancelClick(data?.recordingDbId)
                }

                override fun onResendClick(data: TrendRecordingPublishBarViewModel?) {
                    interaction?.onPublishClick(data?.recordingDbId)
                }
            })
        }
    }

    override fun onBindData(
        holder: TrendPublishBarViewHolder,
        model: TrendRecordingPublishBarViewModel
    ) = with(holder) {
        sendBar.setViewModel(model)
        // State 1 shows uploading with the model's progress and state 3 shows failure. Any other
        // value leaves the bar's displayed state untouched.
        when (model.state) {
            1 -> {
                sendBar.showUploadingState()
                sendBar.setUploadProgress(model.progress)
            }
            3 -> sendBar.showFailedState()
        }
    }

    /**
     * Both ids are nullable because the bar may report a null model.
     */
    interface PublishBarInteraction {
        fun onPublishClick(recordDbId: Long?)

        fun onCancelClick(recordDbId: Long?)
    }
}
