/*
 * Shows one row of a family invite list. getViewHolder inflates the row and sets the avatar border
 * once for each holder. onBindData fills the avatar, name, time, text and unread dot from the
 * bean, stores the model as the row's tag and sends row taps to the FamilyInviteClickListener. The
 * listener may be null, in which case taps are ignored.
 */
package com.lorrenia.chatlib.familyinvite.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import listener.FamilyInviteClickListener

import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.familyinvite.model.FamilyInviteInfoBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.R.drawable

import java.util.concurrent.TimeUnit

import timeformat.TimeUtils

class FamilyInviteListComponent(private val mInteraction: FamilyInviteClickListener?) : LegoComponent<FamilyInviteListComponent.ViewHolder, FamilyInviteInfoBean>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val holder = LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_family_invite_list_item, viewGroup, false)
        return ViewHolder(holder).apply {
            // The border does not depend on the model, so it is set when the holder is created
            // rather than on every bind.
            userIcon.setBorder(R.color.b, 0.5f)
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: FamilyInviteInfoBean) {
        // The tag holds the bound model, so code that has only the row view can get the invite
        // back.
        viewHolder.itemView.tag = model
        val user = model.user
        // A null or empty avatar URL falls back to the bundled drawable i1.
        if (!user?.avatar.isNullOrEmpty()) {
            viewHolder.userIcon.loadAnimatedAvatar(user?.avatar)
        } else {
            viewHolder.userIcon.loadAvatarResource(drawable.i1)
        }
        // The dot is hidden only when isRead is exactly true; false or null keeps it visible.
        viewHolder.msgDot.visibility = if (model.isRead == true) View.GONE else View.VISIBLE
        viewHolder.userName.text = user?.name
        // createTime is read as seconds, and a missing value becomes 0.
        viewHolder.lastTime.text = TimeUtils.formatTime(model.createTime ?: 0L, TimeUnit.SECONDS)
        // defaultText is used only when text is null; an empty text is still shown.
        viewHolder.lastMsg.text = model.text ?: model.defaultText
        if (model.isRead == true) {
            viewHolder.msgDot.visibility = View.GONE
        } else {
            viewHolder.msgDot.visibility = View.VISIBLE
        }
        viewHolder.itemView.setOnClickListener { mInteraction?.onClick(model) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val userIcon: AvatarView by bindView(R.id.m2)
        val userName: TextView by bindView(R.id.n2)
        val lastTime: TextView by bindView(R.id.f2)
        val lastMsg: TextView by bindView(R.id.e2)
        val msgDot: View by bindView(R.id.h2)
        init {
            // The dot starts visible, and onBindData corrects it.
            msgDot.visibility = View.VISIBLE
        }
    }
}
