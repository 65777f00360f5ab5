/*
 * Binds a reward chat message: a Glide-loaded icon and a text template whose {user_name} and {num}
 * placeholders are replaced in order. Optional {gold_icon} and {silver_icon} tags are then covered
 * with 20dp drawable spans. Placeholder positions are found with indexOf after each earlier
 * replacement, so lengths can change safely between steps. The user name gets a click span, and
 * the amount is shown bold and colored.
 */
package com.lorrenia.ktvlib.binder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.G0
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.online.bean.MessageRewardBean
import navigation.FragmentFactory
import span.ImageSpan2
import textscale.unscaledDenstiyMode

class MessageRewardViewBinder(private var type: Int) :
    BaseItemViewBinder<MessageRewardBean, MessageRewardViewBinder.ViewHolder>() {

    companion object {
    }

    /**
     * Scales the drawable to a 20dp square through setBounds before ImageSpan2 wraps it. Each call
     * makes a new span, because a span instance can be attached to one range only.
     */
    private fun createIconSpan(iconRes: Int): ImageSpan {
        return ImageSpan2(ResourceUtils.getDrawable(iconRes).let { drawable ->
            val size = DensityUtils.dp2px(20f)
            drawable.setBounds(0, 0, size, size)
            drawable
        }, -1)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgIcon: ImageView by bindView(R.id.ca)
        val tvMessage: TextView by bindView<TextView>(R.id.Iz)

        init {
            // Applied once per holder, so every later bind reuses this text-size mode.
            tvMessage.unscaledDenstiyMode()
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MessageRewardBean) {
        // The load is skipped when the view's context is no longer alive. In that case the
        // ImageView keeps whatever it showed before.
        holder.imgIcon.takeIf {
            it.context.isContextAlive()
        }?.run {
            Glide.with(this)
        }?.load(
            item.getIcon()
        )?.G0(
            n_2()
        )?.into(
            holder.imgIcon
        )

        val builder = SpannableStringBuilder(item.content)

        /** 用户名 */
        val userNameTagStart = builder.indexOf("{user_name}")
        // 11 is the length of "{user_name}". The content must contain that tag: a missing tag
        // makes start -1, and replace throws.
        val userNameTagEnd = userNameTagStart + 11
        // A null nickname becomes an empty string, so the tag is removed and the click span covers
        // zero characters.
        val userName = item.userBean.nickName ?: ""
        builder.replace(userNameTagStart, userNameTagEnd, userName)
        builder.setSpan(
            FragmentFactory.clickableSpan(
                item.userBean,
                roomId = item.roomId
            ),
            userNameTagStart,
            userNameTagStart + userName.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        /** 数量 */
        val amountTagStart = builder.indexOf("{num}")
        // 5 is the length of "{num}". Like the user-name tag, this tag must be present.
        val amountTagEnd = amountTagStart + 5
        val amount = item.getAmount().toString()
        builder.replace(amountTagStart, amountTagEnd, amount)
        builder.setSpan(
            StyleSpan(Typeface.BOLD),
            amountTagStart,
            amountTagStart + amount.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Two spans on the same range give the amount both bold weight and the color.
        builder.setSpan(
            ForegroundColorSpan(ResourceUtils.getColor(com.lorrenia.quasato.onlinelib.R.color.h)),
            amountTagStart,
            amountTagStart + amount.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        /** 金币 */
        val goldTagStart = builder.indexOf("{gold_icon}")
        // The gold tag is optional. When present, its 11 characters are covered by the icon span
        // rather than replaced.
        if (goldTagStart >= 0) {
            builder.setSpan(
                createIconSpan(com.lorrenia.quasato.ad.R.drawable.n),
                goldTagStart,
                goldTagStart + 11,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        /** 银币 */
        val silverTagStart = builder.indexOf("{silver_icon}")
        // 13 is the length of "{silver_icon}". This tag is also optional.
        if (silverTagStart >= 0) {
            builder.setSpan(
                createIconSpan(com.lorrenia.quasato.ad.R.drawable.o),
                silverTagStart,
                silverTagStart + 13,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        holder.tvMessage.text = builder

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(com.lorrenia.quasato.onlinelib.R.layout.ktv_chat_reward, parent, false))
    }
}
