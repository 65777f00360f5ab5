/*
 * Renders a ranking list of users, with each row built from a Model that wraps a
 * PartyRankingList.RankUserBean plus the rank and score type. onBindViewHolder2 fills in the
 * avatar, styled name, score, rank badge, follow text and room label, delegating score, label and
 * follow text to the RankViewBinder helpers. Taps on the row and on the follow text go to an
 * optional RankItemListener, while a tap on the room label joins that room through RoomJoinHelper
 * and logs a click. Exposure is logged at most once per Model from onViewAttached, using
 * Model.isShow as the shared flag, and every log key is built from the constructor's prefix.
 */
package live.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.view.RoomStateLabelView
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.rank.RankItemListener
import com.lorrenia.livelib.rank.RankViewBinder
import com.lorrenia.livelib.room.holder.BaseLiveChatHolder
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.PartyRankingList
import com.lorrenia.quasato.online.utils.RoomJoinHelper
import com.lorrenia.quasato.user.model.UserRoomModel
import delegate.AdapterDelegate
import m00.ClickGuard

/**
 * logObjPrefix becomes the start of every room log key, and joinRoomSource is handed unchanged to
 * RoomJoinHelper on each room join.
 */
class RankListAdapter(logObjPrefix: String, private val joinRoomSource: String) :
    AdapterDelegate<RankListAdapter.RankViewHolder, RankListAdapter.Model>(), RankViewBinder {

    private var logPrefix: String = logObjPrefix

    /**
     * Stays null until setListener is called; until then row and follow taps notify no one, though
     * a follow tap still updates the row locally.
     */
    private var listener: RankItemListener? = null

    override fun createViewHolder(viewGroup: ViewGroup): RankViewHolder {
        val root =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.P1, viewGroup, false)
        return RankViewHolder(root)
    }

    override fun onBindViewHolder2(viewHoler: RankViewHolder, model: Model) {
        val user = model.userBean.userInfo
        val verifiedInfo = user.verifiedInfo
        // -1 stands in for the verified type when the user has no verified info.
        val verifiedType = verifiedInfo?.verifiedType ?: -1

        val portraitPendantInfo = user.portraitPendantInfo
        // A user with a portrait pendant gets the pendant URL, type and small webp resource on top
        // of the avatar; everyone else gets a plain avatar.
        if (portraitPendantInfo != null) {
            viewHoler.avatarView.setAvatarInfo(
                user.avatar, verifiedType,
                portraitPendantInfo.url,
                portraitPendantInfo.type,
                portraitPendantInfo.webpRes?.smallRes
            )
        } else {
            viewHoler.avatarView.loadAvatar(
                model.userBean.userInfo.avatar,
                verifiedType
            )
        }
        // The noble name colour is used only when the user is noble and that status is visible;
        // otherwise null lets the default colour and VIP rules apply.
        val nameColor = if (user.isNoble && user.isNobleVisiable) {
            user.userNameColorModel
        } else {
            null
        }
        BaseLiveChatHolder.bindNickNameWithModel(
            viewHoler.nameView,
            user.stageName,
            nameColor,
            user.isVip,
            com.lorrenia.quasato.general.R.color.z,
            user.vipNameColor(),
            user.isCanShowVipNameColor()
        )
        bindScoreViews(
            viewHoler.liveIcon,
            viewHoler.starNumView,
            model.userBean,
            model.rankType,
            model.scoreType
        )
        bindRankLabel(viewHoler.sendView, model.rankType)
        // Adapter positions 1 and 2 show a badge drawable with no text. Any other position shows
        // position + 1, for example 0 becomes "1" and 3 becomes "4", and clears the background so
        // a recycled badge row loses its badge.
        when (viewHoler.adapterPosition) {
            1 -> {
                viewHoler.rankIndexView.text = ""
                viewHoler.rankIndexView.background =
                    ResourceUtils.getDrawable(com.lorrenia.quasato.onlinelib.R.drawable.y0)
            }
            2 -> {
                viewHoler.rankIndexView.text = ""
                viewHoler.rankIndexView.background =
                    ResourceUtils.getDrawable(com.lorrenia.quasato.onlinelib.R.drawable.z0)
            }
            else -> {
                viewHoler.rankIndexView.text =
                    (viewHoler.adapterPosition + 1).toString()
                viewHoler.rankIndexView.background = null
                viewHoler.rankIndexView.setTextColor(
                    ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.p)
                )
            }
        }
        bindRankText(viewHoler.messageView, model.userBean, model.rankType)

        // Asks the name view to measure and lay itself out again after bindNickNameWithModel has
        // changed its text and colour.
        viewHoler.nameView.requestLayout()
        viewHoler.itemView.setOnClickListener { itemView ->
            onAvatarClicked(model, itemView)
        }
        viewHoler.messageView.setOnClickListener { msgView ->
            onFollowClicked(model, viewHoler, msgView)
        }
        // Inside run, isShow is the room model's own flag, separate from Model.isShow: the first
        // bind passes true to applyType, and every later bind of the same room model passes false.
        if (model.userBean.userRoomModel != null) {
            viewHoler.roomStateLabel.visibility = View.VISIBLE
            model.userBean.userRoomModel?.run {
                viewHoler.roomStateLabel.applyType(roomType, !isShow)
                viewHoler.roomStateLabel.setOnClickListener { itemView ->
                    onRoomClicked(viewHoler, this, model, itemView)
                }
                isShow = true
            }
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so rows without a room keep the
            // same layout.
            viewHoler.roomStateLabel.visibility = View.INVISIBLE
        }
    }

    //可见时为其补充曝光数据
    override fun onViewAttached(holder: RankViewHolder, model: Model) {
        // The exposure is sent only on the first attach of a Model whose user has a room; setting
        // isShow first stops later attaches from sending it again.
        if (!model.isShow) {
            model.userBean.userRoomModel?.run {
                model.isShow = true
                reportRoomExit(roomLogKey(this.roomType))
            }
        }
    }

    fun setListener(listener: RankItemListener) {
        this.listener = listener
    }

    private fun roomLogKey(roomType: String?): String {
        // Only "live" maps to the live key; any other type, null included, gets the ktv key. With
        // prefix "rank_", "live" gives "rank_live" and "ktv" gives "rank_ktv".
        return if (roomType == "live") logPrefix + "live" else logPrefix + "ktv"
    }

    // 点击条目
    private fun onAvatarClicked(
        model: Model,
        view: View?
    ) {
        listener?.onItemClick(model.userBean)
    }

    //点击follow
    private fun onFollowClicked(model: Model, viewHolder: RankViewHolder, view: View?) {
        // The followed state is set locally and the follow text is rebound at once, so the row
        // changes without waiting for a list refresh.
        listener?.onFollowClick(model.userBean)
        model.userBean.userInfo?.isFollowed = true
        bindRankText(
            viewHolder.messageView,
            model.userBean,
            model.rankType
        )
    }

    //点击房间
    private fun onRoomClicked(
        viewHoler: RankViewHolder,
        roomData: UserRoomModel,
        model: Model,
        view: View
    ) {
        val context = viewHoler.itemView.context
        // Joins with the room's type and id, the ranked user's id and the adapter's source; the
        // click is logged right after the call, without waiting for the callback.
        RoomJoinHelper.joinRoom(
            context, roomData.roomType,
            roomData.roomId, model.userBean.userInfo.userID,
            joinRoomSource, object : RoomJoinHelper.Callback {
                override fun onFinished() {
                    // When the join finishes, the hosting screen is closed, but only if the
                    // context is an Activity that is still alive.
                    if (context is Activity && ActivityUtils.isAlive(context)) {
                        context.finish()
                    }
                }
            }
        )
        reportRoomEnter(roomLogKey(roomData.roomType))
    }

    private fun reportRoomEnter(logKey: String) {
        ClickGuard.trackClick("live_room", logKey, null,"live_room")
    }

    /**
     * Records a show event in the live_room category under the given key.
     */
    private fun reportRoomExit(logKey: String) {
        ClickGuard.trackShow("live_room", logKey, null,"live_room")
    }

    inner class RankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rankIndexView: TextView = view.findViewById(R.id.mb)
        val liveIcon: ImageView = view.findViewById(R.id.C6)
        val starNumView: TextView = view.findViewById(R.id.jd)
        val messageView: TextView = view.findViewById(R.id.e3)
        val avatarView: BadgeAvatarView = view.findViewById(R.id.l2)
        val nameView: LinearGradientTextView = view.findViewById(R.id.sa)
        val sendView: TextView = view.findViewById(R.id.lh)
        val roomStateLabel: RoomStateLabelView = view.findViewById(R.id.E0)
    }


    /**
     * The rank data for one row; isShow is mutable and is flipped by onViewAttached once the
     * exposure has been logged.
     */
    class Model(
        var rankId: Int,
        var userBean: PartyRankingList.RankUserBean,
        var rankType: String,
        var scoreType: Int,
        var isShow : Boolean = false,
    ) {

        /**
         * Two models are equal only when all five fields match, isShow included.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Model) return false

            if (rankId != other.rankId) return false
            if (userBean != other.userBean) return false
            if (rankType != other.rankType) return false
            if (scoreType != other.scoreType) return false
            if (isShow != other.isShow) return false

            return true
        }

        /**
         * Combines the same five fields as equals with the usual multiplier of 31, so setting
         * isShow changes the hash, and a Model kept in a hash-based collection can no longer be
         * found after that.
         */
        override fun hashCode(): Int {
            var result = rankId
            result = 31 * result + userBean.hashCode()
            result = 31 * result + rankType.hashCode()
            result = 31 * result + scoreType
            result = 31 * result + if (isShow) 1 else 0
            return result
        }

        override fun toString(): String {
                return "Model(id=$rankId, userBean=$userBean, rankType=$rankType, scoreType=$scoreType, isShow=$isShow)"
        }
    }
}
