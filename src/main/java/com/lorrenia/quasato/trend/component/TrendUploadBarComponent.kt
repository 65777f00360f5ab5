/*
 * Renders a pending tweet upload row as a list component and passes the publish bar's delete and
 * resend callbacks to an optional UploadBarInteraction. getViewHolder inflates the row and
 * attaches the callback once per holder. onBindData then hands the model to the bar as its draft
 * and sets the bar's visual state from model.state.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel
import com.lorrenia.quasato.trend.viewholder.TrendUploadBarViewHolder
import com.lorrenia.starmakerapp.R
import publishbar.PublishBarCallback

class TrendUploadBarComponent(val interaction: UploadBarInteraction? = null) : LegoComponent<TrendUploadBarViewHolder, TrendTweetPublishBarViewModel>() {
    override fun getViewHolder(parent: ViewGroup): TrendUploadBarViewHolder {
        val holder = TrendUploadBarViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.Fc, parent, false))
        holder.sendBar.setPublishBarCallback(object : PublishBarCallback {
            override fun onDelete(uploadModel: TrendTweetPublishBarViewModel?) {
                // A null model from the bar is dropped here. When no interaction was given, both
                // callbacks do nothing. A resend from the bar is reported as onRetry.
                interaction?.onDelete(uploadModel ?: return)
            }

            override fun onResend(uploadModel: TrendTweetPublishBarViewModel?) {
                interaction?.onRetry(uploadModel ?: return)
            }
        })
        return holder
    }

    override fun onBindData(holder: TrendUploadBarViewHolder, model: TrendTweetPublishBarViewModel) {
        holder.sendBar.setTweetDraft(model)
        // 1: uploading, 3: failed
        if (model.state == 1) {
            holder.sendBar.showUploadingState()
            // Progress is multiplied by 100 and truncated, so 0.456 gives 45.
            holder.sendBar.setUploadProgress((model.progress * 100).toInt())
        }
        // Any state other than 1 or 3 calls neither show method, so the bar keeps whatever state
        // it had after setTweetDraft.
        if (model.state == 3) {
            holder.sendBar.showFailedState()
        }
    }

    interface UploadBarInteraction {
        fun onRetry(uploadModel: TrendTweetPublishBarViewModel)
        fun onDelete(uploadModel: TrendTweetPublishBarViewModel)
    }
}
