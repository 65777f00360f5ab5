/*
 * Shows the two chorus singers' avatars, marks who sings the current lyric line with an SVGA
 * animation, and hosts a KtvPkProgressView score bar. Call bindSinger first: it stores the room
 * id, singer and sing part that updatePlayers, onPkClick and showUserDialog read later.
 * updatePlayers looks up the line index in a per-line player list to show the left marker, the
 * right marker or both. Taps on the PK bar's avatars come back through onPkClick, which resolves
 * the user and posts a user-dialog event to the room controller. Score updates go straight through
 * to the PK bar.
 */
package com.lorrenia.ktvlib.roommode.ktv.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import zx.FragmentFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.view.R
import ktvbinding.KtvNormalChorusBinding
import com.lorrenia.common.view.svga.SvgaCacheManager
import com.lorrenia.common.view.svga.SvgaCallbackHelper
import user.UserInfoCache as FollowManager

class KtvNormalChorusView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), KtvPkProgressView.PkClickListener {

    private val binding = KtvNormalChorusBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Room used for the avatar card clicks and to find the room controller in showUserDialog; 0
     * until bindSinger runs.
     */
    private var roomId: Long = 0

    private var singer: Singer? = null

    /**
     * Part sung by the bound singer, taken from queueExtra.sing_part, or 0 when that is missing.
     */
    private var singPart: Int = 0

    private fun hideLeftPlayer() {
        binding.partyChorusLeftPlayer.visibility = View.GONE
    }

    private fun hideRightPlayer() {
        binding.partyChorusRightPlayer.visibility = View.GONE
    }

    private fun isThirdPlayer(curPlayer: Int): Boolean {
        return curPlayer == 3
    }

    /**
     * True only when the line's player code equals the bound singer's part (1 or 2), so the line
     * belongs to the left avatar. With singPart 0 it is never true.
     */
    private fun isMatchingPart(singPart: Int, curPlayer: Int): Boolean {
        return (singPart == 1 && curPlayer == 1) || (singPart == 2 && curPlayer == 2)
    }

    /**
     * The "hasVideoItem" tag, set in playLeftVideoItem, marks that the animation is already
     * attached, so later calls only make the view visible again. Load failures are swallowed and
     * the view stays as it was.
     */
    private fun loadLeftVideo() {
        binding.partyChorusLeftPlayer.run {
            // 动画已加载过时直接显示
            if (tag != null && tag is String && TextUtils.equals("hasVideoItem", tag as String)) {
                visibility = View.VISIBLE
                return
            }
            try {
                SvgaCacheManager.load("party_chorus_cur_player.svga", SvgaCallbackHelper.create { videoItem ->
                    playLeftVideoItem(this, videoItem)
                })
            } catch (ex: Exception) {
            }
        }
    }

    private fun playLeftVideoItem(view: SVGAImageView, videoItem: SVGAVideoEntity) {
        with(view) {
            val drawable = SVGADrawable(videoItem)
            tag = "hasVideoItem"
            setImageDrawable(drawable)
            startAnimation()
            visibility = View.VISIBLE
        }
    }

    /**
     * Same flow as loadLeftVideo for the right avatar, using the same SVGA asset and its own tag.
     */
    private fun loadRightVideo() {
        binding.partyChorusRightPlayer.run {
            // 动画已加载过时直接显示
            if (tag != null && tag is String && TextUtils.equals("hasVideoItem", tag as String)) {
                visibility = View.VISIBLE
                return
            }

            try {
                SvgaCacheManager.load("party_chorus_cur_player.svga", SvgaCallbackHelper.create { videoItem ->
                    playRightVideoItem(this, videoItem)
                })
            } catch (ex: Exception) {
            }
        }
    }

    private fun playRightVideoItem(view: SVGAImageView, videoItem: SVGAVideoEntity) {
        with(view) {
            val drawable = SVGADrawable(videoItem)
            tag = "hasVideoItem"
            setImageDrawable(drawable)
            startAnimation()
            visibility = View.VISIBLE
        }
    }

    fun hideSingerPk() {
        binding.chorusSingerPk.visibility = GONE
    }

    /**
     * A null or empty list, or a negative line, hides both markers. An index past the end makes
     * getOrNull return null, so nothing changes. Example with singPart 1: code 1 shows left only,
     * code 3 shows both, code 2 shows right only.
     */
    fun updatePlayers(line: Int, playerList: List<Int>?) {
        if (playerList.isNullOrEmpty() || line < 0) {
            hideLeftPlayer()
            hideRightPlayer()
        } else {
            playerList?.getOrNull(line)?.let { curPlayer ->
                if (isMatchingPart(singPart, curPlayer)) {
                    loadLeftVideo()
                    hideRightPlayer()
                } else if (isThirdPlayer(curPlayer)) {
                    loadRightVideo()
                    loadLeftVideo()
                } else {
                    loadRightVideo()
                    hideLeftPlayer()
                }
            }
        }
    }

    /**
     * Note the mapping: isOpen true makes the container invisible (it keeps its layout space), and
     * false shows it.
     */
    fun setChorusContainerVisible(isOpen: Boolean) {
        if (isOpen) {
            binding.partyChorusContainer.setInvisible()
        } else {
            binding.partyChorusContainer.setVisible()
        }
    }

    /**
     * The avatar is loaded only when the context is still valid, and placeholder and error use the
     * same drawable. The chorus partner comes from queueExtra.chorusUserInfo, or is looked up by
     * chorus uid and name. The PK listener must be set after chorusSingerPk.bindSinger, because
     * that call resets the bar and clears its listener.
     */
    fun bindSinger(roomId: Long, singer: Singer) {
        this.visibility = View.VISIBLE
        this.singer = singer
        this.roomId = roomId
        this.singPart = singer.queueExtra?.sing_part ?: 0
        singer.userInfo?.also { itemUserInfo ->
            binding.partyChorusSinger0.run {
                val requestManager = if (isContextValid(context)) Glide.with(this) else null
                requestManager?.load(itemUserInfo.profile_image)
                    ?.transform(RoundedCorners(DensityUtils.dp2px(2.0f)))
                    ?.error(R.drawable.H2)
                    ?.placeholder(R.drawable.H2)
                    ?.circleCrop()
                    ?.into(this)
            }
            FragmentFactory.setUserCardClick(roomId, binding.partyChorusSinger0, itemUserInfo, "singing_user")
        }
        val chorusUser = singer.queueExtra.chorusUserInfo
            ?: FollowManager.getInstance().findUserInfo(singer.queueExtra.chorus_uid, singer.queueExtra.chorusName)
        chorusUser?.also {
            binding.partyChorusSinger1.run {
                val requestManager = if (isContextValid(context)) Glide.with(this) else null
                requestManager?.load(it.profile_image)
                    ?.transform(RoundedCorners(DensityUtils.dp2px(2.0f)))
                    ?.error(R.drawable.H2)
                    ?.placeholder(R.drawable.H2)
                    ?.circleCrop()
                    ?.into(this)
            }
            FragmentFactory.setUserCardClick(roomId, binding.partyChorusSinger1, it, "singing_user")
        }
        binding.chorusSingerPk.bindSinger(singer)
        binding.chorusSingerPk.pkClickListener = this
    }

    fun showSingerPk() {
        binding.chorusSingerPk.visibility = VISIBLE
    }

    /**
     * Hides the markers, but the "hasVideoItem" tags stay, so a later updatePlayers only shows the
     * views again and does not reload the asset.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hideLeftPlayer()
        hideRightPlayer()
    }

    /**
     * isVocals true means side A, the lead singer. Otherwise the partner is resolved the same way
     * as in bindSinger, and nothing happens when queueExtra is null.
     */
    override fun onPkClick(isVocals: Boolean) {
        if (isVocals) {
            showUserDialog(singer?.userInfo)
        } else {
            singer?.queueExtra?.also { extra ->
                showUserDialog(extra.chorusUserInfo
                    ?: FollowManager.getInstance().findUserInfo(extra.chorus_uid, extra.chorusName)
                )
            }
        }
    }

    /**
     * A null user ends the call without sending anything. The roomId set by bindSinger picks the
     * controller.
     */
    private fun showUserDialog(userInfo: UserInfo?) {
        if (userInfo == null) {
            return
        }
        val event = ShowUserDialogEvent(userInfo)
        event.from = "singing_user"
        // 显示用户信息弹窗的事件
        KtvRoomManager.getRoomController(roomId).sendEvent(810005, event)
    }

    /**
     * Delegates to the PK bar, which ignores the call until a singer is bound there.
     */
    fun updatePkProgress(toUid: Long?, incProgress: Int, isInit: Boolean) {
        binding.chorusSingerPk.addProgress(toUid, incProgress, isInit)
    }
}
