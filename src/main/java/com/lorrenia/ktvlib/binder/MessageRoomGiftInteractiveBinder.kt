/*
 * Renders interactive gift chat messages as rows of a RecyclerView list. onBindViewHolder passes
 * the item's interactive result and gift to renderInteractiveMessage. That method picks a string
 * template depending on whether BucketViewModel finds an interactive effect, and fills it from
 * placeHolderParams. It then colors the substituted values with spans and draws gift images over
 * their placeholder text. The finished text goes into one of two views, depending on the effect.
 */
package com.lorrenia.ktvlib.binder

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.ktvlib.R.id
import com.lorrenia.ktvlib.R.layout
import com.lorrenia.ktvlib.bean.MessageInteractiveGiftBean
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.BucketViewModel
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.ktv.bean.GiftInteractiveResult
import com.lorrenia.quasato.shared.resource.R.string
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.R.drawable
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable

/**
 * 功能描述：互动礼物消息展示Binder
 */
class MessageRoomGiftInteractiveBinder : BaseItemViewBinder<MessageInteractiveGiftBean, MessageRoomGiftInteractiveBinder.ViewHolder>() {


    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(layout.r7, parent, false))
    }

    /**
     * 构建礼物图片Span
     */
    private fun buildImageSpan(renderTextView: TextView, url: String): EmojiSpanDrawable {
        // The drawable is painted in place of the placeholder characters it spans, using the given
        // TextView as its host, at a fixed 19dp by 19dp.
        return EmojiSpanDrawable(renderTextView, url).apply {
            setSize(19.dpToPx(), 19.dpToPx())
        }
    }

    /**
     * 渲染互动消息
     */
    private fun renderInteractiveMessage(
            holder: ViewHolder,
            interactiveResult: GiftInteractiveResult?,
            gift: GiftInfoModel?
    ) {
        // With no result the method returns early and leaves the recycled holder's views as the
        // previous bind set them.
        if (interactiveResult == null) return
        // A non-null lookup on gift id plus current and last interactive times counts as having an
        // effect.
        val hasEffect = BucketViewModel.findInteractiveEffect(interactiveResult.giftId, interactiveResult.interactiveTimes, interactiveResult.lastInteractiveTimes) != null
        //按照有效果、无效果选取模板
        var stringTemplate = ResourceUtils.getString(if (hasEffect) string.cQ else string.dQ)
        // These hold the substituted values so the same text can be found and styled after
        // substitution; an empty string means the key was not supplied and no span is added.
        var giftNum = ""
        var userName1 = ""
        var userName2 = ""
        var userLevel = ""
        var giftPicUrl = ""
        var giftPic2Url = ""

        // String.replace substitutes every occurrence of a key, so a placeholder repeated in the
        // template is filled everywhere.
        for ((placeHolderKey, placeHolderValue) in interactiveResult.placeHolderParams(gift)) {
            when (placeHolderKey) {
                "{gift_pic}" -> {
                    // Picture keys are deliberately not replaced: the literal "{gift_pic}" text
                    // must stay in the string so an image span can cover it below.
                    giftPicUrl = placeHolderValue
                }
                "{num}" -> {
                    stringTemplate = stringTemplate.replace(placeHolderKey, placeHolderValue)
                    giftNum = placeHolderValue
                }
                "{username1}" -> {
                    // The name is padded with spaces to separate it from the template text; the
                    // color span later covers only the name, not the spaces.
                    stringTemplate = stringTemplate.replace(placeHolderKey, " $placeHolderValue ")
                    userName1 = placeHolderValue
                }
                "{username2}" -> {
                    stringTemplate = stringTemplate.replace(placeHolderKey, placeHolderValue)
                    userName2 = placeHolderValue
                }
                "{level}" -> {
                    stringTemplate = stringTemplate.replace(placeHolderKey, " $placeHolderValue ")
                    userLevel = placeHolderValue
                }
                "{giftpic}" -> {
                    giftPic2Url = placeHolderValue
                }
                else -> {
                    // Keys not listed above are substituted but never colored.
                    stringTemplate = stringTemplate.replace(placeHolderKey, placeHolderValue)
                }
            }
        }

        val spannable = SpannableString(stringTemplate)
        if (giftNum.isNotEmpty()) {
            // indexOf returns the first match in the whole message, so if the same text occurs
            // more than once only the earliest is colored; -1 means it is absent and nothing is
            // styled.
            val indexOfGiftNum = spannable.indexOf(giftNum)
            if (indexOfGiftNum >= 0) {
                // 0xffffdb99 exceeds Int.MAX_VALUE, so Kotlin types it as Long; toInt keeps the
                // low 32 bits, giving the opaque ARGB color as a negative Int.
                spannable.setSpan(
                        ForegroundColorSpan(0xffffdb99.toInt()),
                        indexOfGiftNum,
                        indexOfGiftNum + giftNum.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        if (userName1.isNotEmpty()) {
            val indexOfUserName1 = spannable.indexOf(userName1)
            if (indexOfUserName1 >= 0) {
                spannable.setSpan(
                        ForegroundColorSpan(Color.WHITE),
                        indexOfUserName1,
                        indexOfUserName1 + userName1.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        if (userName2.isNotEmpty()) {
            val indexOfUserName2 = spannable.indexOf(userName2)
            if (indexOfUserName2 >= 0) {
                spannable.setSpan(
                        ForegroundColorSpan(Color.WHITE),
                        indexOfUserName2,
                        indexOfUserName2 + userName2.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        if (userLevel.isNotEmpty()) {
            val indexOfLevel = spannable.indexOf(userLevel)
            if (indexOfLevel >= 0) {
                spannable.setSpan(
                        ForegroundColorSpan(0xffffdb99.toInt()),
                        indexOfLevel,
                        indexOfLevel + userLevel.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        if (giftPicUrl.isNotEmpty()) {
            val indexOfGiftPic = spannable.indexOf("{gift_pic}")
            if (indexOfGiftPic >= 0) {
                // The span covers all 10 characters of "{gift_pic}", so the image replaces that
                // placeholder on screen.
                spannable.setSpan(
                        buildImageSpan(holder.tvMessage, giftPicUrl),
                        indexOfGiftPic,
                        indexOfGiftPic + "{gift_pic}".length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        if (giftPic2Url.isNotEmpty()) {
            val indexOfGiftPic2 = spannable.indexOf("{giftpic}")
            if (indexOfGiftPic2 >= 0) {
                // This span covers the 9 characters of "{giftpic}"; its drawable is hosted by
                // txtDescWithoutEffect rather than tvMessage.
                spannable.setSpan(
                        buildImageSpan(holder.txtDescWithoutEffect, giftPic2Url),
                        indexOfGiftPic2,
                        indexOfGiftPic2 + "{giftpic}".length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // With an effect, the text goes to tvMessage and the effect container is shown. Otherwise
        // the container is hidden and the text goes to txtDescWithoutEffect, while tvMessage keeps
        // whatever it held before.
        if (hasEffect){
            holder.tvMessage.text = spannable
            holder.flInteractiveEffect.visibility = View.VISIBLE
            holder.txtDescWithoutEffect.visibility = View.GONE
        } else {
            holder.flInteractiveEffect.visibility = View.GONE
            holder.txtDescWithoutEffect.visibility = View.VISIBLE
            holder.txtDescWithoutEffect.text = spannable
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MessageInteractiveGiftBean) {
        renderInteractiveMessage(holder, item.interactiveResult, item.gift)
        // The avatar is set to the same fixed drawable on every bind, whatever the item.
        holder.civAvatar.setImageResource(drawable.J2)
    }

    /**
     * Each view is resolved by id through a bindView delegate.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tvMessage: TextView by bindView(id.dz)
        val flInteractiveEffect: View by bindView(id.M5)
        val txtDescWithoutEffect: TextView by bindView(id.SD)
        val civAvatar: CircleImageView by bindView(id.s2)
    }
}
