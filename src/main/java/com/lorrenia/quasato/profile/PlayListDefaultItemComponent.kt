/*
 * Renders a profile row of two playlist cards, each with name, song count, cover image and a tap
 * target that opens playlist detail. onBindData fills the first card set (the "Record" views) from
 * list entry 0 and the second set (the "Like" views) from entry 1. Binding happens only when the
 * model holds at least two playlists. getPlayListCover chooses each card's cover drawable from the
 * playlist's kind. Glide loads the cover into the ImageView only while the view's context is still
 * valid.
 */
package com.lorrenia.quasato.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.playlist.PlayListDetailActivity
import com.lorrenia.quasato.shared.models.PlayListDetailModel
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.share.R as ShareR
import com.lorrenia.quasato.shared.resource.R as ResourceR

class PlayListDefaultItemComponent : LegoComponent<PlayListDefaultItemComponent.ViewHolder, PlayListDefaultItemComponent.Model>() {

    /**
     * Inflated with a null parent, so root layout params in the layout file are not applied
     * against the RecyclerView.
     */
    override fun getViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.J9, null))

    override fun onBindData(holder: ViewHolder, model: Model) {
        // With zero or one playlist nothing is written, and a recycled holder keeps whatever it
        // showed before.
        if (model.playLists.size >= 2) {
            model.playLists.getOrNull(0)?.let { playList ->
                holder.tvNameRecord.text = playList.name
                // The formatted song total fills the string resource's placeholder; if
                // formatNumber yields null, "0" is used instead.
                holder.tvCountRecord.text = ResourceUtils.getString(ResourceR.string.yW, NumberFormatUtils.formatNumber(playList.songTotal) ?: "0")
                // The context check skips loading when the host is no longer valid. The default
                // drawable serves as both placeholder and error image, so a failed load looks the
                // same as no cover.
                holder.ivCoverRecord.context?.takeIf { it.isValidContext() }?.let { Glide.with(it) }?.load(getPlayListCover(playList))?.placeholder(ResourceR.drawable.M)?.error(ResourceR.drawable.M)?.dontAnimate()?.into(holder.ivCoverRecord)
                holder.rlPlaylistRecord.setOnClickListener {
                    val context = holder.itemView.context
                    // The playlist captured at bind time supplies the id, so each rebind replaces
                    // this listener with one for the new entry.
                    PlayListDetailActivity.start(context, playList.playListId)
                }
            }

            model.playLists.getOrNull(1)?.let { playList ->
                holder.tvNameLike.text = playList.name
                holder.tvCountLike.text = ResourceUtils.getString(ResourceR.string.yW, NumberFormatUtils.formatNumber(playList.songTotal) ?: "0")
                holder.ivCoverLike.context?.takeIf { it.isValidContext() }?.let { Glide.with(it) }?.load(getPlayListCover(playList))?.placeholder(ResourceR.drawable.M)?.error(ResourceR.drawable.M)?.dontAnimate()?.into(holder.ivCoverLike)
                holder.rlPlaylistLike.setOnClickListener {
                    PlayListDetailActivity.start(holder.itemView.context, playList.playListId)
                }
            }
        }
    }

    /**
     * Each property is resolved lazily through bindView on first access.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rlPlaylistLike: View by bindView(R.id.Cw)
        val tvNameLike: TextView by bindView(R.id.CI)
        val tvCountLike: TextView by bindView(R.id.iF)
        val ivCoverLike: ImageView by bindView(R.id.og)
        val rlPlaylistRecord: View by bindView(R.id.Dw)
        val tvNameRecord: TextView by bindView(R.id.GI)
        val tvCountRecord: TextView by bindView(R.id.jF)
        val ivCoverRecord: ImageView by bindView(R.id.qg)
    }

    /**
     * Order matters: index 0 feeds the Record card and index 1 the Like card; entries past index 1
     * are ignored.
     */
    data class Model(val playLists: List<PlayListDetailModel>)

    /**
     * Resource ids are passed straight to Glide.load, which loads them as drawables. The likes
     * check wins if both checks return true, and anything else gets the default cover.
     */
    fun getPlayListCover(playListDetailModel: PlayListDetailModel): Int = when {
        playListDetailModel.isMyLikesPlayList() -> ShareR.drawable.z
        playListDetailModel.isMyCoversPlayList() -> R.drawable.v2
        else -> ResourceR.drawable.M
    }

}
