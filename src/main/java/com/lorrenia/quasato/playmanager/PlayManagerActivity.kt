/*
 * Hosts the playback management screen: a tabbed pager of play list pages with a play control bar
 * fragment below it. Callers open it through start or startPodcast, which differ only in the
 * boolean "podcast" extra. onCreate builds the pager and tabs on a fresh start, wires the close
 * button and subscribes to play status events. onResume and those events keep the song control bar
 * visible and the podcast bar hidden. Leaving through the close button or back stops the player
 * when there is no current media, and onDestroy hides the floating player while something is
 * playing.
 */
package com.lorrenia.quasato.playmanager

import adapter.PlayListPagerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.playmanager.ui.PlayControlBarFragment
import com.lorrenia.quasato.playmanager.ui.model.PlayListManagerTabModel
import event.PlayStatusChangedEvent
import floating.FloatingPlayerHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import playing.PlayingHelper
import reactive.RxBus
import throttle.ClickThrottle

/**
 * 歌单管理页面
 */
class PlayManagerActivity : SMBaseActivity() {

    /**
     * Stays null when the activity is recreated, because setupViewPager returns early;
     * setCurrentTab checks it before touching the pager.
     */
    private var pagerAdapter: PlayListPagerAdapter? = null
    private val ivClose: ImageView by bindView(R.id.iv_close)
    private val layoutSongControl: ViewGroup by bindView(R.id.fl_play_control)
    private val layoutPodcastControl: ViewGroup by bindView(R.id.fl_play_podcast_control)
    private val mTabLayout: SlidingTabLayout by bindView(R.id.playlist_tab_layout)
    private val mViewPager: ViewPager by bindView(R.id.view_pager)
    override fun getPageName(): String {
        return "player_list"
    }

    companion object {
        // 打开播放管理
        @JvmStatic
        fun start(context: Context?) {
            if (context != null) {
                val intent = Intent(context, PlayManagerActivity::class.java)
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Brings an existing instance forward instead of stacking a new one; onNewIntent
                // then replays the entry animation.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                intent.putExtra("podcast", false)
                context.startActivity(intent)
                // overridePendingTransition exists only on Activity, so other contexts get the
                // default transition.
                if (context is Activity) {
                    context.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
                }
            }
        }

        fun startPodcast(context: Context?) {
            if (context != null) {
                val intent = Intent(context, PlayManagerActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                intent.putExtra("podcast", true)
                context.startActivity(intent)
                if (context is Activity) {
                    context.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
                }
            }
        }
    }

    private fun observePlayEvents() {
        addDisposable(RxBus.getDefault().observe(PlayStatusChangedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // The event's content is never read; any status change just shows the song bar again.
            showSongControl(it)
        })
    }


    private fun showSongControl(status: PlayStatusChangedEvent) {
        layoutPodcastControl.visibility = View.GONE
        layoutSongControl.visibility = View.VISIBLE
    }

    private fun setupViewPager(savedInstanceState: Bundle?) {
        // After recreation the FragmentManager restores its fragments itself, so returning here
        // avoids adding a second control bar fragment.
        if (savedInstanceState != null) {
            return
        }
        val tabModels: ArrayList<PlayListManagerTabModel> = PlayListPagerAdapter.getTabModels()

        // 打开默认显示的tab页
        val mediaSourceEntity = PlayingHelper.getCurrentMedia()

        // Chooses the recording tab when the current media belongs to custom collections or
        // ClickThrottle.isFastClick() returns true, and the list tab otherwise.
        val defaultTab =
                if (mediaSourceEntity?.collectionType == PlayExtras.CollectionType.PLAYLIST_CUSTOM_COLLECTIONS ||
                        ClickThrottle.isFastClick()) {
                    "playlist_recording"
                } else {
                    "playlist_list"
                }

        val currentFragment = supportFragmentManager
        pagerAdapter = PlayListPagerAdapter(currentFragment, 0)

        mViewPager.adapter = pagerAdapter
        mTabLayout.setViewPager(mViewPager)

        // The ViewPager keeps up to two pages on each side of the current one alive.
        mViewPager.offscreenPageLimit = 2

        pagerAdapter?.setTabModels(tabModels)
        // The tabs were bound before the models were set, so the tab strip is refreshed here to
        // pick up their titles.
        mTabLayout.notifyDataSetChanged()

        // Falls back to the first tab when the adapter is null.
        val currentPosition = pagerAdapter?.getPosition(defaultTab)?.toInt() ?: 0

        // 设置默认显示的tab页
        setCurrentTab(currentPosition, false)

        val controllerFragment = PlayControlBarFragment()
        currentFragment.beginTransaction().add(R.id.fl_play_control, controllerFragment).commit()
    }

    private fun setupListeners() {
        ivClose.setOnClickListener {
            handleCloseClick(it)
        }
    }

    private fun close() {
        finish()
        // Called after finish so the exit animation reverses the slide-in used on opening.
        overridePendingTransition(R.anim.fade_in, R.anim.exit_up_to_bottom)
    }

    private fun handleCloseClick(@Suppress("UNUSED_PARAMETER") it: View) {
        close()
        stopPlayerIfIdle()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.exit_up_to_bottom)
        // Back uses the same exit animation and idle check as the close button.
        stopPlayerIfIdle()
    }

    private fun stopPlayerIfIdle() {
        // 如果这时候没有有播放源, 停止播放服务
        if (PlayingHelper.getCurrentMedia() == null) {
            AudioPlayerController.getInstance().stop()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_manager)

        setupViewPager(savedInstanceState)

        setupListeners()

        observePlayEvents()
    }

    override fun onDestroy() {
        // Runs before super.onDestroy; the floating player is hidden only when current media
        // exists and is playing.
        if (PlayingHelper.getCurrentMedia() != null && AudioPlayerController.getInstance().isPlaying()) {
            FloatingPlayerHelper.hide(true)
        }
        super.onDestroy()
    }

    /**
     * Reached when start or startPodcast finds an existing instance, because of
     * FLAG_ACTIVITY_REORDER_TO_FRONT.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 弹起新的管理页面 转场动画
        overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)

    }

    override fun onResume() {
        super.onResume()
        // Restores the same bar visibility that showSongControl sets, each time the screen comes
        // back to the foreground.
        layoutPodcastControl.visibility = View.GONE
        layoutSongControl.visibility = View.VISIBLE
    }

    /**
     * 设置当前选中的位置
     */
    fun setCurrentTab(index: Int, animation: Boolean) {
        // Any exception thrown by setCurrentItem is caught and dropped, so the call never
        // propagates a failure.
        try {
            if (pagerAdapter != null){
                mViewPager.setCurrentItem(index, animation)
            }
        } catch (pass: Exception) {
            pass.toString()
        }
    }
}
