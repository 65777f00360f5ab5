/*
 * Shows a "user joined family" notice with the user name and family name coloured inside a
 * formatted string, next to a fixed avatar. The view binding is inflated in onCreateViewHolder and
 * held by the holder. onBindViewHolder fills it in, and a show event is logged the first time each
 * bean is bound.
 */
package com.lorrenia.ktvlib.binder

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.bean.MessageJoinFamilyNotifyBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setTextColorSpan
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.ItemMessageJoinFamilyNotifyBinding

class MessageJoinFamilyNotifyBinder : BaseItemViewBinder<MessageJoinFamilyNotifyBean, MessageJoinFamilyNotifyBinder.CommentViewHolder>() {

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: CommentViewHolder, item: MessageJoinFamilyNotifyBean) {
        // The names are inserted into the string resource first; the colour spans are then placed
        // by searching the finished text for each name.
        val messageStr = ResourceUtils.formatString(com.lorrenia.quasato.shared.resource.R.string.Wt, item.userName, item.familyName)
        val spannableMessage = SpannableStringBuilder(messageStr)
        // A null name is searched for as an empty string. If a name occurs more than once, or one
        // name contains the other, the extension's matching decides which text is coloured.
        spannableMessage.setTextColorSpan(
            item.userName ?: "",
            com.lorrenia.quasato.shared.resource.R.color.M1
        )
        spannableMessage.setTextColorSpan(
            item.familyName ?: "",
            com.lorrenia.quasato.shared.resource.R.color.M1
        )

        holder.binding.tvContent.text = spannableMessage
        holder.binding.ivAvatar.setImageResource(com.lorrenia.quasato.shared.view.R.drawable.J2)

        // The hasLogged flag lives on the bean, so scrolling the row back into view doesn't log
        // the show event again for the same message. A new bean object for the same message would
        // be logged again.
        if (!item.hasLogged) {
            item.hasLogged = true
            AnalyticsTracker2.logEvent(
                    "social_voiceroom_joinfamilynotice_show",
                    AnalyticsTracker2.Params().putString("family_id", item.familyId)
                            .putLong("room_id", item.roomId))
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommentViewHolder {
        val binding = ItemMessageJoinFamilyNotifyBinding.inflate(inflater, parent, false)
        return CommentViewHolder(binding)
    }

    /**
     * The holder's item view is the binding's rootLayout, and the holder keeps the binding so the
     * views can be reached without findViewById.
     */
    class CommentViewHolder(val binding: ItemMessageJoinFamilyNotifyBinding) : RecyclerView.ViewHolder(binding.rootLayout)
}
