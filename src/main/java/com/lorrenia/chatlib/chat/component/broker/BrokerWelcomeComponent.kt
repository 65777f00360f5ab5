/*
 * Renders a chat cell for a broker welcome message. The model pulls a ChargeBrokerEntity out of
 * the message content, and onBindContent fills the title, activity badge, description, two tags
 * and a link from it. The description comes from the JSON in newContents when it parses, styled
 * per config entry by setStyledTextFromObject. Otherwise each string in contents becomes a line
 * whose {digits/%} placeholders are shown bold, larger and tinted. Because holders are reused,
 * each bind resets text, visibility, tag colours, the click listener and mirroring.
 */
package com.lorrenia.chatlib.chat.component.broker

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.ChargeBrokerEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.JsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.findActivity
import com.lorrenia.quasato.core.toolkit.ext.parseColor
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import deeplink.DeepLinkRouter
import databinding.BrokerWelcomeBinding

abstract class BrokerWelcomeComponent<M : BrokerWelcomeComponent.BrokerWelcomeModel> : BaseCellComponent<BrokerWelcomeComponent.Holder, M>() {

    class Holder(val binding: BrokerWelcomeBinding) : BaseCellHolder(binding.root)

    open class BrokerWelcomeModel : MessageModel() {
        var entity: ChargeBrokerEntity? = null
            private set

        override fun update(message: MissiveEntity?) {
            super.update(message)
            // Stays null when the content is not a ChargeBrokerEntity; onBindContent then returns
            // before touching the views.
            this.entity= message?.content as? ChargeBrokerEntity
        }
    }

    override fun onBindContent(holder: Holder, model: M) {
        val entity = model.entity ?: return
        holder.binding.flActivity.isVisible = entity.activity.isNotEmpty()
        holder.binding.tvActivity.text = entity.activity
        holder.binding.tvTitle.text = entity.title
        // Cleared first so that, when neither source yields text, no recycled text survives and
        // the check below hides the view.
        holder.binding.tvActivityDesc.text = ""
        // The elvis only falls back to contents when parseJson returns null, because the let block
        // returns Unit, which is non-null.
        JsonUtils.parseJson(entity.newContents, BrokerNewContentsEntity::class.java)
            ?.let { style -> holder.binding.tvActivityDesc.setStyledTextFromObject(style) }
            ?: entity.contents?.forEachIndexed { index, content ->
                var link = SpannableStringBuilder(content)
                // Match ranges refer to the original content, but each replacement drops two
                // braces. In "Get {10%} bonus {5}", the second match at 16..18 sits at 14..16
                // after the first swap, hence the running offset.
                var offset = 0
                regex.findAll(content).forEach {
                    val range = it.range
                    // Strips the surrounding braces, so "{10%}" is shown as "10%".
                    val string = it.value.substring(1, it.value.length - 1)
                    val span = object : ForegroundColorSpan(ResourceUtils.getColor(R.color.A1)) {
                        override fun updateDrawState(textPaint: android.text.TextPaint) {
                            super.updateDrawState(textPaint)
                            // Placeholder text draws at 1.1 times the description's current size,
                            // read at draw time.
                            textPaint.textSize = holder.binding.tvActivityDesc.textSize * 1.1f
                        }
                    }
                    val spanString = SpannableString(string)
                    spanString.setSpan(span, 0, spanString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spanString.setSpan(StyleSpan(Typeface.BOLD), 0, spanString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    link.replace(range.first + offset, range.last + 1 + offset, spanString)
                    offset -= 2
                }

                // The first line replaces the text and later lines are appended after a newline.
                if (index != 0) {
                    holder.binding.tvActivityDesc.append("\n")
                    holder.binding.tvActivityDesc.append(link)
                } else {
                    holder.binding.tvActivityDesc.text = link
                }
            }
        holder.binding.tvActivityDesc.isVisible = holder.binding.tvActivityDesc.text.toString().isNotEmpty()
        holder.binding.tvTag1.text = entity.tags?.getOrNull(0)?.text ?: ""
        holder.binding.tvTag2.text = entity.tags?.getOrNull(1)?.text ?: ""
        // A missing tag, or a colour that parseColor cannot read, gives 0, so the text colour
        // becomes transparent.
        holder.binding.tvTag1.textNormalColor = entity.tags?.getOrNull(0)?.color?.parseColor(0)
            ?: 0
        holder.binding.tvTag2.textNormalColor = entity.tags?.getOrNull(1)?.color?.parseColor(0)
            ?: 0
        // Same RGB as the text at alpha 0x1A. For example 0x33FF5500 becomes 0xFFFF5500 after the
        // or, then 0x1AFF5500 after the and.
        holder.binding.tvTag1.bgNormalColor = (holder.binding.tvTag1.textNormalColor or (0xFF shl 24))and 0x1AFFFFFF
        holder.binding.tvTag2.bgNormalColor = (holder.binding.tvTag2.textNormalColor or (0xFF shl 24))and 0x1AFFFFFF
        holder.binding.tvTag1.isVisible = holder.binding.tvTag1.length() != 0
        holder.binding.tvTag2.isVisible = holder.binding.tvTag2.length() != 0
        holder.binding.tvLink.text = entity.linkTitle
        holder.binding.tvLink.setOnClickListener {
            // The link is read from the model when clicked, while the analytics call uses the
            // entity captured at bind time.
            val activity = it.context.findActivity() ?: return@setOnClickListener
            DeepLinkRouter.openLink(
                activity,
                model.entity?.link
            )
            AnalyticsTracker2.track(
                "im_agentcommunicationpage_orderrecharge_click",
                AnalyticsTracker2.EventBuilder()
                    .put("source", it.context.findActivity()?.intent?.getStringExtra("source"))
                    .put("agent_id", "${entity.coinSellerId}")
            )
        }

        // Mirrors the badge and icon for right-to-left layouts; the else branch restores them
        // because holders are recycled.
        if (ResourceUtils.isRtl()) {
            holder.binding.tvActivity.scaleX = -1f
            holder.binding.flActivity.scaleX = -1f
            holder.binding.ivIcon.scaleX = -1f
        } else {
            holder.binding.tvActivity.scaleX = 1f
            holder.binding.flActivity.scaleX = 1f
            holder.binding.ivIcon.scaleX = 1f
        }
    }

    /**
     * Inflated without attaching, since the caller adds the view to the parent.
     */
    override fun createContentViewHolder(parent: ViewGroup): BrokerWelcomeComponent.Holder {
        return BrokerWelcomeComponent.Holder(
            BrokerWelcomeBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    /**
     * Matches braces that enclose digits or percent signs only, such as "{50%}"; "{a}" stays
     * literal.
     */
    private val regex = "\\{([\\d%]+)\\}".toRegex()

    private fun TextView.setStyledTextFromObject(styledText: BrokerNewContentsEntity) {
        // Each config key found in langKey is replaced by its value. Style ranges are then located
        // by searching for those values in the substituted text, not by the placeholder positions.
        var langKey = styledText.langKey ?: return
        styledText.config?.forEach {
            if (!it.key.isNullOrEmpty()) langKey = langKey.replace(it.key ?: "", it.value ?: "")
        }
        var index = 0;
        var spannable = SpannableString(langKey)
        styledText.config?.forEach { style ->
            if (!style.key.isNullOrEmpty()) {
                // The search resumes after the previous match, so config entries must follow the
                // order their values appear in the text. A repeated value styles the next
                // occurrence.
                val start = langKey.indexOf(style.value ?: "", index)
                index = start + (style.value?.length ?: 0)
                if (start != -1) {
                    // 颜色
                    if (isColorParsableByRegex(style.color)) {
                        spannable.setSpan(
                            ForegroundColorSpan(Color.parseColor(style.color)),
                            start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    // 字体大小
                    spannable.setSpan(
                        AbsoluteSizeSpan(style.fontSize, true),
                        start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // 字体样式
                    when (style.fontStyle) {
                        "bold" -> spannable.setSpan(
                            StyleSpan(Typeface.BOLD),
                            start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        "italic" -> spannable.setSpan(
                            StyleSpan(Typeface.ITALIC),
                            start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        "boldItalic" -> spannable.setSpan(
                            StyleSpan(
                                Typeface.BOLD_ITALIC
                            ), start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    // 下划线和删除线支持
                    if (style.textDecoration == "underline") spannable.setSpan(
                        UnderlineSpan(),
                        start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    if (style.textDecoration == "line-through") spannable.setSpan(
                        StrikethroughSpan(),
                        start, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        this.text = spannable
    }

    /**
     * Accepts only #RRGGBB or #AARRGGBB, so names or short forms never reach Color.parseColor.
     */
    private fun isColorParsableByRegex(colorString: String?): Boolean {
        colorString ?: return false
        val hexColorPattern = "^#(?:[0-9a-fA-F]{6}|[0-9a-fA-F]{8})$"
        return colorString.matches(hexColorPattern.toRegex())
    }
}
