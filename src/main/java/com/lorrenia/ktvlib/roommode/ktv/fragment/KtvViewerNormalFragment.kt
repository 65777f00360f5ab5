/*
 * Drives the viewer-side KTV stage for normal mode, switching between the idle, solo-init,
 * solo-singing and chorus-singing layouts as the base class calls the mode hooks.
 * hideAllSingerViews, showSoloSinger and showChorusSinger each reset the other layouts first, so
 * only one layout is visible at a time. Lyric progress ticks from the base class drive the
 * countdown, the single-line lyric, the chorus player order and the gift-challenge timer. LiveData
 * from the gift-challenge and chorus view models feeds the challenge progress bar, its result and
 * the chorus PK stars. Most updates are skipped while isSingingLocked() is true.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.lorrenia.baserecord.general.ui.lyric.SingleLinePlayLyricView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.element.PartyGiftChallengeProgressElement
import com.lorrenia.ktvlib.ktv.bean.ShowChorusPkStarBean
import com.lorrenia.ktvlib.roommode.ktv.view.KtvNormalChorusView
import com.lorrenia.ktvlib.roommode.ktv.view.NormalSoloSingerInitView
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.online.smgateway.bean.GiftChallengeItem
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView

import kotlin.jvm.internal.FunctionAdapter

import ktvmodel.GiftChallengeViewModel
import ktvmodel.ChorusPkViewModel as LoginUtils

import androidx.core.math.MathUtils as GridColumnCalculator

import avatar.AvatarLoader

import zx.FragmentFactory

class KtvViewerNormalFragment : BaseKtvViewerFragment() {

    /**
     * Each view lookup is nullable, so every use goes through a safe call.
     */
    private val idleContainer by bindView<FrameLayout>(R.id.Z8)
    private val initContainer by bindView<FrameLayout>(R.id.Ha)
    private val singingContainer by bindView<FrameLayout>(R.id.Lu)
    private val soloSingerAvatar by bindView<BadgeAvatarView>(R.id.Su)
    private val chorusSingingContainer by bindView<FrameLayout>(R.id.l2)
    private val tvSingCountDown by bindView<TextView>(R.id.VB)
    private val viewerLyricView by bindView<SingleLinePlayLyricView>(R.id.OI)
    private val normalChorusInitContainer by bindView<FrameLayout>(R.id.Nm)

    private val videoContainer by bindView<FrameLayout>(R.id.wI)

    // 独唱初始化模块 ViewStub
    private val vsInitSoloSinger by bindView<ViewStub>(R.id.tJ)
    private val vsGiftChallengeProgress by bindView<ViewStub>(R.id.oJ)
    /**
     * The lazy delegate makes sure the ViewStub is inflated at most once. The first access to this
     * value, even from a hide call, inflates the progress element.
     */
    private val giftChallengeElement by lazy { createGiftChallengeElement() }

    private val giftChallengeViewModel by lazy { createGiftChallengeViewModel() }
    private val chorusViewModel by lazy { createChorusViewModel() }

    private var soloSingerInitView: NormalSoloSingerInitView? = null
    /**
     * Holds the chorus view currently in chorusSingingContainer. It is set to null whenever that
     * container is cleared, so later PK and player updates become no-ops.
     */
    private var normalChorusView: KtvNormalChorusView? = null

    override fun getChorusContainer(): FrameLayout? = normalChorusInitContainer

    override fun getVideoContainer3(): FrameLayout? = videoContainer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ktv_viewer_normal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Inflates the stub and keeps the result only if it is a PartyGiftChallengeProgressElement.
     * Otherwise the lazy value caches null and every later challenge call does nothing.
     */
    private fun createGiftChallengeElement(): PartyGiftChallengeProgressElement? {
        return vsGiftChallengeProgress?.inflate().let {
            it as? PartyGiftChallengeProgressElement
        }?.apply {
            setRoomId(getRoomId())
        }
    }

    private fun createGiftChallengeViewModel() = getViewModel(GiftChallengeViewModel::class.java)

    /**
     * Reading giftChallengeElement here triggers the stub inflation the first time a reset
     * happens.
     */
    private fun hideGiftChallengeElement() {
        giftChallengeElement?.let {
            it.setGone()
        }
    }

    /**
     * Only the closing of video matters here. It restores the solo avatar, or hides the chorus
     * container, for a singer who is currently singing.
     */
    override fun setVideoOpen(isOpen: Boolean) {
        super.setVideoOpen(isOpen)
        val satState = mainViewModel.getSingerLiveData().value as Singer?
        if (!isOpen && satState != null) {
            if (satState.isSinging) {
                if (satState.isSolo) {
                    soloSingerAvatar?.setVisible()
                } else if (satState.isChorus) {
                    normalChorusView?.setChorusContainerVisible(false)
                }
            }
        }
    }

    /**
     * A locked state or missing lyric takes the else branch, which resets and hides the view.
     */
    override fun setLyricInfo(description: LyricInfo?) {
        if (description != null && !isSingingLocked()) {
            // When the system font scale is above 1, the line length is capped at 20 so that
            // larger text still fits.
            if (DensityUtils.getFontScale() > 1f) {
                viewerLyricView?.setMaxLineLength(20)
            }
            viewerLyricView?.setLyric(description)
            // The view is reset after the new lyric is set, so playback state restarts from the
            // new lyric.
            viewerLyricView?.reset()
            viewerLyricView?.setState(1)
            viewerLyricView?.setVisible()
        } else {
            viewerLyricView?.reset()
            viewerLyricView?.setGone()
        }
    }

    // region ====================模块切换====================

    override fun hideAllSingerViews() {
        // Shows the idle layout and tears down both the solo-init and singing layouts.
        idleContainer?.setVisible()
        resetSoloSingerInit()
        resetSingingViews()
    }

    override fun showSoloSinger(singer: Singer) {
        idleContainer?.setGone()
        // Clearing the singing views also drops any chorus view and hides the challenge element
        // before the init layout is shown.
        resetSingingViews() // 初始化前隐藏中间视图
        // 独唱初始化
        initContainer?.setVisible()
        if (singer.isSolo) {
            // A ViewStub can be inflated only once, so the inflated view is cached and reused on
            // later calls.
            if (soloSingerInitView == null) {
                soloSingerInitView = vsInitSoloSinger?.inflate() as? NormalSoloSingerInitView
            }
            soloSingerInitView?.bindSinger(getRoomId(), singer)
        }
    }

    private fun resetSoloSingerInit() {
        soloSingerInitView?.hide()
        initContainer?.setGone()
    }

    private fun resetSingingViews() {
        tvSingCountDown?.text = ""
        tvSingCountDown?.setGone()
        singingContainer?.setGone()
        // Removing the child views detaches the chorus view, which is why the reference to it is
        // dropped on the next line.
        chorusSingingContainer?.removeAllViews()
        normalChorusView = null

        hideGiftChallengeElement()
    }

    private fun handleChallengeScoreChanged(item: GiftChallengeItem?) {
        updateChallengeScore(item)
    }

    private fun handleChallengeResultChanged(item: GiftChallengeItem?) {
        updateChallengeResult(item)
    }

    private fun handleChorusPkStar(payload: ShowChorusPkStarBean?) {
        if (payload != null && !isSingingLocked()) {
            normalChorusView?.updatePkProgress(payload.toUid, payload.starlight, payload.isInit)
        }
    }

    override fun showChorusSinger(singer: Singer) {
        singingContainer?.setVisible()
        resetSoloSingerInit()
        idleContainer?.setGone()
        chorusSingingContainer?.removeAllViews()
        // Without an attached context no chorus view can be built, so the method stops after the
        // containers are reset.
        val ctx = context ?: return
        if (singer.isSolo) {
            // 独唱 singing
            // 设置头像
            soloSingerAvatar?.let {
                AvatarLoader.load(it, singer.userInfo)
            }
            // A solo singer counts as a king challenge only if the feature is enabled and the
            // game's kingId equals getCurrentKingId(). For example, kingId 7 against a current
            // king id of 7 hides the avatar, while 7 against 8 shows it.
            val isKingChallenge = if (singer.isSingingKingChallenge && isSingingKingEnabled) {
                val gameId = singer.queueExtra?.singingKingInfo?.gameStatus?.kingId
                gameId == getCurrentKingId()
            } else {
                false
            }
            if (isKingChallenge) {
                soloSingerAvatar?.setGone()
            } else {
                soloSingerAvatar?.setVisible()
            }
            FragmentFactory.setUserCardClick(getRoomId(), soloSingerAvatar, singer.userInfo, "singing_user")
        } else {
            // 合唱
            soloSingerAvatar?.setGone()
            val chorusView = KtvNormalChorusView(ctx)
            // The two -1 values are MATCH_PARENT for both width and height.
            chorusSingingContainer?.addView(chorusView, -1, -1)
            chorusView.bindSinger(getRoomId(), singer)
            val isKingChallenge = if (singer.isSingingKingChallenge && isSingingKingEnabled) {
                val gameId = singer.queueExtra?.singingKingInfo?.gameStatus?.kingId
                gameId == getCurrentKingId()
            } else {
                false
            }
            // The chorus container is visible only during a matching king challenge, which uses
            // the same test as the solo branch.
            chorusView.setChorusContainerVisible(isKingChallenge)
            // The singer PK is shown only when no gift challenge is on screen.
            // updateChallengeResult hides the PK again once a challenge appears.
            if (giftChallengeElement?.visibility != View.VISIBLE) {
                chorusView.showSingerPk()
            }
            chorusViewModel.updateSingingId(singer.singing_id)
            normalChorusView = chorusView
        }
    }

    private fun createChorusViewModel() = getViewModel(LoginUtils::class.java)

    private fun updateChallengeScore(item: GiftChallengeItem?) {
        if (isSingingLocked()) return
        if (item == null) return
        // A missing challengeScore falls back to 1 as the progress target. For example, a current
        // score of 40 with no info reports progress 40 of 1.
        val gift = item.info?.challengeScore ?: 1
        val element = giftChallengeElement
        element?.apply {
            setOnlyCoinsTips(item.info?.isOnlyCoins())
            updateProgress(gift, item.currentScore)
        }
    }

    private fun updateChallengeResult(item: GiftChallengeItem?) {
        // The element is shown only when the result is 0, the state is not locked and
        // shouldHideGiftChallenge() is false. Any other case, including a null item, hides it.
        if (!isSingingLocked() && !shouldHideGiftChallenge() && item != null && item.challengeResult == 0) {
            giftChallengeElement?.setVisible()
            normalChorusView?.hideSingerPk()
            return
        }
        hideGiftChallengeElement()
    }

    /**
     * Computes the remaining challenge time and passes it to the element. The song span is pos +
     * left - start, capped by challengeTime multiplied by 1000. For example, start=10000,
     * pos=25000, left=60000 and challengeTime=30 give a span of 75000, a target of 30000 and a
     * current value of 30000 - 15000 = 15000.
     */
    private fun updateChallengeTimer(pos: Long, left: Long, start: Long) {
        val end = pos + left
        val totalProgress = end - start
        val item = giftChallengeViewModel.getChallengeResultLiveData().value as GiftChallengeItem?
        val time = item?.info?.challengeTime ?: 0
        // The timer is skipped with no challenge, a non-positive time, a result other than 0, or a
        // position of 0.
        if (time <= 0 || item == null || item.challengeResult != 0 || pos == 0L) return
        val duration = time * 1000L
        val target = totalProgress.coerceAtMost(duration)
        val current = target - (pos - start)
        // Clamping keeps the value between 0 and the target once the elapsed time passes the
        // challenge window.
        giftChallengeElement?.setTimer(GridColumnCalculator.clamp(current, 0L, target))
    }

    override fun onLyricProgress(pos: Long, left: Long, players: List<Int?>?, start: Long) {
        super.onLyricProgress(pos, left, players, start)
        if (isSingingLocked()) return
        // 倒计时
        updateCountDown(tvSingCountDown, pos, left)
        // 歌词
        viewerLyricView?.onProgress(pos)
        // 合唱麦序
        viewerLyricView?.findLineAt(pos)?.let { line ->
            normalChorusView?.updatePlayers(line, players?.map { it ?: 0 })
        }
        updateChallengeTimer(pos, left, start)
    }

    /**
     * Wraps a Kotlin function as a LiveData Observer. equals and hashCode use the wrapped
     * function, so two wrappers around equal function references compare equal.
     */
    private class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

        override fun onChanged(value: T) {
            function.invoke(value)
        }

        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter && this.getFunctionDelegate() == other.getFunctionDelegate()
        }

        override fun hashCode(): Int {
            return this.getFunctionDelegate().hashCode()
        }

        override fun getFunctionDelegate(): Function<*> {
            return function
        }
    }

    /**
     * The observers are bound to viewLifecycleOwner, so LiveData drops them when the fragment's
     * view is destroyed.
     */
    override fun observeViewModels() {
        super.observeViewModels()
        giftChallengeViewModel.getChallengeProgressLiveData().observe(viewLifecycleOwner, FunctionObserver(::handleChallengeScoreChanged))
        giftChallengeViewModel.getChallengeResultLiveData().observe(viewLifecycleOwner, FunctionObserver(::handleChallengeResultChanged))
        chorusViewModel.getChorusPkStarLiveData().observe(viewLifecycleOwner, FunctionObserver(::handleChorusPkStar))
    }

    // endregion
}
