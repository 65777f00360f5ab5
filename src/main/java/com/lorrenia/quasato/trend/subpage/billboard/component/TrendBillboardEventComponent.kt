/*
 * Shows a ViewPager2 of event images whose height follows the model's aspect ratio. getViewHolder
 * gives each Holder's pager an inner adapter, and that adapter reads the page count and image URLs
 * from the component's model field. onBindData stores the bound model in that field before asking
 * the adapter to refresh. Every pager built by this component therefore reads whichever model was
 * bound last.
 */
package com.lorrenia.quasato.trend.subpage.billboard.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.view.EnhancedImageView
import com.lorrenia.starmakerapp.R

class TrendBillboardEventComponent : LegoComponent<TrendBillboardEventComponent.Holder, TrendBillboardEventComponent.EventModel>() {
    /**
     * This state is shared by all holders' inner adapters, which read it whenever they count or
     * bind pages.
     */
    var model: EventModel? = null
    override fun onBindData(holder: Holder, model: EventModel) {
        // The model must be stored before notifyDataSetChanged so the adapter counts and loads the
        // new items.
        this.model = model
        holder.vp.adapter?.notifyDataSetChanged()
        // Keep the pager at the model's aspect ratio across the screen width minus margins
        holder.vp.layoutParams = holder.vp.layoutParams.apply {
            // Integer math is used. For example, with a 1080px screen, 28dp = 84px, and a 1000x500
            // model, the height is 996 * 500 / 1000 = 498px. A width of 0 throws on division.
            this.height = (ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(28)) * model.height / model.width
        }
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(parent).apply {
            // The inner adapter is created once per Holder, and later binds only refresh it.
            vp.adapter = object : RecyclerView.Adapter<SubHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubHolder = SubHolder(parent)
                // A null model or null item list gives zero pages.
                override fun getItemCount(): Int = model?.items?.size ?: 0
                override fun onBindViewHolder(holder: SubHolder, position: Int) {
                    // Each page loads the URL at its position into its image view, skipping the
                    // load when the view is null or its context is not valid.
                    holder.iv
                        ?.takeIf { it.context.isContextValid() }
                        ?.let { Glide.with(it) }
                        ?.load(model?.items?.get(position))
                        ?.into(holder.iv)
                }
            }
        }
    }

    class EventModel(val width: Int, val height:Int, val items: List<String>?)

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.I6, parent, false)) {
        val vp by bindView<ViewPager2>(R.id.dS)
    }

    class SubHolder(parent:ViewGroup): RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.J6, parent, false)){
        val iv by bindView<EnhancedImageView>(R.id.Ye)
    }
}
