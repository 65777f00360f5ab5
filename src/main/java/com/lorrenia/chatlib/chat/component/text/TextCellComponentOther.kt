/*
 * Text cell for TextOtherModel that uses the chat_bubble_other background and the
 * chat_cell_text_other layout. After the base bind, bindTranslateInfo sets up the translation
 * panel under the message from translateInfo.status. Depending on that status it may ask
 * mInteraction to translate, using the text currently in text2 as the source. Last, the bubble is
 * shifted 6dp when the sender's skin defines a custom bubble.
 */
package com.lorrenia.chatlib.chat.component.text

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.LinkMovementHelper
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.shared.resource.R as ResourceR

/**
 * Every translation request goes through this callback; when it is null the panel still renders,
 * but no request is made.
 */
class TextCellComponentOther(
    val mInteraction: TextCellInteraction?
) : TextCellComponent<TextCellComponentOther.TextOtherModel>() {
    override fun getModelClass(): Class<TextCellComponentOther.TextOtherModel> = TextOtherModel::class.java

    override fun getTextBgResource(): Int = R.drawable.chat_bubble_other

    class TextOtherModel : TextCellComponent.TextModel()

    override fun createContentViewHolder(parent: ViewGroup): TextCellComponent.ViewHolder =
        TextCellComponent.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.chat_cell_text_other, parent, false)
        )

    override fun onBindContent(holder: TextCellComponent.ViewHolder, model: TextCellComponentOther.TextOtherModel) {
        super.onBindContent(holder, model)
        bindTranslateInfo(model, holder)
        val skin = skinInfo?.getUserSkin(model.senderId)

        /**
         * Either a non-empty bubbleUrl or a non-empty bubbleConfig.url counts as a custom bubble.
         * The shift is -6dp in left-to-right layouts and +6dp in right-to-left ones. The else
         * branch resets the shift to zero because holders are recycled.
         */
        if (skin?.bubbleUrl.orEmpty().isNotEmpty() || skin?.bubbleConfig?.url?.isNotEmpty() == true) {
            holder.flMessage2.translationX = if (ResourceUtils.isRtl()) 6.dp.toFloat() else (-6).dp.toFloat()
        } else {
            holder.flMessage2.translationX = 0f
        }
    }

    /**
     * Status groups: null or 0 means untranslated, 1 or 6 means in progress, 2 means translated, 3
     * means failed with a retry link, 4 shows a notice, and 5 re-requests when the translation
     * setting has changed.
     */
    private fun bindTranslateInfo(v: TextModel, u: TextCellComponent.ViewHolder) {
        // In select mode the panel is hidden and no request is sent, whatever the status.
        if (isSelectMode()) {
            u.rlTranslateMessage2.visibility = View.GONE
            return
        }
        if (v.extraBean.translateInfo == null || v.extraBean.translateInfo?.status == 0) {
            //尚未翻译，开启自动翻译时发起翻译
            u.rlTranslateMessage2.visibility = View.GONE
            // A translateSetting of 0 switches off the automatic request.
            if (translateSetting != 0L) {
                mInteraction?.onTranslate(u.text2.text, v)
                // Re-enters the method so the panel is redrawn from whatever status the request
                // left in translateInfo.
                bindTranslateInfo(v, u)
            }
        } else if (v.extraBean.translateInfo?.status == 1 || v.extraBean.translateInfo?.status == 6) {
            //翻译中
            u.rlTranslateMessage2.visibility = View.VISIBLE
            u.tvTranslatedMessage2.visibility = View.GONE
            u.tvTranslateStatus2.visibility = View.GONE
            u.ivTranslating2.visibility = View.VISIBLE
        } else if (v.extraBean.translateInfo?.status == 2) {
            //译文
            val translated = v.extraBean.translateInfo?.translatedStr
            // Even with status 2, a null or empty translatedStr hides the whole panel.
            if (translated.isNullOrEmpty()) {
                u.rlTranslateMessage2.visibility = View.GONE
            } else {
                u.rlTranslateMessage2.visibility = View.VISIBLE
                u.tvTranslatedMessage2.visibility = View.VISIBLE
                u.tvTranslateStatus2.visibility = View.VISIBLE
                u.ivTranslating2.visibility = View.GONE

                // The text shown comes from v.translation; translatedStr only decides whether the
                // panel is visible. When translation is still null, a request is made and the
                // panel is rebound.
                if (v.translation == null) {
                    mInteraction?.onTranslate(u.text2.text, v)
                    bindTranslateInfo(v, u)
                } else {
                    u.tvTranslatedMessage2.text = v.translation
                }

                u.tvTranslatedMessage2.movementMethod = LinkMovementHelper.getInstance()
                u.tvTranslateStatus2.text =
                    ResourceUtils.getString(ResourceR.string.chat_translated)
                u.tvTranslateStatus2.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_chat_translated,
                    0,
                    0,
                    0
                )
            }
        } else if (v.extraBean.translateInfo?.status == 3) {
            //失败
            u.rlTranslateMessage2.visibility = View.VISIBLE
            u.tvTranslatedMessage2.visibility = View.GONE
            u.tvTranslateStatus2.visibility = View.VISIBLE
            u.ivTranslating2.visibility = View.GONE
            // Setting the text first replaces earlier content, so the append below never stacks
            // retry labels across rebinds.
            u.tvTranslateStatus2.text = ResourceUtils.getString(ResourceR.string.chat_translate_failed)
            val toEnd = ResourceUtils.getString(ResourceR.string.chat_translate_retry)
            u.tvTranslateStatus2.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_chat_translate_failed,
                0,
                0,
                0
            )
            // A TextView needs a movement method for the ClickableSpan below to receive taps.
            u.tvTranslateStatus2.movementMethod = LinkMovementHelper.getInstance()
            // The span covers the whole retry label, and tapping it sends the same translate
            // request as the automatic path.
            u.tvTranslateStatus2.append(SpannableString(toEnd).apply {
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        mInteraction?.onTranslate(u.text2.text, v)
                    }

                    // Underline and a fixed colour mark the retry label as a link.
                    override fun updateDrawState(textPaint: TextPaint) {
                        textPaint.isUnderlineText = true
                        textPaint.color = 0xFF2B73FF.toInt()
                    }
                }, 0, toEnd.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
        } else if (v.extraBean.translateInfo?.status == 4) {
            // The notice state shows only the status line and its icon, with no translated text
            // and no progress icon.
            u.rlTranslateMessage2.visibility = View.VISIBLE
            u.tvTranslatedMessage2.visibility = View.GONE
            u.tvTranslateStatus2.visibility = View.VISIBLE
            u.ivTranslating2.visibility = View.GONE
            u.tvTranslateStatus2.text =
                ResourceUtils.getString(ResourceR.string.chat_translate_notice)
            u.tvTranslateStatus2.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_chat_translate_notice,
                0,
                0,
                0
            )
        } else if (v.extraBean.translateInfo?.status == 5) {
            //翻译设置与本次翻译不一致时重新请求翻译
            u.rlTranslateMessage2.visibility = View.GONE
            // Requests only when automatic translation is on and the setting differs from
            // translateInfo.time. For example, a setting of 7 with time 3 triggers a request,
            // while time 7 does not, and the panel stays hidden either way.
            if (translateSetting != 0L
                && (v.extraBean.translateInfo == null || translateSetting != v.extraBean.translateInfo?.time)
            ) {
                // The request is posted to run after the current bind returns instead of inside
                // it, and no rebind follows here.
                u.tvTranslatedMessage2.post {
                    mInteraction?.onTranslate(u.text2.text, v)
                }
            }
        }
    }
}
