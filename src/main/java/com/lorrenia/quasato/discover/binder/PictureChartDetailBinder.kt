/*
 * Binds a PictureItemBean into a square chart cell, showing the user's stage name as the title,
 * the cover picture loaded through Glide and the holder's adapter position as the rank badge.
 * onCreateViewHolder inflates the cell and attaches one click handler per holder, which forwards
 * the holder's current bean and its position minus one to the optional listener. onBindViewHolder
 * stores the bean on the holder so that the handler always reports what was bound last, and
 * ViewHolder looks up its views through bindView.
 */
package com.lorrenia.quasato.discover.binder

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.tweet.PictureItemBean
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout
import com.lorrenia.starmakerapp.R
import java.util.Locale
import com.lorrenia.quasato.shared.resource.R as SharedR

class PictureChartDetailBinder(private val context: Context, private val listener: OnItemClickListener?) : BaseItemViewBinder<PictureItemBean, PictureChartDetailBinder.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: PictureItemBean) {
        // The click handler set in onCreateViewHolder reads this field when the click happens, so
        // it has to be refreshed on every bind, or a recycled holder would report its previous
        // bean.
        holder.item = item
        holder.videotag.visibility = View.INVISIBLE
        holder.title.text = item.user?.stageName
        // Cleared on each bind so that a recycled holder shows no leftover stage name text.
        holder.stagename.text = ""
        // The rank is the adapter position formatted in the default locale, so the cell at
        // position 3 shows "3".
        val rankVal = String.format(Locale.getDefault(), "%1\$d", holder.adapterPosition)

        val widthRatio = 1F
        val heightRatio = 1F
        val rankTxtRestId: Int = R.drawable.l
        val rankNoTxtSize = context.resources.getDimension(SharedR.dimen.U)
        val titleTxtSize = context.resources.getDimension(SharedR.dimen.R)
        val stagenameTxtSize = context.resources.getDimension(SharedR.dimen.S)
        val imgUrl: String
        // A missing image and a missing pictureUrl both end up as an empty URL passed to Glide.
        if (item.image != null) {
            imgUrl = item.image?.pictureUrl ?: ""
        } else {
            imgUrl = ""
        }
        // A request manager is created only when isContextValid passes; otherwise no load is made
        // and the cover keeps whatever the holder showed before.
        var glideRequestManager: RequestManager? = null
        if (context != null) {
            if (context.isContextValid()) {
                glideRequestManager = Glide.with(context)
            }
        }

        glideRequestManager?.load(imgUrl)?.into(holder.cover)
        // Both ratios are 1, so the root layout receives 1.0 and the cell stays square.
        holder.root.setRatio(widthRatio / heightRatio)
        holder.rank.text = rankVal
        holder.rank.visibility = View.VISIBLE
        holder.rank.setBackgroundResource(rankTxtRestId)
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, rankNoTxtSize)
        holder.stagename.setTextSize(TypedValue.COMPLEX_UNIT_PX, stagenameTxtSize)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PictureChartDetailBinder.ViewHolder {
        val view: View = inflater.inflate(R.layout.p7, parent, false)
        val viewHolder = ViewHolder(view)
        // The handler is attached once per holder rather than once per bind, and it resolves the
        // position only when the click happens.
        viewHolder.itemView.setOnClickListener { v -> onItemClick(viewHolder, v) }
        return viewHolder
    }

    private fun onItemClick(holder: ViewHolder, v: View) {
        if (listener != null) {
            // The reported index is one below the shown rank: a cell at adapter position 4 shows
            // "4" but reports 3.
            val index = holder.adapterPosition - 1
            listener.OnClick(holder.item, index)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var item: PictureItemBean? = null
        val root: EnhancedRelativeLayout by bindView(R.id.jr)
        val cover: ImageView by bindView(R.id.Ac)
        val rank: TextView by bindView(R.id.yO)
        val videotag: ImageView by bindView(R.id.sd)
        val title: TextView by bindView(R.id.XO)
        val stagename: TextView by bindView(R.id.MO)

    }

    interface OnItemClickListener {
        fun OnClick(selectItem: PictureItemBean?, newDiscoverRank: Int)
    }

}
