/*
 * Renders one video tile in the album grid. onBindData lets the base class bind the shared fields,
 * then shows or hides the check box from the album spec's video selection flag. It shows the
 * formatted duration only when the duration is positive. The model carries the duration alongside
 * the base medium fields, and the holder adds a nullable timer text view.
 */
package com.lorrenia.quasato.shared.album.ui.component

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.shared.album.R
import com.lorrenia.quasato.shared.album.bean.MediumBean
import com.lorrenia.quasato.shared.album.ui.AlbumSpec
import com.lorrenia.quasato.core.toolkit.date.DateFormatter

/**
 * 视频媒体组件，展示多选框和视频时长
 */
internal class VideoMediumComponent :
    BaseMediumComponent<VideoMediumComponent.ViewHolder, VideoMediumComponent.VideoMediumModel>() {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.album_item_medium_video, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: VideoMediumModel) {
        super.onBindData(holder, model)

        // This requires albumSpec to be an AlbumSpec, because the cast throws for any other type.
        // Both branches set visibility, so a reused holder never keeps the state from an earlier
        // bind.
        if ((albumSpec as AlbumSpec).showVideoSelection) {
            holder.chtCheck?.visibility = View.VISIBLE
        } else {
            holder.chtCheck?.visibility = View.GONE
        }

        val duration = model.duration

        // A duration of zero or below, which is the model's default, hides the timer. A model
        // built without a duration never shows one.
        if (duration <= 0) {
            holder.txtTimer?.visibility = View.GONE
        } else {
            // Visibility is set back to VISIBLE here because an earlier bind of the same holder
            // may have hidden the timer.
            holder.txtTimer?.apply {
                visibility = View.VISIBLE
                text = DateFormatter.formatDuration(duration)
            }
        }
    }

    /**
     * VideoMediumComponent 的数据类
     */
    class VideoMediumModel(
        override val id: Long,
        coverUri: Uri?,
        val duration: Long = 0,
        disabled: Boolean = false,
        selected: Boolean = false,
        sequence: Int = 0,
        rawMedium: MediumBean
    ) : BaseMediumComponent.MediumModel(coverUri, disabled, selected, sequence, rawMedium)

    /**
     * VideoMediumComponent 的视图持有者类
     */
    class ViewHolder(itemView: View) : BaseMediumComponent.ViewHolder<VideoMediumModel>(itemView) {
        /**
         * This view is nullable, so a layout without it simply shows no duration.
         */
        val txtTimer: TextView? by bindOptionalView(R.id.txt_timer)
    }
}
