/*
 * Shows the currently playing media's cover, spinning while it plays, with a tonearm image that
 * swings whenever the play state changes, a one-line lyric kept in time with playback progress,
 * and praise, collect, share and sing buttons with counts. Data arrives as LiveData from the
 * activity-scoped PlayerViewModel and ProgressViewModel and as CollectEvent posts on the event
 * bus, and each source feeds a small handler that updates the views. The two animators are set up
 * once in initPlayer, driven from setPlayingState and loadCover, and cancelled in onDestroyView.
 * The button handlers hand off to login checks, dialogs, analytics and deeplink routing.
 */
package com.lorrenia.quasato.player.fragment

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.startSpin
import com.lorrenia.quasato.core.toolkit.ext.stopSpin
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.general.recorder.performance.LyricInfo
import com.lorrenia.quasato.general.recorder.ui.lyric.shortvideo.SwitcherLyricView
import com.lorrenia.quasato.playlist.fragment.PlayListsAddRecordingDialogFragment
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.ShareManager
import com.lorrenia.quasato.user.tourist.LoginGuard
import session.UserManager
import app.deeplink.DeeplinkRouter
import playlist.MediaSourceEntity
import playing.PlayingHelper
import viewmodel.PlayerViewModel
import viewmodel.ProgressViewModel
import tracking.PlaylistTrackHelper
import events.CollectEvent
import bus.EventBus
import analytics.AnalyticsTracker
import imageloader.ImageLoader
import schedulers.RxSchedulers

class SongPlayerCoverFragment : BaseFragment() {

    /**
     * Each binding is kept as its own field and then used as the property delegate for the
     * matching view below.
     */
    private val singleLyricBinding = viewBinding<SwitcherLyricView>(R.id.lyric_view_single)
    private val songCDLayoutBinding = viewBinding<View>(R.id.song_player_song_cover_layout)
    private val songCDPlayBinding = viewBinding<ImageView>(R.id.song_player_cd_play)
    private val songCoverBinding = viewBinding<ImageView>(R.id.song_player_song_cover)
    private val songPraiseBinding = viewBinding<ImageView>(R.id.song_player_praise)
    private val songCollectBinding = viewBinding<ImageView>(R.id.song_player_collect)
    private val songShareBinding = viewBinding<ImageView>(R.id.song_player_share)
    private val songSingBinding = viewBinding<ImageView>(R.id.song_player_sing)

    private val singleLyric by singleLyricBinding
    private val songCDLayout by songCDLayoutBinding
    private val songCDPlay by songCDPlayBinding
    private val songCover by songCoverBinding
    private val songPraise by songPraiseBinding
    private val songCollect by songCollectBinding
    private val songShare by songShareBinding
    private val songSing by songSingBinding

    /**
     * Both stay null if there is no activity or it is not alive, which is why every use goes
     * through a safe call.
     */
    private var playerViewModel: PlayerViewModel? = null
    private var progressViewModel: ProgressViewModel? = null

    /**
     * Passed as the duration to startSpin, both when playback starts and as soon as a cover load
     * begins.
     */
    private val fadeDuration = 55_000L

    /**
     * Both animators run from 0 to 1. The rotation fraction is turned into a tonearm angle in
     * onRotationUpdate, and the alpha fraction is used directly as the cover's alpha.
     */
    private val rotationAnimator = ValueAnimator.ofFloat(0f, 1f)
    private val alphaAnimator = ValueAnimator.ofFloat(0f, 1f)

    /**
     * Held as fields so that the same listener instances are attached to the animators in
     * initPlayer.
     */
    private val rotationListener = ValueAnimator.AnimatorUpdateListener { animator -> onRotationUpdate(animator) }
    private val alphaListener = ValueAnimator.AnimatorUpdateListener { animator -> onAlphaUpdate(animator) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_song_player_cover, container, false)
    }

    /**
     * Observers are attached before initPlayer. Delivery waits for the view lifecycle to start, so
     * the handlers do not run before the animators are configured.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModels()
        initPlayer()
        bindClickListeners()
        subscribeCollectEvent()
    }

    /**
     * Animators are cancelled before super so that no update frame touches a view that is being
     * torn down.
     */
    override fun onDestroyView() {
        alphaAnimator.cancel()
        rotationAnimator.cancel()
        stopSpin(songCover)
        super.onDestroyView()
    }

    /**
     * ViewModelProvider on the activity shares these view models with everything else scoped to
     * that activity. The observers are bound to viewLifecycleOwner, so they end with this view.
     */
    private fun observeViewModels() {
        activity?.let {
            if (activity.isActivityAlive()) {
                playerViewModel = ViewModelProvider(it)[PlayerViewModel::class.java]
                progressViewModel = ViewModelProvider(it)[ProgressViewModel::class.java]
            }
            playerViewModel?.lyricInfo?.observe(viewLifecycleOwner) { info ->
                onLyricChanged(info)
            }
            playerViewModel?.isPraised?.observe(viewLifecycleOwner) { isPraised ->
                onPraiseChanged(isPraised)
            }
            playerViewModel?.songInfo?.observe(viewLifecycleOwner) { info ->
                onSongInfoChanged(info)
            }
            progressViewModel?.progress?.observe(viewLifecycleOwner) { progress ->
                onProgressChanged(progress)
            }
            progressViewModel?.playbackStopped?.observe(viewLifecycleOwner) { stopped ->
                onPlaybackStopped(stopped)
            }
            progressViewModel?.isPlaying?.observe(viewLifecycleOwner) { playing ->
                onPlayingChanged(playing)
            }
        }
        // Runs after the observers are attached. If the view model is null, nothing is fetched.
        playerViewModel?.fetchSongData()
    }

    private fun initPlayer() {
        // Loads the current media's cover right away, before songInfo arrives; onSongInfoChanged
        // loads it again later.
        PlayingHelper.getCurrentMedia()?.coverUrl?.let {
            loadCover(it)
        }
        initCdLayout()
        rotationAnimator.duration = 600L
        rotationAnimator.addUpdateListener(rotationListener)
        alphaAnimator.duration = 500L
        alphaAnimator.addUpdateListener(alphaListener)
    }

    private fun bindClickListeners() {
        songPraise.setOnClickListener { onPraiseClick(it) }
        songCollect.setOnClickListener { onFavoriteClick(it) }
        songShare.setOnClickListener { onShareClick(it) }
        songSing.setOnClickListener { onSingClick(it) }
    }

    /**
     * The old lyric state is cleared before the new lyric is set.
     */
    private fun onLyricChanged(info: LyricInfo) {
        singleLyric.resetViews()
        singleLyric.setLyric(info)
    }

    /**
     * Re-binds the praise icon and count from the latest songInfo, then marks the button selected.
     * When praised, the count becomes INVISIBLE, which keeps its layout space, rather than GONE.
     */
    private fun onPraiseChanged(isPraised: Boolean) {
        playerViewModel?.songInfo?.value?.let {
            bindCount(songPraise, it.praiseCount, R.drawable.song_player_praise_selector, R.drawable.icon_player_praise_un_select)
        }
        songPraise.isSelected = isPraised
        setCountVisible(songPraise, !isPraised)
    }

    private fun onSongInfoChanged(info: MediaSourceEntity) {
        // #cover
        loadCover(info.coverUrl)
        // #interactive
        bindCount(songPraise, info.praiseCount, R.drawable.song_player_praise_selector, R.drawable.icon_player_praise_un_select)
        // A selectedRes of 0 leaves the current image when the count is positive. Sing passes 0
        // twice, so only its count text ever changes.
        bindCount(songCollect, info.collectCount, 0, R.drawable.icon_player_collect_un_select)
        bindCount(songShare, info.shareCount, 0, R.drawable.icon_player_share)
        bindCount(songSing, info.singCount, 0, 0)
    }

    /**
     * Only the first value of the pair is used, as the lyric time.
     */
    private fun onProgressChanged(progress: Pair<Number, Number>) {
        singleLyric.updateTime(progress.first.toLong())
    }

    /**
     * Any emission, whatever its value, moves the view into the not-playing state.
     */
    private fun onPlaybackStopped(stopped: Boolean) {
        setPlayingState(false)
    }

    private fun onPlayingChanged(it: Boolean) {
        setPlayingState(it)
    }

    private fun onAlphaUpdate(animator: ValueAnimator) {
        val alpha = animator.animatedValue as Float
        songCover.alpha = alpha
    }

    /**
     * The playing state is read on each frame. When playing, the arm goes from -75 to -50 degrees;
     * otherwise it goes from -50 to -75. For example, a fraction of 0.5 while playing gives -62.5.
     */
    private fun onRotationUpdate(animator: ValueAnimator) {
        val progress = animator.animatedValue as Float
        if (progressViewModel?.isPlaying?.value == true) {
            songCDPlay.rotation = -75f + 25f * progress
        } else {
            songCDPlay.rotation = -50f - 25f * progress
        }
    }

    /**
     * Image choice: a count of 0 or less with a defaultRes uses defaultRes; otherwise a nonzero
     * selectedRes is used; otherwise the image is left alone. For example, share with 0 shares
     * shows icon_player_share, and with 5 shares it keeps its current image. The count label must
     * be the parent's second child and a TextView, or the method returns quietly. A null
     * formatCount result shows as empty text.
     */
    private fun bindCount(view: ImageView, number: Long, selectedRes: Int, defaultRes: Int) {
        if (number <= 0 && defaultRes != 0) {
            view.setImageResource(defaultRes)
        } else if (selectedRes != 0) {
            view.setImageResource(selectedRes)
        }
        val container = (view.parent as? ViewGroup) ?: return
        val count = (if (container.childCount > 1) container.getChildAt(1) else null) as? TextView ?: return
        count.text = formatCount(number) ?: ""
    }

    /**
     * Uses the same second-child lookup as bindCount and also does nothing when that child is not
     * a TextView.
     */
    private fun setCountVisible(view: View, visible: Boolean) {
        val container = (view.parent as? ViewGroup) ?: return
        val count = (if (container.childCount > 1) container.getChildAt(1) else null) as? TextView ?: return
        count.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Registered through addDisposable and observed on the main thread, because the handler
     * updates views.
     */
    private fun subscribeCollectEvent() {
        addDisposable(EventBus.getDefault().ofType(CollectEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { onCollectEvent(it) })
    }

    private fun initCdLayout() {
        songCDPlay.apply {
            // The arm rotates around a point 45dp by 30dp from its top left. The starting angle of
            // -75 is the resting end of the rotation range.
            pivotX = DensityUtils.dp2px(45f).toFloat()
            pivotY = DensityUtils.dp2px(30f).toFloat()
            rotation = -75f
        }

        val screenW = ScreenUtils.getScreenWidth()
        // The CD layout shrinks only when screen height is greater than screen width minus 354dp.
        // For example, at 3x density 354dp is 1062px; a width of 2000 gives 938, and a height of
        // 1080 gives a scale of about 0.87. A width of 2400 gives 1338, which is at least 1080, so
        // the scale stays 1.
        val warpW = screenW - DensityUtils.dp2px(354f)
        val screenH = ScreenUtils.getScreenHeight()
        val scale = if (screenH > warpW) warpW * 1.0f / screenH else 1f
        songCDLayout.apply {
            this.scaleX = scale
            this.scaleY = scale
            // The pivot sits at the top edge, so scaling shrinks the layout toward the top.
            pivotX = screenH / 2f
            pivotY = 0f
        }
    }

    private fun setPlayingState(isPlaying: Boolean) {
        // The spin is started or stopped on every call, even when the state has not changed.
        if (isPlaying) startSpin(songCover, fadeDuration) else stopSpin(songCover)
        // The tag holds the last state, so the arm only swings when the state changes
        if (isPlaying == songCDPlay.tag) return
        // The tag starts null, so the first call always starts the swing.
        songCDPlay.tag = isPlaying
        rotationAnimator.start()
    }

    private fun loadCover(url: String?) {
        // A null or empty url clears the cover and skips the spin.
        if (url.isNullOrEmpty()) {
            songCover.setImageDrawable(null)
            return
        }
        ImageLoader.with(this).asBitmap().load(url)
                .centerCrop()
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Alpha is set to 0 before the bitmap goes in, so the 500 ms fade starts
                        // from transparent.
                        songCover.alpha = 0f
                        songCover.setImageDrawable(BitmapDrawable(resource))
                        alphaAnimator.start()
                    }
                })
        // The spin starts when the load is requested, not when the image arrives, and does not
        // depend on the play state.
        startSpin(songCover, fadeDuration)
    }

    private fun onCollectEvent(event: CollectEvent) {
        playerViewModel?.songInfo?.value?.let {
            // Increments the count in place on the shared songInfo object, so later rebinds from
            // songInfo also see the new value.
            it.collectCount++
            bindCount(songCollect, it.collectCount, R.drawable.icon_player_collect_un_select_lk, R.drawable.icon_player_collect_un_select)
        }
    }

    private fun onPraiseClick(view: View) {
        // The login result is handled on the main thread, because the follow-up may change view
        // model state and start a dialog.
        LoginGuard(activity).requireLogin(false).observeOn(RxSchedulers.mainThread())
                .subscribe { isLogin -> onPraiseLoginResult(isLogin) }
    }

    private fun onPraiseLoginResult(isLogin: Boolean) {
        if (isLogin) {
            PlayingHelper.getCurrentMedia()?.let {
                // Passes the media's current isLiked to setPraised. The like event is tracked only
                // when isLiked was false at the time of the click.
                playerViewModel?.setPraised(it.isLiked)
                if (!it.isLiked) {
                    AnalyticsTracker.getInstance().trackEvent(TRACK_SOURCE, TRACK_ACTION_LIKE, PlaylistTrackHelper.source, PlaylistTrackHelper.buildExtra(null))
                }
            }
        }
    }

    private fun onFavoriteClick(view: View) {
        LoginGuard(activity).requireLogin(false).observeOn(RxSchedulers.mainThread())
                .subscribe { isLogin -> onFavoriteLoginResult(isLogin) }
    }

    private fun onFavoriteLoginResult(isLogin: Boolean) {
        if (isLogin) {
            PlayingHelper.getCurrentMedia()?.let {
                // The playlist dialog gets the recording id, the tracking source and the song
                // name, and is shown under the "add_playlist" tag. The event is tracked each time
                // the dialog opens.
                PlayListsAddRecordingDialogFragment.newInstance(it.getRecordingId(),
                        TRACK_SOURCE,
                        PlaylistTrackHelper.source,
                        it.getSongName())
                        .show(childFragmentManager, "add_playlist")
                AnalyticsTracker.getInstance().trackEvent(TRACK_SOURCE, TRACK_ACTION_FAV_TO_PLAYLIST, PlaylistTrackHelper.source, PlaylistTrackHelper.buildExtra(null))
            }
        }
    }

    private fun onShareClick(view: View) {
        PlayingHelper.getCurrentMedia()?.let { mediaSource ->
            val shareParams = ShareManager.createRecordingEntityShareParams(mediaSource)
            // Ownership is worked out by comparing the media's user id with the signed-in user's
            // id. Sharing has no login check, unlike praise and collect.
            ShareDialogHelper.showPlayDetailShareDialog(
                    childFragmentManager,
                    mediaSource.getRecordings()?.user,
                    mediaSource.getUserId() == UserManager.getUserId(),
                    mediaSource.isOriginal,
                    TRACK_SOURCE,
                    true,
                    0,
                    shareParams,
                    mediaSource.getRecordings()?.recording,
                    PlayingHelper.getPlayingSource())
        }
    }

    private fun onSingClick(view: View) {
        PlayingHelper.getCurrentMedia()?.let {
            // Without a song id nothing happens, so no event is tracked and no route is taken.
            val songId = it.getSongId() ?: return
            AnalyticsTracker.getInstance().trackEvent(TRACK_SOURCE, TRACK_ACTION_SING, PlaylistTrackHelper.source, PlaylistTrackHelper.buildExtra(null))
            // The recording screen is opened through the application context, and then the host
            // activity is finished.
            DeeplinkRouter.route(App.applicationContext, "sm://recording?songId=$songId")
            activity?.finish()
        }
    }

    companion object {
        /**
         * These are the analytics source and action names passed to trackEvent and the playlist
         * dialog.
         */
        private const val TRACK_SOURCE = "playlist_play_detail"
        private const val TRACK_ACTION_LIKE = "like"
        private const val TRACK_ACTION_FAV_TO_PLAYLIST = "favorite_to_playlist"
        private const val TRACK_ACTION_SING = "sing_btn"
    }
}
