/*
 * Drives the grab-mic game screen by turning game notifications and status snapshots from
 * GrabMicViewModel into visible states. Each notification type goes to its own show method, which
 * toggles parts of the layout, plays PAG animations and sounds, and switches lyric views. Several
 * pieces of state are shared across these methods: the binding, the lyric view that currently
 * receives progress, the guide countdown subscription and a lazily built wait view. onCreateView
 * inflates the binding, then onViewCreated binds clicks before it starts observing, and
 * onDestroyView removes the observers that were registered forever. Controller callbacks and lyric
 * messages from handleMessage feed the current lyric view with song state and progress.
 */
package com.lorrenia.ktvlib.grabmic.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import androidx.core.view.children
import androidx.lifecycle.Observer
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.lorrenia.quasato.shared.view.AnimationListenerAdapter as AnimationEndAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.bean.ShowUserDialogEvent
import com.lorrenia.ktvlib.common.bean.PagNotifyAnim
import com.lorrenia.ktvlib.fragment.PartyBaseFragment
import com.lorrenia.ktvlib.grabmic.bean.BaseGrabMicNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicEffectNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicGameStartNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicGuideNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicLibraryInfo
import com.lorrenia.ktvlib.grabmic.bean.GrabMicPlayCompleteNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicPlaySingingNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRoundResultNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicRoundStopNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicShowRoundKingNotify
import com.lorrenia.ktvlib.grabmic.bean.GrabMicStatus
import com.lorrenia.ktvlib.grabmic.controller.GrabMicController
import com.lorrenia.ktvlib.grabmic.view.GrabMicLyricView
import com.lorrenia.ktvlib.grabmic.view.GrabMicWaitForGameFloatLayout as GrabMicWaitView
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicGameViewModel
import com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicViewModel
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.ktvlib.utils.PagUtils
import com.lorrenia.ktvlib.utils.SoundUtils
import com.lorrenia.live.widget.pag.PagAnimView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.animateAlphaFrom
import com.lorrenia.quasato.core.toolkit.ext.dp2px
import com.lorrenia.quasato.core.toolkit.ext.fadeIn
import com.lorrenia.quasato.core.toolkit.ext.fadeOut
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.onClick as onClickClick
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.ktv.bean.PartyLyricNotifyBean
import com.lorrenia.quasato.online.bean.vc.VCSongInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.NotifyUtils
import app.AppHolder
import image.ImageLoader
import stats.GuideHelper
import databinding.FragmentGrabMicGamePlayBinding
import locator.ServiceLocator
import analytics.AnalyticsTracker
import io.reactivex.Observable as o_2
import io.reactivex.android.schedulers.AndroidSchedulers as a_2
import io.reactivex.disposables.Disposable as b_2
import java.util.concurrent.TimeUnit

/**
 * Acts as a GrabMicController.Listener so the controller can push song-ready, lyric-progress and
 * lyric-reset callbacks straight into this screen.
 */
class GrabMicGamePlayFragment : PartyBaseFragment(), GrabMicController.Listener {

    /**
     * Assigned in onCreateView; every UI access goes through binding?. so calls that arrive before
     * the view is inflated change nothing.
     */
    private var binding: FragmentGrabMicGamePlayBinding? = null
    /**
     * Both view models are resolved from ServiceLocator on first use rather than when the fragment
     * is constructed.
     */
    private val viewModel: GrabMicViewModel by lazy { ServiceLocator.get(GrabMicViewModel::class.java) }
    private val gameViewModel: GrabMicGameViewModel by lazy { ServiceLocator.get(GrabMicGameViewModel::class.java) }
    private val screenWidth by lazy { ScreenUtils2.getScreenWidth() }
    /**
     * Not the device height: it is 1.2 × screen width and serves as the reference height for
     * placing animations and the wait view, e.g. width 1080 gives 1296.
     */
    private val screenHeight by lazy { (screenWidth * 1.2f).toInt() }
    private val scale = 0.8F
    /**
     * Width of the result and score animations; for example, 1080 × 0.8 gives 864, so positionX
     * (1080 − 864) / 2 = 108 centres them.
     */
    private val scaledWidth by lazy { (screenWidth * scale).toInt() }
    /**
     * Gap kept under the bottom-aligned score and result animations when their positionY is
     * computed.
     */
    private val bottomMargin = dp2px(45)
    /**
     * Passed as the keep-on list to updateTagAnimations, so the animation tagged "waitForGame"
     * keeps playing while every other tagged one stops.
     */
    private val waitTags = listOf("waitForGame")
    private val resultTags = listOf("waitForGame", "resultScore", "resultFailed", "resultSuccess")
    /**
     * Holds the guide countdown subscription so that disposeAnims can cancel it when singing or
     * scoring starts; the same subscription is also handed to addDisposable.
     */
    private var guideDisposable: b_2? = null
    private var pendingDisposable: b_2? = null
    /**
     * The lyric view that is currently driven, either guideLyricView or singLyricView;
     * onLyricProgress, updateLyricView and updateLyricDuration act only on this one.
     */
    private var lyricView: GrabMicLyricView? = null
    /**
     * Built once by showWaitView and reused on later calls until onDestroyView clears it.
     */
    private var waitView: GrabMicWaitView? = null

    private val statusObserver = Observer<GrabMicStatus> {
        // Null snapshots are ignored, so only real statuses reach dispatchStatus.
        it ?: return@Observer
        dispatchStatus(it)
    }

    private val waitObserver = Observer<Boolean> {
        // Only true shows the wait view; false leaves it alone, and the view removes itself when
        // its own animation ends.
        if (it) showWaitView()
    }

    /**
     * Builds the wait view on the first call, placing its top margin at 62.5% of screenHeight
     * (1296 × 0.625 = 810). It starts the view's animation and tags the view. On every call it
     * re-registers the end listener and moves the view into waitContainer.
     */
    private fun showWaitView() {
        val context = context ?: return
        if (waitView == null) {
            waitView = GrabMicWaitView(context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .also {
                        (it as? ViewGroup.MarginLayoutParams)?.setMargins(0, (screenHeight * 0.625).toInt(), 0, 0)
                    }
                startAnim()
                tag = "waitForGame"
            }
        }
        // When the wait animation ends, the view is removed from waitContainer in a posted task,
        // which runs after the current animation callback returns. The check on a live context
        // skips this step once the host has gone.
        waitView?.let { view ->
            view.setAnimListener(object : AnimationEndAdapter() {
                override fun onAnimationEnd(animation: Animation) {
                    if (context.isAlive()) {
                        binding?.waitContainer?.post {
                            binding?.waitContainer?.removeView(view)
                        }
                    }
                }
            })
        }
        // Android's addView throws if the child already has a parent, so the reused view is
        // detached from any previous container first.
        if (waitView?.parent != null) {
            (waitView?.parent as? ViewGroup)?.removeView(waitView)
        }
        binding?.waitContainer?.addView(waitView)
    }

    private val notifyObserver = Observer<BaseGrabMicNotify> { dispatchNotify(it) }

    private fun dispatchNotify(it: BaseGrabMicNotify?) {
        // Notification types not listed here, and null, match no branch and are ignored.
        when (it) {
            is GrabMicGameStartNotify -> showGameStart(it)
            is GrabMicGuideNotify -> showGuide(it)
            is GrabMicRoundStopNotify -> showAiScore(it)
            is GrabMicRoundResultNotify -> showRoundResult(it)
            is GrabMicPlaySingingNotify -> showSinging(it)
            is GrabMicPlayCompleteNotify -> showPlayComplete(it)
            is GrabMicShowRoundKingNotify -> showRoundKing(it)
            is GrabMicEffectNotify -> onEffect(it)
        }
    }

    /**
     * Restores the game screen from a status snapshot of a running room.
     */
    private fun dispatchStatus(status: GrabMicStatus) {
        // Only a snapshot with roomStatus 1 restores anything; any other value leaves the screen
        // as it is.
        if (status.roomStatus == 1) {
            when (status.gameStatus) {
                // Shows only the guide vocal user and the round counter, without the countdown,
                // grab area or lyric switch that showGuide performs.
                101 -> {
                    showGuideUser(status.vocalItem)
                    status.roundInfo?.let {
                        showRoundCount(it.roundNum, it.kingRound)
                    }
                }
                // Rebuilds a singing notification from the snapshot and marks it incomplete; round
                // falls back to 0 when roundInfo is missing.
                102 -> {
                    val notify = GrabMicPlaySingingNotify()
                    notify.gameId = status.gameId
                    notify.round = status.roundInfo?.roundNum ?: 0
                    notify.getSingUser = status.roundInfo?.curSingUserInfo
                    notify.incomplete = true
                    showSinging(notify)
                }
                // Replays the AI score animation using an empty notification, then restores the
                // current singer if the snapshot names one.
                103 -> {
                    showAiScore(GrabMicRoundStopNotify())
                    status.roundInfo?.curSingUserInfo?.let {
                        showSingUser(it)
                    }
                }
                // A missing roundResult becomes 0, which showRoundResult handles as the
                // nobody-grabbed branch.
                104 -> {
                    val notify = GrabMicRoundResultNotify()
                    notify.singStatus = status.roundInfo?.roundResult ?: 0
                    showRoundResult(notify)
                    status.roundInfo?.curSingUserInfo?.let {
                        showSingUser(it)
                    }
                }
                105 -> {
                    val notify = GrabMicPlayCompleteNotify()
                    // isGet is forced to true, so showPlayComplete takes its got-mic branch rather
                    // than only stopping animations.
                    notify.isGet = true
                    notify.userinfo = status.roundInfo?.curSingUserInfo
                    showPlayComplete(notify)
                }
                106 -> {
                    val notify = GrabMicGameStartNotify()
                    notify.gameId = status.gameId
                    status.roundInfo?.let {
                        // The time difference is multiplied by 1000 and becomes the start
                        // animation's currentTime, so the animation resumes part way through. For
                        // example, 1005 − 1002 gives 3000. Without roundInfo the offset keeps its
                        // default.
                        notify.startAnimOffset = (it.systemTime - it.actionTime) * 1000L
                    }
                    showGameStart(notify)
                }
                107 -> {
                    // Shows the round king screen only when the snapshot carries king info,
                    // copying each field into a fresh notification.
                    status.roundKingInfo?.let {
                        val notify = GrabMicShowRoundKingNotify()
                        notify.userId = it.userId
                        notify.userName = it.userName
                        notify.profileImage = it.profileImage
                        notify.singNumber = it.singNumber
                        notify.robNumber = it.robNumber
                        notify.singGrade = it.singGrade
                        notify.kingNumber = it.kingNumber
                        showRoundKing(notify)
                    }
                }
            }
        }
    }

    private fun onEffect(it: GrabMicEffectNotify) {
        when (it.effectId) {
            "light_on" -> {
            }
        }
    }

    /**
     * Shows the border without the library, shows the round-king layout and stops every playing
     * tagged animation. It then fills in either the king details or the no-king content, and fades
     * in the centre layout.
     */
    private fun showRoundKing(notify: GrabMicShowRoundKingNotify) {
        resetRoundKing()
        hideEffects()
        setGrabLayoutVisible(true, false)
        setNotifyVisible(false)
        setGuideVisible(true)
        updateTagAnimations(null, null)
        binding?.apply {
            // The border background is set directly here because the library is hidden next and
            // updateLibBorder is not called.
            grabMicBorder.setBackgroundResource(R.drawable.q)
            grabMicLibLayout.visibility = View.GONE
            if (notify.hasRoundKing()) {
                grabMicRoundKingContentNoking.visibility = View.GONE
                grabMicRoundKingContent.visibility = View.VISIBLE
                // Set round king details
                ImageLoader.with(grabMicRoundKingAvatar.context)
                        .load(notify.profileImage)
                        .transform(k_2())
                        .dontAnimate()
                        .into(grabMicRoundKingAvatar)
                grabMicRoundKingName.text = notify.userName
                grabMicRoundKingGrade.text = notify.singGrade.toString()
                grabMicRoundKingSingNumber.text = notify.singNumber.toString()
                grabMicRoundKingRobNumber.text = notify.robNumber.toString()
                grabMicRoundKingKingNumber.text = notify.kingNumber.toString()
                // The shown event is reported 500 ms later on the main thread, and only when a
                // round king exists.
                a_2.mainThread().scheduleDirect({
                    reportRoundKingShown(notify)
                }, 500L, TimeUnit.MILLISECONDS)
            } else {
                grabMicRoundKingContentNoking.visibility = View.VISIBLE
                grabMicRoundKingContent.visibility = View.GONE
            }
            // Set to INVISIBLE so that animateViews can fade it in and make it VISIBLE when the
            // fade starts.
            grabMicCenterLayout.visibility = View.INVISIBLE
        }
        animateViews(null, binding?.grabMicCenterLayout)
        reportEventSync("grab_mic_Round")
    }

    private fun reportRoundKingShown(notify: GrabMicShowRoundKingNotify) {
        // Posts the code together with the king's userId through AppHolder.
        AppHolder.post(840002, notify.userId)
    }

    private fun showPlayComplete(notify: GrabMicPlayCompleteNotify) {
        // Stops every playing tagged animation except the one tagged "waitForGame"; when isGet is
        // false, this is the only thing the call does.
        updateTagAnimations(waitTags, null)
        val singUserInfo = notify.userinfo
        if (notify.isGet) {
            hideEffects()
            setGrabAreaVisible(false)
            setNotifyVisible(false)
            hideResultViews()
            disposeAnims()
            // Without a context, the method returns before the singer, the animation or the sound
            // is shown.
            val context = context ?: return
            PagUtils.loadPag(context, "pag/grab_mic_common_notify.pag")
                    .subscribe({
                        // The loaded notice is placed at 60% of screenHeight and repeats. The
                        // subscription is registered with addDisposable, and load errors are only
                        // printed.
                        val anim = PagNotifyAnim().apply {
                            pagFile = it
                            positionY = (screenHeight * 0.6).toInt()
                            replaceText = ResourceUtils.getString(R.string.m0)
                            needAnimRepeat = true
                        }
                        PagUtils.addAnimView(binding?.pagContainer, anim)
                    }, {
                        it.printStackTrace()
                    })
                    ?.let { addDisposable(it) }
            showSingUser(singUserInfo)
            SoundUtils.play(getContext()?.assets, "sound/grab_mic_got_mic.m4a")
        }
    }

    private fun showSinging(notify: GrabMicPlaySingingNotify) {
        // Cancels the guide countdown through disposeAnims, clears the grab and notice areas, and
        // shows the singer. It then switches lyric output to singLyricView.
        updateTagAnimations(waitTags, null)
        hideEffects()
        disposeAnims()
        setGrabAreaVisible(false)
        setNotifyVisible(false)
        setGuideVisible(false)
        // Show the singer
        showSingUser(notify.getSingUser)
        binding?.grabMicSongTitle?.visibility = View.INVISIBLE
        setLyricView(binding?.singLyricView)
        // The duration is applied in a posted task, which runs after the lyric view's pending
        // layout.
        lyricView?.post {
            updateLyricDuration()
        }
        // Passes true for singing, whether the singer's uid equals the local user's uid (false
        // when there is no singer), and the singer's uid, or 0 when there is none.
        gameViewModel.updateSingState(true, notify.getSingUser?.let { NotifyUtils.getMyUserInfo().uid == it.uid }
                ?: false, notify.getSingUser?.uid ?: 0L)
    }

    private fun showRoundResult(notify: GrabMicRoundResultNotify) {
        hideEffects()
        setGuideAvatarVisible(false)
        hideResultViews()
        // Refreshes whichever lyric view is current before the result is shown.
        updateLyricView()
        setNotifyVisible(false)
        setGuideVisible(false)
        updateTagAnimations(null, null)
        // Without a context, only the hiding steps above take effect.
        val context = context ?: return
        // 0: nobody grabbed, 1: success, 2: failed
        when (notify.singStatus) {
            0 -> {
                showNobodyGrab(context, notify)
            }
            1 -> {
                showSuccessAnim(context, notify)
            }
            2 -> {
                showFailedAnim(context, notify)
            }
        }
    }

    private fun showAiScore(notify: GrabMicRoundStopNotify) {
        // Both arguments are null, so every playing tagged animation stops before the score
        // animation appears.
        updateTagAnimations(null, null)
        hideEffects()
        setGrabAreaVisible(false)
        setNotifyVisible(false)
        setGuideVisible(false)
        hideResultViews()
        disposeAnims()
        // Show ai score
        val context = context ?: return
        val anim = PagNotifyAnim()
        PagUtils.loadPag(context, "pag/grab_mic_ai_score.pag")
                .subscribe {
                    anim.pagFile = it
                    // Bottom-aligned above bottomMargin: with screenHeight 1296 and a scaled
                    // height of 300, positionY is 1296 − 300 − bottomMargin.
                    val size = PagUtils.getScaledSize(scaledWidth, it)
                    anim.positionX = (screenWidth - scaledWidth) / 2
                    anim.positionY = screenHeight - size.height - bottomMargin
                    anim.scale = scale
                    anim.replaceText = ResourceUtils.getString(R.string.h0)
                    anim.textBold = true
                    anim.textSize = 45F
                    anim.textColor = ResourceUtils.getColor(R.color.k)
                    anim.needAnimRepeat = true
                    // The "resultScore" tag lets later updateTagAnimations calls match this view.
                    PagUtils.addAnimView(binding?.pagContainer, anim)?.tag = "resultScore"
                }
        gameViewModel.updateSingState(false, false)
    }

    /**
     * Toggles grabMicRoundKingLayout; GONE also removes the layout from measurement.
     */
    private fun setGuideVisible(visible: Boolean) {
        binding?.grabMicRoundKingLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setGuideAvatarVisible(visible: Boolean) {
        binding?.guideVocalUserAvatar?.visibility = if (visible) View.VISIBLE else View.GONE
        binding?.guideVocalUserName?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setNotifyVisible(visible: Boolean) {
        binding?.grabMicNotifyLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The previous view is hidden only when a different view takes over. updateLyricView then
     * loads the current song into the new view, and passing null leaves no view to drive.
     */
    private fun setLyricView(lyricView: GrabMicLyricView?) {
        if (lyricView != this.lyricView) {
            this.lyricView?.visibility = View.INVISIBLE
        }
        this.lyricView = lyricView
        updateLyricView()
    }

    /**
     * Exposes the effect layout to callers outside the fragment; returns null when there is no
     * binding.
     */
    fun getEffectView(): View? = binding?.grabMicEffectLayout

    /**
     * Logs a click event under "party_room" with this fragment's sourceName.
     */
    private fun reportEvent(event: String, params: Map<String, Any?>) {
        AnalyticsTracker.getInstance().logClick("party_room", event, sourceName, params)
    }

    /**
     * Logs a show event under the same category; params may be null.
     */
    private fun reportEventSync(event: String, params: Map<String, Any?>? = null) {
        AnalyticsTracker.getInstance().logShow("party_room", event, sourceName, params)
    }

    private fun setupViews() {
    }

    /**
     * Opens the dialog for the guide vocal user, or does nothing when there is none. Unlike
     * showUserInfoDialog, it does not call onShowUserDialog.
     */
    private fun showCurrentUserDialog() {
        val user = viewModel.getGuideVocalUser()
        user ?: return
        val event = ShowUserDialogEvent(user)
        event.from = "other"
        sendMessage(810005, event)
    }

    /**
     * Sends message 810005 carrying the user, then calls onShowUserDialog on the view model.
     */
    private fun showUserInfoDialog(user: UserInfo) {
        val event = ShowUserDialogEvent(user)
        event.from = "other"
        sendMessage(810005, event)
        viewModel.onShowUserDialog()
    }

    private fun showRoundKingDialog() {
        viewModel.getRoundKingUser()?.let {
            showUserInfoDialog(it)
        }
    }

    /**
     * Calls onShowUserDialog even when there is no current singer and no dialog event is sent.
     */
    private fun showSingUserDialog() {
        viewModel.getCurrentSinger()?.let {
            val event = ShowUserDialogEvent(it)
            event.from = "other"
            sendMessage(810005, event)
        }
        viewModel.onShowUserDialog()
    }

    private fun copyUserInfo() {
        val user = viewModel.getCurrentSinger() ?: return
        // A null nickname is copied as an empty string.
        AvatarUtils.copy(user.uid, user.nickName ?: "")
    }

    private fun onSingUserLongClick(v: View): Boolean {
        copyUserInfo()
        // Returning true consumes the long press, so no click follows it.
        return true
    }

    private fun onAvatarLongClick(v: View): Boolean {
        copyUserInfo()
        return true
    }

    private fun observeViewModel() {
        viewModel.apply {
            // The notify, wait and status LiveData are observed forever, not tied to the view
            // lifecycle, which is why onDestroyView removes those three observers by hand. The
            // other observers are bound to viewLifecycleOwner and stop on their own.
            getController().addListener(this@GrabMicGamePlayFragment)
            getNotifyLiveData().observeForever(notifyObserver)
            getWaitData().observeForever(waitObserver)
            getStatusLiveData().observeForever(statusObserver)
            libraryInfoLiveData.observe(viewLifecycleOwner) {
                // Only the first element of the emitted pair is used.
                updateLibraryInfo(it.first)
            }
        }
        gameViewModel.apply {
            inSeatChange.observe(viewLifecycleOwner) {
                updateInSeatState(it)
            }
            getHideLibraryData().observe(viewLifecycleOwner) {
                binding?.apply {
                    if (it) {
                        grabMicLibLayout.visibility = View.GONE
                    } else {
                        // When the library is unhidden, it comes back only if the border is
                        // showing, and the border background is refreshed to match.
                        grabMicLibLayout.visibility = if (grabMicBorder.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                    }
                    updateLibBorder()
                }
            }
        }
    }

    private fun updateLibraryInfo(info: GrabMicLibraryInfo) {
        binding?.grabMicLibName?.text = info.name
    }

    /**
     * When a song exists, shows the current lyric view and loads the lyric in a posted task. It
     * sets the title and chooses state 1 while the controller is preparing or waiting, and state 2
     * otherwise. Without a song, it clears the title and resets the view to state 0.
     */
    private fun updateLyricView() {
        val vm = viewModel.getController()
        vm.getCurrentSong()?.let { info ->
            lyricView?.visibility = View.VISIBLE
            lyricView?.post {
                lyricView?.setLyric(info.lyric!!)
            }
            binding?.grabMicSongTitle?.text = info.songTitle
            if (vm.isPreparing() || vm.isWaiting()) {
                lyricView?.setState(1)
            } else {
                lyricView?.setState(2)
            }
        } ?: run {
            // No song, or no lyric view to show it in
            binding?.grabMicSongTitle?.text = ""
            lyricView?.visibility = View.INVISIBLE
            lyricView?.setState(0)
            lyricView?.reset()
        }
    }

    /**
     * With a non-empty keepOffTags, only playing views whose tag is in that list stop. Otherwise
     * every playing view stops unless its tag is in keepOnTags. For example, (null, null) stops
     * all of them, and (waitTags, null) keeps "waitForGame" running. Tags that are not Strings
     * never match, views that are not playing are untouched, and children other than PagAnimView
     * are skipped.
     */
    private fun updateTagAnimations(keepOnTags: List<String>?, keepOffTags: List<String>?) {
        binding?.pagContainer?.children?.filter { it is PagAnimView }?.forEach {
            val animView = it as? PagAnimView ?: return@forEach
            val tag = animView.tag
            if (keepOffTags != null && keepOffTags.isNotEmpty()) {
                val keepOff = tag is String && keepOffTags.contains(tag)
                if (animView.isPlaying && keepOff) {
                    animView.stop()
                }
            } else {
                val keepOn = tag is String && keepOnTags?.contains(tag) ?: false
                if (animView.isPlaying && !keepOn) {
                    animView.stop()
                }
            }
        }
    }

    /**
     * Both fields keep their references after dispose, and calling dispose again on an RxJava
     * Disposable has no further effect.
     */
    private fun disposeAnims() {
        pendingDisposable?.dispose()
        guideDisposable?.dispose()
    }

    /**
     * Clears the singer avatar and name, hides the guide user and the light-on button. It replaces
     * the singer click listeners with no-ops, which overrides the dialog listeners from bindClicks
     * until showSingUser installs new ones.
     */
    private fun resetRoundKing() {
        binding?.run {
            getSingUserAvatar.setImageBitmap(null)
            getSingUserName.text = ""
            setGuideAvatarVisible(false)
            grabMicEffectLightOn.visibility = View.GONE
            getSingUserAvatar.onClickClick {}
            getSingUserName.onClickClick {}
        }
    }

    /**
     * The border background follows the library's visibility, so this must run after every change
     * to grabMicLibLayout.
     */
    private fun updateLibBorder() {
        val b = binding ?: return
        if (b.grabMicLibLayout.visibility == View.VISIBLE) {
            b.grabMicBorder.setBackgroundResource(R.drawable.r)
        } else {
            b.grabMicBorder.setBackgroundResource(R.drawable.q)
        }
    }

    private fun updateInSeatState(inSeat: Boolean) {
        // Hides the grab effects only when the user is seated and the wait flag is true; leaving a
        // seat changes nothing here.
        if (inSeat && viewModel.getWaitData().value == true) {
            hideEffects()
        }
    }

    /**
     * Hides the song title and both lyric views but leaves lyricView and its state unchanged.
     */
    private fun hideResultViews() {
        binding?.grabMicSongTitle?.visibility = View.INVISIBLE
        binding?.guideLyricView?.visibility = View.INVISIBLE
        binding?.singLyricView?.visibility = View.INVISIBLE
    }

    private fun updateLyricDuration() {
        viewModel.getController().getCurrentSong()?.let {
            // Applies the current song's guideVocalDuration to the current lyric view; nothing
            // happens without a song.
            lyricView?.updateDuration(it.guideVocalDuration)
        }
    }

    private fun setGrabAreaVisible(visible: Boolean) {
        setGrabLayoutVisible(visible, visible)
    }

    private fun setGrabLayoutVisible(visible: Boolean, lib: Boolean) {
        binding?.grabMicBorder?.visibility = if (visible) View.VISIBLE else View.GONE
        // The library shows only if visible and lib are both true and the hide flag is not true; a
        // null flag counts as not hidden. For example, (true, false) shows the border alone.
        binding?.grabMicLibLayout?.visibility = if (visible && lib && gameViewModel.getHideLibraryData().value != true) View.VISIBLE else View.GONE
        updateLibBorder()
    }

    private fun startRobProgress(duration: Int) {
        // Converts seconds to milliseconds, e.g. 5 gives 5000. The progress bar is then animated
        // linearly from max down to 0 through its "progress" property.
        val d = duration * 1000L
        binding?.grabMicProgress?.apply {
            val progress = ObjectAnimator.ofInt(this, "progress", max, 0)
                    .setDuration(d)
            progress.interpolator = LinearInterpolator()
            progress.start()
        }
    }

    /**
     * 1. Check states
     * 2. Request to grab
     */
    private fun tryGrab() {
        // A null seat value counts as not seated, so the method shows a message and returns.
        if (gameViewModel.inSeatChange.value != true) {
            showShortRes(R.string.r0)
            return
        }
        // When grabbing is disabled, the method shows a message and re-enables grabbing, so this
        // tap does not grab but a later tap can.
        if (!gameViewModel.isGrabEnabled()) {
            showShortRes(R.string.Q1)
            gameViewModel.enableGrab()
            return
        }
        // After the grab request, the grab effects are hidden and the click is logged with the
        // current song and vocal ids.
        viewModel.grab()
        hideEffects()
        reportEvent("grab_mic_grab", mapOf(
                "song_id" to viewModel.getSongId(),
                "vocal_id" to viewModel.getVocalId()
        ))
    }

    private fun hideEffects() {
        // The layout is made INVISIBLE so it keeps its space, while the grab animation is stopped
        // and set to GONE.
        binding?.grabMicGrabLayout?.visibility = View.INVISIBLE
        binding?.grabMicGrabAnim?.stop()
        binding?.grabMicGrabAnim?.visibility = View.GONE
    }

    private fun showGameStart(notify: GrabMicGameStartNotify) {
        // Clears the round-king, result, grab, notice and king areas before the start animation
        // loads; without a context it stops after this clearing.
        resetRoundKing()
        hideResultViews()
        hideEffects()
        setGrabAreaVisible(false)
        setNotifyVisible(false)
        setGuideVisible(false)
        val context = context ?: return
        PagUtils.loadPag(context, "pag/grab_mic_game_start.pag")
                .subscribe({
                    val anim = PagNotifyAnim()
                    anim.pagFile = it
                    val size = PagUtils.getScaledSize(screenWidth, it)
                    // Centred vertically within screenHeight, e.g. (1296 − 400) / 2 = 448.
                    // currentTime carries the resume offset from a restored status.
                    anim.positionY = (screenHeight - size.height) / 2
                    anim.currentTime = notify.startAnimOffset
                    PagUtils.addAnimView(binding?.pagContainer, anim)
                }, { it.printStackTrace() })
                ?.let { addDisposable(it) }
        SoundUtils.play(getContext()?.assets, "sound/grab_mic_countdown.m4a")
    }

    private fun showGuide(notify: GrabMicGuideNotify) {
        resetRoundKing()
        hideEffects()
        // Shows the border, the library and the notice layout, and stops every playing tagged
        // animation. Round details and the guide lyric view are set up only when the notification
        // carries a vocal item.
        setGrabAreaVisible(true)
        setNotifyVisible(true)
        setGuideVisible(false)
        updateTagAnimations(null, null)
        showGuideUser(notify.vocalItem)
        gameViewModel.updateSingState(false, false)
        notify.vocalItem?.let {
            binding?.grabMicSongTitle?.visibility = View.VISIBLE
            showRoundCount(notify.round, notify.kingRound)
            setLyricView(binding?.guideLyricView)
            updateLyricView()
            binding?.grabMicSongTitle?.text = it.songTitle
        }
        // No countdown while waiting
        val isWaiting: Boolean = viewModel.getWaitData().value ?: false
        if (isWaiting) {
            hideEffects()
            return
        }
        // Fades the grab layout in from alpha 0 to 1. When the fade starts, the layout is visible
        // but disabled, the grab button is hidden and the static image is shown.
        binding?.grabMicGrabLayout?.animateAlphaFrom(0F, 1F, 300L, 300L, object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                binding?.apply {
                    grabMicGrabLayout.visibility = View.VISIBLE
                    grabMicGrabLayout.isEnabled = false
                    grabMicGrabButton.visibility = View.INVISIBLE
                    grabMicProgress.visibility = View.GONE
                    grabMicGrabStatic.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                // intervalRange emits count values, 1 to count, one per second starting at once,
                // and the map turns them into count − 1 down to 0. For example, notRobTime 3 gives
                // count 4, which displays 3, 2, 1, 0.
                val count = notify.notRobTime + 1L
                val disposable = o_2.intervalRange(1L, count, 0L, 1L, TimeUnit.SECONDS)
                        .map {
                            count - it
                        }
                        .observeOn(a_2.mainThread())
                        .subscribe({
                            binding?.apply {
                                grabMicCountdown.visibility = View.VISIBLE
                                grabMicGrabButton.visibility = View.INVISIBLE
                                grabMicCountdown.text = it.toString()
                            }
                        }, {

                        }, {
                            // Completion follows the last value. It swaps the static image for the
                            // grab animation if that is not already playing, shows the button and
                            // the progress bar, and starts the robTime progress.
                            binding?.apply {
                                if (grabMicGrabAnim.visibility != View.VISIBLE) {
                                    grabMicGrabStatic.visibility = View.GONE
                                    grabMicGrabAnim.visibility = View.VISIBLE
                                    grabMicGrabAnim.play()
                                }
                                grabMicGrabButton.visibility = View.VISIBLE
                                grabMicCountdown.visibility = View.INVISIBLE
                                grabMicProgress.visibility = View.VISIBLE
                            }
                            startRobProgress(notify.robTime)
                        })
                // Stored so that disposeAnims can cancel the countdown, and registered with
                // addDisposable as well.
                guideDisposable = disposable
                addDisposable(disposable)
            }
        })
        // Made INVISIBLE first so that animateViews can fade it in and set it VISIBLE.
        binding?.grabMicCenterLayout?.visibility = View.INVISIBLE
        animateViews(null, binding?.grabMicCenterLayout)
    }

    private fun showSuccessAnim(context: Context, notify: GrabMicRoundResultNotify) {
        setGrabAreaVisible(false)
        // Success animation
        PagUtils.loadPags(context, listOf("pag/grab_mic_success.pag", "pag/grab_mic_success_flower.pag"))
                .subscribe({
                    // If the binding is gone when the animations finish loading, nothing is added.
                    val b = binding?.pagContainer ?: return@subscribe
                    val anim1 = PagNotifyAnim().apply {
                        // The first file is the text result, bottom-aligned at 80% width as in
                        // showAiScore, and tagged "resultSuccess".
                        val size = PagUtils.getScaledSize(scaledWidth, it[0])
                        replaceText = ResourceUtils.getString(R.string.B0)
                        textBold = true
                        textSize = 45F
                        textColor = ResourceUtils.getColor(R.color.m)
                        pagFile = it[0]
                        positionX = (screenWidth - scaledWidth) / 2
                        positionY = screenHeight - size.height - bottomMargin
                        scale = this@GrabMicGamePlayFragment.scale
                        needAnimRepeat = true
                    }
                    val anim2 = PagNotifyAnim().apply {
                        val size = PagUtils.getScaledSize(screenWidth, it[1])
                        // The second file spans the full width and is placed one third of the way
                        // into the leftover container height, e.g. (1500 − 600) / 3 = 300.
                        positionY = (b.height - size.height) / 3
                        pagFile = it[1]
                    }
                    PagUtils.addAnimView(b, anim1)?.tag = "resultSuccess"
                    PagUtils.addAnimView(b, anim2)
                }, { })
                ?.let { addDisposable(it) }
        SoundUtils.play(getContext()?.assets, "sound/grab_mic_success.m4a")
    }

    private fun showFailedAnim(context: Context, notify: GrabMicRoundResultNotify) {
        setGrabAreaVisible(false)
        // Failed animation
        PagUtils.loadPags(context, listOf("pag/grab_mic_failed.pag", "pag/grab_mic_failed_flower.pag"))
                .subscribe({
                    val b = binding?.pagContainer ?: return@subscribe
                    val anim1 = PagNotifyAnim().apply {
                        val size = PagUtils.getScaledSize(scaledWidth, it[0])
                        replaceText = ResourceUtils.getString(R.string.A0)
                        textBold = true
                        textSize = 45F
                        textColor = ResourceUtils.getColor(R.color.l)
                        pagFile = it[0]
                        positionX = (screenWidth - scaledWidth) / 2
                        positionY = screenHeight - size.height - bottomMargin
                        scale = this@GrabMicGamePlayFragment.scale
                        needAnimRepeat = true
                    }
                    val anim2 = PagNotifyAnim().apply {
                        val size = PagUtils.getScaledSize(screenWidth, it[1])
                        positionY = (b.height - size.height) / 3
                        pagFile = it[1]
                    }
                    PagUtils.addAnimView(b, anim1)?.apply {
                        tag = "resultFailed"
                    }
                    PagUtils.addAnimView(b, anim2)
                }, { })
                ?.let { addDisposable(it) }
        SoundUtils.play(getContext()?.assets, "sound/grab_mic_failure.m4a")
    }

    private fun showNobodyGrab(context: Context, notify: GrabMicRoundResultNotify) {
        // Keeps the border visible but hides the library while the nobody-grabbed notice plays.
        setGrabLayoutVisible(true, false)
        // Nobody-grabbed animation
        val anim = PagNotifyAnim().apply {
            pagFilePath = "pag/grab_mic_nobody_grab.pag"
            replaceText = ResourceUtils.getString(R.string.x0)
        }
        PagUtils.loadPag(context, "pag/grab_mic_nobody_grab.pag")
                .subscribe({
                    anim.pagFile = it
                    val size = PagUtils.getScaledSize(screenWidth, it)
                    binding?.grabMicCenterLayout?.let { guide ->
                        anim.positionY = guide.top + (guide.height - size.height) / 2 + dp2px(20)
                    }
                    PagUtils.addAnimView(binding?.pagContainer, anim)
                }, { it.printStackTrace() })
                ?.let { addDisposable(it) }
        SoundUtils.play(getContext()?.assets, "sound/grab_mic_no_choice.m4a")
    }

    private fun showGuideUser(item: VCSongInfo?) {
        val name = item?.stageName
        val uid = item?.userId
        // The guide user is hidden when either the uid or the stage name is null or empty.
        if (uid.isNullOrEmpty() || name.isNullOrEmpty()) {
            setGuideAvatarVisible(false)
        } else {
            setGuideAvatarVisible(true)
            // The uid must be numeric text, because toLong throws NumberFormatException otherwise.
            binding?.guideVocalUserAvatar?.setAvatar(UserInfo.getUserProfileByUID(uid.toLong()))
            binding?.guideVocalUserName?.text = name
        }
    }

    private fun showRoundCount(round: Int, kingRound: Int) {
        // A non-positive kingRound hides the counter, which also avoids the modulo by zero below.
        if (kingRound <= 0) {
            binding?.grabMicRoundCount?.visibility = View.INVISIBLE
            return
        }
        binding?.grabMicRoundCount?.visibility = View.VISIBLE
        // Rounds past kingRound wrap around: round 7 with kingRound 3 shows 1, and round 6 gives
        // 0, which is shown as 3.
        val currentRound: Int = if (round > kingRound) {
            (round % kingRound)
                    .let { if (it == 0) kingRound else it }
        } else {
            round
        }
        binding?.grabMicRoundCount?.text = Html.fromHtml(ResourceUtils.formatString(R.string.C0, currentRound, kingRound))
    }

    /**
     * A null user or a missing binding changes nothing. Otherwise the avatar is loaded cropped to
     * a circle, both views are raised above their siblings, and their clicks open this specific
     * user's dialog in place of the bindClicks listeners.
     */
    private fun showSingUser(user: UserInfo?) {
        user ?: return
        val b = binding ?: return
        b.getSingUserAvatar.apply {
            visibility = View.VISIBLE
        }
        b.getSingUserName.apply {
            visibility = View.VISIBLE
        }
        b.getSingUserAvatar.apply {
            ImageLoader.with(context)
                    .load(user.userAvatar)
                    .transform(k_2())
                    .dontAnimate()
                    .into(this)
        }
        b.getSingUserName.text = user.nickName
        b.getSingUserAvatar.bringToFront()
        b.getSingUserName.bringToFront()
        b.getSingUserAvatar.onClickClick {
            showUserInfoDialog(user)
        }
        b.getSingUserName.onClickClick {
            showUserInfoDialog(user)
        }
    }

    /**
     * Both fades last 300 ms. The dismissed view has its alpha reset to 1 when its fade ends, and
     * the shown view becomes VISIBLE when its fade starts.
     */
    private fun animateViews(dismiss: View?, show: View?) {
        if (dismiss != null) {
            dismiss.fadeOut(300, 0, object : AnimationEndAdapter() {
                override fun onAnimationEnd(animation: Animation) {
                    dismiss.alpha = 1F
                }
            })
        }
        if (show != null) {
            show.fadeIn(300, 0, object : AnimationEndAdapter() {
                override fun onAnimationStart(animation: Animation) {
                    show.visibility = View.VISIBLE
                }
            })
        }
    }

    override fun onSongReady(songInfo: VCSongInfo) {
        val vm = viewModel.getController()
        val info = vm.getCurrentSong()
        "onSongReady curPlaySong:${info?.vocalId} songInfo:${songInfo.vocalId} ${songInfo.songTitle}"
        // Acts only when the ready song equals the controller's current song and the controller is
        // active. Play state 0 gives lyric state 1, and any other value gives state 2.
        if (info == songInfo && vm.isActive()) {
            if (vm.getPlayState() == 0) {
                lyricView?.setState(1)
            } else {
                lyricView?.setState(2)
            }
        }
    }

    override fun resetLyricStates() {
        // Resets both lyric views, whichever one is current.
        binding?.singLyricView?.setState(0)
        binding?.guideLyricView?.setState(0)
    }

    override fun onLyricProgress(progress: Long) {
        // Only the current lyric view receives progress; with none set, the update is dropped.
        lyricView?.setProgress(progress)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Only message 790007 whose obj is a PartyLyricNotifyBean is forwarded to the controller;
        // every message still goes to super first.
        if (msg.what == 790007) {
            (msg.obj as? PartyLyricNotifyBean)?.let {
                viewModel.getController().onLyricNotify(it)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container, because the returned root is attached by
        // the fragment machinery.
        binding = FragmentGrabMicGamePlayBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.apply {
            getNotifyLiveData().removeObserver(notifyObserver)
            getWaitData().removeObserver(waitObserver)
            getStatusLiveData().removeObserver(statusObserver)
        }
        // Dropped so that the next showWaitView builds a fresh wait view with the new context.
        waitView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clicks are bound first because bindClicks also makes guideLyricView the initial lyric
        // target before observers can deliver any state.
        bindClicks()
        observeViewModel()
        setupViews()
    }

    private fun bindClicks() {
        // Returns without binding any listeners when there is no view yet.
        val binding = binding ?: return
        binding.grabMicGrabButton.onClickClick {
            tryGrab()
        }
        binding.grabMicEffectLightOn.onClickClick {
            // Sends the light-on effect, hides the button and reports the effect with the room and
            // game ids.
            viewModel.sendEffect("light_on")
            binding.grabMicEffectLightOn.visibility = View.GONE
            GuideHelper.reportEffect("light_on", viewModel.getRoomId(), viewModel.getGameId(), true)
        }
        binding.guideVocalUserAvatar.onClickClick {
            showCurrentUserDialog()
        }
        binding.guideVocalUserName.onClickClick {
            showCurrentUserDialog()
        }
        binding.grabMicRoundKingAvatar.onClickClick {
            showRoundKingDialog()
        }
        binding.grabMicRoundKingName.onClickClick {
            showRoundKingDialog()
        }
        binding.getSingUserName.onClickClick {
            showSingUserDialog()
        }
        binding.getSingUserAvatar.onClickClick {
            showSingUserDialog()
        }
        binding.getSingUserName.setOnLongClickListener {
            onSingUserLongClick(it)
        }
        binding.getSingUserAvatar.setOnLongClickListener {
            onAvatarLongClick(it)
        }
        // Makes the guide lyric view the initial target and loads any current song into it.
        setLyricView(binding.guideLyricView)
    }

    companion object
}
