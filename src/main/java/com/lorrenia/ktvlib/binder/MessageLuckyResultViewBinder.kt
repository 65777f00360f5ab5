/*
 * Builds the chat line announcing a lucky gift win. It takes a localized template with the
 * placeholders {username}, {gift_icon}, {num}, {return_times}, {Coins} and {coin_icon} and
 * resolves them in that order inside one SpannableStringBuilder. Each placeholder is found with
 * indexOf only after the earlier ones have been replaced, so every position matches the text as it
 * stands at that step. The whole build runs inside runCatching, so any failure leaves the comment
 * TextView with empty text instead of throwing.
 */
package com.lorrenia.ktvlib.binder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.bean.MessageLuckyResultBean
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.view.EmojiSpanDrawable
import navigation.FragmentFactory
import span.ImageSpan2
import textscale.unscaledDenstiyMode

class MessageLuckyResultViewBinder(private val type: Int) :
    BaseItemViewBinder<MessageLuckyResultBean, MessageLuckyResultViewBinder.ViewHolder>() {

    /**
     * Holds the comment text and the avatar of the chat-line layout, looked up once when the
     * holder is created.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtComment = view.findViewById<TextView>(
            R.id.W5
        )
        val civAvatar = view.findViewById<CircleImageView>(
            R.id.T
        )

        init {
            // Applied once per holder, so every later bind reuses this text-size mode.
            txtComment.unscaledDenstiyMode()
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: MessageLuckyResultBean,

        ) {
        // The text color and the avatar are fixed on every bind, so a recycled holder never keeps
        // values from another item type.
        holder.txtComment.setTextColorRes(com.lorrenia.quasato.shared.resource.R.color.R1)
        holder.civAvatar.setImageResource(com.lorrenia.quasato.shared.view.R.drawable.J2)
        setLuckyResultText(item, holder.txtComment)
    }

    /**
     * 设置幸运礼物中奖文字
     */
    private fun setLuckyResultText(
        model: MessageLuckyResultBean,
        txtComment: TextView
    ) {
        // runCatching is inline, so the return below leaves setLuckyResultText itself. When
        // userBean is null the final text assignment never runs and the TextView keeps its
        // previous text.
        kotlin.runCatching {
            var user = model.userBean ?: return

            var luckyGiftPrize = model.model
            val tempString: String =
                ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.dO)

            /** 设置文字 */
            SpannableStringBuilder(
                tempString
            ).let { spannable ->
                /** 用户名 */
                var start: Int = spannable.indexOf("{username}")
                var usernameSearchKey = "{username}"
                // The end is taken from the placeholder length, for example start 4 plus 10
                // characters of "{username}" gives end 14. If the template lacks the tag, start is
                // -1, replace throws, and runCatching turns the result into empty text.
                var end = start + usernameSearchKey.length

                var userNameSpanStr =
                    ResourceUtils.wrapText(
                        " " + user.nickName + " "
                    )

                //将 {username} 替换为实际的用户名
                spannable.replace(start, end, userNameSpanStr)

                //点击事件
                spannable.setSpan(
                    FragmentFactory.clickableSpan(
                        user,
                        useDiffColor = false,
                        roomId = model.roomId
                    ),
                    start,
                    start + userNameSpanStr.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                // Colors the same range as the click span: the padded nickname, which starts and
                // ends with a space.
                NumberFormatUtils.applyColorSpan(
                    spannable,
                    start, start + userNameSpanStr.length, com.lorrenia.quasato.shared.resource.R.color.M1
                )


                /** 礼物icon */
                start = spannable.indexOf("{gift_icon}")
                usernameSearchKey = "{gift_icon}"
                // The gift placeholder is not replaced. The drawable span covers its 11
                // characters, so the icon is drawn in their place.
                end = start + usernameSearchKey.length


                //礼物的icon
                var giftIcon = luckyGiftPrize.giftIcon ?: ""
                //"{gift_icon}"处设置礼物icon
                spannable.setSpan(
                    EmojiSpanDrawable(
                        txtComment, giftIcon
                    ).apply {
                        // The gift icon is drawn as a 20dp square.
                        setSize(20.dp, 20.dp)
                    },
                    start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )


                /** 礼物数量X{num} */
                start = spannable.indexOf("{num}")
                usernameSearchKey = "{num}"
                end = start + usernameSearchKey.length

                //礼物的数量
                var giftNum = luckyGiftPrize.giftCount ?: 0L
                //"{num}"替换为对应的礼物个数
                var tempGiftNumStr = "X$giftNum"
                // The 5-character "{num}" is swapped for "X" plus the count. For example, a count
                // of 3 gives "X3", which shortens the text by 3 characters before the next
                // indexOf.
                spannable.replace(start, end, tempGiftNumStr)
                spannable.setSpan(
                    ForegroundColorSpan(ResourceUtils.getColor(R.color.g)),
                    start,
                    start + tempGiftNumStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )


                /** 返奖倍数 */
                start = spannable.indexOf("{return_times}")
                usernameSearchKey = "{return_times}"
                end = start + usernameSearchKey.length

                //礼物的倍数
                var giftMultipleStr = (luckyGiftPrize.prizeTimes ?: 0L).toString()
                //"{return_times}"替换为对应的礼物倍数
                spannable.replace(start, end, giftMultipleStr)
                spannable.setSpan(
                    ForegroundColorSpan(ResourceUtils.getColor(R.color.g)),
                    start,
                    start + giftMultipleStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )


                /** 金币数 */
                start = spannable.indexOf("{Coins}")
                usernameSearchKey = "{Coins}"
                end = start + usernameSearchKey.length

                //奖励的金币数
                var giftPrizeGoldStr = (luckyGiftPrize.prizeGold.toString())
                //"{Coins}"替换为对应的金币数
                spannable.replace(start, end, giftPrizeGoldStr)
                // Kept in a val so the no-context branch below can reuse this same span.
                val coinsColorSpan = ForegroundColorSpan(ResourceUtils.getColor(R.color.g))
                spannable.setSpan(
                    coinsColorSpan,
                    start,
                    start + giftPrizeGoldStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                /** 金币icon */
                start = spannable.indexOf("{coin_icon}")
                usernameSearchKey = "{coin_icon}"
                end = start + usernameSearchKey.length

                //"{coin_icon}"处设置金币icon
                if (AppContextHolder.getContext() != null) {
                    spannable.setSpan(
                        ImageSpan2(
                            AppContextHolder.getContext()!!,
                            R.drawable.G0, 2
                        ),
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }else{
                    //没有context时复用金币数的颜色span
                    spannable.setSpan(
                        coinsColorSpan,
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }

                spannable
            }

        }.getOrNull().let {
            // getOrNull gives null for any exception during the build, which clears the text.
            txtComment.text = it ?: ""
        }

    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        // Inflated without attaching, so RecyclerView can add the view itself.
        val view = inflater.inflate(R.layout.ktv_chat_avatar_line, parent, false)
        return ViewHolder(
            view
        )
    }
}
