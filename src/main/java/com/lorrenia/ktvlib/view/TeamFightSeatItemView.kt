/*
 * Renders one seat of a team-fight room, extending SeatItemView with a team score badge, a ready
 * marker or ready prompt, and a fight result image. The seat's index modulo 4 splits seats into
 * two sides, and that side picks the empty-seat art, the score background and which score outcome
 * counts as a win. setUserInfo binds a seat and then replays the room view model's latest status
 * notify through applyFightStatus, while callers push later notifies, score updates and resets
 * directly. Host seats skip scores, ready state and results, and non-host seats show a score
 * instead of the star light.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setBottomMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setInvisible
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.online.smgateway.bean.teamfight.TeamFightStatusNotify
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import account.CurrentUserIdProvider
import app.AppHolder
import com.lorrenia.ktvlib.feature.teamfight.RoomViewModel

class TeamFightSeatItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SeatItemView(context, attrs, defStyleAttr) {

    override fun shouldHideSkin(): Boolean = true

    override fun getLayoutId(): Int = R.layout.w9

    val hostSpace: View? by bindView(R.id.WG)
    val userSeatLayout: View? by bindView(R.id.FF)
    private val vTeamScore: View? by bindView(R.id.nI)
    private val vStarLightContainer: View? by bindView(R.id.mI)

    private val scoreCount: TextView? by bindView(R.id.rD)
    val tvReady: TextView? by bindView(R.id.TA)
    private val ivReady: View? by bindView(R.id.ce)
    val ivFightResult: ImageView? by bindView(R.id.wc)


    /**
     * Host seats and seats with no bound item keep the parent background; otherwise index modulo 4
     * picks the side, e.g. index 5 gives 1 and so F0, index 7 gives 3 and so D0. The else branch
     * is reached only for negative indexes, where Kotlin's % can return -1 to -3.
     */
    override fun getEmptySeatBackground(): Int {
        val item = seatItem ?: return super.getEmptySeatBackground()
        val i = SeatItem.id2IndexInMultiChat(item.seatId)
        return when {
            item.isHost -> {
                super.getEmptySeatBackground()
            }
            i % 4 == 0 || i % 4 == 3 -> {
                R.drawable.D0
            }
            i % 4 == 1 || i % 4 == 2 -> {
                R.drawable.F0
            }
            else -> {
                super.getEmptySeatBackground()
            }
        }
    }

    /**
     * Uses the same split as the background, but hosts are not excluded, so a host seat's icon
     * also follows its index.
     */
    override fun getEmptySeatIcon(): Int? {
        val item = seatItem ?: return super.getEmptySeatIcon()
        val i = SeatItem.id2IndexInMultiChat(item.seatId)
        return when {
            i % 4 == 0 || i % 4 == 3 -> {
                R.drawable.M3
            }
            i % 4 == 1 || i % 4 == 2 -> {
                R.drawable.O3
            }
            else -> {
                super.getEmptySeatIcon()
            }
        }
    }

    /**
     * Clears the team-fight extras for an empty seat; the result image is made invisible rather
     * than gone, so it keeps its layout space.
     */
    override fun setEmptyInfo(bean: SeatItem) {
        super.setEmptyInfo(bean)
        vTeamScore?.setGone()
        ivReady?.setGone()
        tvReady?.setGone()
        ivFightResult?.setInvisible()
    }

    /**
     * Hosts show the star light from the parent; other seats hide it and write their stored
     * userScore into the score text, without changing the score badge's visibility.
     */
    override fun setStarLight(model: SeatItem) {
        if (model.isHost) {
            vTeamScore?.setGone()
            vStarLightContainer?.setVisible()
            super.setStarLight(model)
        } else {
            vStarLightContainer?.setGone()
            setTeamScore(model.userScore)
        }
    }

    override fun setUserInfo(bean: SeatItem) {
        super.setUserInfo(bean)
        setStarLight(bean)
        updateReadyState(bean)

        // Reads the latest status notify for the current room so a freshly bound seat shows the
        // fight state that already applies; it is null before any notify has been posted.
        val currentStatus = KtvRoomManager.getViewModel(AppHolder.currentRoomId, RoomViewModel::class.java).getStatusNotify().value
        if (isRightTeamSeat()) {
            vTeamScore?.setBackgroundResource(R.drawable.G1)
        } else {
            vTeamScore?.setBackgroundResource(R.drawable.u1)
        }

        if (currentStatus != null) {
            // Passing true makes updateFightResult show the result image at once instead of
            // leaving it for showFightResult.
            applyFightStatus(currentStatus, true)
        }
        // Host seats lift the seat base by 1dp; the else branch sets it back to 0 so a reused view
        // does not keep the host offset.
        if (bean.isHost) {
            ivSeatBase?.setBottomMarginPx(dpToPx(1))
        } else {
            ivSeatBase?.setBottomMarginPx(dpToPx(0))
        }
    }

    private val currentStatus
        get() = KtvRoomManager.getViewModel(AppHolder.currentRoomId, RoomViewModel::class.java).getStatusNotify().value

    /**
     * 主持人位无分数
     */
    private fun updateTeamScoreVisibility() {
        val item = seatItem ?: return
        // Runs after a status change so that only occupied non-host seats show a score badge.
        if (item.isHost || item.userInfo == null) {
            vTeamScore?.setGone()
        } else {
            vTeamScore?.setVisible()
        }
    }

    /**
     * 更新准备相关状态图标
     */
    private fun updateReadyState(model: SeatItem) {
        when {
            //主持无准备状态
            model.isHost -> {
                ivReady?.setGone()
                tvReady?.setGone()
            }
            model.isReady -> {
                ivReady?.setVisible()
                tvReady?.setGone()
            }
            else -> {
                ivReady?.setGone()
                // 自己的提醒位才显示ready按钮
                if (seatItem?.userInfo?.uid == CurrentUserIdProvider.getCurrentUserId()) {
                    tvReady?.setVisible()
                } else {
                    tvReady?.setGone()
                }
            }
        }
    }


    override fun setAvatar(userInfo: UserInfo?, realPendantSceneEnable: Boolean) {
        // A null user hides the avatar only if it was already inflated, so an uninflated avatar
        // stays uninflated.
        if (userInfo == null) {
            if (isAvatarViewInflated()) {
                getAvatarView()?.visibility = GONE
            }
            return
        }
        try {
            val extraData = userInfo.extraBean
            var avatarUrl = extraData?.portraitPendantInfo?.url ?: ""
            var packType = extraData?.portraitPendantInfo?.type ?: 0
            var smallRes = userInfo.extraBean?.portraitPendantInfo?.webpRes?.smallRes
            // With pendants disabled, the pendant URL and small resource are cleared while
            // packType is still passed as read.
            if (!realPendantSceneEnable) {
                avatarUrl = ""
                smallRes = null
            }
            getAvatarView()?.visibility = View.VISIBLE
            stableAvatar?.setAvatarWithBadge(
                userInfo.profile_image, userInfo.verifiedType, avatarUrl,
                packType, smallRes, false, userInfo.extraBean.honourIcon
            )
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            System.gc()
        }
    }

    /**
     * 重置分数
     */
    fun resetScore() {
        // Zeroes the stored score, hides score and result, then derives ready state again so the
        // seat returns to its pre-fight look.
        seatItem?.userScore = 0
        scoreCount?.text = seatItem?.userScore.toString()
        ivFightResult?.setInvisible()
        vTeamScore?.setGone()
        seatItem?.let {
            updateReadyState(it)
        }
    }

    /**
     * 显示战斗结果
     */
    fun showFightResult() {
        ivFightResult?.setVisible()
    }

    /**
     * A null result is ignored; otherwise the score is stored on the seat item, so a later
     * setStarLight shows the same value, and the badge is made visible.
     */
    fun updateScore(result: Long?) {
        if (result == null) return
        seatItem?.userScore = result
        if (vTeamScore?.visibility != View.VISIBLE) {
            vTeamScore?.setVisible()
        }
        setTeamScore(result)
    }

    private fun setTeamScore(score: Long) {
        // Text goes through NumberFormatUtils.formatCount, unlike resetScore, which writes the raw
        // value.
        scoreCount?.text = NumberFormatUtils.formatCount(score)
    }

    /**
     * 更新（修改状态）
     */
    fun applyFightStatus(status: TeamFightStatusNotify, isByUser: Boolean = false) {
        val seat = seatItem
        // Hosts and empty seats are skipped; a missing seat item also returns here because
        // seat?.userInfo is then null.
        if (seat?.isHost == true || seat?.userInfo == null) {
            return
        }
        // Status 1 and 3 both hide the ready markers and refresh badge visibility, 3 also resolves
        // the result image, 0 resets the seat, and any other value leaves it unchanged.
        when (status.status) {
            1 -> {
                updateTeamScoreVisibility()
                tvReady?.setGone()
                ivReady?.setGone()
            }
            3 -> {
                updateFightResult(status, isByUser)
                updateTeamScoreVisibility()
                tvReady?.setGone()
                ivReady?.setGone()
            }
            0 -> {
                resetScore()
            }
            else -> {

            }
        }

    }

    /**
     * 更新比赛结果
     */
    private fun updateFightResult(status: TeamFightStatusNotify, isByUser: Boolean) {
        val item = seatItem ?: return
        if (item.isHost || item.userInfo == null) {
            ivFightResult?.setGone()
            return
        }
        // The image becomes visible when the seat is being bound or the notify is a feed type;
        // otherwise it is made invisible but still loaded below, ready for showFightResult.
        if (isByUser || status.isFeedType) {
            ivFightResult?.setVisible()
        } else {
            ivFightResult?.setInvisible()
        }

        val redScore = status.redScore
        val blueScore = status.blueScore
        // The first drawable is loaded and the second is Glide's error fallback. A seat whose side
        // has the higher score gets e6/f6: red 10 vs blue 4 gives e6 on seat index 1 or 2 and V5
        // on index 0 or 3; a tie gives b6 on either side.
        var res: Pair<Int, Int> = when {
            redScore > blueScore -> {
                if (isRightTeamSeat()) {
                    Pair(R.drawable.e6, R.drawable.f6)
                } else {
                    Pair(R.drawable.V5, R.drawable.W5)
                }
            }
            redScore < blueScore -> {
                if (isRightTeamSeat()) {
                    Pair(R.drawable.V5, R.drawable.W5)
                } else {
                    Pair(R.drawable.e6, R.drawable.f6)
                }
            }
            else -> {
                Pair(R.drawable.b6, R.drawable.c6)
            }
        }

        // An MVP uid replaces whichever win, loss or tie pair was chosen.
        status.mvpUids?.let {
            if (it.contains(item.userInfo?.uid)) {
                //当前座位有mvp
                res = Pair(R.drawable.Y5, R.drawable.Z5)
            }
        }
        ivFightResult?.let {
            // Glide is skipped when the view's context is no longer valid.
            if (isContextValid(it.context)) {
                Glide.with(it)
                    .load(res.first)
                    .error(res.second)
                    .into(it)
            }
        }
    }

    /**
     * Indexes with remainder 1 or 2 count as the right team, so index 6 is right and index 7 is
     * not; a seat with no bound item counts as not right.
     */
    private fun isRightTeamSeat(): Boolean {
        val item = seatItem ?: return false
        val i = SeatItem.id2IndexInMultiChat(item.seatId)
        return i % 4 == 1 || i % 4 == 2
    }
}
