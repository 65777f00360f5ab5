/*
 * Binds one online-room user row: name, avatar, tail lights and ID card, then a follow button, an
 * invite button and, in set-host mode, a set-host button, and finally hides the menu container
 * when none of those three buttons is visible. onBindData runs the follow setup, then
 * initInviteButton, then set-host mode. That order matters because the invite step reads the
 * follow button's visibility, and set-host mode hides both earlier buttons. Room state comes from
 * KtvRoomManager keyed by roomId, and clicks go out through the constructor listeners or the room
 * message bus.
 */
package com.lorrenia.ktvlib.feature.onlineuser.component

import analytics.FragmentFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.view.taillight.TailLightSceneUtils
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.general.view.taillight.TouchInterceptor
import com.lorrenia.quasato.online.bean.KTVMemberRole
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.view.RevertLinearLayout
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.view.IdCardTailLightView
import follow.FollowManager
import listener.OnItemClickListener
import online.AvatarLoader
import chattag.ChatCommentTagProvider
import user.CurrentUserIdProvider
import onlineuser.OnlineUserFollowListener
import onlineuser.OnlineUserHostOpListener
import com.lorrenia.quasato.onlinelib.R as OnlineLibR
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as SharedViewR

/**
 * isSetHostMode is nullable; only an exact true turns on set-host mode, so null behaves like
 * false.
 */
class KtvOnlineUserInfoComponent(
    val roomId: Long,
    val isSetHostMode: Boolean? = false,
    val listener: OnItemClickListener?,
    val onlineUserFollowListener: OnlineUserFollowListener?,
    val onlineUserHostOpListener: OnlineUserHostOpListener?,
) : LegoComponent<KtvOnlineUserInfoComponent.ViewHolder, UserInfo>() {

    /**
     * Interceptor whose intercept always returns true; onBindData attaches a fresh instance to the
     * tail light that findTailLight picks out with -16.
     */
    class AlwaysVisibleTailLightRule : TouchInterceptor {
        override fun intercept(): Boolean = true
    }

    /**
     * Resolved on first use and then kept for this component; a missing or non-numeric user id
     * becomes 0, and the !! throws if FollowManager returns null.
     */
    private val currentUserInfo by lazy {
        val uid = UserManager.getUserId()?.toLongOrNull() ?: 0L
        FollowManager.getInstance().getUserInfo(uid, UserManager.getUserName())!!
    }

    /**
     * Holds the row's child views by id; the component only touches the public ones.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: LinearGradientTextView by bindView(R.id.Oz)
        val civAvatar: StableAvatarView by bindView(R.id.s2)
        val tailLightView: TailLightView by bindView(R.id.dw)
        private val rootView: View by bindView(R.id.Os)

        val tvItemFollowBtn: TextView by bindView(R.id.nz)
        val tvInvite: TextView by bindView(R.id.iz)
        val viewSpace: View by bindView(R.id.WH)
        val tvSetHost: TextView by bindView(R.id.pz)
        val royaltyContainer: View by bindView(R.id.Ss)
        val menuContainer: View by bindView(R.id.Jl)
        val idCard: IdCardTailLightView by bindView(R.id.XG)
        private val adaptiveLayout: RevertLinearLayout by bindView(R.id.n)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.ktv_online_user_info_item, viewGroup, false))
    }

    override fun onBindData(viewHolder: ViewHolder, user: UserInfo) {
        viewHolder.tvName.disableFallbackLineSpacing()

        viewHolder.tvName.text = user.nickName
        val nameColor = ResourceR.color.Z0
        // Set both ways on every bind, so a recycled row never keeps the previous user's royalty
        // state.
        viewHolder.royaltyContainer.visibility = if (user.showVipBaseColor) View.VISIBLE else View.GONE
        AvatarLoader.bindNameStyle(viewHolder.tvName, user, nameColor)
        AvatarLoader.loadAvatar(viewHolder.civAvatar, user, true, false)
        viewHolder.run {
            val tailLights = ChatCommentTagProvider.getTailLights("room_online_list", user)
            TailLightSceneUtils.findTailLight(tailLights, -16)?.setTouchInterceptor(AlwaysVisibleTailLightRule())
            idCard.bindCard(user.idCard)
            tailLightView.bindTailLights(tailLights, false)
        }
        // Replaced on each bind so a recycled row reports the user it now shows.
        viewHolder.itemView.setOnClickListener { view ->
            listener?.onItemClick(view, user)
        }
        //判断是否是自己
        if (user.uid == CurrentUserIdProvider.getCurrentUserId()) {
            viewHolder.tvItemFollowBtn.visibility = View.GONE
        } else {
            viewHolder.tvItemFollowBtn.visibility = View.VISIBLE

            // Only relation 0 leaves the follow button visible; 1, 2 and any other value end with
            // it gone, although 1 and 2 still restyle it first. The branches reset text, color and
            // background because holders are reused.
            when (user.relation) {
                0 -> {
                    viewHolder.tvItemFollowBtn.setText(ResourceR.string.hl)
                    viewHolder.tvItemFollowBtn.setTextColor(ResourceUtils.getColor(ResourceR.color.A1))
                    viewHolder.tvItemFollowBtn.setBackgroundResource(R.drawable.O0)
                    viewHolder.tvItemFollowBtn.visibility = View.VISIBLE
                }
                1 -> {
                    viewHolder.tvItemFollowBtn.setText(ResourceR.string.rl)
                    viewHolder.tvItemFollowBtn.setTextColor(ResourceUtils.getColor(OnlineLibR.color.a))
                    viewHolder.tvItemFollowBtn.setBackgroundResource(R.drawable.P0)
                    viewHolder.tvItemFollowBtn.visibility = View.GONE
                }
                2 -> {
                    viewHolder.tvItemFollowBtn.text = ""
                    viewHolder.tvItemFollowBtn.setBackgroundResource(OnlineLibR.drawable.p0)
                    viewHolder.tvItemFollowBtn.visibility = View.GONE
                }
                else -> {
                    viewHolder.tvItemFollowBtn.visibility = View.GONE
                }
            }
        }

        // Must run after the follow setup, since it sets the spacer from the follow button's
        // current visibility.
        initInviteButton(viewHolder, user)

        viewHolder.tvItemFollowBtn.setOnDebouncedClick {
            //已关注,互关则不修改关注状态
            if (user.relation != 1 && user.relation != 2) {
                onlineUserFollowListener?.onFollowClick(user, "social_voiceroomroomlist_follow_click")
            }
        }

        // Set-host mode overrides the follow and invite results computed above by hiding both
        // buttons and the spacer.
        if (isSetHostMode == true) {
            viewHolder.tvItemFollowBtn.setGone()
            viewHolder.tvInvite.setGone()
            viewHolder.viewSpace.setGone()

            val button = viewHolder.tvSetHost
            val canSetHost = KtvRoomManager.getMemberManager(roomId).canSetHost(user)
            val isSelf = user.uid == currentUserInfo.uid
            // Example: a user the member manager allows as host who is not the viewer gets the
            // button; the viewer's own row never does.
            if (canSetHost && !isSelf) {
                button.setVisible()
            } else {
                button.setGone()
            }
            // isHost picks text, color and background together, so the button reflects the current
            // role and the click asks for the opposite.
            val isHost = KtvRoomManager.getMemberManager(roomId).getRoles(user.uid).contains(KTVMemberRole.Host.id)
            val text = if (isHost) ResourceUtils.getString(ResourceR.string.i60) else ResourceUtils.getString(ResourceR.string.y)
            val tc = if (isHost) ResourceUtils.getColor(ResourceR.color.A1) else ResourceUtils.getColor(ResourceR.color.M1)
            button.text = text
            button.setTextColor(tc)
            button.background = if (isHost) {
                ResourceUtils.getDrawable(SharedViewR.drawable.d)
            } else {
                ResourceUtils.getDrawable(SharedViewR.drawable.e)
            }

            // Passes !isHost: a current host is sent false, anyone else true.
            button.setOnDebouncedClick {
                onlineUserHostOpListener?.onSetHost(user, !isHost)
            }
        }

        val menu = viewHolder.menuContainer
        // Computed last, after every branch above has settled the three buttons; for example,
        // set-host mode on a row the viewer cannot promote leaves all three gone, so the whole
        // menu is hidden.
        val gone = (viewHolder.tvInvite.visibility != View.VISIBLE && viewHolder.tvItemFollowBtn.visibility != View.VISIBLE && viewHolder.tvSetHost.visibility != View.VISIBLE)
        menu.visibility = if (gone) View.GONE else View.VISIBLE
    }

    /**
     * Shows the invite button only when the room allows inviting, the row is not the viewer and
     * the user is not on a seat; otherwise it hides the button and the spacer.
     */
    private fun initInviteButton(viewHolder: ViewHolder, data: UserInfo) {
        val found = viewHolder.tvItemFollowBtn.visibility == View.VISIBLE
        val manager = KtvRoomManager.getRoom(roomId)
        if (manager.canInvite() && data.uid != currentUserInfo.uid && !data.isUserOnSeat) {
            viewHolder.tvInvite.setVisible()
            // The spacer appears only when the follow button is visible too.
            viewHolder.viewSpace.visibility = if (found) View.VISIBLE else View.GONE
            viewHolder.tvInvite.setText(ResourceR.string.al0)
            // isSingMode picks the end icon here and is checked again at click time, so the logged
            // event follows the mode at the moment of the tap.
            val drawable = if (manager.isSingMode()) {
                // 可以邀唱
                R.drawable.l5
            } else {
                R.drawable.k5
            }
            viewHolder.tvInvite.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(drawable), null)
            viewHolder.tvInvite.setOnDebouncedClick {
                if (manager.isSingMode()) {
                    // 可以邀唱
                    FragmentFactory.logEvent("social_voiceroom_userlistinvitetosing_click", roomId)
                } else {
                    FragmentFactory.logEvent("social_voiceroom_userlistinviteonmic_click", roomId)
                }
                // Posts this row's user to the room message bus under 810075.
                KtvRoomManager.getMessageBus(roomId).post(810075, data)
            }
            // isLoggedInOnlineList marks the user object once its show event is logged, so
            // rebinding the same object logs nothing more.
            if (!data.isLoggedInOnlineList) {
                if (manager.isSingMode()) {
                    // 可以邀唱
                    FragmentFactory.logEvent("social_voiceroom_userlistinvitetosing_show", roomId)
                } else {
                    FragmentFactory.logEvent("social_voiceroom_userlistinviteonmic_show", roomId)
                }
                data.isLoggedInOnlineList = true
            }
        } else {
            viewHolder.tvInvite.setGone()
            viewHolder.viewSpace.setGone()
            // Clears the click listener so a recycled row cannot fire the previous user's invite.
            viewHolder.tvInvite.setOnClickListener(null)
        }
    }
}
