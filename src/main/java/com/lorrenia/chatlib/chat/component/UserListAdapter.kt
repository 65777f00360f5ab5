/*
 * Renders FollowState entries as user rows and reports taps to a UserClickListener. Each row shows
 * an avatar with verification and pendant, a name with VIP and star levels, optional noble image
 * and animated name colours, a family slogan and an optional role. A state with a null uid shows a
 * fixed string and drawable instead. The click handler reads the bound state from the row's tag,
 * so bindViewHolder must run before a tap can report anything.
 */
package com.lorrenia.chatlib.chat.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.view.QuasaToButton
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R as UserR
import com.lorrenia.quasato.user.component.FollowStates
import com.lorrenia.quasato.user.view.UserNameView

class UserListAdapter : ViewHolderDelegate<UserListAdapter.UserViewHolder, FollowStates.FollowState>() {

    interface UserClickListener {
        fun onUserClick(uid: String?, mentionId: String?, name: String?, action: String?)

    }

    /**
     * Must be assigned before any row is tapped, or the click handler throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: UserClickListener

    override fun createViewHolder(parent: ViewGroup): UserViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(UserR.layout.t, parent, false)
            .run {
                UserViewHolder(this)
            }.also {
                with(it) {
                    // One handler per holder serves whichever state is currently in the tag; if
                    // the tag is not a FollowState, the tap is ignored.
                    itemView.setOnClickListener { view ->
                        val state = view.tag as? FollowStates.FollowState ?: return@setOnClickListener
                        // When mentionId equals "kMentionedAllId", the name passed is the string
                        // resource R.string.k instead of state.name. The fourth argument, action,
                        // receives state.avatar.
                        listener.onUserClick(state.uid, state.mentionId, if (state.mentionId == "kMentionedAllId") ResourceUtils.getString(R.string.k) else state.name, state.avatar)
                    }
                    // These views are hidden once at creation and never shown by bindViewHolder,
                    // while roleView is toggled again on each bind.
                    arrowView.visibility = View.GONE
                    followButton.visibility = View.GONE
                    roleView.visibility = View.GONE
                    reasonView.visibility = View.GONE
                    isMeView.visibility = View.GONE
                }
            }
    }

    override fun bindViewHolder(holder: UserViewHolder, model: FollowStates.FollowState) {
        holder.run {
            itemView.tag = model
            avatarView.tag = model
            // A null uid sets only the name, with levels 0 and 0, and a drawable avatar.
            if (model.uid == null) {
                usernameView.setName(ResourceUtils.getString(R.string.k), 0, 0)
                avatarView.mUserAvatar.loadDrawableRes(R.drawable.M)
            } else {
                usernameView.setName(
                    model.name ?: "",
                    model.vipLevel, model.getStarLevel()
                )
                // A nameHighlight above zero, for example 1, selects color s; zero or below
                // selects c0.
                usernameView.setTextColor(if (model.nameHighlight > 0) ResourceUtils.getColor(CommonR.color.s) else ResourceUtils.getColor(CommonR.color.c0))
                // Both flags are nullable, so null is treated like false.
                if (model.isNoble() == true && model.isNobleVisible() == true) {
                    model.getNobleUserModel()?.run {
                        usernameView.setNobleUserImg(nobleImage)
                        // The name colour animation runs only when both baseColor and lightColor
                        // are non-empty; otherwise it is stopped.
                        if (!model.getUserNameColorModel().let { StringUtils.isEmpty(it?.baseColor) || StringUtils.isEmpty(it?.lightColor) }) {
                            usernameView.setNameColors(model.getUserNameColorModel()?.baseColor, model.getUserNameColorModel()?.lightColor)
                            usernameView.setColorAnimationStart(true)
                        } else {
                            usernameView.setColorAnimationStart(false)
                        }
                    }
                } else {
                    // Holders are reused, so for non-noble users the noble image is reset and the
                    // colour animation stopped.
                    usernameView.setNobleUserImg("")
                    usernameView.setColorAnimationStart(false)
                }
                usernameView.setFamilySlogan(model.getFamilySlogan())
                // The role is shown only when it is not hidden and its text is non-empty.
                if (!model.hideRole && !model.roleText.isNullOrEmpty()) {
                    roleView.text = model.roleText
                    roleView.visibility = View.VISIBLE
                } else {
                    roleView.visibility = View.GONE
                }
                // The verification type and the pendant URL and type may each be null.
                avatarView.loadAvatar(
                    model.avatar,
                    model.verifiedInfo?.verifiedType,
                    model.getPortraitPendantInfo()?.url,
                    model.getPortraitPendantInfo()?.type
                )

            }
        }
    }


    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: BadgeAvatarView by bindView(R.id.f2)
        val usernameView: UserNameView by bindView(UserR.id.Z4)
        val roleView: TextView by bindView(R.id.u9)
        val arrowView: ImageView by bindView(UserR.id.B0)
        val followButton: QuasaToButton by bindView(UserR.id.f)
        val reasonView: TextView by bindView(UserR.id.Q4)
        val isMeView: TextView by bindView(UserR.id.l5)
    }
}
