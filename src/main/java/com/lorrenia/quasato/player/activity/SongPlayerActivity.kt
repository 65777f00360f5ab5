/*
 * Shows the full-screen player page for the current song: a two-page pager of cover and lyrics, a
 * song action area, a blurred cover background and an audio effect panel opened on demand.
 * onCreate first records the page source, then registers view-model observers, builds the views,
 * starts loading and subscribes to bus events, so data that arrives always finds its views and
 * animators ready. Song info from the view model updates the titles and starts a blurred cover
 * load, whose result fades in over the previous background through alphaAnimator. On the first
 * visit a timed guide overlay is shown and the pager is nudged sideways and back to hint that it
 * can be swiped.
 */
package com.lorrenia.quasato.player.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.request.RequestOptions
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.player.fragment.SongPlayerActionFragment
import com.lorrenia.quasato.player.fragment.SongPlayerAudioEffectFragment
import com.lorrenia.quasato.player.fragment.SongPlayerCoverFragment
import com.lorrenia.quasato.player.fragment.SongPlayerLyricsFragment
import com.lorrenia.quasato.sing.adapter.FragmentsPagerAdapter
import app.session.LoginAccount
import analytics.AnalyticsTracker
import event.ShowEvent
import eventbus.EventBus
import imageloader.ImageLoader
import imaging.ImageSizing
import matchgame.MatchGameViewModel
import playerstate.PlayerStateManager
import playing.PlayingHelper
import rx.RxSchedulers
import transformation.BlurTransformation
import viewmodel.AudioEffectViewModel
import viewmodel.SongPlayerViewModel
import w2.i_2
import x2.d_2

/**
 * 播放器详情页面
 */
class SongPlayerActivity : SMBaseActivity() {

    private val scrollGuide: View by bindView(R.id.song_player_scroll_guide_layout)
    private val closePage: View by bindView(R.id.song_player_close_page)
    private val blurCover: ImageView by bindView(R.id.song_player_song_blur_cover)
    private val blurCacheCover: ImageView by bindView(R.id.song_player_song_blur_cache_cover)
    /**
     * Left public, unlike the other bound views, so other code can reach the effect button.
     */
    val audioEffectButton: ImageView by bindView(R.id.song_player_audio_effect)
    private val songName: TextView by bindView(R.id.song_player_song_name)
    private val singerName: TextView by bindView(R.id.song_player_singer_name)
    private val viewPager: ViewPager by bindView(R.id.song_player_view_pager)
    private val titleLayout: ViewGroup by bindView(R.id.layout_title)
    /**
     * Kept so a second request to show the effect panel does not add another copy while one is
     * still attached.
     */
    private var audioEffectFragment: SongPlayerAudioEffectFragment? = null

    private var viewModel: SongPlayerViewModel? = null
    private var effectViewModel: AudioEffectViewModel? = null

    override fun getPageName(): String = "playlist_play_detail"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setContentView(R.layout.activity_song_player)

        initPageSource()
        observeViewModels()
        setupViews()
        refreshData()
        subscribeEvents()
    }

    /**
     * Any ShowEvent whose type is not 0 closes this page; events with type 0 are ignored.
     */
    private fun subscribeEvents() {
        addDisposable(EventBus.getInstance().toObservable(ShowEvent::class.java)
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    if (it.type != 0) {
                        finish()
                    }
                })

    }

    private fun setupViews() {
        // Adds the status bar height to the title bar's top padding so the title sits below the
        // status bar.
        titleLayout.setPadding(titleLayout.paddingLeft, titleLayout.paddingTop + ScreenUtils2.getStatusBarHeight(), titleLayout.paddingRight, titleLayout.paddingBottom)
        // A limit of 2 keeps both pager pages alive once created, so swiping does not rebuild the
        // cover or lyrics page.
        viewPager.offscreenPageLimit = 2
        val list = ArrayList<Fragment>().apply {
            add(SongPlayerCoverFragment())
            add(SongPlayerLyricsFragment())
        }
        viewPager.adapter = FragmentsPagerAdapter(supportFragmentManager, list)
        viewPager.setOnPageChangeListener(PageChangeListener())
        // The action fragment is added outside the pager and committed even after state is saved.
        supportFragmentManager.beginTransaction().add(R.id.song_player_action, SongPlayerActionFragment()).commitAllowingStateLoss()

        if (LoginAccount.songPlayerFirstInto) {
            startScrollGuide()
        }

        val manager = PlayingHelper.instance
        // Titles are filled from the currently playing item right away and replaced when the view
        // model's song info arrives; a null current item leaves them empty.
        songName.text = manager.getCurrentItem()?.getSongName()
        singerName.text = manager.getCurrentItem()?.getSingerName()
        closePage.setOnClickListener {
            close()
        }

        // The fade listeners are attached here, before refreshData starts any cover load that
        // could call alphaAnimator.start().
        alphaAnimator.setDuration(500)
        alphaAnimator.addUpdateListener(alphaUpdateListener)
        alphaAnimator.addListener(alphaListener)
    }

    private fun observeViewModels() {
        viewModel = ViewModelProvider(this).get(SongPlayerViewModel::class.java)
        effectViewModel = ViewModelProvider(this).get(AudioEffectViewModel::class.java)
        viewModel?.getSongInfo()?.observe(this, Observer {
            songName.text = it.getSongName()
            singerName.text = it.getSingerName()
            loadBlurCover(it.coverUrl)
        })

        // Each emission opens the effect panel only when no panel is currently added; commitNow
        // makes isAdded true at once, so a quick second emission does not add a duplicate. The
        // click is logged only when a panel is actually added.
        effectViewModel?.getShowEffectPanel()?.observe(this, Observer {
            if (audioEffectFragment?.isAdded != true) {
                audioEffectFragment = SongPlayerAudioEffectFragment()
                supportFragmentManager.beginTransaction().add(audioEffectFragment!!, "javaClass").commitNowAllowingStateLoss()
                AnalyticsTracker.getInstance().logEvent("playlist_play_detail",
                        "effect_btn",
                        MatchGameViewModel.sourceName,
                        MatchGameViewModel.buildParams(null))
            }
        })
    }

    private fun refreshData() {
        viewModel?.loadData()
        effectViewModel?.loadEffects()
    }

    private fun startScrollGuide() {
        // The guide starts transparent; scrollUpdateListener makes it opaque once the animated
        // value passes 0.
        scrollGuide.alpha = 0f
        scrollGuide.visibility = View.VISIBLE
        // Returning true consumes every touch on the overlay, so the pager cannot be dragged while
        // the guide runs.
        scrollGuide.setOnTouchListener { v, event ->
            return@setOnTouchListener true
        }
        scrollAnimator.addUpdateListener(scrollUpdateListener)
        scrollAnimator.addListener(scrollListener)
        scrollAnimator.duration = 4500
        scrollAnimator.start()
    }

    /**
     * Also called from onDestroy whether or not the guide was started; it hides the overlay, frees
     * its touches and detaches the listeners before cancelling.
     */
    private fun stopScrollGuide() {
        scrollGuide.setOnTouchListener(null)
        scrollGuide.visibility = View.GONE
        scrollAnimator.removeListener(scrollListener)
        scrollAnimator.removeUpdateListener(scrollUpdateListener)
        scrollAnimator.cancel()
    }

    /**
     * Uses the same exit transition as onBackPressed, so both ways of leaving look alike.
     */
    private fun close() {
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.exit_up_to_bottom)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.exit_up_to_bottom)
    }

    override fun registerNotifier() {
    }

    private fun initPageSource() {
        // Copied into MatchGameViewModel before any analytics call here reads
        // MatchGameViewModel.sourceName.
        val source = sourceName
        MatchGameViewModel.sourceName = source
    }

    private fun loadBlurCover(coverUrl: String?) {
        // A null or empty URL loads nothing and keeps the current background.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.with(AppContext.getContext()).asBitmap()
                    .set(ImageSizing.sizeOption(), ImageSizing.sizeFor(App.INSTANCE, 2))
                    .load(coverUrl)
                    .apply(RequestOptions.bitmapTransform(BlurTransformation(AppContext.getContext(), 25, 4)))
                    .into(object : i_2<Bitmap>() {
                        // The new bitmap is shown fully transparent and faded in; it is stored in
                        // blurCacheCover's tag, and blurCacheCover keeps its old image until the
                        // fade ends.
                        override fun onResourceReady(resource: Bitmap, transition: d_2<in Bitmap>?) {
                            blurCover.alpha = 0f
                            blurCover.setImageBitmap(resource)
                            blurCacheCover.tag = resource
                            alphaAnimator.start()
                        }
                    })
        }
    }

    /**
     * Created when the activity is constructed, before onCreate, like alphaAnimator, so setupViews
     * and startScrollGuide can use it.
     */
    private var scrollAnimator: ValueAnimator = ValueAnimator.ofFloat(-0.5f, 4.0f)

    // Show the guide first, then hide it and swing the pager out and back.
    private val scrollUpdateListener = ValueAnimator.AnimatorUpdateListener {
        // The value maps to three phases: up to 0 the guide stays hidden, from 0 to 2 it is
        // visible, and from 2 to 4 it is hidden while the pager is offset. Between 2 and 3 the
        // offset grows from 0 to 0.35 screen widths, and from 3 to 4 it shrinks back to 0; at 2.5
        // on a 1080 px screen the pager is scrolled 0.5 × 1080 × 0.35 = 189 px.
        val progress = it.animatedValue as Float
        if (progress > 0) {
            scrollGuide.alpha = 1f
        }
        if (progress < 2) return@AnimatorUpdateListener
        scrollGuide.alpha = 0f
        viewPager.scrollTo(((if (progress < 3) progress - 2 else 4 - progress) *
                ScreenUtils.getScreenWidth() * 0.35f).toInt(), 0)
    }
    private val scrollListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {

        }

        // Only a full run clears the first-visit flag, so a guide cut short by closing the page
        // runs again on the next visit.
        override fun onAnimationEnd(animation: Animator) {
            LoginAccount.songPlayerFirstInto = false
            stopScrollGuide()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    private var alphaAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    /**
     * Moves the new blurred cover's alpha from 0 to 1 over 500 ms.
     */
    private val alphaUpdateListener = ValueAnimator.AnimatorUpdateListener {
        blurCover.alpha = it.animatedValue as Float
    }
    private val alphaListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {

        }

        // Once the fade is done, blurCacheCover takes the new bitmap so it matches blurCover for
        // the next cover change; a recycled bitmap is skipped.
        override fun onAnimationEnd(animation: Animator) {
            val cacheBitmap = blurCacheCover.tag as? Bitmap
            if (cacheBitmap != null && !cacheBitmap.isRecycled) {
                blurCacheCover.setImageBitmap(cacheBitmap)
            }
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    override fun onDestroy() {
        // Stops a running fade and the scroll guide before the views go away, so their listeners
        // no longer touch them.
        alphaAnimator.cancel()
        stopScrollGuide()
        PlayerStateManager.setPageDestroyed(true)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // With FLAG_ACTIVITY_REORDER_TO_FRONT an existing instance is brought forward and gets the
        // intent here, so the enter transition is repeated for that case.
        this@SongPlayerActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
    }

    private class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }
    }

    companion object {

        @JvmStatic
        fun start4(context: Context?, source: String?) {
            // A null context starts nothing.
            context?.let {
                val intent = Intent(it, SongPlayerActivity::class.java)
                val isActivity = it is Activity
                if (!isActivity) {
                    // A context that is not an Activity cannot start an activity in its own task,
                    // so a new task is requested.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                // A null source is sent as an empty string.
                intent.putExtra("source", source ?: "")

                it.startActivity(intent)
                // The slide-up transition can only be set on an Activity, so other contexts get
                // the default animation.
                if (isActivity) {
                    (it as Activity).overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
                }
            }
        }
    }
}
