/*
 * Shows a viewer-facing page when a live broadcast ends, built on RoomVerticalSwitchLayout so it
 * takes part in vertical room switching. Its content sits in a ViewStub that show() inflates once;
 * the inflate listener set in initViews creates the binding and wires the clicks, so every binding
 * call made before show() does nothing through the null-safe accesses. Callers fill the page with
 * bindLiveModel or bindUserProfile, setRecommendLives, showError, setTitleText and setData.
 * updateFooterState can then start a countdown that calls showNext when it finishes. The switch
 * callbacks pause and resume that countdown, and release() cancels the timers and drops the host
 * listener.
 */
package com.lorrenia.livelib.newroom.audience.view

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import config.AppConfig
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.view.LiveFinishRecommendView
import com.lorrenia.livelib.room.view.RoomVerticalSwitchLayout
import com.lorrenia.livelib.bean.LiveExitBean
import com.lorrenia.livelib.bean.LiveFinishInfoModel
import com.lorrenia.livelib.bean.LiveInfoBean
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.LiveModel
import com.lorrenia.quasato.general.bean.UserProfileBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.user.UserManager
import util.ImageLoader
import util.LiveCountdownTimer
import room.RoomManager
import live.LiveInfoManager
import databinding.FinishViewBinding
import logger.LiveFinishLogger
import router.CommunityRouter
import router.DeepLinkRouter
import java.util.Locale
import com.lorrenia.quasato.core.toolkit.R as ToolkitR
import com.lorrenia.quasato.shared.resource.R as ResourceR

class LiveRoomViewerFinishView : RoomVerticalSwitchLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Host callbacks: onBack comes from the close button, onCloseLive(false) from a tap on the
     * avatar or the name, and onLiveEvent with an event string from a tap on the follow animation
     * view.
     */
    interface ViewerFinishListener {
        fun onCloseLive(isCloseLive: Boolean)
        fun onBack()
        fun onLiveEvent(event: String)
    }

    /**
     * Stays null until the stub inflates; it is assigned only inside the inflate listener
     * registered in initViews.
     */
    private var binding: FinishViewBinding? = null
    /**
     * Resolved in initViews; inflateFinishView inflates it at most once because it also requires
     * binding to still be null.
     */
    private var finishStub: ViewStub? = null
    /**
     * Set by bindLiveModel or bindUserProfile; when null, the follow button click does nothing and
     * updateFollowState hides the follow animation view.
     */
    private var creatorUserId: String? = null
    private var listener: ViewerFinishListener? = null
    /**
     * Kept from show(); its isH5ShareToClosedRoom flag hides the footer and decides the follow
     * button in bindUserProfile, so show() should run before those.
     */
    private var exitBean: LiveExitBean? = null
    /**
     * Created lazily in updateFooterState only when auto-switch applies; while it is null, the
     * pause, resume, reset and stop calls are skipped.
     */
    private var countdown: LiveCountdownTimer? = null
    private val autoHideTask = AutoHideTask(this)

    /**
     * Stored so that an offset set before inflation is still applied to the top frame when the
     * stub inflates.
     */
    private var notchTop = ResourceUtils.getDimen(ToolkitR.dimen.c)

    fun setListener(listener: ViewerFinishListener?) {
        this.listener = listener
    }

    /**
     * ViewStub.inflate() calls the inflate listener right away, which assigns binding, so a second
     * call skips this block; if initViews never ran, the stub is null and nothing happens.
     */
    private fun inflateFinishView() {
        if (binding == null && finishStub != null) {
            finishStub!!.inflate()
            finishStub!!.visibility = VISIBLE
        }
    }

    /**
     * Runs from the inflate listener; each click reads listener at click time, so a listener set
     * later, or cleared by release(), is respected.
     */
    private fun bindClickListeners() {
        binding?.let {
            it.closeButton.setOnDebouncedClick {
                listener?.onBack()
            }

            it.followLottie.setOnDebouncedClick {
                listener?.onLiveEvent("live_liveroomfinish_follow_click")
            }

            it.avatarView.setOnDebouncedClick {
                listener?.onCloseLive(false)
            }

            it.nameText.setOnDebouncedClick {
                listener?.onCloseLive(false)
            }

            it.followButton.setOnDebouncedClick {
                creatorUserId?.let { userId ->
                    val uri = CommunityRouter.buildProfileUri(userId)
                    DeepLinkRouter.open(context, uri)
                }
            }

            // Hides the preview first so it is gone on return, then builds the room URI from the
            // live held by LiveInfoManager at click time, not from the model given to
            // bindLiveModel.
            it.previewContainer.setOnDebouncedClick {
                binding?.previewContainer?.visibility = View.GONE
                val liveModel = LiveInfoManager.getCurrentLive()
                val user = liveModel?.creator
                val userId = user?.userID
                val uri = CommunityRouter.buildLiveRoomUri(userId.toString(), "live_end_page_pre", liveModel?.creator?.liveId.toString())
                DeepLinkRouter.open(context, uri)
            }
        }
    }

    /**
     * Must run before show(): it finds the stub and registers the listener that builds the
     * binding, attaches the clicks and applies the stored top height.
     */
    override fun initViews() {
        super.initViews()
        finishStub = findViewById(R.id.k7)
        finishStub?.setOnInflateListener { _, inflated ->
            binding = FinishViewBinding.bind(inflated)
            bindClickListeners()
            binding?.topFrame?.let { it.setLayoutHeight(notchTop) }
        }
    }

    /**
     * Stores the offset for a later inflation and resizes the frame now if it is already inflated.
     */
    override fun setContentOffset(offset: Int) {
        notchTop = offset
        binding?.topFrame?.run {
            setLayoutHeight(offset)
        }
    }

    /**
     * Hides the preview and pauses the countdown during a swipe so it cannot reach showNext
     * mid-gesture; onSwitchFinish resumes it.
     */
    override fun onSwitchStart() {
        super.onSwitchStart()
        binding?.previewContainer?.visibility = View.GONE
        countdown?.pause()
    }

    override fun onSwitchFinish() {
        super.onSwitchFinish()
        countdown?.resume()
    }

    fun updateCreatorView() {
        // The creator preview is only offered for these room enter types
        val enterType = RoomManager.getCurrentRoom().getEnterInfo().enterType
        // Any other enter type, or a missing current live, leaves the preview hidden.
        if (enterType == 5 || enterType == 6 || enterType == 8 || enterType == 12) {
            val liveModel = LiveInfoManager.getCurrentLive()
            if (liveModel != null) {
                binding?.previewContainer?.visibility = View.VISIBLE
                val creator = liveModel.creator
                // With pendant info, applyAvatarData also receives the pendant URL and type;
                // otherwise the avatar is drawn from avatar, honour icon and verified type only.
                if (creator != null && creator.portraitPendantInfo != null) {
                    binding?.creatorAvatar?.applyAvatarData(creator.avatar, creator.verifiedType, creator.portraitPendantInfo?.url, creator.portraitPendantInfo?.type, "", false, creator.honourIcon)
                } else {
                    binding?.creatorAvatar?.setAvatarWithHonour(
                        liveModel.creator?.avatar,
                        liveModel.creator?.honourIcon,
                        liveModel.creator?.verifiedType
                    )
                }
                // Posts autoHideTask.start() after 25000 ms, that is 25 seconds; a new post is
                // queued each time this branch runs.
                binding?.previewContainer?.postDelayed({
                    autoHideTask.start()
                }, 25000)
            } else {
                binding?.previewContainer?.visibility = View.GONE
            }
        } else {
            binding?.previewContainer?.visibility = View.GONE
        }
    }

    /**
     * Stops the countdown but keeps the object, so a later updateFooterState can start it again.
     */
    fun hide() {
        visibility = View.GONE
        countdown?.stop()
    }

    /**
     * Returns with no change when the creator is missing. The background uses live_photo, falling
     * back to the creator's profileImage when it is null or empty; the follow button shows only
     * when isShowToProfileEnter is true.
     */
    fun bindLiveModel(liveModel: LiveModel?, isShowToProfileEnter: Boolean = false) {
        if (liveModel?.creator == null || context == null) return
        creatorUserId = liveModel.creator?.userID
        var livePhoto = liveModel.live_photo
        if (livePhoto.isNullOrEmpty()) {
            livePhoto = liveModel.creator?.profileImage
        }
        binding?.backgroundImage?.let {
            ImageLoader.load(context, it, livePhoto)
        }
        binding?.avatarView?.run {
            setBorder(ResourceR.color.M1, 2F)
            loadAnimatedAvatar(liveModel.creator?.profileImage)
        }
        binding?.nameText?.text = liveModel.creator?.nickName
        binding?.followButton?.visibility = if (isShowToProfileEnter) View.VISIBLE else View.GONE
    }

    /**
     * Mirrors bindLiveModel from a profile: it uses the avatar as background, shows stageName,
     * restarts the countdown from the configured seconds, and shows the follow button only for an
     * H5-share closed room.
     */
    fun bindUserProfile(bean: UserProfileBean?) {
        if (bean?.user == null || context == null) return
        binding?.backgroundImage?.let {
            ImageLoader.load(context, it, bean.user?.avatar)
        }
        creatorUserId = bean.user?.userID
        binding?.avatarView?.run {
            setBorder(ResourceR.color.M1, 2F)
            loadAnimatedAvatar(bean.user?.avatar)
        }
        binding?.nameText?.text = bean.user?.stageName
        countdown?.reset(AppConfig.getAutoSwitchSeconds())
        val isH5ShareClosed = exitBean?.isH5ShareToClosedRoom ?: false
        binding?.followButton?.visibility = if (isH5ShareClosed)  View.VISIBLE else View.GONE
    }

    fun refreshFooter() {
        updateFooterState()
    }

    /**
     * Hidden when the creator is unknown or is the current user. With follow false the view shows
     * so the user can follow; with follow true it either plays the animation, which hides the view
     * at its end, or hides it at once, unless z() returns true, which leaves it untouched.
     */
    fun updateFollowState(follow: Boolean, isPlayAnim: Boolean) {
        if (creatorUserId == null || UserManager.getCurrentUserId() == creatorUserId) {
            binding?.followLottie?.visibility = View.INVISIBLE
            return
        }

        if (follow) {
            if (binding?.followLottie?.z() == true) {
                return
            }
            if (isPlayAnim) {
                playFollowAnimation()
            } else {
                binding?.followLottie?.visibility = View.INVISIBLE
            }
        } else {
            binding?.followLottie?.visibility = View.VISIBLE
        }
    }

    private fun playFollowAnimation() {
        binding?.followLottie?.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // The reset is posted so it runs after the animator finishes its own end handling;
            // progress goes back to 0 and the view is hidden.
            override fun onAnimationEnd(animation: Animator) {
                binding?.followLottie?.post {
                    binding?.followLottie?.D()
                    binding?.followLottie?.setProgress(0F)
                    binding?.followLottie?.visibility = View.INVISIBLE
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        binding?.followLottie?.e()
    }

    /**
     * Restarts the countdown from the configured seconds whenever the page becomes visible;
     * nothing happens on hide.
     */
    fun onShowingChanged(isShowing: Boolean) {
        if (isShowing) {
            countdown?.reset(AppConfig.getAutoSwitchSeconds())
        }
    }

    fun stopCountdown() {
        countdown?.stop()
    }

    /**
     * Locale.ENGLISH keeps the digits ASCII. Example: errorCode 1001, detail 3 and message "Ended"
     * give "Ended(code: 1001 - 3)"; detail 0 gives "(code: 1001)".
     */
    fun showError(errorCode: Int, errorCodeDetail: Int, codeMsg: String?) {
        LiveFinishLogger.log("LiveFinish", "viewer", "showLiveFinishView_viewer", "errorCode=$errorCode, errorCodeDetail=$errorCodeDetail")
        if (errorCode == 0) {
            binding?.errorText?.visibility = View.GONE
        } else {
            binding?.errorText?.visibility = View.GONE
            val errorStr = if (errorCodeDetail != 0) {
                String.format(Locale.ENGLISH, "(code: %d - %d)", errorCode, errorCodeDetail)
            } else {
                String.format(Locale.ENGLISH, "(code: %d)", errorCode)
            }
            if (codeMsg != null) {
                binding?.errorText?.text = codeMsg + errorStr
            } else {
                binding?.errorText?.text = errorStr
            }
        }
    }

    /**
     * Only refreshes the creator preview, which reads room and live state from their managers.
     */
    fun setData(finishInfoModel: LiveFinishInfoModel?) {
        updateCreatorView()
    }

    /**
     * A null or blank title keeps the current title text.
     */
    fun setTitleText(title: String?) {
        if (title != null && title.isNotBlank()) {
            binding?.titleText?.text = title
        }
    }

    /**
     * Stores exitBean before inflating so footer and profile binding see it, then shows the page
     * and tracks the show event.
     */
    fun show(exitBean: LiveExitBean?) {
        this.exitBean = exitBean
        inflateFinishView()
        visibility = View.VISIBLE
        AnalyticsTracker2.trackEvent("live_livefinishpage_show")
    }

    /**
     * A null list hides the recommend view. A tap first checks the network; offline it shows a
     * toast and does not navigate.
     */
    fun setRecommendLives(bean: LiveInfoBean?) {
        val lives = bean?.lives
        if (lives != null) {
            binding?.recommendView?.setVisible(true)
            binding?.recommendView?.showLives(lives, object : LiveFinishRecommendView.RecommendCallback {
                override fun onLiveClick(live: LiveModel) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils.show(ResourceR.string.ML)
                        return
                    }
                    val uri = CommunityRouter.buildLiveRoomUri(live.creator?.userID.toString(), "live_end_page_recommend", live.live_id.toString())
                    DeepLinkRouter.open(context, uri)
                }
            })
        } else {
           binding?.recommendView?.setVisible(false)
        }
    }

    /**
     * Clearing the listener means later clicks no longer reach the host.
     */
    override fun release() {
        super.release()
        binding?.previewContainer?.visibility = View.GONE
        countdown?.release()
        autoHideTask.cancel()
        listener = null
    }

    @SuppressLint("SetTextI18n")
    fun updateFooterState() {
        // Hides the footer and loading view when there is no previous room to switch to or the
        // room was opened from an H5 share.
        if (!canSwitchPrev() || exitBean?.isH5ShareToClosedRoom == true) {
            binding?.footerAction?.visibility = View.GONE
            binding?.loadingAnim?.visibility = View.GONE
            binding?.loadingAnim?.s()
            return
        }
        binding?.footerAction?.visibility = View.VISIBLE
        binding?.loadingAnim?.visibility = View.VISIBLE
        if (binding?.loadingAnim?.z() != true) {
            binding?.loadingAnim?.e()
        }

        binding?.footerAction?.text =
            ResourceUtils.getString(ResourceR.string.Gk)
        val appSettings = AppConfig
        // Count down and then switch to the next room
        if (appSettings.isAutoSwitchEnabled() && appSettings.getAutoSwitchSeconds() > 0 && !RoomManager.getCurrentRoom().isAutoSwitchDisabled()) {
            if (countdown == null) {
                countdown =
                    LiveCountdownTimer(object : LiveCountdownTimer.Callback {
                        override fun onTick(second: Long) {
                            // With 5 seconds left the label reads the footer text + " (5" + unit
                            // text + ")".
                            binding?.footerAction?.text = ResourceUtils.getString(ResourceR.string.Gk) +
                                    " (" + second + ResourceUtils.getString(ResourceR.string.kg0) + ")"
                        }

                        // Restores the plain label and hides the preview before moving to the next
                        // room.
                        override fun onFinish() {
                            binding?.footerAction?.text =
                                ResourceUtils.getString(ResourceR.string.Gk)
                            binding?.previewContainer?.visibility = View.GONE
                            showNext()
                        }
                    })
            }
            countdown?.start(appSettings.getAutoSwitchSeconds())
        }
    }

    override fun createContentView(): View {
        // Inflated with attachToRoot false, so the view is returned unattached.
        val view = LayoutInflater.from(context).inflate(R.layout.g4, this, false)
        return view
    }

    /**
     * The title and banned views always take opposite visibility.
     */
    fun setBannedState(isBanned: Boolean) {
        if (isBanned) {
            binding?.titleText?.visibility = View.GONE
            binding?.bannedView?.visibility = View.VISIBLE
        } else {
            binding?.titleText?.visibility = View.VISIBLE
            binding?.bannedView?.visibility = View.GONE
        }
    }
}
