/*
 * Renders one song row of a Bgm list, with a rounded cover, title, singer, play icon and a use or
 * favorite action. onBindData loads the cover through Glide only when the holder's context passes
 * isValidContext. It then fills in the text fields and picks the icon and label from the item's
 * playing and favorite flags. Finally it sets click listeners on the use label, the video label
 * and the whole row.
 */
package com.quasato.lorrenia.capturelib.talrivia.component

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.resource.R as SharedR

class BlackStyleBgmComponent(
        val bgmSongInterAction: BgmSongInteraction?
) : LegoComponent<BlackStyleBgmComponent.ViewHolder, BgmComponent.BgmItem>() {

    interface BgmSongInteraction

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.d, parent, false))

    override fun onBindData(holder: ViewHolder, model: BgmComponent.BgmItem) {
        val context = holder.songCover.context
        // When the context fails isValidContext, the cover load is skipped and the ImageView keeps
        // whatever it showed for its previous item.
        if (context != null && context.isValidContext()) {
            val requestManager = if (!context.isValidContext()) null else Glide.with(context)
            val placeholder = SharedR.drawable.M
            // The same drawable is shown while the image loads and when loading fails, and corners
            // are rounded by 4dp converted with dpToPx.
            requestManager?.load(model.coverImage)
                    ?.placeholder(placeholder)
                    ?.error(placeholder)
                    ?.transform(RoundedCorners(DensityUtils.dpToPx(4.0f)))
                    ?.into(holder.songCover)
        }
        holder.tvSong.text = model.song?.title
        // Only a non-empty singer name is written, after it passes through clipWaterMark.
        if (!TextUtils.isEmpty(model.singerName)) {
            holder.tvSinger.text = ResourceUtils.clipWaterMark(model.singerName)
        }
        // isFavorite is nullable, and the comparison with true treats null as false. For example,
        // showUse false with isFavorite null gives GONE, while showUse false with isFavorite true
        // gives VISIBLE.
        holder.lytUse.visibility = if (model.showUse || model.isFavorite == true) View.VISIBLE else View.GONE
        // 播放按钮状态
        holder.ivPlay.setImageResource(if (model.isPlaying) R.drawable.f else R.drawable.e)
        // Favorite items get string H2 and all others get r2. This uses the same nullable check as
        // the visibility line above.
        holder.tvSingUse.text = ResourceUtils.getString(if (model.isFavorite == true) SharedR.string.H2 else SharedR.string.r2)
        holder.tvSingUse.setOnClickListener {
            bgmSongInterAction
        }
        holder.tvVideo.setOnClickListener {
            bgmSongInterAction
        }
        holder.itemView.setOnClickListener {
            bgmSongInterAction
        }
    }

    /**
     * Each view is resolved by id through a bindView delegate.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val songCover: ImageView by bindView(R.id.O0)
        val tvSinger: TextView by bindView(R.id.B3)
        val tvVideo: TextView by bindView(R.id.d3)
        val tvSingUse: TextView by bindView(R.id.A3)
        val tvSong: TextView by bindView(R.id.C3)
        val ivPlay: ImageView by bindView(R.id.P)
        val lytUse: View by bindView(R.id.D1)
    }
}
