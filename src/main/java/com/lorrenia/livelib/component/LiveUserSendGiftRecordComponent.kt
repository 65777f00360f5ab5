/*
 * Renders one row of a gift-sender list inside a LegoComponent-driven RecyclerView, showing the
 * sender's avatar, stage name, follow button and coin amount. The view holder wires its click
 * handlers once, in init. Those handlers read the holder's giftRecord field, so they always act on
 * the record bound most recently. A full bind goes through VH.bind, while a bind carrying the
 * UPDATE_FOLLOW payload only refreshes the follow button. The optional LogInterface receives chat,
 * row, follow and first-exposure events, and ItemClickListener receives follow-button clicks.
 */
package com.lorrenia.livelib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.bean.SendGiftUserRecordBean
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.user.model.UserModel
import databinding.LiveUserSendGiftRecordItemBinding
import imageloader.loadImage
import navigation.UserProfileNavigator
import room.RoomManager
import router.CommunityRouter
import router.DeepLinkRouter

class LiveUserSendGiftRecordComponent(private val showChat: Boolean, private var itemClickListener: ItemClickListener, private var logInterface: LogInterface? = null) : LegoComponent<LiveUserSendGiftRecordComponent.VH, SendGiftUserRecordBean>() {

    override fun getViewHolder(parent: ViewGroup): VH {
        val binding = LiveUserSendGiftRecordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding, itemClickListener, showChat, logInterface)
    }

    override fun onBindData(viewHolder: VH, model: SendGiftUserRecordBean) {
        viewHolder.bind(model)
    }

    /**
     * The super call runs first. A null or empty payload list means a full rebind. Any payload
     * other than UPDATE_FOLLOW is ignored, so the row keeps its current content.
     */
    override fun onBindData(viewHolder: VH, model: SendGiftUserRecordBean, payloads: MutableList<Any>?) {
        super.onBindData(viewHolder, model, payloads)
        if (payloads.isNullOrEmpty()) {
            onBindData(viewHolder, model)
        } else {
            // Partial refresh: only the follow state is updated
            payloads.forEach {
                when (it) {
                    UPDATE_FOLLOW -> {
                        // When userInfo is null, nothing is refreshed.
                        model.userInfo?.let { userInfo -> viewHolder.bindFollow(userInfo) }
                    }
                }
            }
        }
    }

    interface LogInterface {
        fun onChatClick(giftRecord: SendGiftUserRecordBean)
        fun onFollowChanged(giftRecord: SendGiftUserRecordBean, followStatus: Boolean)
        fun onRowOpened(giftRecord: SendGiftUserRecordBean)
        fun onLogShow(giftRecord: SendGiftUserRecordBean)
    }

    interface ItemClickListener {
        fun onGiftItemClick(giftRecord: SendGiftUserRecordBean)
    }

    /**
     * The holder is created once per recycled view and then rebound many times, which is why
     * listeners live here and not in onBindData.
     */
    class VH(private val binding: LiveUserSendGiftRecordItemBinding, itemClickListener: ItemClickListener, showChat: Boolean, private var logListener: LogInterface?) : RecyclerView.ViewHolder(binding.root) {
        /**
         * This is null until the first bind, so a click before then does nothing.
         */
        private var giftRecord: SendGiftUserRecordBean? = null

        init {
            // showChat is fixed for the whole component, so the chat listener is attached only
            // when the button is shown.
            binding.chat.visibility = if (showChat) View.VISIBLE else View.GONE
            if (showChat) {
                binding.chat.setOnClickListener {
                    giftRecord?.let {
                        UserProfileNavigator.startChat(binding.root.context, 1, it.userInfo?.userID)
                        logListener?.onChatClick(it)
                    }
                }
            }
            binding.root.setOnClickListener {
                // The profile link carries the sender's user ID, which may be null, together with
                // the ID of the current room.
                giftRecord?.let { g ->
                    DeepLinkRouter.open(it.context, CommunityRouter.buildProfileUrl(g.userInfo?.userID, roomId = RoomManager.getCurrentRoom().getRoomId()))
                    logListener?.onRowOpened(g)
                }
            }
            binding.followButton.setOnClickListener {
                giftRecord?.let {
                    // The follow state is reported as it is at click time, before anything changes
                    // it, and a missing userInfo counts as false. The follow action itself is left
                    // to itemClickListener.
                    logListener?.onFollowChanged(it, it.userInfo?.isFollowed == true)
                    itemClickListener.onGiftItemClick(it)
                }
            }
        }

        fun bind(giftRecordBean: SendGiftUserRecordBean) {
            this.giftRecord = giftRecordBean
            // With a null userInfo, the avatar, name and follow button keep whatever a previously
            // bound record left in this recycled view.
            giftRecordBean.userInfo?.let {
                binding.avatar.loadAnimatedAvatar(it.avatar)
                binding.avatar.showVerifiedBadge(it.verifiedInfo?.verifiedType, it.honourIcon)
                binding.sendGiftUserNick.text = it.stageName
                binding.sendGiftUserNick.disableFallbackLineSpacing()
                bindFollow(it)
            }
            binding.giftTypeIcon.loadImage(giftRecordBean.coinIcon)
            binding.giftPrice.text = NumberFormatUtils.formatCount(giftRecordBean.coinNum)
            binding.giftPrice.setTextColor(ColorUtils.parseColor(giftRecordBean.fontColor))
            // Report the exposure only once per record
            if (!giftRecordBean.isLogShow) {
                logListener?.onLogShow(giftRecordBean)
                // The flag lives on the bean rather than the holder, so it survives view recycling
                // and a later rebind of the same bean does not report again.
                giftRecordBean.isLogShow = true
            }
        }

        fun bindFollow(user: UserModel) {
            // Only isFollowed from the user model decides the button state.
            binding.followButton.setFollowState(false, user.isFollowed)
        }

    }

    companion object {
        /**
         * This payload key is matched by equality in the payload overload of onBindData.
         */
        const val UPDATE_FOLLOW = "update_follow"
    }

}
