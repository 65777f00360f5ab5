/*
 * Shows a guide card with a title, a message and a colored invite button, and reports show, click
 * and close events through GuideInteraction. Click listeners are attached once per holder. They
 * read the bound model from the view tag, so they act on whichever model the holder currently
 * shows.
 */
package app.trend.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.trend.bean.TrendGuideViewModel
import com.lorrenia.quasato.trend.viewholder.GuideViewHolder

class TrendGuideAdapter(private val interaction: GuideInteraction?) :
    ViewHolderDelegate<GuideViewHolder, TrendGuideViewModel>() {

    override fun createViewHolder(parent: ViewGroup): GuideViewHolder {
        val holder = GuideViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_trend_guide, parent, false)
        )
        // Does nothing unless the tag holds a TrendGuideViewModel; the card type is passed as null
        // when guideCard is missing.
        holder.txtInvite.setOnClickListener { v ->
            val viewModel = v.getTag(R.id.key_model) as? TrendGuideViewModel
            viewModel?.let { interaction?.onGuideClick(v.context, holder.adapterPosition, it.guideCard?.guideCardType) }
        }
        holder.ivClose.setOnClickListener { v ->
            val viewModel = v.getTag(R.id.key_model) as? TrendGuideViewModel
            viewModel?.let { interaction?.onGuideClose(it) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: GuideViewHolder, model: TrendGuideViewModel) {
        // Fires each time a holder is bound, not once per item.
        interaction?.onGuideShow(holder.adapterPosition,model.guideCard?.guideCardType)
        holder.txtInvite.setTag(R.id.key_model, model)
        // When guideCard is null, none of the texts or the background are set.
        model.guideCard?.let {
            holder.txtTitle.setText(it.title)
            holder.txtMessage.setText(it.desc)
            holder.txtInvite.setText(it.btnText)
            try {
                // A hash is prefixed to btnColor, so FF5500 parses as #FF5500; an unparsable value
                // throws and the catch falls back to the base button drawable.
                val color = Color.parseColor("#" + it.btnColor)
                // 5 dp converted to pixels for the rounded corners.
                val radius = ResourceUtils.dpToPx(5)
                val gradientDrawable = GradientDrawable()
                gradientDrawable.setColor(color)
                gradientDrawable.cornerRadius = radius.toFloat()
                holder.txtInvite.background = gradientDrawable
            } catch (e: Exception) {
                holder.txtInvite.setBackgroundResource(R.drawable.bg_invite_button_base_color)
            }
        }
    }

    interface GuideInteraction {
        /**
         * 导流卡片展示
         *
         * @param index           当前item的index
         * @param mGuideCardType  导流卡类型
         */
        fun onGuideShow(index: Int, mGuideCardType: String?)

        /**
         * 导流卡片点击
         *
         * @param mGuideCardType  导流卡类型
         */
        fun onGuideClick(context: Context?, index: Int, mGuideCardType: String?)

        /**
         * Receives the model read from the close button's tag.
         */
        fun onGuideClose(viewModel: TrendGuideViewModel)
    }
}
