/*
 * Binds one ranked entry of a season legend list into a row that shows a rank badge, a cover
 * image, a star count and a room name. getViewHolder inflates the row through a generated view
 * binding and hands its root to ViewHolder, whose fields look their views up lazily. onBindData
 * then fills those views from the bean. The rank comes from the row's absolute adapter position,
 * not from the bean, so the list order decides the ranking.
 */
package com.lorrenia.ktvlib.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isContextAvailable
import com.lorrenia.quasato.ktv.bean.KtvRoomPkSeasonLegendBean
import com.lorrenia.quasato.shared.resource.R as ResourceR
import vs.ItemPkLegendaryRankBinding

class KtvRoomPkLegendaryRankComponent :
    LegoComponent<KtvRoomPkLegendaryRankComponent.ViewHolder, KtvRoomPkSeasonLegendBean.LegendBean>() {

    @SuppressLint("SetTextI18n")
    override fun onBindData(viewHolder: ViewHolder, bean: KtvRoomPkSeasonLegendBean.LegendBean) {
        // Positions 0 to 2 show an image badge and hide the number. From position 3 on, the
        // one-based number is shown instead, so position 3 reads "4". Both branches set both
        // views' visibility because a recycled holder keeps the previous row's state.
        if (viewHolder.absoluteAdapterPosition > 2) {
            viewHolder.ivRankTag.visibility = View.GONE
            viewHolder.tvRankTag.apply {
                visibility = View.VISIBLE
                text = (viewHolder.absoluteAdapterPosition + 1).toString()
            }
        } else {
            viewHolder.ivRankTag.apply {
                visibility = View.VISIBLE
                setImageResource(getDrawableByPosition(viewHolder.absoluteAdapterPosition))
            }
            viewHolder.tvRankTag.visibility = View.GONE
        }
        viewHolder.itemView.context?.let { context ->
            if (context.isContextAvailable())
                // The load only starts while the context is usable. The placeholder shows during
                // loading, and the cover passes through l_2 and then RoundedCorners with a 6 dp
                // radius.
                Glide.with(context).load(bean.coverImage)?.placeholder(ResourceR.drawable.x)
                    ?.transform(l_2(), RoundedCorners(6.dp))?.into(viewHolder.ivCover)
        }
        // The multiplier sign goes after the count in right-to-left layouts, so a star level of 5
        // reads "5x" there and "x5" otherwise.
        viewHolder.tvStar.text = if (ResourceUtils.isRtl()) "${bean.levelStar}x" else "x${bean.levelStar}"
        viewHolder.tvTitle.text = bean.roomName.toString()
    }

    /**
     * Maps the top three positions to their badge drawables. The else branch is not reached from
     * onBindData, which calls this only for positions 0 to 2.
     */
    private fun getDrawableByPosition(position: Int): Int {
        return when (position) {
            0 -> R.drawable.B2
            1 -> R.drawable.C2
            2 -> R.drawable.A2
            else -> R.drawable.B2
        }
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val view = ItemPkLegendaryRankBinding.inflate(LayoutInflater.from(container.context), container, false).root
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivRankTag by bindView<ImageView>(R.id.be)
        val tvRankTag by bindView<TextView>(R.id.RA)
        val ivCover by bindView<ImageView>(R.id.cc)
        val tvStar by bindView<TextView>(R.id.mC)
        val tvTitle by bindView<TextView>(R.id.RC)
    }
}
