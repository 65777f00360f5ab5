/*
 * Binds the publish bar for a pending recording. Click listeners are attached once per holder. On
 * each tap they read the current model from the tag_model tag on the tapped button, which every
 * bind rewrites before bindRecording draws the bar. Publish and cancel taps pass the model's
 * recordingDbId to the optional interaction. A tap does nothing when no model is tagged or no
 * interaction was given.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.trend.bean.TrendRecordingPublishBarViewModel
import com.lorrenia.quasato.trend.component.TrendPublishBarComponent
import com.lorrenia.quasato.trend.stagger.viewholder.TrendStaggerUploadViewHolder
import databinding.PublishBarBinding

class StaggerPublishBarComponent(
        val interaction: TrendPublishBarComponent.PublishBarInteraction? = null
) : LegoComponent<TrendStaggerUploadViewHolder, TrendRecordingPublishBarViewModel>() {

    override fun onBindData(holder: TrendStaggerUploadViewHolder, model: TrendRecordingPublishBarViewModel) {
        // Retagging both buttons on each bind lets the listeners created in getViewHolder act on
        // whichever model the recycled holder shows now.
        holder.binding.btnPublish.setTag(R.id.tag_model, model)
        holder.binding.btnCancel.setTag(R.id.tag_model, model)
        holder.bindRecording(model)
    }

    override fun getViewHolder(parent: ViewGroup): TrendStaggerUploadViewHolder {
        return TrendStaggerUploadViewHolder(PublishBarBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                .also { uploadHolder ->
                    uploadHolder.binding.btnPublish.setOnClickListener {
                        getTagModelByKey(it, R.id.tag_model)?.let { it1 ->
                            interaction?.onPublishClick(it1.recordingDbId)
                        }
                    }
                    uploadHolder.binding.btnCancel.setOnClickListener {
                        getTagModelByKey(it, R.id.tag_model)?.let { it1 ->
                            interaction?.onCancelClick(it1.recordingDbId)
                        }
                    }
                    // Each newly created holder starts with its progress bar at 0.
                    uploadHolder.binding.progressBar.progress = 0
                }
    }

    private fun getTagModelByKey(view: View, key: Int): TrendRecordingPublishBarViewModel? {
        // The nullable cast turns a missing tag into null. A tag of any other type would throw
        // ClassCastException.
        return view.getTag(key) as TrendRecordingPublishBarViewModel?
    }
}
