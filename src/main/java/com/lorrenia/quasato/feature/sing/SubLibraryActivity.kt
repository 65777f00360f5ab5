/*
 * Hosts one SubLibraryFragment and turns the navigation requests it posts as fragment results into
 * launches of search, player, detail and profile screens, playback calls, or closing the activity.
 * onCreate registers every result listener before initFragment adds the fragment, so results the
 * fragment posts have a listener. The intent's "sing_tab" and "therouter_path" extras (or the
 * intent's data link) configure the fragment, and onNewIntent hands later intents to that same
 * fragment instead of building a new one. The companion's handlers receive the activity explicitly
 * and read everything else from the result bundle.
 */
package com.lorrenia.quasato.feature.sing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.feature.sing.bean.TabBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.playerold.PlayerHelper
import page.PageNameProvider
import com.lorrenia.quasato.util.ActivityUtils as EventTracker
import tracking.PageTracker as AppTracker
import pagetrack.PageTracker as TrackingHelper
import player.SongPlayer as PlaybackRouter
import intents.IntentUtils
import deeplink.DeeplinkBuilder
import router.CommunityRouter
import router.DeepLinkRouter

class SubLibraryActivity : SMBaseActivity(), PageNameProvider {

    /**
     * Routing path given to the fragment: the "therouter_path" extra if present, otherwise the
     * intent's data string.
     */
    private var therouterPath: String? = null
    private var singTab: TabBean? = null
    /**
     * Built once per activity instance in initFragment; onNewIntent forwards to it, so it stays
     * null only if initFragment has not run.
     */
    private var fragment: SubLibraryFragment? = null

    // Handles navigation requests posted by the hosted fragment under these keys
    private fun registerJumpHandlers() {
        val activity = this
        listenFragmentResult("jump_to_search") { ss: String, bundle: Bundle -> onJumpToSearch(activity, ss, bundle) }
        listenFragmentResult("jump_to_playmanager") { ss: String, bundle: Bundle ->
            onJumpToPlayManager(
                activity,
                ss,
                bundle
            )
        }
        listenFragmentResult("jump_to_recording_by_recording") { ss: String, bundle: Bundle ->
            onJumpToRecordingByRecording(
                activity,
                ss,
                bundle
            )
        }
        listenFragmentResult("jump_to_playdetail") { ss: String, bundle: Bundle ->
            onJumpToPlayDetail(
                activity,
                ss,
                bundle
            )
        }
        listenFragmentResult("jump_to_song_detail") { ss: String, bundle: Bundle ->
            onJumpToSongDetail(
                activity,
                ss,
                bundle
            )
        }
        listenFragmentResult("jump_to_recording_by_song_bean") { ss: String, bundle: Bundle ->
            onJumpToRecordingBySongBean(
                activity,
                ss,
                bundle
            )
        }
        listenFragmentResult("jump_to_profile") { ss: String, bundle: Bundle -> onJumpToProfile(activity, ss, bundle) }
        listenFragmentResult("collab_null_tabbean") { ss: String, bundle: Bundle ->
            onCollabNullTabBean(
                activity,
                ss,
                bundle
            )
        }
        listenFragmentResult("collab_back") { ss: String, bundle: Bundle -> onCollabBack(activity, ss, bundle) }
        listenFragmentResult("jump_to_combined_detail") { ss: String, bundle: Bundle -> onJumpToCombinedDetail(ss, bundle) }
    }

    private fun initFragment() {
        // Null when the intent has no "sing_tab" extra, as with a link-opened page; the fragment
        // then receives a null tab.
        singTab = intent.getParcelableExtra("sing_tab") as TabBean?
        // A page opened by its link (sm://sing_mysong, sm://sing_collab) reads the link itself.
        therouterPath = intent.getStringExtra("therouter_path") ?: intent.dataString
        // The null check stops a second fragment being built on this instance; replace then swaps
        // out anything already in the container, such as a fragment the framework restored.
        if (fragment == null) {
            fragment = SubLibraryFragment.newInstance(0, singTab, therouterPath, IntentUtils.getSource(intent))
        }
        fragment?.let {
            // commitAllowingStateLoss does not throw if state was already saved, but the
            // transaction may then be lost.
            supportFragmentManager.beginTransaction().replace(R.id.YA, it).commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_library)
        // Listeners must exist before the fragment is created in the next step.
        registerJumpHandlers()
        initFragment()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls read it rather than the launch intent.
        setIntent(intent)
        // The fragment updates itself from the new intent; nothing is rebuilt here.
        fragment?.handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from screens these handlers launch, so tracking
        // marks this page as current again.
        AppTracker.getInstance().registerPage(this, false)
        TrackingHelper.setCurrentPage(TrackingHelper.Page.SING)
    }

    companion object {

        /**
         * Always opens on the fixed "my_songs" tab; subTab travels only as the "tab" extra.
         */
        fun launch(context: Context, subTab: String?) {
            val intent = Intent(context, SubLibraryActivity::class.java)
            intent.putExtra(
                "sing_tab",
                TabBean(
                    ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.yL),
                    "my_songs",
                    0,
                    false,
                    "my_songs"
                )
            )
            intent.putExtra("tab", subTab)
            // Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            intent.addFlags(131072)
            context.startActivity(intent)
        }

        private fun onJumpToSearch(activity: SubLibraryActivity, ss: String, bundle: Bundle) {
            SearchActivity.startWithSource(
                activity,
                bundle.getInt("search_activity_source"),
                ""
            )
        }

        private fun onJumpToPlayManager(
            activity: SubLibraryActivity,
            ss: String,
            bundle: Bundle
        ) {
            PlayManagerActivity.start(activity)
        }

        private fun onJumpToRecordingByRecording(
            activity: SubLibraryActivity,
            ss: String,
            bundle: Bundle
        ) {
            // Null if the bundle lacks the key; both branches still pass it on.
            val recording: Recordings? = bundle.getParcelable("record_recording")
            val recordingPosition = bundle.getInt("position")
            val currentPageName = bundle.getString("current_page_name")
            // A missing flag reads as false, so the detailed overload in the else branch is used.
            if (bundle.getBoolean("solo_allow_duet")) {
                PlaybackRouter.sing(activity, recording, recordingPosition, activity)
            } else {
                PlaybackRouter.sing(
                    activity,
                    recording,
                    -1L,
                    recordingPosition,
                    activity,
                    null,
                    null,
                    false,
                    false,
                    LogBypassBean(
                        recording?.rInfo,
                        currentPageName,
                        recordingPosition.toString()
                    )
                )
            }
        }

        private fun onJumpToPlayDetail(
            activity: SubLibraryActivity,
            ss: String,
            bundle: Bundle
        ) {
            // With no item, recommendRecordingId is null and the link is built from null.
            val collabItem: SongBean? = bundle.getParcelable("collab_item")
            val tabKey = bundle.getString("collab_tab_key")
            DeepLinkRouter.open(
                activity,
                DeeplinkBuilder.appendSource(
                    CommunityRouter.buildPlayDetailLink(
                        collabItem?.recommendRecordingId
                    ),
                    ResourceUtils.getFormattedString(
                        com.lorrenia.quasato.shared.resource.R.string.Za0,
                        tabKey
                    )
                )
            )
        }

        private fun onJumpToSongDetail(activity: SubLibraryActivity, ss: String, bundle: Bundle) {
            // Fully qualified because this SongBean type differs from the imported sing-package
            // SongBean used by the other handlers.
            val songBean: com.lorrenia.quasato.general.bean.SongBean? =
                bundle.getParcelable("song_bean")
            val currentPageName = bundle.getString("current_page_name")
            EventTracker.launchSongDetail(
                activity,
                songBean?.title,
                songBean?.id,
                currentPageName,
                "",
                songBean?.rInfo
            )
        }

        private fun onJumpToRecordingBySongBean(
            activity: SubLibraryActivity,
            ss: String,
            bundle: Bundle
        ) {
            // The sing-package SongBean, unlike the one in onJumpToSongDetail.
            val songBean: SongBean? = bundle.getParcelable("song_bean")
            val bundlePosition = bundle.getInt("position")
            PlaybackRouter.play(activity, songBean, bundlePosition, activity)
        }

        private fun onJumpToProfile(activity: SubLibraryActivity, ss: String, bundle: Bundle) {
            val userId = bundle.getString("collab_userid")
            // The bean carries this activity's current page and source names with position 0.
            val bean =
                if (activity is PageNameProvider) LogRecordBean(
                    activity.getCurrentPageName(),
                    activity.getSourceName(),
                    0
                ) else null
            EventTracker.launchProfile(activity, userId, bean)
        }

        /**
         * Both this key and "collab_back" simply close the activity.
         */
        private fun onCollabNullTabBean(activity: SubLibraryActivity, ss: String, bundle: Bundle) {
            activity.finish()
        }

        private fun onCollabBack(activity: SubLibraryActivity, ss: String, bundle: Bundle) {
            activity.finish()
        }

        /**
         * Takes no activity; playback goes through PlayerHelper with only the recording and
         * logging data.
         */
        private fun onJumpToCombinedDetail(ss: String, bundle: Bundle) {
            val recording: Recordings? =
                bundle.getParcelable("record_recording")
            // Without a recording there is nothing to play, so no log beans are built.
            if (recording == null) {
                return
            }
            val currentPageName = bundle.getString("current_page_name")
            val sourceName = bundle.getString("source_page_name")
            val position =
                bundle.getInt("position")
            val logRecordBean = LogRecordBean.obtain(
                currentPageName,
                sourceName,
                position
            )
            // The current page name fills both of the first two fields.
            val tweetTrendLogBean = TweetTrendLogBean(
                currentPageName,
                currentPageName,
                "-1",
                -1,
                recording.rInfo,
                ""
            )
            val extras =
                PlayExtras.fromLogRecord(
                    logRecordBean
                )
            // The trend log is attached to extras derived from the log record, so both travel with
            // the playback request along with the source name.
            extras.setTrendLog(
                tweetTrendLogBean
            )
            PlayerHelper.playRecording(recording, extras, sourceName)
        }
    }
}
