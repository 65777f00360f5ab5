/*
 * Renders one row of the song queue: avatar, nickname, song name, the row's adapter position, an
 * action button and a new-singer tag. onBindData resolves the user, fills the views, and then
 * hands the button to setJoinStatus and the tag to setNewUserTag. For chorus items, when chorus is
 * enabled, the button either lets the current user apply through onJoinClick, which sends a sing
 * request over the room session, or shows how many have applied. For other items it can instead
 * post a song-select event on the event bus. Taps on the avatar and the row go to the room
 * listener.
 */
package com.lorrenia.ktvlib.roommode.ktv.component

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import com.lorrenia.quasato.online.smgateway.bean.QueueItem
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.resource.R as ResourceR
import iq0.FollowManager
import ix.QueueSingRequest
import nw.KtvRoomListener
import pq0.AvatarLoader
import pq0.CurrentUserIdProvider
import vs.QueueItemBinding
import x90.DeepLinkRouter
import xq.AppInfo
import ys.SongSelectEvent
import zx.ChorusQueueHelper
import zx.QueueStreamParams
import ra0.EventBus

/**
 * showSingBtn is nullable, and only an explicit true shows the sing button on non-chorus rows.
 */
class KtvQueueItemComponent(val roomId: Long, val listener: KtvRoomListener, val showSingBtn: Boolean? = false) :
    LegoComponent<KtvQueueItemComponent.ViewHolder, QueueItem>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(QueueItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(holder: ViewHolder, item: QueueItem) {
        val userInfo = item.userInfo ?: FollowManager.getInstance().getUserInfo(item.uid, item.userName)
        holder.binding.civAvatar.clearImages()
        AvatarLoader.loadAvatar(
            holder.binding.civAvatar,
            userInfo,
            false,
            false
        )
        holder.binding.tvNickname.text = userInfo?.nickName ?: ""
        holder.binding.tvSongName.text = item.song_name ?: ""
        // The shown number is the raw adapter position, read at bind time.
        holder.binding.tvPosition.text = holder.bindingAdapterPosition.toString()
        setJoinStatus(item, holder)
        setNewUserTag(userInfo, holder)
        holder.binding.civAvatar.setOnClickListener {
            userInfo?.let { user ->
                listener.onUserAvatarClick(user)
            }
        }
        holder.binding.rootView.setOnClickListener {
            // The position is read when the tap happens, not at bind time, and one is subtracted:
            // a row showing 3 reports index 2.
            listener.onQueueItemClick(holder.binding.rootView, item, holder.bindingAdapterPosition - 1)
        }
    }

    /**
     * 设置唱歌按钮的显示效果
     */
    private fun setJoinStatus(queueItem: QueueItem, holder: ViewHolder) {
        val joinLayout = holder.binding.btJoin
        val myUid = CurrentUserIdProvider.getCurrentUserId()
        // The chorus branch needs both the item flag and the app-wide chorus switch; if either is
        // false, the item is handled like a solo song.
        if (queueItem.isChorus && AppInfo.isChorusEnabled()) {
            // The current user counts as joined only if their uid is a key in the applicants map;
            // a missing extra or map gives false.
            val joinStatus = queueItem.queueExtra?.chorus_applys_map?.containsKey(myUid) ?: false
            // The button is active only for someone else's chorus that the current user has not
            // yet applied to.
            if (queueItem.uid != myUid && !joinStatus) {
                joinLayout.setText(ResourceR.string.Xo)
                joinLayout.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                joinLayout.setEnabled(true)
                joinLayout.setTextColor(ResourceUtils.getColor(ResourceR.color.G0))
                joinLayout.setOnClickListener {
                    onJoinClick(holder, queueItem)
                }
            } else {
                // Otherwise the button is disabled and shows the number of applicants, with an
                // icon in the start position.
                joinLayout.setText(queueItem.queueExtra.chorus_applys_map.size.toString())
                joinLayout.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceUtils.getDrawable(R.drawable.o5), null, null, null)
                joinLayout.setEnabled(false)
                joinLayout.setTextColor(ResourceUtils.getColor(R.color.v))
            }
            // Both chorus outcomes leave the button visible.
            joinLayout.setVisibility(View.VISIBLE)
        } else {
            // The == true comparison treats a null showSingBtn as false.
            if (showSingBtn == true) {
                joinLayout.setVisibility(View.VISIBLE)
                joinLayout.setText(ResourceR.string.A)
                joinLayout.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                joinLayout.setEnabled(true)
                joinLayout.setTextColor(ResourceUtils.getColor(ResourceR.color.G0))
                joinLayout.setOnClickListener {
                    //我也要唱
                    EventBus.getInstance().post(SongSelectEvent(queueItem.song_id.toString()))
                }
            } else {
                // INVISIBLE keeps the button's space in the layout, unlike GONE.
                joinLayout.setVisibility(View.INVISIBLE)
            }
        }
    }

    /**
     * 新用户标识
     */
    private fun setNewUserTag(userInfo: UserInfo?, holder: ViewHolder) {
        // The tag appears only when the room's info marks this user as a new singer.
        if (userInfo != null && KtvRoomManager.getRoomInfo(roomId).isNewSinger(userInfo)) {
            holder.binding.newUserTag.visibility = View.VISIBLE
            holder.binding.newUserTag.setOnClickListener {
                // The deep link opens only if the user has extra data and the tap is not throttled
                // as a fast click.
                if (userInfo.extraBean != null && !ClickThrottle.isFastClick()) {
                    DeepLinkRouter.open(it.context, userInfo.extraBean!!.ktvNewSingerDeeplink)
                }
            }
        } else {
            holder.binding.newUserTag.visibility = View.GONE
        }
    }

    /**
     * Nothing here changes the button itself; its look changes only on a later bind whose data has
     * the current user in the applicants map.
     */
    private fun onJoinClick(holder: ViewHolder, queueItem: QueueItem) {
        val context = holder.binding.root.context
        // A context that is not an Activity ends the call silently.
        val activity = context as? Activity ?: return
        // ChorusQueueHelper.checkCanJoin gates the request; if it fails, nothing is sent.
        if (!ChorusQueueHelper.checkCanJoin(activity)) return

        val media = ChorusQueueHelper.toMediaBean(queueItem)
        // Stream settings are built from the item's stream info, which may be null, under the
        // "queue_item" label.
        val params = QueueStreamParams.QueueStreamParamsBuilder.create(
            queueItem.queueExtra?.stream_info,
            "queue_item"
        )
        val request = QueueSingRequest(queueItem.singing_id, media, params.streamConfig)
        // The request carries the item's singing id, the converted media and the stream config,
        // and goes through this room's session under request code 920014.
        KtvRoomManager.getRoomSession(roomId).sendRequest(920014, request)
    }

    class ViewHolder(val binding: QueueItemBinding) : RecyclerView.ViewHolder(binding.root)
}
