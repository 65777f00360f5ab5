/*
 * Adapts the publish bar to a LegoComponent. getViewHolder inflates PublishBarBinding and adds the
 * delete and retry listeners once per holder. onBindData stores the current model as a tag on both
 * buttons under the key R.id.J1, then passes it to bindTweet. Each listener reads that tag when
 * clicked, so a recycled holder reports the model bound most recently. Clicks go to the optional
 * interaction; when it is null, they do nothing.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.trend.bean.TrendTweetPublishBarViewModel
import com.lorrenia.quasato.trend.component.TrendUploadBarComponent
import com.lorrenia.quasato.trend.stagger.viewholder.TrendStaggerUploadViewHolder
import databinding.PublishBarBinding

class StaggerUploadBarComponent(val interaction: TrendUploadBarComponent.UploadBarInteraction? = null) : LegoComponent<TrendStaggerUploadViewHolder, TrendTweetPublishBarViewModel>() {

    /**
     * Returns null when no tag is set; any other tag under the key must be a
     * TrendTweetPublishBarViewModel, or the hard cast throws ClassCastException.
     */
    private fun View.getTagModelByKey(key: Int): TrendTweetPublishBarViewModel? {
        val tag = getTag(key)
        return if (tag == null) null else tag as TrendTweetPublishBarViewModel
    }

    override fun getViewHolder(parent: ViewGroup): TrendStaggerUploadViewHolder {
        val binding = PublishBarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = TrendStaggerUploadViewHolder(binding)

        holder.binding.deleteButton.setOnClickListener {
            it.getTagModelByKey(R.id.J1)?.let { model ->
                interaction?.onDelete(model)
            }
        }

        holder.binding.retryButton.setOnClickListener {
            it.getTagModelByKey(R.id.J1)?.let { model ->
                interaction?.onRetry(model)
            }
        }
        return holder
    }

    override fun onBindData(holder: TrendStaggerUploadViewHolder, model: TrendTweetPublishBarViewModel) {
        // The tags must be updated on every bind, because the listeners were created once and
        // depend on them to find the current model.
        holder.binding.deleteButton.setTag(R.id.J1, model)
        holder.binding.retryButton.setTag(R.id.J1, model)
        holder.bindTweet(model)
    }


}
