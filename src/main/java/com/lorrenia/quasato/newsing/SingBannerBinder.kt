/*
 * Binds an OldSingBanner list item to a recycler row that holds a BannerView. createViewHolder
 * inflates the row layout without attaching it to the parent. bindData gives the item's banners to
 * the banner view and installs a BannerClickListener built from the holder; that listener reads
 * the holder's item view context when a banner is tapped.
 */
package com.lorrenia.quasato.newsing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.feature.sing.bean.OldSingBanner
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.shared.view.EnhancedRelativeLayout
import com.lorrenia.starmakerapp.R

class SingBannerBinder :
    BaseItemViewBinder<OldSingBanner, SingBannerBinder.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val container: EnhancedRelativeLayout = view.findViewById(R.id.Hl)
        val bannerView: BannerView = view.findViewById(R.id.D0)

    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        // Passing false leaves attaching the row to the RecyclerView.
        val rootView = inflater.inflate(R.layout.Da, parent, false)
        return ViewHolder(rootView)
    }

    override fun bindData(
        holder: ViewHolder,
        item: OldSingBanner
    ) {
        holder.bannerView.setBanner(item.banners)
        // A new listener object is created on every bind.
        holder.bannerView.setListener(BannerClickListener(holder))
    }
}
