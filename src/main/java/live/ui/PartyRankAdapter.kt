/*
 * Binds one party ranking entry in the first-place layout: avatar with optional pendant, styled
 * nickname, rank badge, follow action and a label that opens the user's room. onCreateViewHolder
 * inflates the row, and onBindViewHolder fills it and installs click handlers that forward to the
 * MatchGameViewModel given through setListener. onViewAttached reports one room exposure per
 * model. Two flags are changed in place and shared across binds: RankModel.show and the room
 * model's isShow.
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
import com.lorrenia.livelib.room.holder.BaseLiveChatHolder
import com.lorrenia.livelib.rank.MatchGameViewModel
import com.lorrenia.livelib.rank.RankItemActions
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.online.bean.PartyRankingList
import com.lorrenia.quasato.online.utils.RoomJoinHelper
import com.lorrenia.quasato.onlinelib.R as OnlineR
import delegate.AdapterDelegate
import m00.ClickGuard

/**
 * logObjPrefix starts every analytics object name, and joinRoomSource is passed to
 * RoomJoinHelper.joinRoom as the join source.
 */
class PartyRankAdapter(
    private var logObjPrefix: String,
    private val joinRoomSource: String
) : AdapterDelegate<PartyRankAdapter.RankViewHolder, PartyRankAdapter.RankModel>(), RankItemActions {

    /**
     * Receives user and follow clicks; while it is null, those clicks reach no one.
     */
    private var listener: MatchGameViewModel? = null

    fun setListener(listener: MatchGameViewModel?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup): RankViewHolder {
        return RankViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_party_rank_first, parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: RankViewHolder,
        item: RankModel
    ) {
        val userInfo = item.userBean.userInfo
        // Missing verification info is passed on as -1.
        val verifiedType = userInfo.verifiedInfo?.verifiedType ?: -1
        // With a pendant, the avatar is drawn with the pendant url, type and large webp resource;
        // without one, loadAvatar gets only the avatar and verified type.
        userInfo.portraitPendantInfo?.let {
            holder.avatarView.setAvatarInfo(
                    userInfo.avatar, verifiedType,
                    it.url, it.type, it.webpRes?.bigRes)
        } ?: run {
            holder.avatarView.loadAvatar(item.userBean.userInfo.avatar, verifiedType)
        }
        // The noble color model is passed only when the user is noble and the noble status is
        // visible; otherwise null is passed.
        BaseLiveChatHolder.bindNickNameWithModel(
            holder.nameView,
            userInfo.stageName,
            if (userInfo.isNoble && userInfo.isNobleVisiable) userInfo.userNameColorModel else null,
            userInfo.isVip,
            GeneralR.color.rank_user_name,
            userInfo.vipNameColor(),
            userInfo.isCanShowVipNameColor()
        )
        // This layout always shows the first-place badge with empty text, whatever the model's
        // position.
        holder.rankIndexView.setText("")
        holder.rankIndexView.setBackgroundResource(OnlineR.drawable.ic_rank_first)
        bindRankInfo(holder.liveIcon, holder.starNumView, item.userBean, item.rankType, item.scoreType)
        bindTitle(holder.sendView, item.rankType)
        bindUserAction(holder.messageView, item.userBean, item.rankType)

        holder.itemView.setOnClickListener { listener?.onUserClick(item.userBean); }

        // The follow is applied at once: the local isFollowed flag is set and bindUserAction is
        // rerun without waiting for any result from the listener.
        holder.messageView.setOnClickListener {
            listener?.onFollowUser(item.userBean)
            item.userBean.userInfo?.let { it.isFollowed = true }
            bindUserAction(holder.messageView, item.userBean, item.rankType)
        }
        if (item.userBean.userRoomModel != null) {
            holder.roomStateLabel.visibility = View.VISIBLE
            val roomData = item.userBean.userRoomModel
            if (roomData != null) {
                // applyType gets !isShow, and isShow is set to true below. So the first bind of a
                // room object passes true and every later bind of that same object passes false.
                holder.roomStateLabel.applyType(roomData.roomType, !roomData.isShow)

                holder.roomStateLabel.setOnClickListener {
                    roomData.let {
                        val context = holder.itemView.context
                        RoomJoinHelper.joinRoom(
                                context,
                                it.roomType,
                                it.roomId,
                                item.userBean.userInfo.userID,
                                joinRoomSource,
                                object : RoomJoinHelper.Callback {
                                    override fun onFinished() {
                                        // After the join finishes, the host is closed only when
                                        // the context is an Activity and ActivityUtils.check
                                        // accepts it.
                                        if (context is Activity) {
                                            if (ActivityUtils.check(context)) {
                                                context.finish()
                                            }
                                        }
                                    }
                                })
                        // The click is tracked after joinRoom returns, under the live or ktv
                        // object name.
                        reportRoomEnter(buildLogObjName(it.roomType))
                    }
                }
                roomData.isShow = true
            }
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so rows with and without a room
            // share the same layout.
            holder.roomStateLabel.visibility = View.INVISIBLE
        }

    }

    inner class RankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: BadgeAvatarView = itemView.findViewById(R.id.icon_iv)
        val nameView: LinearGradientTextView = itemView.findViewById(R.id.name_tv)
        val liveIcon: ImageView = itemView.findViewById(R.id.live_icon_rank)
        val starNumView: TextView = itemView.findViewById(R.id.star_num_tv)
        val rankIndexView: TextView = itemView.findViewById(R.id.rank_index_tv)
        val messageView: TextView = itemView.findViewById(R.id.item_message_text_view)
        val sendView: TextView = itemView.findViewById(R.id.txt_send)
        val roomStateLabel: RoomStateLabelView = itemView.findViewById(R.id.cs_room_state_label)
    }

    /**
     * The flag lives on the model, not the holder, so recycled views do not report again; newly
     * built models start with show false and report once more.
     */
    override fun onViewAttached(holder: RankViewHolder, item: RankModel) {
        // the room exposure is reported only once per item
        if (!item.show) {
            val roomData = item.userBean.userRoomModel
            roomData?.run {
                item.show = true
                reportRoomExit(buildLogObjName(roomType))
            }
        }
    }

    /**
     * show is part of equals and hashCode and becomes true on the first attach, so a model's
     * equality and hash change at that moment.
     */
    class RankModel(
        @JvmField var id: Int,
        @JvmField var userBean: PartyRankingList.RankUserBean,
        @JvmField var rankType: String,
        @JvmField var scoreType: Int,
        @JvmField var show: Boolean = false
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RankModel) return false

            if (id != other.id) return false
            if (userBean != other.userBean) return false
            if (rankType != other.rankType) return false
            if (scoreType != other.scoreType) return false
            if (show != other.show) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id
            result = 31 * result + userBean.hashCode()
            result = 31 * result + rankType.hashCode()
            result = 31 * result + scoreType
            result = 31 * result + if (show) 1 else 0
            return result
        }

        override fun toString(): String {
            return "Model(id=$id, userBean=$userBean, rankType=$rankType, scoreType=$scoreType, isShow=$show)"
        }

    }

    /**
     * "live" gives prefix plus "live"; any other type, null included, gives prefix plus "ktv". For
     * example, prefix "rank_" with type "audio" yields "rank_ktv".
     */
    private fun buildLogObjName(roomType: String?): String {
        return if (roomType == "live") {
            logObjPrefix + "live"
        } else {
            logObjPrefix + "ktv"
        }
    }

    private fun reportRoomEnter(logObjName: String) {
        ClickGuard.trackClick("live_room", logObjName, null, "live_room")
    }
    /**
     * Called from onViewAttached; it sends a show event through ClickGuard.trackShow.
     */
    private fun reportRoomExit(logObjName: String) {
        ClickGuard.trackShow("live_room", logObjName, null, "live_room")
    }
}
