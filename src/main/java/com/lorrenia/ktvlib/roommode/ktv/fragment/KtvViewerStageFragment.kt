/*
 * Drives the viewer's side of a KTV room stage: it switches between idle, solo-intro and singing
 * layouts, shows the current lyric line and countdown, and renders the cool-stage score effects.
 * Data arrives by three routes: LiveData from the cool-stage view model and the main view model's
 * sing-score stream, handler messages sorted by their what code, and hooks overridden from
 * BaseKtvViewerFragment such as setLyricInfo, showSoloSinger, showChorusSinger and
 * onLyricProgress. Most updates are dropped while isSingingLocked() is true. Several also need
 * isViewAlive() or an open cool stage. The show, progress and reset methods share the
 * soloSingerInitView and chorusView state.
 */
package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import avatar.AvatarLoader
import com.lorrenia.baserecord.general.ui.lyric.SingleLinePlayLyricView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.roommode.ktv.bean.KtvSingScore
import com.lorrenia.ktvlib.roommode.ktv.bean.ShowStarTrackData
import com.lorrenia.ktvlib.roommode.ktv.view.KtvCoolStageView
import com.lorrenia.ktvlib.roommode.ktv.view.KtvStageChorusView
import com.lorrenia.ktvlib.roommode.ktv.view.KtvStageIncreaseTrackView
import com.lorrenia.ktvlib.roommode.ktv.view.StageSingScoreProgressBar
import com.lorrenia.ktvlib.roommode.ktv.view.StageSoloSingerInitView
import com.lorrenia.ktvlib.roommode.ktv.view.StageStarlightProgressBar
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setBottomMarginPx
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.ktv.bean.KtvCoolStageTipBannerBean
import com.lorrenia.quasato.online.smgateway.bean.KtvCoolStageItem
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import imageloader.ImageLoader
import ktvhelper.ActivityViewExtensions
import ktvhelper.CoolStageBannerFactory
import ktvmodel.CoolStageViewModel as AtUserModel
import zx.FragmentFactory

class KtvViewerStageFragment : BaseKtvViewerFragment() {

    private val initContainer: FrameLayout by bindView(R.id.Ha)
    private val idleContainer: FrameLayout by bindView(R.id.Z8)
    private val singingContainer: ViewGroup by bindView(R.id.Lu)
    private val soloSingerAvatar: BadgeAvatarView by bindView(R.id.Su)
    private val chorusSingingContainer: FrameLayout? by bindOptionalView(R.id.l2)
    private val tvSingCountDown: TextView? by bindOptionalView(R.id.VB)
    private val viewerLyricView: SingleLinePlayLyricView? by bindOptionalView(R.id.OI)
    private val ktvStageView: KtvCoolStageView by bindView(R.id.ig)
    private val stageChorusInitContainer: FrameLayout by bindView(R.id.nv)
    private val videoLayout: FrameLayout? by bindOptionalView(R.id.wI)

    /**
     * Inflated only on the first solo singer, with the result cached in soloSingerInitView,
     * because a ViewStub can be inflated just once.
     */
    private val vsInitSoloSinger: ViewStub by bindView(R.id.tJ)

    private val increaseTrackView: KtvStageIncreaseTrackView? by bindOptionalView(R.id.ov)
    private val scoreProgressBar: StageSingScoreProgressBar? by bindOptionalView(R.id.fv)
    private val starlightProgressBar: StageStarlightProgressBar? by bindOptionalView(R.id.gv)
    private val ivSeatBase: ImageView? by bindOptionalView(R.id.we)

    /**
     * Lazy, so the view model is obtained on first use rather than at construction.
     */
    private val viewModel by lazy {
        obtainViewModel(AtUserModel::class.java)
    }

    override fun getChorusContainer(): FrameLayout? = stageChorusInitContainer

    override fun getVideoContainer3(): FrameLayout? = videoLayout
    /**
     * Stays null until the stub is first inflated and is then reused for every later solo singer.
     */
    private var soloSingerInitView: StageSoloSingerInitView? = null
    /**
     * Set only when a chorus layout is built and cleared in resetStage, so onLyricProgress
     * forwards singing lines only during a chorus.
     */
    private var chorusView: KtvStageChorusView? = null

    override fun initViews() {
        super.initViews()
        // Both progress bars open the same cool-stage page, with debounced clicks.
        scoreProgressBar?.setOnDebouncedClick { openCoolStageH5() }
        starlightProgressBar?.setOnDebouncedClick { openCoolStageH5() }
    }

    override fun observeViewModels() {
        super.observeViewModels()

        // Every cool-stage item emission refreshes the score bar visibility and the stage level.
        viewModel.coolStageItem().observe(viewLifecycleOwner) {
            showCoolStageItem(it)
        }

        mainViewModel.singScoreLiveData().observe(viewLifecycleOwner) {
            handleSingScore(it as KtvSingScore)
        }
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The base class has already seen the message, and codes not listed here are ignored.
        when (msg.what) {
            // show a star track
            920001 -> {
                (msg.obj as? ShowStarTrackData)?.let { showStarTrack(it) }
            }
            // show the stage user
            920002 -> {
                (msg.obj as? UserInfo)?.let { showStageUser(it) }
            }
            // show tip banners
            920003 -> {
                (msg.obj as? MutableList<KtvCoolStageTipBannerBean>)?.let { showTipBanners(it) }
            }
            920004 -> {
                startCoolStageAnimation()
            }
            920021 -> {
                stopCoolStageAnimation()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ktv_viewer_stage, container, false)
    }

    override fun setLyricInfo(lyricInfo: LyricInfo?) {
        // A missing lyric or a locked stage clears and hides the lyric view instead of showing a
        // stale line.
        if (lyricInfo == null || isSingingLocked()) {
            viewerLyricView?.reset()
            viewerLyricView?.setGone()
        } else {
            // When the system font scale is above 1.0, the lyric line length is capped at 20.
            if (DensityUtils.getFontScale() > 1.0f) viewerLyricView?.setMaxLineLength(20)
            viewerLyricView?.setLyric(lyricInfo)
            viewerLyricView?.reset()
            viewerLyricView?.setState(1)
            viewerLyricView?.setVisible()
        }
    }

    /**
     * Returns the stage to idle by clearing both progress bars and the stage view and showing the
     * idle container. It then hides the solo intro, and resetStage removes the singing layout and
     * drops chorusView.
     */
    override fun hideAllSingerViews() {
        scoreProgressBar?.resetProgress()
        starlightProgressBar?.resetProgress()
        ktvStageView?.reset()
        idleContainer?.setVisible()
        hideSoloSinger()
        resetStage()
    }

    /**
     * initContainer is shown for any singer, but the intro view is filled only for solo singers.
     */
    override fun showSoloSinger(singer: Singer) {
        initContainer?.setVisible()
        if (singer.isSolo()) {
            if (soloSingerInitView == null) {
                soloSingerInitView = vsInitSoloSinger?.inflate() as? StageSoloSingerInitView
            }
            soloSingerInitView?.show(roomId, singer)
        }
    }

    private fun hideSoloSinger() {
        soloSingerInitView?.hide()
        initContainer?.setGone()
    }

    override fun onLyricProgress(curTimeMs: Long, remainTimeMs: Long, lyricPlayerList: List<Int?>?, songStartTime: Long) {
        super.onLyricProgress(curTimeMs, remainTimeMs, lyricPlayerList, songStartTime)
        // After the base class handles progress, a locked stage skips the countdown and lyric
        // updates.
        if (isSingingLocked()) return
        updateCountDown(tvSingCountDown, curTimeMs, remainTimeMs)
        viewerLyricView?.onProgress(curTimeMs)
        // Null entries in the player list become 0 before reaching the chorus view, so [3, null]
        // becomes [3, 0]. This runs only when a line is found at the current time and a chorus
        // view exists.
        viewerLyricView?.findLineAt(curTimeMs)?.let { chorusView?.updateSingingLine(it, lyricPlayerList?.map { player -> player ?: 0 }) }
    }

    override fun showChorusSinger(singer: Singer) {
        singingContainer?.setVisible()
        hideSoloSinger()
        idleContainer?.setGone()
        // Earlier chorus views are removed before a new layout is built.
        chorusSingingContainer?.removeAllViews()
        // A detached fragment returns here after the containers have changed, so the score views
        // are not refreshed.
        val context = this.context ?: return
        // A solo singer gets the avatar, the seat base and a user-card click tagged
        // "singing_user". Anyone else gets a fresh KtvStageChorusView that fills the container
        // (-1, -1) and is kept as chorusView.
        if (singer.isSolo()) {
            soloSingerAvatar?.let { AvatarLoader.load(it, singer.userInfo) }
            updateSoloSingerLayout(singer)
            soloSingerAvatar?.setVisible()
            FragmentFactory.setUserCardClick(this.roomId, soloSingerAvatar, singer.userInfo, "singing_user")
        } else {
            soloSingerAvatar?.setGone()
            ivSeatBase?.setGone()
            val view = KtvStageChorusView(context)
            chorusSingingContainer?.addView(view, -1, -1)
            view.setSinger(roomId, singer)
            chorusView = view
        }
        // Score bar visibility depends on the current singer, so it is refreshed for the new one.
        updateScoreViews()
    }

    private fun resetStage() {
        tvSingCountDown?.text = ""
        tvSingCountDown?.setGone()
        singingContainer?.setGone()
        chorusSingingContainer?.removeAllViews()
        chorusView = null
    }

    /**
     * Star tracks play only while unlocked with the cool stage open. They are skipped when the
     * layout lacks a track view or no view is created.
     */
    private fun showStarTrack(data: ShowStarTrackData) {
        if (isSingingLocked() || !viewModel.isCoolStageOpen()) return
        val trackView = increaseTrackView ?: return
        ActivityViewExtensions.createStarTrackView(layoutInflater, trackView, data)?.let {
            trackView.playTrackAnim(it)
        }
    }

    private fun showComboTrack(combo: Int, incr: Int) {
        if (isSingingLocked() || !viewModel.isCoolStageOpen()) return
        val trackView = increaseTrackView ?: return
        ActivityViewExtensions.createComboView(layoutInflater, trackView, combo, incr)?.let {
            trackView.playTrackAnim(it)
        }
    }

    /**
     * The score bar needs three things: the singer may have a score, the singer is solo, and the
     * cool stage is open. The starlight bar needs only the open cool stage. A chorus singer with a
     * score therefore gets no score bar, but still gets the starlight bar if the stage is open.
     */
    private fun updateScoreViews() {
        val singer = mainViewModel.currentSinger()
        val canShowScore = singer?.queueExtra?.pointsInfo?.maybeHaveScore ?: false
        scoreProgressBar?.visibility = if (canShowScore && singer?.isSolo() == true && viewModel.isCoolStageOpen()) View.VISIBLE else View.GONE
        starlightProgressBar?.visibility = if (viewModel.isCoolStageOpen()) View.VISIBLE else View.GONE
    }

    private fun showCoolStageItem(item: KtvCoolStageItem?) {
        // Visibility is refreshed before the null or lock check, so the bars follow the stage
        // state even when the stage view is reset.
        updateScoreViews()
        if (item == null || isSingingLocked()) {
            ktvStageView?.reset()
            return
        }
        // The level is computed once and passed to both setLevel and updateScore.
        val level = ActivityViewExtensions.getLevel(item)
        ktvStageView?.setLevel(level)
        ktvStageView?.updateScore(level, item)
        starlightProgressBar?.setCoolStageItem(item)
    }

    private fun handleSingScore(singScore: KtvSingScore) {
        val max = singScore.getMax()
        val cur = singScore.getCur()
        // A non-positive max means there is nothing to score against, so the combo, progress and
        // tip are all skipped.
        if (isSingingLocked() || max <= 0) return
        // The larger combo is shown, so great 4 and perfect 6 display 6.
        showComboTrack(singScore.greatCombo.coerceAtLeast(singScore.perfectCombo), singScore.getIncr())
        updateScoreProgress(max, cur)
        showScoreTip(max, cur)
    }

    /**
     * A null or empty URL hides the seat base image.
     */
    private fun showSeatBase(url: String?) {
        if (url != null && url.isNotEmpty()) {
            ivSeatBase?.visibility = View.VISIBLE
            ivSeatBase?.let {
                ImageLoader.loadImage(it, url)
            }
        } else {
            ivSeatBase?.visibility = View.GONE
        }
    }

    private fun updateScoreProgress(max: Int, cur: Int) {
        // The threshold is 70% of max, truncated. For max 100 it is 70: cur of 70 or more shows
        // full score, 35 to 69 shows half, and lower hides both. For max 1 it is 0, so the last
        // branch always runs.
        val greatThreshold = (max * 0.7f).toInt()
        when {
            cur >= greatThreshold && greatThreshold > 0 -> {
                ktvStageView?.showFullScore()
            }
            cur >= greatThreshold / 2 && greatThreshold > 0 -> {
                ktvStageView?.showHalfScore()
            }
            else -> {
                ktvStageView?.hideHalfScore()
                ktvStageView?.hideFullScore()
            }
        }
        // The bar also receives the latest cool-stage item, which may be null.
        scoreProgressBar?.updateScore(max, cur, viewModel.coolStageItem().value)
    }

    private fun showScoreTip(max: Int, all: Int) {
        if (!isViewAlive()) return
        ktvStageView?.showTipBanners(CoolStageBannerFactory.createScoreBanners(max, all, roomId))
    }

    private fun startCoolStageAnimation() {
        // A paused fragment also starts no animation, besides a dead view or a locked stage.
        if (!isViewAlive() || isSingingLocked() || !isResumed) return
        ktvStageView?.showSplendidAnim()
    }

    private fun stopCoolStageAnimation() {
        if (!isViewAlive() || isSingingLocked() || !isResumed) return
        ktvStageView?.showFlawless()
    }

    private fun showTipBanners(tips: List<KtvCoolStageTipBannerBean>) {
        if (!isViewAlive()) return
        ktvStageView?.showTipBanners(tips)
    }

    private fun showStageUser(userInfo: UserInfo) {
        if (!isViewAlive()) return
        // Fetches the tip banners for the given user in this room and shows them on the stage
        // view.
        ktvStageView?.fetchTipBanners(roomId, userInfo)
    }

    private fun openCoolStageH5() {
        // Only a non-empty link is sent. A missing room extra or link does nothing.
        getRoomExtra()?.coolStageH5Link?.takeIf { it.isNotEmpty() }?.let { link ->
            // open the cool stage H5 page
            sendMessage(810008, link)
        }
    }

    private fun updateSoloSingerLayout(singer: Singer?) {
        // A seat base puts the lyric bottom margin at 31dp, otherwise at 37dp.
        val hasSeatBase = !singer?.userInfo?.extraBean?.seatBase.isNullOrEmpty()
        showSeatBase(singer?.userInfo?.extraBean?.seatBase)
        viewerLyricView?.setBottomMarginPx(ResourceUtils.dpToPx(if (hasSeatBase) 31 else 37))
    }
}
