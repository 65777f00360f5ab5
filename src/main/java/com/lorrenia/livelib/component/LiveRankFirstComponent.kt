/*
 * Binds one row of a ranking list: the user's avatar and styled nickname, a score area, a follow
 * button and, when the user is in a room, a room-state label that joins that room. Item and follow
 * taps go to mListener, while the room label starts the join and logs a click itself. Show logging
 * is kept to once per item by two flags: the model's isShow for visible-row events and the room
 * model's isShow for the label's own logging. Both flags live on the model, so they survive view
 * recycling.
 */
package com.lorrenia.livelib.component

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.holder.BaseLiveChatHolder
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.online.bean.PartyRankingList
import com.lorrenia.quasato.shared.view.RoomStateLabelView
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.online.utils.RoomJoinHelper
import k00.AnalyticsTracker
import k00.RankRowActions
import m00.ClickGuard

class LiveRankFirstComponent(
    private var logObjPrefix: String,
    private val joinRoomSource: String
) : TraceLegoComponent<LiveRankFirstComponent.ViewHolder, LiveRankFirstComponent.RankItemModel>(),
    RankRowActions {

    /**
     * Only the exact value "live" gives the live suffix; null or any other room type falls back to
     * "ktv". For example, a prefix of "rank_" with "live" gives "rank_live", and with null gives
     * "rank_ktv".
     */
    private fun getLogObj(roomTypeInner: String?): String {
        return if (roomTypeInner == "live") {
            "${logObjPrefix}live"
        } else {
            "${logObjPrefix}ktv"
        }
    }

    private fun recordClick(obj: String) {
        ClickGuard.trackClick("live_room", obj, null, "live_room")
    }

    private fun recordShow(obj: String) {
        ClickGuard.trackShow("live_room", obj, null, "live_room")
    }

    /**
     * Receives item and follow taps; when null, taps do nothing beyond the local follow update.
     */
    var mListener: AnalyticsTracker? = null

    data class RankItemModel(var id: Int, var userBean: PartyRankingList.RankUserBean, var rankType: String, var scoreType: Int, var isShow: Boolean = false) {
        override fun toString(): String =
            "Model(id=$id, userBean=$userBean, rankType=$rankType, scoreType=$scoreType, isShow=$isShow)"
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView: BadgeAvatarView = view.findViewById(R.id.x3)
        val nameView: LinearGradientTextView = view.findViewById(R.id.id)
        val scoreIcon: ImageView = view.findViewById(R.id.V8)
        val scoreText: TextView = view.findViewById(R.id.Fg)
        val tipText: TextView = view.findViewById(R.id.ie)
        val followButton: TextView = view.findViewById(R.id.o4)
        val sendTipText: TextView = view.findViewById(R.id.ol)
        val roomStateLabel: RoomStateLabelView = view.findViewById(R.id.T0)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.P2, viewGroup, false)
        )
    }

    override fun onBindData(viewHoler: ViewHolder, model: RankItemModel) {
        // A missing verified info falls back to -1, which is passed to whichever avatar call runs
        // below.
        val verifiedType = model.userBean.userInfo.verifiedInfo?.verifiedType ?: -1


        // With pendant info, the avatar gets badge, animated and honour fields; without it, only
        // the avatar URL and verified type are loaded.
        model.userBean.userInfo.portraitPendantInfo?.run {
            viewHoler.avatarView.setAvatarInfo(
                avatarUrl = model.userBean.userInfo.avatar,
                verifiedType = verifiedType,
                badgeUrl = url,
                badgeType = type,
                webpUrl = webpRes?.bigRes,
                honourIcon = model.userBean.userInfo.honourIcon,
            )
        } ?: viewHoler.avatarView.loadAvatar(model.userBean.userInfo.avatar, verifiedType)
        // The noble name colour is passed only when the user is both noble and has it visible;
        // otherwise null is sent.
        BaseLiveChatHolder.bindNickNameWithModel(
            viewHoler.nameView,
            model.userBean.userInfo.stageName,
            if (model.userBean.userInfo.isNoble && model.userBean.userInfo.isNobleVisiable) model.userBean.userInfo.userNameColorModel else null,
            model.userBean.userInfo.isVip,
            com.lorrenia.quasato.general.R.color.x,
            model.userBean.userInfo.vipNameColor(),
            model.userBean.userInfo.isCanShowVipNameColor(),
        )

        // The tip text and its background are reset on every bind so a reused holder shows nothing
        // left over from an earlier row.
        viewHoler.tipText.text = ""
        viewHoler.tipText.setBackgroundResource(com.lorrenia.quasato.onlinelib.R.drawable.g0)

        updateScoreView(
            viewHoler.scoreIcon,
            viewHoler.scoreText,
            model.userBean,
            model.rankType,
            model.scoreType
        )
        updateSendTipTv(viewHoler.sendTipText, model.rankType)

        followState(viewHoler.followButton, model.userBean, model.rankType)
        viewHoler.itemView.setOnClickListener {
            mListener?.onItemClick(model.userBean)
        }
        // The follow state is set locally and the button is redrawn at once, without waiting for
        // any result from the listener.
        viewHoler.followButton.setOnClickListener {
            mListener?.onFollowClick(model.userBean)
            //自己本地状态改变
            model.userBean.userInfo?.apply {
                isFollowed = true
            }
            followState(viewHoler.followButton, model.userBean, model.rankType)
        }

        if (model.userBean.userRoomModel != null) {
            // The label is shown only when room data exists; otherwise INVISIBLE keeps its space
            // in the layout.
            viewHoler.roomStateLabel.visibility = View.VISIBLE
            model.userBean.userRoomModel?.run {
                // Logging is requested only while the room model's isShow is still false, and it
                // is set to true at the end of this block, so later binds of the same model do not
                // log again.
                viewHoler.roomStateLabel.applyType(
                    type = roomType,
                    needLog = !this.isShow
                )
                viewHoler.roomStateLabel.setOnClickListener {
                    val context = viewHoler.itemView.context
                    // When the join finishes, the hosting Activity is closed, but only if the
                    // context is an Activity that is still alive.
                    RoomJoinHelper.joinRoom(context, roomType, roomId, model.userBean.userInfo.userID, joinRoomSource, object : RoomJoinHelper.Callback {
                        override fun onFinished() {
                            if (context is Activity && ActivityUtils.isAlive(context)) {
                                context.finish()
                            }
                        }
                    })
                    // The click is recorded as soon as the join starts, without waiting for it to
                    // finish.
                    recordClick(getLogObj(roomType))
                }
                isShow = true
            }
        } else {
            viewHoler.roomStateLabel.visibility = View.INVISIBLE
        }
    }

    override fun onViewVisible(holder: ViewHolder, model: RankItemModel) {
        // The model's own isShow flag makes this fire once per model, and only when room data
        // exists, because the flag is set inside the null-checked block.
        if (!model.isShow) {
            model.userBean.userRoomModel?.run {
                model.isShow = true
                recordShow(getLogObj(roomType))
            }
        }
    }

}
