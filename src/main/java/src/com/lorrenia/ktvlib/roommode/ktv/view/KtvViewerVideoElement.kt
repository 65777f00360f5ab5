/*
 * Shows the singer currently on stage to an audience member, in one of two layouts. In the
 * enabled-video layout it shows a video container with name, avatar and a follow button. In the
 * shielded layout it shows a cover, name, an animated avatar and a button that turns video back
 * on. bindSinger stores the singer and room, then picks a layout or hides both; the click handlers
 * it installs later read that stored state. Subscriptions from animation loading and the login
 * check go through addDisposable and are stopped on detach or by release. Lyrics are pushed in
 * separately through setLyricInfo and updateLyricProgress.
 */
package com.lorrenia.ktvlib.roommode.ktv.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import bus.AppEventBus
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.dialog.SingingKingDialog
import com.lorrenia.live.R
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.invisible
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.shared.view.R as SharedR
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick as debounceClick
import java.io.File
import event.VideoEnableEvent
import pag.PagFileLoader
import org.libpag.PAGFile
import track.TrackParams
import r71.a_2
import r71.b_2
import s71.f_2
import viewbinding.ViewerVideoBinding
import com.lorrenia.quasato.user.tourist.LoginGuard as DialogBuilder
import imageloader.ImageLoader as AvatarImageLoader
import com.lorrenia.quasato.user.UserManager as FragmentFactory
import settings.KtvSettings
import prefs.KtvPreferences

/**
 * 视频播放暂停元素
 * 只在观众侧使用
 */
@SuppressLint("CheckResult")
class KtvViewerVideoElement constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val binding: ViewerVideoBinding
    /**
     * Created lazily by addDisposable; holds the subscriptions started by setAvatarPlaying and
     * checkFollowPermission so onDetachedFromWindow and release can stop them.
     */
    private var disposables: a_2? = null
    /**
     * At most one dialog is kept: showSingingKingDialog dismisses the old one before replacing it,
     * and detaching dismisses it too.
     */
    private var dialog: SingingKingDialog? = null

    private var listener: SingerClickListener? = null

    /**
     * Set by bindSinger and read later by sendFollowAction and openSingerProfile; stays null until
     * the first bind, so those handlers do nothing before it.
     */
    private var singer: Singer? = null

    /**
     * Stays 0 until the first bindSinger; sendFollowAction passes it as "room_id".
     */
    private var roomId = 0L

    /**
     * Gives code outside this view access to the container inside the inflated layout.
     */
    val videoContainer: FrameLayout get() = binding.viewerVideoContainer

    init {
        // Inflating with attachToParent true makes the layout's views children of this
        // FrameLayout.
        binding = ViewerVideoBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposes only if not already disposed, then resets the field so a later addDisposable
        // creates a fresh container.
        disposables?.let {
            if (!it.isDisposed) {
                disposables?.dispose()
                disposables = null
            }
        }
        dialog?.dismiss()
    }

    /**
     * Only the closed case acts: false shows the on-video info and the offline views and starts
     * the avatar animation; true changes nothing.
     */
    fun setVideoOpen(isVideoOpen: Boolean) {
        if (!isVideoOpen) {
            setSingerInfoVisible(true)
            setOfflineViewsVisible(true)
        }
    }

    fun setLyricInfo(lyricInfo: LyricInfo?) {
        // A null lyric clears the view and removes it from layout (gone, not invisible).
        if (lyricInfo == null) {
            binding.videoViewerLyricView.reset()
            binding.videoViewerLyricView.gone()
            return
        }

        // On screens with a density scale above 1.0 the line length is capped at 20; otherwise the
        // view keeps its own default.
        if (DensityUtils.getScale() > 1.0f) {
            binding.videoViewerLyricView.setMaxLineLength(20)
        }
        binding.videoViewerLyricView.setLyric(lyricInfo)
        // reset runs after setLyric so any position left from an earlier lyric is cleared before
        // state is set and the view is shown.
        binding.videoViewerLyricView.reset()
        binding.videoViewerLyricView.state = 1
        binding.videoViewerLyricView.visible()
    }

    fun updateLyricProgress(currentTime: Long, remainingTime: Long, stars: List<Int?>?) {
        // Only currentTime reaches the lyric view.
        binding.videoViewerLyricView.onProgress(currentTime)
    }

    fun getListener(): SingerClickListener? = listener

    fun setListener(listener: SingerClickListener?) {
        this.listener = listener
    }

    fun setVisibilityWaitingLoading(visibility: Boolean) {
        binding.videoWaitingLoading.isVisible = visibility
    }

    fun setFollowBtnVisible(isShowFollow: Boolean) {
        // Both follow buttons share one flag; whichever layout is visible decides which button the
        // user actually sees.
        binding.ivFollowBtnOff.isVisible = isShowFollow
        binding.ivFollowBtnOn.isVisible = isShowFollow
    }

    @SuppressLint("CheckResult")
    fun bindSinger(roomId: Long, singer: Singer, isShieldVideo: Boolean, isShowLoading: Boolean?, hiddenOnWheat: Boolean?) {
        // Singer and room are stored before the singing check, so handlers use the latest values
        // even when both layouts end up hidden.
        this.singer = singer
        this.roomId = roomId

        if (!Singer.isSingerSinging(singer)) {
            binding.videoEnableContainer.isVisible = false
            binding.videoDisableContainer.isVisible = false
            return
        }

        // Exactly one container shows: isShieldVideo true shows the disabled (offline) layout,
        // false the enabled one.
        binding.videoDisableContainer.isVisible = isShieldVideo
        binding.videoEnableContainer.isVisible = !isShieldVideo

        if (isShieldVideo) {
            bindOfflineSinger(singer, hiddenOnWheat)
        } else {
            bindEnabledSinger(singer, isShowLoading, hiddenOnWheat)
        }
    }

    //视频开启,显示视频,显示头像,文字
    private fun bindEnabledSinger(singer: Singer, isShowLoading: Boolean?, hiddenOnWheat: Boolean?) {
        val nickName = singer.userInfo?.nickName ?: ""
        val shortNickName = NumberFormatUtils.formatText(nickName)
        val avatarUrl = singer.userInfo?.profile_image

        binding.tvLiveOnSingerName.text = shortNickName
        // Glide is used only when the context is still valid; otherwise the avatar load is skipped
        // and the image view keeps what it had.
        val requestManager = if (isContextValid(context)) {
            Glide.with(this)
        } else {
            null
        }

        requestManager?.load(avatarUrl)?.placeholder(R.drawable.A)?.circleCrop()?.into(binding.ciLiveOnSingerAvatar)

        // 视频加载时显示
        setVisibilityWaitingLoading(isShowLoading == true)

        // Returning true consumes the long press so no click fires after it.
        binding.viewerVideoContainer.setOnLongClickListener {
            showSingingKingDialog()
            return@setOnLongClickListener true
        }

        // In the video layout the animated avatar is kept invisible.
        setAvatarPlaying(false)
        // Handlers are set again on every bind, replacing the previous ones.
        binding.ivFollowBtnOn.debounceClick {
            checkFollowPermission()
        }

        binding.clLiveOnSingerInfo.debounceClick {
            openSingerProfile()
        }

        AnalyticsTracker2.logEvent("voice_voiceroom_showvideo_show", TrackParams.getCommonParams())

        // Only an explicit false shows the info; true and null both make it invisible.
        setSingerInfoVisible(hiddenOnWheat == false)
    }

    //视频关闭时的歌手名、头像、按钮与动画的显隐
    private fun setOfflineViewsVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.tvLiveOffSingerName.visible()
            binding.pagLiveOffAvatar.visible()
            binding.ciLiveOffSingerAvatar.visible()
            binding.ivFollowBtnOff.visible()
            binding.tvOpenVideoBtn.visible()
            setAvatarPlaying(true)
        } else {
            // invisible rather than gone, so the surrounding layout keeps its positions.
            binding.tvLiveOffSingerName.invisible()
            binding.pagLiveOffAvatar.invisible()
            binding.ciLiveOffSingerAvatar.invisible()
            binding.ivFollowBtnOff.invisible()
            binding.tvOpenVideoBtn.invisible()
            setAvatarPlaying(false)
        }
    }

    private fun setSingerInfoVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.clLiveOnSingerInfo.visible()
        } else {
            binding.clLiveOnSingerInfo.invisible()
        }
    }

    private fun showSingingKingDialog() {
        // The dialog is created only while the hosting activity is alive.
        context?.let {
            if (ActivityUtils.isActivityAlive(it)) {
                dialog?.dismiss()
                dialog = SingingKingDialog(it).apply { show() }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun setAvatarPlaying(play: Boolean) {
        if (!play) {
            binding.pagLiveOffAvatar.visibility = View.INVISIBLE
            return
        }

        val pagFilePath = KtvSettings.getAvatarPagPath()
        // The animation shows only for a non-empty path to an existing file; otherwise the view
        // stays invisible.
        if (pagFilePath.isEmpty() || !File(pagFilePath).exists()) {
            binding.pagLiveOffAvatar.visibility = View.INVISIBLE
            return
        }
        // Loading is asynchronous: success hands the file to showPagAnimation, failure only prints
        // the stack trace. Each call with play true starts a new load.
        val pagDisposable = PagFileLoader.load(pagFilePath)
            .subscribe(
                f_2<PAGFile> {
                    showPagAnimation(it)
                },
                f_2<Throwable> {
                    it.printStackTrace()
                }
            )
        pagDisposable?.let { addDisposable(it) }
    }

    private fun showPagAnimation(pagFile: PAGFile) {
        // Made visible here because the earlier branches left it invisible.
        binding.pagLiveOffAvatar.isVisible = true
        binding.pagLiveOffAvatar.setComposition(pagFile)
        binding.pagLiveOffAvatar.play()
    }

    private fun addDisposable(disposable: b_2) {
        // The container is created on first use, so subscriptions added after a detach land in a
        // new one.
        if (disposables == null) {
            disposables = a_2()
        }
        disposables?.let {
            it.add(disposable)
        }
    }

    private fun sendFollowAction() {
        singer?.let {
            AnalyticsTracker2.logEvent("voice_stagesinger_follow_click", AnalyticsTracker2.EventBuilder().put("action", 1))
            // Sends the follow for the stored singer's uid as a string with the room id as extra
            // data, and passes followUser's return value to ToastUtils.showSafely.
            ToastUtils.showSafely(FragmentFactory.followUser("voice_stagesinger_follow_click", it.uid.toString(), null, mapOf("room_id" to roomId)))
        }
    }

    private fun checkFollowPermission() {
        // Following requires login: requestLogin emits a boolean, and only true hides both follow
        // buttons and sends the follow, so a declined login leaves the buttons in place.
        val disposable = DialogBuilder(context)
            .requestLogin(true)
            .subscribe {
                if (it) {
                    binding.ivFollowBtnOff.isVisible = false
                    binding.ivFollowBtnOn.isVisible = false
                    sendFollowAction()
                }
            }
        addDisposable(disposable)
    }

    private fun openSingerProfile() {
        // The listener is called only when a singer is bound, its userInfo is non-null and a
        // listener is set.
        singer?.userInfo?.let {
            listener?.onSingerClick(it)
        }
    }

    private fun disableVideoSetting() {
        // Stores false for the shield-video setting, posts VideoEnableEvent(false) on the app
        // event bus and logs the button click.
        KtvPreferences.setShieldKtvVideo(false)
        AppEventBus.getDefault().post(VideoEnableEvent(false))
        AnalyticsTracker2.logEvent("voice_voiceroom_showvideobutton_click", TrackParams.getCommonParams())
    }

    //视频关闭时绑定歌手名、头像与按钮
    private fun bindOfflineSinger(singer: Singer, hiddenOnStage: Boolean?) {
        val nickname = singer.userInfo?.nickName ?: ""
        val shortName = NumberFormatUtils.formatText(nickname)
        val avatarUrl = singer.userInfo?.profile_image

        binding.tvLiveOffSingerName.text = shortName

        val requestManager = if (isContextValid(context)) {
            Glide.with(this)
        } else {
            null
        }

        requestManager?.load(avatarUrl)?.placeholder(R.drawable.A)?.circleCrop()?.into(binding.ciLiveOffSingerAvatar)
        // The cover uses the same avatar URL through AvatarImageLoader, with SharedR.drawable.B2
        // as its fallback image.
        AvatarImageLoader.loadImage(binding.ivLiveOffCover, avatarUrl, SharedR.drawable.B2)
        binding.ivLiveOffCover.setOnLongClickListener {
            showSingingKingDialog()
            true
        }

        binding.tvOpenVideoBtn.debounceClick { disableVideoSetting() }
        binding.ivFollowBtnOff.debounceClick { checkFollowPermission() }
        // Name and avatar both open the singer profile.
        binding.tvLiveOffSingerName.debounceClick { openSingerProfile() }
        binding.ciLiveOffSingerAvatar.debounceClick { openSingerProfile() }

        AnalyticsTracker2.logEvent("voice_voiceroom_videoturnoff_show", TrackParams.getCommonParams())

        // Same rule as the enabled layout: only an explicit false shows the offline views and
        // starts the animation.
        setOfflineViewsVisible(hiddenOnStage == false)
    }

    /**
     * Unlike detaching, this drops the listener and calls clear on the container but keeps the
     * field, so later subscriptions reuse it.
     */
    fun release() {
        listener = null
        disposables?.clear()
    }

    /**
     * Implemented by the host to react when the singer's name or info area is tapped.
     */
    interface SingerClickListener {
        fun onSingerClick(singer: UserInfo)
    }
}
