/*
 * Renders one header card of the sing home page in a big or small variant chosen by
 * HeaderCardModel.isBigCard. onBindData sizes and loads the background, colours title and subtitle
 * solidly or with a gradient, decides whether the button shows, fills the avatar strip and sets a
 * click handler that opens the card's url and logs a click. onViewVisible logs a show event, using
 * the model's isShow flag so each model instance reports it once.
 */
package com.lorrenia.quasato.feature.sing.component

import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.dpToPxInt
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.feature.sing.bean.SingHeaderTopItemBean.Button
import com.lorrenia.quasato.feature.sing.bean.Title
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent

import databinding.ItemNewSingHeaderTopBinding

import router.DeepLinkRouter

class NewSingHeaderTopComponent : TraceLegoComponent<NewSingHeaderTopComponent.ViewHolder, NewSingHeaderTopComponent.HeaderCardModel>() {

    /**
     * Approximates the drawn text width as text size times character count and spreads a
     * horizontal gradient over it; for example a 40px size and 5 characters span x 0 to 200, and
     * CLAMP keeps the end colour past that.
     */
    private fun setTextViewStyles(textView: TextView, startColor: String?, endColor: String?) {
        //设置字体渐变色
        val width = (textView.paint.textSize * textView.text.length)
        val mLinearGradient = LinearGradient(
                0f, 0f,
                width,
                0f,
                ColorUtils.parseColor(startColor),
                ColorUtils.parseColor(endColor), Shader.TileMode.CLAMP
        )
        textView.paint.shader = mLinearGradient
        // The shader lives on the paint, so the view is redrawn for it to show.
        textView.invalidate()
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = ItemNewSingHeaderTopBinding.inflate(LayoutInflater.from(viewGroup.context))
        return ViewHolder(binding)
    }

    override fun onBindData(holder: ViewHolder, model: HeaderCardModel) {
        val layoutParams = holder.binding.ivBg.layoutParams
        // Big cards get a 345dp wide background, small ones 169dp; the same flag also picks the
        // image url below.
        if (model.isBigCard) {
            layoutParams.width = dpToPx(345f)
        } else {
            layoutParams.width = dpToPxInt(169)
        }
        val picUrl = if (model.isBigCard) model.bigBgImg else model.bgImg
        val context = holder.itemView.context
        // With a null or no longer alive context no Glide request is made, and the image view
        // keeps what it had.
        val requestManager = if (context != null && context.isContextAlive()) Glide.with(context) else null
        requestManager?.load(picUrl)?.into(holder.binding.ivBg)
        // The else branch resets the mirroring because holders are reused across positions.
        when {
            ResourceUtils.isRtl() -> {
                holder.binding.ivBg.scaleX = -1f
            }
            else -> {
                holder.binding.ivBg.scaleX = 1f
            }
        }

        holder.binding.tvTitle.text = model.title?.text ?: ""
        // Equal colours, including both null, give a plain text colour; only differing colours use
        // the gradient.
        if (model.title?.startColor == model.title?.endColor) {
            holder.binding.tvTitle.setTextColor(ColorUtils.parseColor(model.title?.startColor))
        } else {
            setTextViewStyles(holder.binding.tvTitle, model.title?.startColor, model.title?.endColor)
        }

        holder.binding.tvSubtitle.text = model.subTitle?.text ?: ""
        if (model.subTitle?.startColor == model.subTitle?.endColor) {
            holder.binding.tvSubtitle.setTextColor(ColorUtils.parseColor(model.subTitle?.startColor))
        } else {
            setTextViewStyles(holder.binding.tvSubtitle,model.subTitle?.startColor,model.subTitle?.endColor)
        }

        // The button needs text, and a small card shows it only for the key "aising"; a small card
        // with that key and text shows it, a big card shows it whatever its key.
        if (model.button?.text.isNullOrEmpty() || (!model.isBigCard && model.key != "aising")) {
            holder.binding.layoutBtn.visibility = View.GONE
        } else {
            holder.binding.layoutBtn.visibility = View.VISIBLE

            holder.binding.tvBtn.text = model.button?.text
            holder.binding.tvBtn.setTextColor(ColorUtils.parseColor(model.button?.color))

            val buttonContext = holder.itemView.context
            val buttonRequestManager = if (buttonContext != null && buttonContext.isContextAlive()) Glide.with(buttonContext) else null
            buttonRequestManager?.load(model.button?.icon)?.into(holder.binding.ivBtnIcon)

            when {
                ResourceUtils.isRtl() -> {
                    holder.binding.ivBtnIcon.scaleX = -1f
                }
                else -> {
                    holder.binding.ivBtnIcon.scaleX = 1f
                }
            }
        }

        // A null or empty profile list hides the avatar strip.
        if (model.profiles.isNullOrEmpty()) {
            holder.binding.avatarList.setGone()
        } else {
            holder.binding.avatarList.setVisible()
            holder.binding.avatarList.setItemList(model.profiles)
        }

        // Opens the deep link first, then logs the tab key with B for big or S for small cards.
        holder.itemView.setOnClickListener {
            DeepLinkRouter.open(holder.itemView.context, model.url)
            AnalyticsTracker2.logEvent(
                    "sing_singhomepage_aicategorytab_click",
                    AnalyticsTracker2.EventBuilder()
                            .put("tab_type", model.key)
                            .put("card_type", if (model.isBigCard) "B" else "S")
            )
        }
    }

    override fun onViewVisible(holder: ViewHolder, model: HeaderCardModel) {
        // The flag sits on the model, not the holder, so the same model scrolling back logs
        // nothing, while a newly built model logs again.
        if (model.isShow) return
        model.isShow = true
        AnalyticsTracker2.logEvent(
                "sing_singhomepage_aicategorytab_show",
                AnalyticsTracker2.EventBuilder()
                        .put("tab_type", model.key)
                        .put("card_type", if (model.isBigCard) "B" else "S")
        )
    }

    class HeaderCardModel(
            @JvmField val key: String? = "",
            @JvmField val bgImg: String? = "",
            @JvmField val bigBgImg: String? = "",
            @JvmField val url: String? = "",
            @JvmField val title: Title? = null,
            @JvmField val subTitle: Title? = null,
            @JvmField val button: Button? = null,
            @JvmField val profiles: List<String>? = null,
            @JvmField var isBigCard: Boolean = false,
            @JvmField var isShow: Boolean = false,
    )


    class ViewHolder(val binding: ItemNewSingHeaderTopBinding) : RecyclerView.ViewHolder(binding.root)
}
