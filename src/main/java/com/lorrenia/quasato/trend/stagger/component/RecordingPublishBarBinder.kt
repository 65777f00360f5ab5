/*
 * Each holder gets its two click listeners once, when made, and each bind stores the model as a
 * tag on both buttons. A recycled holder's clicks therefore act on the recording it shows now.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import app.binding.PublishBarBinding
import app.trend.adapter.TrendRecordingPublishBarAdapter
import app.trend.holder.PublishBarViewHolder
import com.melodi.android.melodi.R
import com.lorrenia.quasato.trend.bean.TrendRecordingPublishBarViewModel

/**
 * The stagger feed's bar for a recording being published: its first button publishes the
 * recording again, its second deletes it. Clicks read the recording bound last from the button.
 */
class RecordingPublishBarBinder(
    private val interaction: TrendRecordingPublishBarAdapter.RecordingCallback?
) : ViewHolderDelegate<PublishBarViewHolder, TrendRecordingPublishBarViewModel>() {

    /**
     * Null when the tag is missing or holds another type, and the click then does nothing.
     */
    private fun modelFromTag(view: View): TrendRecordingPublishBarViewModel? =
        view.getTag(R.id.key_model) as? TrendRecordingPublishBarViewModel

    override fun createViewHolder(parent: ViewGroup): PublishBarViewHolder {
        val holder = PublishBarViewHolder(PublishBarBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        // A null interaction also makes the click do nothing.
        holder.binding.firstButton.setOnClickListener { view ->
            modelFromTag(view)?.let { interaction?.onPublish(it.recordingDbId) }
        }
        holder.binding.secondButton.setOnClickListener { view ->
            modelFromTag(view)?.let { interaction?.onDelete(it.recordingDbId) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: PublishBarViewHolder, model: TrendRecordingPublishBarViewModel) {
        // Both buttons are tagged on every bind, since the listeners find their recording only
        // through the tag.
        holder.binding.firstButton.setTag(R.id.key_model, model)
        holder.binding.secondButton.setTag(R.id.key_model, model)
        holder.bindRecording(model)
    }
}
