/*
 * Draws one seat in the room. setSeatInfo records the latest seat for click callbacks and skips
 * drawing when it equals the last drawn copy. Otherwise it branches on seatStatus_2 to helpers
 * that set the avatar, name, gold count and badge views. showType decides which of these helpers
 * show their elements. For the user's own seat, LiveManager's current user info is used in place
 * of the seat's user info.
 */
package com.lorrenia.livelib.room.multiplayer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveRoomMultiPlayerSeatInfo
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.bean.LiveMultiPlayerRankingDetailInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.onlinelib.R as OnlineR
import databinding.LiveRoomMultiPlayerItemBinding
import listener.OnSeatClickListener
import manager.LiveManager
import liveroom.RoomManager
import transformation.BlurTransformation

class LiveRoomMultiPlayerItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val binding = LiveRoomMultiPlayerItemBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    private val liveManager = LiveManager.instance

    /**
     * Holds the copy made from the last drawn seat. The next setSeatInfo compares against it to
     * skip identical redraws.
     */
    private var seatInfo: LiveRoomMultiPlayerSeatInfo? = null
    /**
     * Always the latest seat passed in, even when drawing is skipped. It stays null until the
     * first setSeatInfo.
     */
    private var currentSeatInfo: LiveRoomMultiPlayerSeatInfo? = null
    var onItemClickListener: OnSeatClickListener? = null

    // 1 hides the seat details, 2 hides the avatar
    var showType = 3

    init {
        // Unlike the group, the item follows the locale's direction.
        layoutDirection = if (ResourceUtils.isRtl()) {
            View.LAYOUT_DIRECTION_RTL
        } else {
            View.LAYOUT_DIRECTION_LTR
        }
        // Both listeners read currentSeatInfo when clicked, so they pass null until a seat has
        // been set.
        binding.clickArea.setOnClickListener {
            onItemClickListener?.onSeatClick(
                currentSeatInfo
            )
        }

        binding.avatarListTop.setOnClickListener {
            onItemClickListener?.onSeatActionClick(currentSeatInfo)
        }
        binding.tvUserName.disableFallbackLineSpacing()
    }

    /**
     * When shown, two Glide loads run from the same image: a blurred copy with the default avatar
     * as placeholder and error, and an n_2-transformed copy into the circle view. Both loads are
     * skipped when the context fails isContextValid. Exceptions are printed and not rethrown.
     */
    private fun loadAvatar(seatUserInfo: UserInfo?, showElement: Boolean) {
        if (showElement) {
            binding.avatarContainer.visibility = View.VISIBLE
            try {
                if (context == null && seatUserInfo?.profile_image != null) {
                    binding.avatarBlur.setImageResource(R.drawable.ic_avatar_default)
                } else {

                    (context?.takeIf(Context::isContextValid)?.let {
                        Glide.with(it)
                    })?.load(seatUserInfo?.profile_image)
                        ?.transform(BlurTransformation(20, 2))
                        ?.placeholder(R.drawable.ic_avatar_default)
                        ?.error(R.drawable.ic_avatar_default)
                        ?.into(binding.avatarBlur)
                    (context?.takeIf(Context::isContextValid)?.let {
                        Glide.with(it)
                    })?.load(seatUserInfo?.profile_image)
                        ?.transform(n_2())
                        ?.into(binding.avatarCircle)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            binding.avatarContainer.visibility = View.GONE
        }
    }

    // closed seat
    private fun closeSeat(seatInfo: LiveRoomMultiPlayerSeatInfo) {
        // closedLayout is hidden in both branches. Only the speaking container's visibility and
        // the animation depend on showType.
        if (showType == 1) {
            binding.speakingContainer.visibility = View.GONE
            binding.closedLayout.visibility = View.GONE
        } else {
            binding.speakingContainer.visibility = View.VISIBLE
            binding.closedLayout.visibility = View.GONE
            binding.speakingView.startSpeakingAnimation()
        }
    }

    private fun updateSeatBadge(seatId: Int, seatInfo: UserInfo?, showElement: Boolean) {
        if (showElement) {
            // The host id comes from the creator's userID parsed to Long. A missing or non-numeric
            // id gives null, so no seat is marked as host.
            val hostInfo =
                RoomManager.getRoom().getCurrentLiveModel()?.creator?.userID?.toLongOrNull()
            if (seatInfo != null && hostInfo == seatInfo.uid) {
                binding.hostBadge.setBackgroundResource(R.drawable.bg_host_badge)
                binding.seatNumber.visibility = View.GONE
                binding.hostBadge.visibility = View.VISIBLE
            } else {
                // the shown number counts from seat id 900
                val number = if (liveManager.getPlayStatus() == 3) {
                    binding.seatNumber.visibility = View.VISIBLE
                    "${seatId - 900}"
                } else {
                    ""
                }
                binding.seatNumber.text =  number
                binding.seatNumber.setBackgroundResource(OnlineR.drawable.bg_seat_number)
                binding.seatNumber.visibility = View.VISIBLE
                binding.hostBadge.visibility = View.GONE
            }

        } else {
            // Only the outer badge is hidden here; the visibility of the number and host views
            // stays as it was.
            binding.seatBadge.visibility = View.GONE
        }
    }

    private fun showUserName(userInfo: UserInfo?, showElement: Boolean) {
        // Every call resets these two containers before branching, which undoes what closeSeat
        // set.
        binding.speakingContainer.visibility = View.GONE
        binding.closedLayout.visibility = View.VISIBLE

        if (showElement && userInfo != null) {
            binding.tvUserName.visibility = View.VISIBLE
            binding.goldIcon.visibility = View.VISIBLE
            binding.micStatus.visibility = View.VISIBLE
            binding.speakingView.visibility = View.VISIBLE
            val name = userInfo?.shortNickName
            binding.tvUserName.text = name
        } else {
            // INVISIBLE keeps the hidden views' space, so the layout does not shift between seats
            // with and without a user.
            binding.micStatus.visibility = View.INVISIBLE
            binding.tvUserName.visibility = View.INVISIBLE
            binding.goldIcon.visibility = View.INVISIBLE
            binding.speakingView.visibility = View.INVISIBLE
        }

    }

    fun updateGoldInfo(
        showElement: Boolean,
        rankingDetailInfo: LiveMultiPlayerRankingDetailInfo?
    ) {
        // Hidden gold removes the count and the avatar list. A null detail shows "0".
        if (!showElement) {
            binding.goldCount.visibility = View.GONE
            binding.avatarListTop.visibility = View.GONE

            return
        }
        if (rankingDetailInfo == null) {
            binding.goldCount.text = "0"
            binding.avatarListTop.visibility = View.GONE
            return
        }
        binding.goldCount.text = "${rankingDetailInfo?.gold}"
        // The avatar list changes only when changeType is 1; any other value leaves its previous
        // visibility and items.
        if (rankingDetailInfo.changeType == 1) {
            if ((rankingDetailInfo.profileImageList?.size ?: 0) > 0) {
                binding.avatarListTop.visibility = View.VISIBLE
                binding.avatarListTop.setItemList(rankingDetailInfo.profileImageList)
            } else {
                binding.avatarListTop.visibility = View.GONE
            }
        }
    }

    fun showSpeakingAnimation() {
        binding.speakingView.stopSpeakingAnimation()
    }

    fun setSeatInfo(seatInfo: LiveRoomMultiPlayerSeatInfo) {
        currentSeatInfo = seatInfo
        // currentSeatInfo is already updated above, so clicks see the new seat even when drawing
        // is skipped.
        if (this.seatInfo == null || this.seatInfo != seatInfo) {
            this.seatInfo = seatInfo.copySeatInfo()
        } else {
            return
        }

        var userInfo: UserInfo? = seatInfo.userInfo
        // On the user's own seat, LiveManager's user info replaces the seat's own user info.
        if (this.seatInfo?.seatId == liveManager.getCurrentSeatInfo()?.seatId) {
            userInfo = liveManager.getCurrentUserInfo()
        }
        // Status values other than 0 to 4 draw nothing, and the views keep their previous state.
        when (seatInfo.seatStatus_2) {
            0 -> {
                closeSeat(seatInfo)
            }

            1 -> {
                updateGoldInfo(showType != 1, seatInfo.rankingDetailInfo)
                showUserName(userInfo, showType != 1)
                // Video seats hide the avatar container instead of loading images.
                if (seatInfo.isVideo) {
                    binding.avatarContainer.visibility = View.GONE
                } else {
                    loadAvatar(userInfo, showType != 2)
                }
                // The mic view is enabled only when micStatus is 0; a null seatStatus disables it.
                binding.micStatus.isEnabled = seatInfo.seatStatus?.micStatus == 0
                updateSeatBadge(seatInfo.seatId, userInfo, showType != 1)
            }

            // Same steps as status 1, except the avatar is always loaded and the badge is set
            // before the name.
            2, 3 -> {
                updateGoldInfo(showType != 1, seatInfo.rankingDetailInfo)
                updateSeatBadge(seatInfo.seatId, userInfo, showType != 1)
                showUserName(userInfo, showType != 1)
                loadAvatar(userInfo, showType != 2)
                binding.micStatus.isEnabled = seatInfo.seatStatus?.micStatus == 0
            }

            4 -> {
                // Only the user's own seat loads its avatar. Name and badge need user info. Gold
                // and mic views are left as they were.
                val isSelf =
                    seatInfo.seatId == liveManager.getCurrentSeatInfo()?.seatId
                if (isSelf) {
                    loadAvatar(userInfo, showType != 2)
                }
                if (userInfo != null) {
                    showUserName(userInfo, showType != 1)
                    updateSeatBadge(seatInfo.seatId, userInfo, showType != 1)
                }
            }
        }
    }
}
