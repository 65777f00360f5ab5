/*
 * Shows the room-follow notice in chat. The template in des gets the user name, padded with two
 * spaces, in place of {user_name}. The first match of that padded name is then colored. A fixed
 * avatar image is set alongside the text.
 */
package com.lorrenia.ktvlib.binder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.inviteuser.bean.MessageRoomFollowBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.core.view.CircleImageView

class MessageRoomFollowViewBinder :
    BaseItemViewBinder<MessageRoomFollowBean, MessageRoomFollowViewBinder.ViewHolder>() {

    companion object {
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvMessage = view.findViewById<TextView>( R.id.Oz)
        val civAvatar = view.findViewById<CircleImageView>(R.id.s2)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MessageRoomFollowBean) {
        // When des is null or empty nothing is assigned, so a recycled holder keeps the text and
        // avatar of its previous item.
        item.des
            ?.takeIf { it.isNotEmpty() }
            ?.run {
                // The two trailing spaces belong to the colored range and separate the name from
                // the text after it.
                var userName = item.userName + "  "
                // String.replace substitutes every occurrence of the tag, not just the first.
                var string = replace(
                    "{user_name}",
                    userName
                )
                var childData: SpannableString = SpannableString(string)

                // The color goes on the first place where the padded name appears in the final
                // text.
                val indexOf = childData.indexOf(userName)
                if (indexOf >= 0) {
                    childData.setSpan(
                        ForegroundColorSpan(ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.M1)),
                        indexOf,
                        userName.length + indexOf,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                holder.tvMessage.text =
                    childData
                holder.civAvatar.setImageResource(com.lorrenia.quasato.shared.view.R.drawable.J2)

            }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        val view = inflater.inflate(R.layout.f7, parent, false)
        return ViewHolder(
            view
        )
    }
}
