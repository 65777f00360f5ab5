/*
 * Renders a blind-box reward notice in a chat list. bindItem picks one of two template strings
 * depending on whether the reward is a super reward, then fills its placeholders in a fixed order:
 * user-name and number tokens are swapped for text, and icon tokens are covered by image spans.
 * The whole build runs inside runCatching, so a failure while locating or replacing any token
 * shows fallback text instead. createViewHolder inflates the row layout whose views ViewHolder
 * looks up by id.
 */
package com.lorrenia.ktvlib.binder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.ktvlib.bean.MessageBlindBoxRewardBean
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.setForegroundColorRes
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import pq0.ViewDecorator
import span.ImageSpan2
import zx.FragmentFactory
import com.lorrenia.ktvlib.R as KtvR
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR

/**
 * 盲盒奖励通知消息
 *
 * @param type 通知消息类型
 */
class MessageBlindBoxRewardViewBinder(private val type: Int) : BaseItemViewBinder<MessageBlindBoxRewardBean, MessageBlindBoxRewardViewBinder.ViewHolder>() {
    /**
     * Looks up the text and image views once per inflated row and runs the two text-view setup
     * calls in init, so they apply once per row rather than on every bind.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView = view.findViewById<TextView>(R.id.W5)
        val imageView = view.findViewById<ImageView>(KtvR.id.s2)
        init {
            textView.disableFallbackLineSpacing()
            ViewDecorator.doNotAddPadding(textView)
        }
    }

    override fun bindItem(holder: ViewHolder, item: MessageBlindBoxRewardBean) {
        val spannableString = runCatching {
            // A null rewardModel returns from bindItem itself, not just from the lambda, so
            // neither the text nor the image view is touched for that item.
            val bean = item.rewardModel ?: return@bindItem
            val isSuperGiftReward = bean.isSuperReward
            // Only the super-reward template has its {supreme_gift} token replaced, in the block
            // below.
            val rawContent = if (isSuperGiftReward) {
                ResourceUtils.getString(ResourceR.string.KN)
            } else {
                ResourceUtils.getString(ResourceR.string.JN)
            }
            val spannableString = SpannableStringBuilder(rawContent)

            if (bean.isSuperReward) {
                val contentKey = "{supreme_gift}"
                // indexOf finds the first occurrence only. If the token is absent it returns -1,
                // and replace then throws inside runCatching.
                val startIndex = spannableString.indexOf(contentKey)
                val goldCountText = ResourceUtils.getString(ResourceR.string.LN)

                spannableString.replace(startIndex, startIndex + contentKey.length, goldCountText)
                spannableString.setForegroundColorRes(startIndex, startIndex + goldCountText.length, R.color.e)
            }
            val contentKey = "{username}"
            // The name is padded with a space on each side, and the span range uses the padded
            // length. For nickName "Ann", the 10-character {username} becomes " Ann ", and the
            // span and color cover startIndex to startIndex + 5.
            val userName = " ${item.nickName} "
            // Each index is looked up after the earlier replacements because those replacements
            // shift every later offset.
            val startIndex = spannableString.indexOf(contentKey)
            spannableString.replace(startIndex, startIndex + contentKey.length, userName)
            // A null uid becomes 0 in the UserInfo passed to FragmentFactory.createUserSpan. The
            // span's start is inclusive and its end exclusive.
            spannableString.setSpan(
                FragmentFactory.createUserSpan(UserInfo(item.uid?.toLong() ?: 0L, userName), false, false, item.roomId),
                startIndex,
                startIndex + userName.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setForegroundColorRes(startIndex, startIndex + userName.length, ResourceR.color.M1)

            val contentKey2 = "{username2}"
            val fromUserName = " ${item.fromNickName} "
            // {username2} is filled the same way, using the sender's name, fromUid and the same
            // padding.
            val startIndexFrom = spannableString.indexOf(contentKey2)
            spannableString.replace(startIndexFrom, startIndexFrom + contentKey2.length, fromUserName)
            spannableString.setSpan(
                FragmentFactory.createUserSpan(UserInfo(item.fromUid?.toLong() ?: 0L, fromUserName), false, false, item.roomId),
                startIndexFrom,
                startIndexFrom + fromUserName.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableString.setForegroundColorRes(startIndexFrom, startIndexFrom + fromUserName.length, ResourceR.color.M1)

            val giftIconKey = "{giftpic}"
            val giftIconStartIndex = spannableString.indexOf(giftIconKey)
            val giftIconUrl = bean.rewardIcon ?: ""
            val emojiSpan = EmojiSpanDrawable(holder.textView, giftIconUrl).apply {
                setSize(dpToPx(20), dpToPx(20))
            }
            // Icon tokens are not replaced. The drawable span covers the 9 characters of
            // {giftpic}, so the placeholder text stays in the builder and the span is drawn over
            // it. A null rewardIcon gives an empty URL.
            spannableString.setSpan(emojiSpan, giftIconStartIndex, giftIconStartIndex + giftIconKey.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            val coinIconKey = "{coinspic}"
            val coinIconStartIndex = spannableString.indexOf(coinIconKey)
            // Falls back to the gift icon span when no app context is available
            val imageSpan = AppContextHolder.context?.let { ImageSpan2(it, R.drawable.G0, 2) } ?: emojiSpan
            // The 10-character {coinspic} token is covered the same way, without replacing its
            // text.
            spannableString.setSpan(imageSpan, coinIconStartIndex, coinIconStartIndex + coinIconKey.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            val goldCountKey = "{num}"
            val goldCountStartIndex = spannableString.indexOf(goldCountKey)
            // rewardGold is written as its decimal string. For example, 150 turns the 5-character
            // {num} into "150", and the color covers those 3 characters.
            val goldCountText = bean.rewardGold.toString()
            spannableString.replace(goldCountStartIndex, goldCountStartIndex + goldCountKey.length, goldCountText)
            spannableString.setForegroundColorRes(goldCountStartIndex, goldCountStartIndex + goldCountText.length, R.color.e)

            val blindBoxKey = "{blind_box}"
            val boxStartIndex = spannableString.indexOf(blindBoxKey)
            // The box icon URL comes from the item rather than from rewardModel. A null boxIcon
            // becomes an empty URL before the span covers the 11-character {blind_box}.
            val boxIcon = EmojiSpanDrawable(holder.textView, item.boxIcon ?: "").apply {
                setSize(dpToPx(20), dpToPx(20))
            }
            spannableString.setSpan(boxIcon, boxStartIndex, boxStartIndex + blindBoxKey.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString
        }

        // getOrElse shows the literal fallback text whenever any step in the builder threw.
        holder.textView.text = spannableString.getOrElse { "params error" }

        // The image is loaded only when the view's context is non-null and passes isValid. A null
        // at any step skips the Glide chain.
        holder.imageView.context?.takeIf { it.isValid() }
            ?.let { Glide.with(it) }
            ?.load(ViewR.drawable.J2)
            ?.apply(RequestOptions.bitmapTransform(n_2()))
            ?.into(holder.imageView)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Inflates without attaching the view to parent and leaves attachment to RecyclerView.
        val root = inflater.inflate(R.layout.e1, parent, false)
        return ViewHolder(root)
    }
}
