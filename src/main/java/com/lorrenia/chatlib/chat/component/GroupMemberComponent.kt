/*
 * Adapts the shared user intro row into a member picker. getViewHolder inflates that layout, hides
 * the controls this list does not use, and installs one click listener per holder. onBindData
 * stores the model in the item view's tag and fills the name, colours, noble badge, family slogan,
 * subtitle and avatar. The mention-everyone entry gets a fixed label and icon instead. Taps read
 * the model back from the tag and report the id, a display name and the avatar url through
 * MemberClickListener.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.user.component.UserIntroWithFollowComponent
import com.lorrenia.quasato.user.view.UserNameView

class GroupMemberComponent(private val listener: MemberClickListener) : LegoComponent<GroupMemberComponent.ViewHolder, UserIntroWithFollowComponent.UserIntroModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(com.lorrenia.quasato.user.R.layout.q, parent, false)).apply {
            itemView.setOnClickListener {
                // Because the listener is set once per holder and reads the tag, it always acts on
                // the model bound last. A view with no model tag ignores the tap.
                val data = it.tag as? UserIntroWithFollowComponent.UserIntroModel ?: return@setOnClickListener
                // "kMentionedAllId" marks the mention-everyone entry
                listener.onMemberClick(data.userId, if (data.userId == "kMentionedAllId") ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.N3) else data.username, data.avatarUrl)
            }
            // These views come from the shared layout but are not used here. txtRole is shown
            // again in onBindData when a subtitle applies.
            imgArrow.visibility = View.GONE
            btnFollow.visibility = View.GONE
            txtRole.visibility = View.GONE
            reason.visibility = View.GONE
            txtIsMe.visibility = View.GONE
        }
    }

    override fun onBindData(holder: ViewHolder, model: UserIntroWithFollowComponent.UserIntroModel) {
        holder.itemView.tag = model
        holder.avatar.tag = model
        // A null id and the mention-everyone id both get the label from resources and the built-in
        // avatar drawable, with level arguments of 0.
        if (model.userId == null || model.userId == "kMentionedAllId") {
            holder.username.setUserName(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.N3), 0, 0)
            holder.avatar.mUserAvatar.setAvatarResource(R.drawable.o0)
        } else {
            val level = model.userLevel
            holder.username.setUserName(model.username ?: "", level, model.getLevel(), model.getDisplayName())
            // When there is no VIP colour, the default colour is set explicitly, so a recycled row
            // does not keep a previous VIP colour.
            holder.username.setTextColor(if (model.hasVipNameColor()) model.getVipNameColorInt() else ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.I1))
            // The badge needs both isNoble and isNobleVisible to be exactly true, so null counts
            // as false. Animation starts only when neither baseColor nor lightColor is empty
            // according to NumberFormatUtils.isEmpty.
            if (model.isNoble() == true && model.isNobleVisible() == true) {
                model.nobleUser?.apply {
                    holder.username.setNobleUserImg(nobleImage)
                    if (NumberFormatUtils.isEmpty(model.nameColor?.baseColor) || NumberFormatUtils.isEmpty(model.nameColor?.lightColor)) {
                        holder.username.setColorAnimationStart(false)
                    } else {
                        holder.username.setNameColors(model.nameColor?.baseColor, model.nameColor?.lightColor)
                        holder.username.setColorAnimationStart(true)
                    }
                }

            } else {
                // Clearing the badge and stopping the animation resets rows that last showed a
                // noble user.
                holder.username.setNobleUserImg("")
                holder.username.setColorAnimationStart(false)
            }
            holder.username.setFamilySlogan(model.family)
            val subTitle = model.subtitle
            // The subtitle shows only when it is not hidden and not empty. For example,
            // hideSubtitle false with a non-empty subtitle shows it, while hideSubtitle true hides
            // it regardless.
            if (!model.hideSubtitle && !subTitle.isNullOrEmpty()) {
                holder.txtRole.text = model.subtitle
                holder.txtRole.visibility = View.VISIBLE
            } else {
                holder.txtRole.visibility = View.GONE
            }
            // Missing verified or pendant info passes null for those arguments.
            holder.avatar.applyAvatarData(model.avatarUrl, model.verifiedInfo?.verifiedType, model.getPendantInfo()?.url, model.getPendantInfo()?.type)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val username: UserNameView by bindView(com.lorrenia.quasato.user.R.id.R2)
        val avatar: BadgeAvatarView by bindView(R.id.j4)
        val txtRole: TextView by bindView(R.id.bf)
        val imgArrow: ImageView by bindView(com.lorrenia.quasato.user.R.id.P)
        val btnFollow: QuasaToButton by bindView(com.lorrenia.quasato.user.R.id.c)
        val reason: TextView by bindView(com.lorrenia.quasato.user.R.id.J2)
        val txtIsMe: TextView by bindView(com.lorrenia.quasato.user.R.id.Z2)
    }

    interface MemberClickListener {
        fun onMemberClick(userId: String?, username: String?, avatarURL: String?)
    }
}
