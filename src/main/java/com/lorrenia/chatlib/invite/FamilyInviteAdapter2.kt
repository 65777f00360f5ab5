/*
 * Shows family invites as list rows. Each row gets its view holder once, then is bound to a
 * FamilyInviteInfoBean, which fills in the avatar, name, time, text and unread dot. A tap on a row
 * passes that row's bean to the optional OnInviteClickListener given to the constructor.
 */
package com.lorrenia.chatlib.invite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.familyinvite.model.FamilyInviteInfoBean
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.core.toolkit.date.TimeFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import adapter.ViewHolderDelegate
import java.util.concurrent.TimeUnit

class FamilyInviteAdapter2(private val interaction: OnInviteClickListener?) : ViewHolderDelegate<FamilyInviteAdapter2.ViewHolder, FamilyInviteInfoBean>() {


    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.chat_family_invite_list_row, parent, false).let {
            ViewHolder(it).apply {
                // The border is set once when the holder is created, so it is not reapplied on
                // every bind.
                userIcon.setBorder(R.color.c, 0.5f)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: FamilyInviteInfoBean) {
        // The tag keeps the bean on the row view so it can be read back from the view.
        holder.itemView.tag = item
        val user = item.user
        //  头像
        if (user?.avatar.isNullOrEmpty()) {
            holder.userIcon.loadAvatarResource(com.lorrenia.quasato.user.R.drawable.n0)
        } else {
            holder.userIcon.loadAvatar(item.user?.avatar)
        }
        //  已读提示
        holder.msgDot.visibility = if (item.isRead == true) View.GONE else View.VISIBLE
        //  用户名
        holder.userName.text = item.user?.name
        //  时间
        holder.lastTime.text = TimeFormatUtils.formatTime((item.createTime ?: 0), TimeUnit.SECONDS)
        //  聊天文字
        holder.lastMsg.text = item.text ?: item.defaultText
        if (item.isRead == true) {
            holder.msgDot.visibility = View.GONE
        } else {
            holder.msgDot.visibility = View.VISIBLE
        }
        // The listener is set again on every bind so that a recycled row reports its current bean.
        holder.itemView.setOnClickListener {
            onItemClick(this, item, it)
        }

    }

    /**
     * With no listener the click is dropped.
     */
    private fun onItemClick(adapter: FamilyInviteAdapter2, user: FamilyInviteInfoBean, view: View) {
        adapter.interaction?.onInviteClicked(user)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val userIcon by bindView<AvatarView>(R.id.f1)
        val userName by bindView<TextView>(R.id.g1)
        val lastTime by bindView<TextView>(R.id.Y0)
        val lastMsg by bindView<TextView>(R.id.X0)
        val msgDot by bindView<View>(R.id.Z0)


        /**
         * Each new holder shows the dot until the first bind sets it from isRead.
         */
        init {
            msgDot.visibility = View.VISIBLE
        }
    }
}
