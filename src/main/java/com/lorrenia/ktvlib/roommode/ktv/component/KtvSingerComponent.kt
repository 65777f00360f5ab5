/*
 * Renders one row for a singer. Inactive singers are hidden; otherwise the row shows a solo or
 * chorus icon, avatar, nickname, song name, remaining time, a new-singer tag and a video tag with
 * an animation. Remaining time is computed once per bind from the singer's start time and the
 * viewerLyricTime passed to the constructor, and the holder's updateRemainTime can be called again
 * to refresh it. Taps go to the room listener, and attach and detach events are logged with the
 * holder's hash code.
 */
package com.lorrenia.ktvlib.roommode.ktv.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.utils.TimeFormatter
import iq0.FollowManager
import nw.KtvRoomListener
import vs.SingerItemBinding
import x90.DeepLinkRouter
import zx.FragmentFactory
import pq0.AvatarLoader

/**
 * viewerLyricTime is fixed at construction, so every bind by this component measures elapsed time
 * against the same moment.
 */
class KtvSingerComponent(
    val roomId: Long,
    val listener: KtvRoomListener,
    private val viewerLyricTime: Long
) : LegoComponent<KtvSingerComponent.ViewHolder, Singer>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(SingerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(holder: ViewHolder, singer: Singer) {
        val binding = holder.binding
        // An inactive singer's row is collapsed, and the rest of binding is skipped.
        if (!Singer.isSingerActive(singer)) {
            binding.getRoot().visibility = View.GONE
            return
        }
        // Visibility is restored explicitly because a recycled holder may have been collapsed for
        // an inactive singer.
        binding.root.visibility = View.VISIBLE
        val userInfo = singer.userInfo ?: FollowManager.getInstance().getUserInfo(singer.uid, singer.userName)
        if (singer.isChorus) {
            binding.ivSingType.setImageResource(R.drawable.u4)
        } else {
            binding.ivSingType.setImageResource(R.drawable.v4)
        }
        binding.civAvatar.clearImages()
        AvatarLoader.loadAvatar(
            binding.civAvatar,
            userInfo,
            false,
            false
        )
        binding.tvNickname.text = userInfo?.nickName?.toString() ?: ""
        binding.tvSongName.text = singer.song_name ?: ""
        // The duration is multiplied by 1000, so it is taken as seconds: 180 becomes 180000 ms.
        val totalTimeMs = singer.duration * 1000L
        if (singer.isSinging()) {
            val lyricTime = viewerLyricTime
            val startTime = singer.songStartTime
            // Elapsed time is lyric time minus start time. For example, 30000 minus 10000 gives
            // 180000 minus 20000, which is 160000 ms left. A lyric time before the start shows the
            // full duration.
            val remainTime = if (lyricTime - startTime >= 0) totalTimeMs - (lyricTime - startTime) else totalTimeMs
            holder.updateRemainTime(remainTime)
        } else {
            // A singer who is not yet singing shows the whole song length.
            holder.updateRemainTime(totalTimeMs)
        }
        setNewUserTag(userInfo, holder)
        setVideoTag(singer, holder)
        binding.civAvatar.setOnClickListener {
            userInfo?.let { listener.onUserAvatarClick(it) }
        }
        binding.rootView.setOnClickListener {
            listener.onSingerClick(binding.rootView, singer)
        }
    }

    override fun onAttached(holder: ViewHolder?) {
        super.onAttached(holder)
        // The log uses the holder's hash code to pair each attach with its detach.
        FragmentFactory.log("KtvSingerComponent holder#onAttached ${holder?.hashCode()}")
    }

    override fun onDetached(holder: ViewHolder?) {
        super.onDetached(holder)
        FragmentFactory.log("KtvSingerComponent holder#onDetached ${holder?.hashCode()}")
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

    private fun setVideoTag(model: Singer, holder: ViewHolder) {
        // The animation is started or stopped along with the tag's visibility, so a recycled
        // holder does not keep animating for a singer without video.
        if (model.isOpenVideo) {
            holder.binding.videoTag.visibility = View.VISIBLE
            holder.binding.videoAnimView.start()
        } else {
            holder.binding.videoTag.visibility = View.GONE
            holder.binding.videoAnimView.stop()
        }
    }

    class ViewHolder(val binding: SingerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * 更新歌曲剩余时长
         */
        @SuppressLint("SetTextI18n")
        fun updateRemainTime(remainTimeMs: Long) {
            // TimeFormatter.formatDuration turns the millisecond value into the displayed text.
            binding.tvRemainTime.text = TimeFormatter.formatDuration(remainTimeMs)
        }
    }
}
