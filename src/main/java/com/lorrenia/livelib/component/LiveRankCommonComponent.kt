/*
 * Renders one ranking-list row in a RecyclerView: avatar with badges, styled nickname, score, a
 * rank badge or number, a follow button and a label for the user's current room. getViewHolder
 * inflates the row and caches its views. onBindData fills them from a Model and wires the clicks:
 * row and follow clicks go to mListener, and room-label clicks join the room and log a click.
 * onViewVisible logs a show event at most once per Model. Both logging paths build the object name
 * through getLogObj from logObjPrefix and the room type.
 */
package com.lorrenia.livelib.component

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.holder.BaseLiveChatHolder
import com.lorrenia.quasato.core.toolkit.ActivityChecker
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R.color
import com.lorrenia.quasato.online.bean.PartyRankingList
import com.lorrenia.quasato.shared.view.RoomStateLabelView
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.online.utils.RoomJoinHelper
import k00.AnalyticsTracker
import k00.RankActions
import m00.ClickGuard

class LiveRankCommonComponent(private var logObjPrefix: String, private val joinRoomSource: String) : TraceLegoComponent<LiveRankCommonComponent.ViewHolder, LiveRankCommonComponent.Model>(), RankActions {

    /**
     * Receives avatar and follow clicks; while null, a follow click still marks the user followed
     * locally.
     */
    var mListener: AnalyticsTracker? = null

    /**
     * Only the exact room type "live" selects the live suffix; any other value, null included,
     * yields the ktv name, e.g. prefix "rank_" gives "rank_live" or "rank_ktv".
     */
    private fun getLogObj(roomType: String?): String {
        return if (roomType == "live") {
            logObjPrefix + "live"
        } else {
            logObjPrefix + "ktv"
        }
    }

    private fun recordClick(obj: String) {
        ClickGuard.trackClick("live_room", obj, null, "live_room")
    }

    private fun recordShow(obj: String) {
        ClickGuard.trackShow("live_room", obj, null, "live_room")
    }

    /**
     * Passed to RoomJoinHelper so the hosting screen closes once joining finishes; a non-Activity
     * context, or one no longer alive, is left untouched.
     */
    internal class FinishActivityCallback(private val context: Context) : RoomJoinHelper.Callback {
        override fun onFinished() {
            if (context is Activity && ActivityChecker.isAlive(context)) {
                context.finish()
            }
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(com.lorrenia.livelib.R.layout.Q2, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHoler: ViewHolder, model: Model) {
        val userInfo = model.userBean.userInfo
        // -1 stands in as the verified type when the user has no verification info.
        val verifiedType = userInfo.verifiedInfo?.verifiedType ?: -1
        val portraitPendantInfo = userInfo.portraitPendantInfo
        if (portraitPendantInfo != null) {
            viewHoler.avatarView.setAvatarWithBadge(userInfo.avatar, verifiedType, portraitPendantInfo.url, portraitPendantInfo.type, portraitPendantInfo.webpRes?.smallRes, honourIcon = userInfo.honourIcon)
        } else {
            viewHoler.avatarView.setAvatarWithBadge(model.userBean.userInfo.avatar, verifiedType)
        }
        BaseLiveChatHolder.bindNickNameWithModel(viewHoler.nameView, userInfo.stageName, if (userInfo.isNoble && userInfo.isNobleVisiable) userInfo.userNameColorModel else null, userInfo.isVip, color.x, userInfo.vipNameColor(), userInfo.isCanShowVipNameColor())
        updateScoreView(viewHoler.rankIconView, viewHoler.scoreView, model.userBean, model.rankType, model.scoreType)
        updateSendTipTv(viewHoler.sendTipView, model.rankType)
        // Positions 1 and 2 show a badge drawable instead of the rank number
        when (viewHoler.adapterPosition) {
            1 -> {
                viewHoler.rankNumberView.text = ""
                viewHoler.rankNumberView.background = ResourceUtils.getDrawable(com.lorrenia.quasato.onlinelib.R.drawable.h0)
            }
            2 -> {
                viewHoler.rankNumberView.text = ""
                viewHoler.rankNumberView.background = ResourceUtils.getDrawable(com.lorrenia.quasato.onlinelib.R.drawable.g0)
            }
            else -> {
                // Rows outside the two badge positions show adapterPosition + 1, so position 0
                // shows "1" and position 5 shows "6"; the background is cleared in case a recycled
                // holder still carries a badge drawable.
                viewHoler.rankNumberView.text = "${viewHoler.adapterPosition + 1}"
                viewHoler.rankNumberView.background = null
                viewHoler.rankNumberView.setTextColor(ResourceUtils.getColor(color.o))
            }
        }
        followState(viewHoler.followButton, model.userBean, model.rankType)
        viewHoler.nameView.requestLayout()
        viewHoler.itemView.setOnClickListener {
            mListener?.onAvatarClick(model.userBean)
        }
        // The follow state is set to true and the button redrawn right away, without waiting for
        // any result from the listener.
        viewHoler.followButton.setOnClickListener {
            mListener?.onFollowClick(model.userBean)
            model.userBean.userInfo?.isFollowed = true
            followState(viewHoler.followButton, model.userBean, model.rankType)
        }
        if (model.userBean.userRoomModel != null) {
            viewHoler.roomStateLabel.visibility = View.VISIBLE
            model.userBean.userRoomModel?.let {
                // The second argument is true only on the first bind of this room model, because
                // the next step sets its isShow flag; later rebinds pass false.
                viewHoler.roomStateLabel.applyType(it.roomType, !it.isShow)
                viewHoler.roomStateLabel.setOnClickListener { _ ->
                    val context = viewHoler.itemView.context
                    // The joining context gets a FinishActivityCallback, and the click is logged
                    // after the join call is made.
                    RoomJoinHelper.joinRoom(context, it.roomType, it.roomId, model.userBean.userInfo.userID, joinRoomSource, FinishActivityCallback(context))
                    recordClick(getLogObj(it.roomType))
                }
                it.isShow = true
            }
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so row layout does not shift
            // between users with and without a room.
            viewHoler.roomStateLabel.visibility = View.INVISIBLE
        }
    }

    /**
     * Model.isShow gates the show event so repeated visibility calls log it once; it stays false
     * for users without a room model, so nothing is logged for them.
     */
    override fun onViewVisible(holder: ViewHolder, model: Model) {
        if (!model.isShow) {
            model.userBean.userRoomModel?.let {
                model.isShow = true
                recordShow(getLogObj(it.roomType))
            }
        }
    }

    /**
     * Caches the row's child views once per inflated layout so binding does no repeated lookups.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rankNumberView: TextView = view.findViewById(R.id.ie)
        val rankIconView: ImageView = view.findViewById(R.id.V8)
        val scoreView: TextView = view.findViewById(R.id.Fg)
        val followButton: TextView = view.findViewById(R.id.o4)
        val avatarView: StableAvatarView = view.findViewById(R.id.x3)
        val nameView: LinearGradientTextView = view.findViewById(R.id.id)
        val sendTipView: TextView = view.findViewById(R.id.ol)
        val roomStateLabel: RoomStateLabelView = view.findViewById(R.id.T0)
    }

    /**
     * isShow here is the exposure flag used by onViewVisible, separate from the room model's own
     * isShow used for the label.
     */
    data class Model(var id: Int, var userBean: PartyRankingList.RankUserBean, var rankType: String, var scoreType: Int, var isShow: Boolean = false)
}
