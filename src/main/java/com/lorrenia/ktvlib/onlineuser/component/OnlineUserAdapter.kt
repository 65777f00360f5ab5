/*
 * Binds online-user rows for a RecyclerView delegate: nickname, avatar, tail lights and a follow
 * button whose state comes from the user's relation value. onBindViewHolder2 sets the views on
 * each bind. It sends row taps to the optional OnItemClickListener and follow-button taps to
 * performFollow, which can pass the user to the optional OnlineUserFollowListener. Visibility of
 * the manage entry comes from canFollow. canFollow reads the externally set isFollowEnabled flag
 * and loads the current user lazily, only when that flag is on.
 */
package com.lorrenia.ktvlib.onlineuser.component

import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.ktvlib.utils.ReportParams
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.applyPressEffect
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setOnClickAction
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.quasato.online.utils.TailLightUtils
import com.lorrenia.quasato.online.utils.UserAvatarBinder
import com.lorrenia.quasato.onlinelib.R
import follow.OnlineUserFollowListener
import listener.OnItemClickListener
import session.UserManager
import userinfo.UserInfoCache

class OnlineUserAdapter(private val listener: OnItemClickListener?, val followListener: OnlineUserFollowListener?) : ViewHolderDelegate<OnlineUserAdapter.OnlineUserViewHolder, UserInfo>() {

    /**
     * Read at bind time, so a change reaches a row only when that row is next bound.
     */
    var isFollowEnabled = false

    /**
     * Resolved once, on first access. The id string is parsed to a Long, falling back to 0 when it
     * is absent or not numeric. The !! throws a NullPointerException if the cache returns null for
     * that id.
     */
    private val currentUser: UserInfo by lazy {
        val id = UserManager.getUserId()?.toLongOrNull() ?: 0L
        UserInfoCache.instance().getUserInfo(id, UserManager.getUserKey())!!
    }

    private fun onItemClick(user: UserInfo, v: View) {
        listener?.onItemClick(v, user)
    }

    private fun onFollowClick(v: View) {

    }

    private fun performFollow(item: UserInfo) {
        // Relations 1 and 2 skip the request, so only other values, such as 0, reach
        // followListener; the click event below is tracked on every tap either way.
        if (item.relation != 1 && item.relation != 2) {
            followListener?.onFollowRequest(item)
        }
        AnalyticsTracker.get().trackClick("party_room","online_follow",null, ReportParams.build())
    }

    // The manage entry stays hidden for every user, whatever the flag says.
    private fun canFollow(user: UserInfo): Boolean {
        // Returning here first means the lazy currentUser lookup never runs while the flag is off.
        if(!isFollowEnabled) return false
        when {
            user.uid == currentUser.uid -> return false
            else -> return false
        }
    }

    override fun createViewHolder(viewGroup: ViewGroup): OnlineUserViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val rootView = inflater.inflate(R.layout.F, viewGroup, false)
        val viewHolder = OnlineUserViewHolder(rootView)
        return viewHolder
    }


    override fun onBindViewHolder2(viewHolder: OnlineUserViewHolder, user: UserInfo) {
        viewHolder.tvName.text = user.nickName

        UserAvatarBinder.bindName(viewHolder.tvName, user)

        UserAvatarBinder.bindAvatar(viewHolder.civAvatar, user, true)

        viewHolder.tailLightView.setTailLights(TailLightUtils.buildTailLights(user))

        if (canFollow(user)) {
            viewHolder.vManageUser.visibility = View.VISIBLE
        } else {
            viewHolder.vManageUser.visibility = View.GONE
        }

        viewHolder.vManageUser.setOnClickListener { v -> onFollowClick(v) }
        viewHolder.vManageUser.applyPressEffect()

        viewHolder.itemView.setOnClickListener { v -> onItemClick(user, v) }

        // This self check uses NotifyUtils.currentUid rather than currentUser, so it runs whether
        // or not isFollowEnabled is on.
        if (user.uid == NotifyUtils.currentUid()) {
            viewHolder.tvItemFollowBtn.visibility = View.GONE
        } else {
            viewHolder.tvItemFollowBtn.visibility = View.VISIBLE
            // Each branch sets visibility itself because the holder may still carry the previous
            // user's state; only relation 0 leaves the button visible.
            when (user.relation) {
                2 -> {
                    viewHolder.tvItemFollowBtn.visibility = View.GONE
                    viewHolder.tvItemFollowBtn.text = ""
                    viewHolder.tvItemFollowBtn.setBackgroundResource(com.lorrenia.ktvlib.R.drawable.I1)
                }

                0 -> {
                    viewHolder.tvItemFollowBtn.visibility = View.VISIBLE
                    viewHolder.tvItemFollowBtn.setText(R.string.k)
                    viewHolder.tvItemFollowBtn.setTextColor(ResourceUtils.getColor(R.color.b))
                    viewHolder.tvItemFollowBtn.setBackgroundResource(com.lorrenia.ktvlib.R.drawable.f0)
                    // A show event is sent on every bind of a relation 0 row, so scrolling the
                    // same row back into view reports it again.
                    AnalyticsTracker.get()
                            .trackShow("party_room", "online_follow", "", ReportParams.build())
                }

                1 -> {
                    viewHolder.tvItemFollowBtn.visibility = View.GONE
                    viewHolder.tvItemFollowBtn.setText(R.string.l)
                    viewHolder.tvItemFollowBtn.setTextColor(ResourceUtils.getColor(R.color.a))
                    viewHolder.tvItemFollowBtn.setBackgroundResource(com.lorrenia.ktvlib.R.drawable.g0)
                }

                else -> {
                    viewHolder.tvItemFollowBtn.visibility = View.GONE
                }
            }
        }

        // The action is attached even when the button is hidden; a GONE view takes no taps, so
        // only rows with a visible button, those with relation 0 that are not the signed-in user,
        // reach performFollow.
        viewHolder.tvItemFollowBtn.setOnClickAction {
            performFollow(user)
        }

    }

    class OnlineUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: LinearGradientTextView by bindView(R.id.R2)
        val civAvatar: BadgeAvatarView by bindView(R.id.w)
        val tailLightView: TailLightView by bindView(R.id.v2)
        val rootView: View by bindView(R.id.i2)
        val tvNewSingFlag: View by bindView(R.id.T2)
        val tvNewInvitedFlag: View by bindView(R.id.S2)
        val vManageUser: View by bindView(R.id.R0)
        val tvItemFollowBtn: TextView by bindView(R.id.O2)
    }

}
