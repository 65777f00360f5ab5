/*
 * Shows a guide card with a title, a message, an invite button and a close button, and reports
 * clicks, dismissal and display through GuideInteraction. getViewHolder attaches the click
 * listeners once per holder. Because a holder is reused for different items, those listeners find
 * the current model through a view tag rather than capturing it, and onBindData stores that tag on
 * every bind. Binding fills the texts and builds a rounded button background from the card's
 * colour, falling back to a fixed drawable.
 */
package com.lorrenia.quasato.trend.component

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.view.R.drawable
import com.lorrenia.quasato.trend.bean.TrendGuideViewModel
import com.lorrenia.quasato.trend.viewholder.TrendGuideViewHolder
import com.lorrenia.starmakerapp.R.layout

class TrendGuideComponent(val mInteraction: GuideInteraction? = null) : LegoComponent<TrendGuideViewHolder, TrendGuideViewModel>() {

    override fun getViewHolder(parent: ViewGroup): TrendGuideViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layout.Xb, parent, false)
        val holder = TrendGuideViewHolder(view)
        holder.txtInvite.setOnClickListener {
            // The model is read from the tag set in onBindData, since this listener outlives any
            // single bound item.
            val model = it.getTag(R.id.J1)
            if (model is TrendGuideViewModel) {
                mInteraction?.onGuideCardClick(it.context, holder.adapterPosition, model.guideCard?.guideCardType)
            }
        }
        holder.ivClose.setOnClickListener {
            // Dismissal is forwarded only when this view's tag holds a TrendGuideViewModel.
            val model = it.getTag(R.id.J1)
            if (model is TrendGuideViewModel) {
                mInteraction?.onGuideDismiss(model)
            }
        }
        return holder
    }

    override fun onBindData(holder: TrendGuideViewHolder, model: TrendGuideViewModel) {
        // Called on every bind, so the same card can be reported as shown more than once.
        mInteraction?.onGuideShown(holder.adapterPosition, model.guideCard?.guideCardType)
        // Must be set on each bind so the invite click handler sees the model currently shown, not
        // the one from a previous bind.
        holder.txtInvite.setTag(R.id.J1, model)
        // With a null guideCard, the texts and background keep whatever this recycled holder
        // showed last.
        model.guideCard?.let { guide ->
            holder.txtTitle.text = guide.title
            holder.txtMessage.text = guide.desc
            holder.txtInvite.text = guide.btnText

            try {
                // btnColor is stored without a leading '#', so a value such as FF5500 is parsed as
                // #FF5500; drawable.o is passed to parseColor as its second argument.
                val color = ColorUtils.parseColor("#${guide.btnColor}", drawable.o)
                // A corner radius of 5 dp, converted to pixels for the device density.
                val radius = ResourceUtils.dpToPx(5)
                val drawable = GradientDrawable()
                drawable.setColor(color)
                drawable.cornerRadius = radius.toFloat()
                holder.txtInvite.background = drawable
            } catch (e: Exception) {
                holder.txtInvite.setBackgroundResource(drawable.o)
            }
        }
    }

    interface GuideInteraction {
        fun onGuideDismiss(model: TrendGuideViewModel)
        fun onGuideShown(adapterPosition: Int, cardType: String?)
        fun onGuideCardClick(context: Context, adapterPosition: Int, cardType: String?)
    }
}
