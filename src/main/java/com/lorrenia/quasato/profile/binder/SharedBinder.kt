/*
 * Binds SharedEntity items into a row with a cover, a song title, the user's stage name and a
 * summary built from the recording's views. Each bind stores the entity's recordings on the
 * holder. The click handler set in onCreateViewHolder passes that value to the constructor's
 * listener. The cover prefers the small cover image. The title gets the recording's grade added at
 * its start in right-to-left layouts and at its end otherwise.
 */
package com.lorrenia.quasato.profile.binder

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.profile.entity.SharedEntity
import imageloader.ImageLoader
import bj0.NumberFormatter as SpanUtils

open class SharedBinder(
    listener: ListItemBinder.OnItemClickListener
) : ListItemBinder<SharedEntity, SharedBinder.SharedViewHolder>(listener) {


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SharedViewHolder {
        val root = inflater.inflate(R.layout.item_profile_detail_shared, parent, false)
        val viewHolder = SharedViewHolder(root)
        // The handler reads the holder's recordings at click time, so the listener gets the value
        // from the latest bind.
        viewHolder.itemView.setOnClickListener { v -> onSharedClick(viewHolder, v) }
        return viewHolder
    }

    private fun onSharedClick(viewHolder: SharedViewHolder, view: View) {
        getItemClickListener().onItemClick(view, viewHolder.recordings)
    }


    override fun onBindViewHolder(
        viewHolder: SharedViewHolder,
        sharedEntity: SharedEntity
    ) {
        // This is stored before the null-checked sections, so clicks forward it whether or not
        // recording, user or song are present.
        viewHolder.recordings = sharedEntity.recordings
        sharedEntity.recording?.let {
                // The cover falls back to cover_image when small_cover_image is null or empty.
                // Both loads use song_place_holder as the placeholder and error image.
                if (it.small_cover_image.isNullOrEmpty()) {
                    ImageLoader.with(AppContext.getContext())
                        .load(it.cover_image)
                        .placeholder(R.drawable.song_place_holder)
                        .error(R.drawable.song_place_holder)
                        .centerCrop()
                        .into(viewHolder.cover)
                } else {
                    ImageLoader.with(AppContext.getContext())
                        .load(it.small_cover_image)
                        .placeholder(R.drawable.song_place_holder)
                        .error(R.drawable.song_place_holder)
                        .centerCrop()
                        .into(viewHolder.cover)
                }
                // Formats the user_profile_recording_play string with the recording's views.
                viewHolder.summaryText.text =
                    AppContext.getContext().getString(R.string.user_profile_recording_play, it.views)
            }

        sharedEntity.user?.let{
            viewHolder.primaryText.text = it.stageName
        }

        sharedEntity.song?.let {
            // A null song title starts the builder empty, so only the grade can appear.
            val titleBuilder = SpannableStringBuilder(it.title ?: "")
            // The grade is added only when the recording exists and has a non-empty grade.
            if (!sharedEntity.recording?.grade.isNullOrEmpty()) {
                val gradeColor = ResourceUtils.getColor(R.color.main_feed_title_grade_color)
                // isRtl chooses between inserting at index 0 and appending. Both branches pass the
                // same grade, gradeColor and 17 to buildColoredText.
                if (ResourceUtils.isRtl()) {
                    titleBuilder.insert(
                        0, SpanUtils.buildColoredText(
                            sharedEntity.recording?.grade,
                            gradeColor,
                            17
                        )
                    )
                } else {
                    titleBuilder.append(
                        SpanUtils.buildColoredText(
                            sharedEntity.recording?.grade,
                            gradeColor,
                            17
                        )
                    )
                }
            }
            viewHolder.titleText.text = titleBuilder
        }
     }

    open class SharedViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Each view is found on first access and then cached for the holder's lifetime.
         */
        val cover by lazy {
            view.findViewById<ImageView>(R.id.img_cover)
        }

        val titleText by lazy {
            view.findViewById<TextView>(R.id.txt_title)
        }
        val primaryText by lazy {
            view.findViewById<TextView>(R.id.txt_primary)
        }
        val summaryText by lazy {
            view.findViewById<TextView>(R.id.txt_summary)
        }

       /**
        * Set on every bind and read by the item click handler.
        */
       var recordings: Recordings? = null

    }


}
