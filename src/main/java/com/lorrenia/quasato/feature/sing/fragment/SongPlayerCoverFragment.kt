/*
 * Shows the current playlist item's cover art, a one-line lyric and the like, collect, share and
 * sing buttons, and keeps them in step with playback. onViewCreated fetches two activity-scoped
 * view models, seeds the screen from PlaylistManager's current media, wires the buttons and
 * subscribes to CollectEvent on RxBus. PlayerViewModel LiveData drives the lyric, the counts and
 * which buttons show. AudioEffectViewModel drives the lyric time and the playing state, which
 * spins the cover and swings songCDPlay through the shared rotateAnimator. The animators and their
 * listeners live in fields, read view-model state and are cancelled in onDestroyView.
 */
package com.lorrenia.quasato.feature.sing.fragment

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
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorrenia.baserecord.general.ui.lyric.shortvideo.SwitcherLyricView
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.NetworkChecker
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.cancelAnimations
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.rotateContinuously
import com.lorrenia.quasato.newdetail.ContentActivity
import com.lorrenia.quasato.playerold.playlist.PlaylistManager
import com.lorrenia.quasato.playlist.fragment.PlayListsAddRecordingDialogFragment
import com.lorrenia.quasato.share.ShareDialogHelper
import com.lorrenia.quasato.share.ShareManager
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.player.R as PlayerR
import com.lorrenia.quasato.shared.resource.R as SharedR
import dialog.DialogBuilder
import events.CollectEvent
import router.DeepLinkRouter
import rxbus.RxBus
import tracking.EventTracker
import tracking.PlaylistTrackHelper
import viewmodel.PlayerViewModel
import viewmodel.AudioEffectViewModel
import playlist.MediaSourceEntity
import rx.RxSchedulers

class SongPlayerCoverFragment : BaseFragment() {

    private val singleLyric: SwitcherLyricView by bindView(R.id.Yp)

    private val textEmptyLyric: TextView by bindView(R.id.MB)

    /**
     * Scaled and pivoted by layoutCoverImage so the disc fits the height left on screen.
     */
    private val songCDLayout: View by bindView(R.id.fA)

    /**
     * Rotated around a fixed pivot between -75 and -50 degrees; its tag holds the last playing
     * state that was animated.
     */
    private val songCDPlay: ImageView by bindView(R.id.Oz)

    private val songCover: ImageView by bindView(R.id.eA)

    private val songPraise: ImageView by bindView(R.id.Vz)

    private val songCollect: ImageView by bindView(R.id.Qz)

    private val songShare: ImageView by bindView(R.id.Zz)

    private val songSing: ImageView by bindView(R.id.aA)

    private val bgRoot: View by bindView(R.id.U0)

    /**
     * Duration handed to rotateContinuously each time the cover starts spinning, 55 seconds.
     */
    private val coverAnimDuration = 55_000L

    /**
     * Runs 0 to 1 over 600 ms once initPlayerState sets it up; rotationListener turns the fraction
     * into songCDPlay's angle.
     */
    private var rotateAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    /**
     * Runs 0 to 1 over 500 ms; fadeListener copies the fraction into the cover's alpha after each
     * image load.
     */
    private var fadeAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)

    /**
     * Stays null unless the host activity was alive in observeViewModels, and every use goes
     * through ?., so observers and clicks then do nothing.
     */
    private var playerViewModel: PlayerViewModel? = null
    private var songActionViewModel: AudioEffectViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sing_song_player_cover, container, false)
    }

    override fun onDestroyView() {
        // Cancelled before super so the update listeners stop writing to views that are being torn
        // down.
        fadeAnimator.cancel()
        rotateAnimator.cancel()
        songCover.cancelAnimations()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first: it sets songActionViewModel, which rotationListener reads, and registers
        // the observers before loadData is requested.
        observeViewModels()
        initPlayerState()
        initClickListeners()
        observeEvents()
    }

    private fun initClickListeners() {
        songPraise.setOnClickListener { onLikeClick() }
        songCollect.setOnClickListener { onCollectClick() }
        songShare.setOnClickListener { onShareClick() }
        songSing.setOnClickListener { onSingClick() }
    }

    /**
     * check(false) emits a Boolean on the main thread, and only true goes on to onLikeChecked.
     * Offline shows a toast instead. The "like" event is tracked in both cases.
     */
    private fun onLikeClick() {
        if (NetworkChecker.isNetworkAvailable(context)) {
            DialogBuilder(activity).check(false)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe { onLikeChecked(it) }
        } else {
            ToastUtils.show(SharedR.string.IV)
        }

        EventTracker.track("like")
    }

    private fun onLikeChecked(it: Boolean) {
        if (it) {
            // Only pushes the current media's isLiked into the view model; the isPraised observer
            // then redraws the icon.
            PlaylistManager.getCurrentMedia()?.let { controller ->
                playerViewModel?.setPraised(controller.isLiked)
            }
        }
    }

    private fun onCollectClick() {
        if (NetworkChecker.isNetworkAvailable(context)) {
            DialogBuilder(activity).check(false)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe { onCollectChecked(it) }
        } else {
            ToastUtils.show(SharedR.string.IV)
        }

        EventTracker.track("collect")
    }

    private fun onCollectChecked(it: Boolean) {
        if (it) {
            // Without a current media nothing opens. The dialog is a child fragment tagged
            // "add_playlist".
            PlaylistManager.getCurrentMedia()?.let {
                val playListsAddRecordingDialogFragment = PlayListsAddRecordingDialogFragment.newInstance(
                    it.getRecordingId(),
                    "playlist_play_detail",
                    PlaylistTrackHelper.source,
                    it.getSongName()
                )

                playListsAddRecordingDialogFragment.show(childFragmentManager, "add_playlist")
            }
        }
    }

    private fun onShareClick() {
        if (NetworkChecker.isNetworkAvailable(context)) {
            val playlistManager = PlaylistManager
            // Without a current media no dialog opens, yet "share" is still tracked, because
            // tracking runs in the online branch only.
            playlistManager.getCurrentMedia()?.let { mediaPlayer ->
                val shareParams = ShareManager.createRecordingEntityShareParams(mediaPlayer)
                ShareDialogHelper.showPlayDetailShareDialog(
                    childFragmentManager,
                    mediaPlayer.getRecordings()?.user,
                    mediaPlayer.getUserId() == UserManager.getCurrentUserId(),
                    mediaPlayer.isOriginal,
                    "playlist_play_detail",
                    true,
                    0,
                    shareParams,
                    mediaPlayer.getRecordings()?.recording,
                    playlistManager.getPlayingSource()
                )
            }
            EventTracker.track("share")
        } else {
            ToastUtils.show(SharedR.string.IV)
        }
    }

    private fun onSingClick() {
        if (NetworkChecker.isNetworkAvailable(context)) {
            // Opens the recording deep link for the current song and finishes the host activity.
            // With no media or no song id nothing happens, but "sing" is tracked anyway.
            PlaylistManager.getCurrentMedia()?.getSongId()?.let {
                DeepLinkRouter.open(AppContextHolder.getContext().applicationContext, "sm://recording?songId=$it")
                activity?.finish()
            }
        } else {
            ToastUtils.show(SharedR.string.IV)
        }

        EventTracker.track("sing")
    }

    private fun initPlayerState() {
        val playlistManager = PlaylistManager

        // Captured once, so the background and lyric taps keep opening this item even after
        // songInfo later changes.
        val currentItem = playlistManager.getCurrentMedia()
        currentItem?.coverUrl?.let {
            loadCoverImage(it)
        }

        layoutCoverImage()

        bgRoot.setOnClickListener {
            activity?.let { activity ->
                currentItem?.let {
                    ContentActivity.launchTweet(activity, it.getObjectId())
                }
            }
        }

        singleLyric.setOnClickListener {
            activity?.let { activity ->
                currentItem?.let {
                    ContentActivity.launchTweet(activity, it.getObjectId())
                }
            }
        }
        // Listeners are added here and not at construction, which is why the animators must not be
        // started before onViewCreated.
        rotateAnimator.duration = 600L
        rotateAnimator.addUpdateListener(rotationListener)
        fadeAnimator.duration = 500L
        fadeAnimator.addUpdateListener(fadeListener)

        playlistManager.getCurrentMedia()?.let { updateActionButtons(it) }

    }

    private fun layoutCoverImage() {
        // The starting angle -75 matches where rotationListener ends in the stopped branch (-50 -
        // 25).
        songCDPlay.pivotX = DensityUtils.dp2px(45f).toFloat()
        songCDPlay.pivotY = DensityUtils.dp2px(30f).toFloat()
        songCDPlay.rotation = -75f
        val screenHeight = ScreenUtils.getScreenHeight()
        val parentWidth = ScreenUtils.getScreenWidth()
        // Example: a 2000 px tall, 1080 px wide screen at density 3 gives 2000 - 1062 = 938, so
        // scale = 938 / 1080 ≈ 0.87. A screen not wider than this keeps scale 1.
        val layoutWidth = screenHeight - DensityUtils.dp2px(354f)
        // Shrink the CD layout when the screen is wider than the space left below it
        var scale = 1f
        if (parentWidth > layoutWidth) {
            scale = layoutWidth.toFloat() / parentWidth.toFloat()
        }
        songCDLayout.scaleX = scale
        songCDLayout.scaleY = scale
        // The pivot at the top centre makes the disc shrink toward the top middle instead of the
        // centre.
        songCDLayout.pivotX = parentWidth / 2f
        songCDLayout.pivotY = 0f
    }

    private fun observeViewModels() {
        activity?.let {
            if (it.isActivityAlive) {
                playerViewModel =
                        ViewModelProvider(it).get(PlayerViewModel::class.java)
                songActionViewModel =
                        ViewModelProvider(it).get(AudioEffectViewModel::class.java)
            }
        }

        playerViewModel?.lyricInfo?.observe(viewLifecycleOwner, {
            // Reset before each new lyric so the previous lines are cleared.
            singleLyric.resetViews()
            singleLyric.setLyric(it)
        })

        playerViewModel?.emptyLyricData?.observe(viewLifecycleOwner, {
            if (it) {
                textEmptyLyric.visibility = View.VISIBLE
            } else {
                textEmptyLyric.visibility = View.GONE
            }
        })

        playerViewModel?.isPraised?.observe(viewLifecycleOwner, {
            // Redraws the praise icon from the cached count. The count text is then hidden
            // (INVISIBLE, keeping its space) while praised.
            playerViewModel?.songInfo?.value?.let { item ->
                updateCountIcon(songPraise, item.praiseCount, R.drawable.R5, PlayerR.drawable.k)
            }
            songPraise.isSelected = it
            setCountVisibility(songPraise, !it)
        })

        playerViewModel?.songInfo?.observe(viewLifecycleOwner, { item ->
            updateActionButtons(item)
            // A null coverUrl becomes "", which clears the cover and starts no spin.
            loadCoverImage(item.coverUrl ?: "")
            updateCountIcon(songPraise, item.praiseCount, R.drawable.R5, PlayerR.drawable.k)
            updateCountIcon(
                songCollect,
                item.collectCount,
                PlayerR.drawable.b,
                PlayerR.drawable.a
            )
            updateCountIcon(
                songShare,
                item.shareCount,
                PlayerR.drawable.m,
                PlayerR.drawable.l
            )
            // Passing 0 for both drawables leaves the sing icon unchanged and only updates its
            // count text.
            updateCountIcon(songSing, item.singCount, 0, 0)
        })

        songActionViewModel?.progress?.observe(viewLifecycleOwner, {
            val offset = playerViewModel?.lyricOffset ?: 0L
            // Example: a progress first value of 12000 with lyricOffset -300 moves the lyric to
            // 11700.
            singleLyric.updateTime(it.first + offset)
        })

        songActionViewModel?.playbackStopped?.observe(viewLifecycleOwner, {
            setPlayingState(false)
        })

        songActionViewModel?.isPlaying?.observe(viewLifecycleOwner, {
            // Throws if isPlaying ever holds null.
            setPlayingState(it!!)
        })

        playerViewModel?.loadData()
    }

    /**
     * Picks sres when count > 0, otherwise res, otherwise sres, where 0 means "no drawable". For
     * example, praise with count 0 gets PlayerR.drawable.k, and with count 5 gets R.drawable.R5.
     * The count text is the second child of the icon's parent, if that child is a TextView.
     */
    private fun updateCountIcon(icon: ImageView, count: Long, sres: Int, res: Int) {
        if (count > 0) {
            if (sres != 0) icon.setImageResource(sres)
        } else if (res != 0) {
            icon.setImageResource(res)
        } else if (sres != 0) {
            icon.setImageResource(sres)
        }

        val parentView = icon.parent

        if (parentView !is ViewGroup) return

        if (parentView.childCount > 1) {
            val v = parentView.getChildAt(1)

            if (v !is TextView) return

            v.text = NumberFormatUtils.formatCount(count) ?: ""
        }
    }

    private fun setCountVisibility(icon: View, visibility: Boolean) {
        val parentView = icon.parent

        if (parentView !is ViewGroup) return

        if (parentView.childCount > 1) {
            val v = parentView.getChildAt(1)

            if (v !is TextView) return

            // INVISIBLE, not GONE, so hiding the count keeps the layout from shifting.
            v.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun observeEvents() {
        addDisposable(
            RxBus.getInstance().toObservable(CollectEvent::class.java)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe {
                        val item = playerViewModel?.songInfo?.value ?: return@subscribe
                        // Mutates the cached songInfo value in place without posting it, so other
                        // songInfo observers are not notified. Later collect events keep adding to
                        // this count.
                        item.collectCount += 1
                        updateCountIcon(
                            songCollect,
                            item.collectCount,
                            PlayerR.drawable.b,
                            PlayerR.drawable.a
                        )
                    }
        )
    }

    private fun updateActionButtons(it: MediaSourceEntity) {
        // Items that no server recording stands behind (local files) get none of the four action buttons.
        if (it.getRecordings() == null) {
            songPraise.visibility = View.GONE
            songCollect.visibility = View.GONE
            songShare.visibility = View.GONE
            songSing.visibility = View.GONE
        } else {
            songPraise.visibility = View.VISIBLE
            songCollect.visibility = View.VISIBLE
            songShare.visibility = View.VISIBLE
            songSing.visibility = View.VISIBLE
        }
    }

    private fun loadCoverImage(url: String) {
        if (url.isEmpty()) {
            songCover.setImageDrawable(null)
        } else {
            // Glide is only used while the context is valid; otherwise no image loads, but the
            // spin below still starts.
            val requestManager = if (context.isContextValid()) Glide.with(this) else null
            requestManager?.asBitmap()?.load(url)?.centerCrop()?.into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // Alpha is dropped to 0 before the new bitmap is set so fadeAnimator can bring
                    // it in from invisible.
                    songCover.alpha = 0f
                    songCover.setImageDrawable(BitmapDrawable(resource))
                    fadeAnimator.start()
                }
            })

            // Starts spinning whether or not audio is playing; a later isPlaying false or
            // playbackStopped stops it through setPlayingState.
            songCover.rotateContinuously(coverAnimDuration)
        }
    }

    private val rotationListener = ValueAnimator.AnimatorUpdateListener {
        val rate = it.animatedValue as Float
        val isPlaying = songActionViewModel?.isPlaying?.value == true
        if (isPlaying) {
            // Example: at rate 0.5, playing gives -62.5 degrees. Playing moves from -75 to -50,
            // and stopping moves back from -50 to -75.
            songCDPlay.rotation = -75f + 25 * rate
        } else {
            songCDPlay.rotation = -50f - 25 * rate
        }
    }

    private fun setPlayingState(isPlaying: Boolean) {
        // The cover spin is restarted or cancelled on every call, even when the state did not
        // change.
        if (isPlaying) {
            songCover.rotateContinuously(coverAnimDuration)
        } else {
            songCover.cancelAnimations()
        }
        // The tag starts null, so the first call always animates; repeated calls with the same
        // state do not re-run the swing.
        if (isPlaying == songCDPlay.tag) return
        songCDPlay.tag = isPlaying
        rotateAnimator.start()
    }

    private val fadeListener = ValueAnimator.AnimatorUpdateListener {
        val rate = it.animatedValue as Float
        songCover.alpha = rate
    }
}
