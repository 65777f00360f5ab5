/*
 * Renders one playlist row in a RecyclerView list, binding a PlayListDetailModel into a name, a
 * subtitle, a rounded cover and a private-status marker. The subtitle depends on isCollect:
 * collected playlists show the author's stage name, and others show their song count. Deleted
 * playlists are drawn at half opacity. When tapped, they show a toast instead of opening
 * PlayListDetailActivity with the playlist id.
 */
package com.lorrenia.quasato.playlist.component

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.playlist.PlayListDetailActivity
import com.lorrenia.quasato.shared.models.PlayListDetailModel
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as ResourceR

class PlayListSubItemComponent(val isShowBottomLine: Boolean = false) : TraceLegoComponent<PlayListSubItemComponent.ViewHolder, PlayListDetailModel>() {

    override fun onViewVisible(holder: ViewHolder, model: PlayListDetailModel) {
    }

    override fun onBindData(holder: ViewHolder, model: PlayListDetailModel) {
        holder.tvName.text = model.name
        if (model.isCollect == true) {
            val name = model.author?.stageName
            holder.tvCount.text = name
            // The subtitle is hidden when the stage name is null or empty, so no blank line is
            // left under the title.
            holder.tvCount.visibility = if (TextUtils.isEmpty(name) == false) View.VISIBLE else View.GONE
        } else {
            // The count is capped for display: a songTotal of 150 becomes "99+", while 42 stays
            // "42".
            val songCount = if (model.songTotal > 99) "99+" else "${model.songTotal}"
            holder.tvCount.text = ResourceUtils.formatString(ResourceR.string.yW, songCount)
        }
        holder.vBottomLine.isVisible = false
        // As in the search row, an invalid context turns the chain to null and no load starts;
        // otherwise the same placeholder covers both loading and failure, corners are rounded by 6
        // dp converted to pixels, and the fade animation is turned off.
        holder.ivCover?.run {
            (context as Context?)?.let { c ->
                if (c.isValidContext()) Glide.with(c) else null
            }
        }?.let {
            it.load(model.cover)
        }?.let {
            it.placeholder(ResourceR.drawable.M)
        }?.let {
            it.error(ResourceR.drawable.M)
        }?.let {
            it.transform(RoundedCorners(ResourceUtils.dp2px(6)))
        }?.let {
            it.dontAnimate()
        }?.also {
            it.into(holder.ivCover)
        }
        holder.itemView.setOnClickListener {
            // isDeleted is nullable, so only an explicit true blocks navigation, and null is
            // treated like false.
            if (model.isDeleted == true) {
                ToastUtils.show(ResourceUtils.getString(ResourceR.string.PW))
            } else {
                PlayListDetailActivity.start(holder.itemView.context, model.playListId)
            }
        }
        holder.flPrivateStatus.isVisible = model.isPrivatePlaylist()
        // Alpha is set back to 1 for rows that are not deleted, which keeps a recycled view from
        // staying dimmed.
        holder.itemView.alpha = if (model.isDeleted == true) 0.5f else 1f
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.Y8, parent, false)
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName by bindView<TextView>(R.id.yJ)
        val tvCount by bindView<TextView>(R.id.uJ)
        val ivCover by bindView<ImageView>(R.id.Hi)
        val flPrivateStatus by bindView<View>(R.id.K9)
        val vBottomLine by bindView<View>(R.id.NP)
    }
}
