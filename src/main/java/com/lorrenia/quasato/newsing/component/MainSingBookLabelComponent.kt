/*
 * Binds one tappable label cell in a list: the background drawable is chosen by layout direction
 * and tinted with the label's color, the icon is loaded with Glide, and the title is set.
 * getViewHolder inflates the row once, onBindData fills it from a BookLabelModel on every bind,
 * and a click opens the label's deep link and then logs the tap with the label's value.
 */
package com.lorrenia.quasato.newsing.component

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.LabelBean
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.R
import com.lorrenia.starmakerapp.databinding.ComponentSingBookLabelBinding
import router.DeepLinkRouter

class MainSingBookLabelComponent :
    TraceLegoComponent<MainSingBookLabelComponent.ViewHolder, MainSingBookLabelComponent.BookLabelModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding =
            ComponentSingBookLabelBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindData(holder: ViewHolder, model: BookLabelModel) {
        val bean = model.itemBean
        // Right-to-left layouts use the mirrored background
        if (ResourceUtils.isRtl()) {
            holder.binding.labelBg.setBackgroundResource(R.drawable.bg_sing_book_label_rtl)
        } else {
            holder.binding.labelBg.setBackgroundResource(R.drawable.bg_sing_book_label)
        }
        (holder.binding.labelBg.background as GradientDrawable).setColor(ColorUtils.parseColor(bean?.backColor))
        // Glide starts only when a context exists and isContextAlive accepts it. Otherwise the
        // chain yields null, and load and into are skipped, so no image request is made.
        holder.itemView.context?.let {
            if (isContextAlive(it)) {
                Glide.with(it)
            } else {
                null
            }
        }?.load(bean?.icon)?.into(holder.binding.icon)
        // A null bean or text writes an empty string, which still clears text left by a recycled
        // row.
        holder.binding.title.text = bean?.text ?: ""
        // The listener captures this bind's bean, so each rebind replaces it with one for the new
        // label.
        holder.itemView.setOnClickListener {
            DeepLinkRouter.route(holder.itemView.context, bean?.url)
            AnalyticsTracker2.logEventWithParams(
                "sing_newsingsongbook_functionbutton_click",
                AnalyticsTracker2.EventBuilder()
                    .putString("functionbutton_name", bean?.value)
            )
        }
    }

    override fun onViewVisible(holder: ViewHolder, model: BookLabelModel) {

    }

    class ViewHolder(val binding: ComponentSingBookLabelBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Both fields have defaults, so a model built with no arguments renders an empty title and
     * sends a null URL on click.
     */
    class BookLabelModel(val key: String? = "", val itemBean: LabelBean? = null)
}
