/*
 * Hosts a single SubLibraryFragment and turns the fragment's keyed result bundles into navigation
 * and playback actions. onCreate sets the layout, registers a listener for each jump key, and only
 * then attaches the fragment, so results it sends are handled from the start. Each listener reads
 * named fields from the bundle and hands them to a search, player, deeplink, song-detail or
 * profile launcher, or finishes the screen. When a new intent reaches the running instance, it
 * replaces the activity's intent and is passed on to the existing fragment instead of a new
 * fragment being built.
 */
package com.lorrenia.quasato.sing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.ContextExt
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.quasato.sing.bean.SongBean
import com.lorrenia.quasato.sing.bean.TabBean
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.util.ActivityUtils
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import intents.IntentUtils
import playback.SongPlayer
import analytics.AnalyticsTracker
import tracking.LogParams

/**
 * 子录音库
 */
class SubLibraryActivity : SMBaseActivity() {
    companion object {
        /**
         * Packs a TabBean for the "my_songs" tab under "sing_tab" and the given url under "tab",
         * then starts the activity.
         */
        fun start(context: Context, url: String?) {
            val intent = Intent(context, SubLibraryActivity::class.java)
            intent.putExtra("sing_tab", TabBean(ResourceUtils.getString(R.string.my_songs2), "my_songs", 0, false, "my_songs"))
            intent.putExtra("tab", url)

            // Adds REORDER_TO_FRONT to any flags already set, so a running instance is brought
            // forward and gets onNewIntent instead of a second copy being stacked.
            intent.flags = intent.flags.or(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
        }
    }

    /**
     * Created only once per activity instance; onNewIntent reuses it rather than replacing it.
     */
    private var fragment: SubLibraryFragment? = null
    private var tabBean: TabBean? = null
    private var url: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_library)
        // Listeners are registered before the fragment is attached so no result it sends goes
        // unhandled.
        registerJumpListeners()
        setupFragment()
    }

    /**
     * A named handler for "jump_to_combined_detail": it logs a recording click to analytics, then
     * plays the recording with log extras built from the same bundle.
     */
    private object CombinedDetailJumpHandler : Function2<String, Bundle, Unit> {
        override fun invoke(key: String, bundle: Bundle) {
            // With no recording in the bundle nothing is logged or played.
            val record = bundle.getParcelable<Recordings?>("record_recording")
                ?: return
            val pageName = bundle.getString("current_page_name")
            val sourcePageName = bundle.getString("source_page_name")
            AnalyticsTracker.getInstance().logEvent(
                pageName,
                "recording",
                sourcePageName,
                MapUtils.of(
                    "data_source",
                    pageName,
                    "recording_id",
                    record.recording.id,
                    "media_type",
                    record.recording.media_type,
                    "r_info",
                    record.rInfo,
                )
            )
            // The position field defaults to 0 when the sender left it out, since getInt falls
            // back to 0.
            val logReoord = LogRecordBean.obtain(pageName, sourcePageName, bundle.getInt("position"))
            val extras = PlayExtras.fromLogRecord(logReoord).apply {
                trendLog = TweetTrendLogBean(
                    pageName,
                    pageName,
                    "-1",
                    -1,
                    record.rInfo,
                    "")
            }
            // Playback runs only after the analytics event above, so every tap that plays has been
            // logged.
            PlayerHelper.play(record, extras, sourcePageName)
        }
    }

    /**
     * Each key is a contract with the sender: the key and the bundle field names read in each
     * lambda must match what the fragment puts in.
     */
    private fun registerJumpListeners() {
        ContextExt.setResultListener(this@SubLibraryActivity, "jump_to_search") { _, bundle ->
            val source = bundle.getInt("search_activity_source")
            SearchActivity.startWithSource(this@SubLibraryActivity, source, "")
        }
        // 跳转到播放界面
        ContextExt.setResultListener(this@SubLibraryActivity, "jump_to_playmanager") { _, _ ->
            PlayManagerActivity.start(this@SubLibraryActivity)
        }
        // 跳转到Recording
        ContextExt.setResultListener(this@SubLibraryActivity, "jump_to_recording_by_recording") { _, bundle ->
            val record = bundle.getParcelable<Recordings>("record_recording")
            // Passed both as the list index and, as a string, inside the LogBypassBean.
            val position = bundle.getInt("position")
            val sourcePageName = bundle.getString("current_page_name")
            SongPlayer.playByRecording(
                this@SubLibraryActivity,
                record,
                -1L,
                position,
                this@SubLibraryActivity,
                null,
                null,
                false,
                false,
                LogBypassBean(record?.rInfo, sourcePageName, position.toString()))
        }
        // 跳转到合唱
        ContextExt.setResultListener(this@SubLibraryActivity, "jump_to_playdetail") { _, bundle ->
            val songBean = bundle.getParcelable<SongBean?>("collab_item")
            // The tab key is formatted into the play-detail title, while the recommended recording
            // id picks the deeplink target; a missing SongBean gives a null id.
            val tabKey = bundle.getString("collab_tab_key")
            DeeplinkRouter.route(
                    this@SubLibraryActivity,
                    IntentUtils.withTitle(
                            DeepLinks.builder.playDetail(songBean?.recommendRecordingId),
                            ResourceUtils.getFormattedString(R.string.sing_play_friend, tabKey)
                    )
            )
        }
        // 跳转歌曲合唱详情
        ContextExt.setResultListener(this@SubLibraryActivity, "jump_to_song_detail") { _, bundle ->
            val songBean = bundle.getParcelable<SongBean?>("song_bean")
            val sourcePageName = bundle.getString("current_page_name")
            ActivityUtils.launchSongDetail(
                this@SubLibraryActivity,
                songBean?.title,
                songBean?.id,
                sourcePageName,
                "",
                songBean?.rInfo)
        }
        // 跳转到Recording播放
        ContextExt.setResultListener(this@SubLibraryActivity, "jump_to_recording_by_song_bean") { _, bundle ->
            val songBean = bundle.getParcelable<SongBean>("song_bean")
            val position = bundle.getInt("position")
            SongPlayer.playBySong(
                this@SubLibraryActivity,
                songBean,
                position,
                this@SubLibraryActivity
            )
        }
        // 跳转到用户详情
        ContextExt.setResultListener(this@SubLibraryActivity, "jump_to_profile") { _, bundle ->
            val log = if(this is LogParams) LogRecordBean(pageName, sourceName, 0) else null
            val userId = bundle.getString("collab_userid")
            ActivityUtils.launchProfile(this@SubLibraryActivity, userId,log)
        }
        // 当前界面TabBean为null
        ContextExt.setResultListener(this@SubLibraryActivity, "collab_null_tabbean") { _, _ ->
            finish()
        }
        // 直接finish
        ContextExt.setResultListener(this@SubLibraryActivity, "collab_back") { _, _ ->
            finish()
        }

        // Uses the named handler object rather than an inline lambda, so it captures no activity
        // reference.
        ContextExt.setResultListener(
            this@SubLibraryActivity,
            "jump_to_combined_detail",
            CombinedDetailJumpHandler,
        )
    }

    /**
     * Reads the tab and url from the current intent; both may be null and are passed to the
     * fragment as they are.
     */
    private fun setupFragment() {
        tabBean = intent.getParcelableExtra<TabBean>("sing_tab")
        url = intent.getStringExtra("key_url")
        // Guards against building a second fragment if this is called again on the same activity
        // instance.
        if (fragment == null) {
            fragment = SubLibraryFragment.newInstance(0, tabBean, url, IntentUtils.parseIntent(intent))
        }
        // commitAllowingStateLoss lets the replace go through even if state has already been
        // saved, at the cost of the transaction possibly not being restored.
        fragment?.let { supportFragmentManager.beginTransaction().replace(R.id.sub_library_all_fragment, it).commitAllowingStateLoss() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent rather than the one the
        // activity was first started with.
        setIntent(intent)
        // The fragment reloads its tab from the new intent; if setupFragment has not created it
        // yet, the intent is only stored.
        fragment?.loadTabFromArguments(intent)
    }
}
