/*
 * Hosts a SingersPageFragment and reacts to the events it posts. Back and party-queue events close
 * the page, while the others open search, the play manager, a singer's song list or a sorted
 * singer list. onCreate reads the from extra and the play data source first, because the fragment
 * factory and the singer and sort handlers pass both values on, then registers handlers before
 * committing the fragment.
 */
package com.lorrenia.quasato.feature.sing.activity

import android.os.Bundle

import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult as onEventReceived
import com.lorrenia.quasato.feature.sing.fragment.SingersPageFragment
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.starmakerapp.R

import datasource.PlayDataSourceUtil

import com.lorrenia.quasato.util.ActivityUtils as EventTracker

class SingersActivity : SMBaseActivity() {

    private var pageFragment: SingersPageFragment? = null
    private var fromSource: String? = null
    private var sourceKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_singers)
        fromSource = intent.getStringExtra("from")
        sourceKey = PlayDataSourceUtil.getPlayDataSource(intent)
        registerEventListeners()
        showPageFragment()
    }

    private fun showPageFragment() {
        // The fragment is built only while the field is empty, so a later call reuses the same
        // instance.
        if (pageFragment == null) {
            pageFragment = SingersPageFragment.create(0, fromSource, sourceKey)
        }
        pageFragment?.let {
            // replace puts it into the container in place of any fragment already there, not on
            // top of it.
            supportFragmentManager.beginTransaction().replace(R.id.wz, it).commit()
        }
    }

    private fun registerEventListeners() {
        onEventReceived("click_back") { _, bundle -> onClickBack(this, bundle) }
        onEventReceived("jump_to_search") { _, bundle -> onJumpToSearch(this, bundle) }
        onEventReceived("jump_to_playmanager") { _, bundle -> onJumpToPlayManager(this, bundle) }
        onEventReceived("jump_to_singer_song_list") { _, bundle -> onJumpToSingerSongList(this, bundle) }
        onEventReceived("jump_to_sort_singers") { _, bundle -> onJumpToSortSingers(this, bundle) }
        onEventReceived("party_queue_song_event") { _, bundle -> onPartyQueueSongEvent(this, bundle) }
    }

    private fun onClickBack(activity: SingersActivity, bundle: Bundle) {
        activity.finish()
    }

    private fun onJumpToSearch(activity: SingersActivity, bundle: Bundle) {
        // The data source is read again from the intent here rather than taken from sourceKey.
        SearchActivity.startWithPlaylistAndHotWord(activity, 5, PlayDataSourceUtil.getPlayDataSource(activity.intent), "", "")
    }

    private fun onJumpToPlayManager(activity: SingersActivity, bundle: Bundle) {
        PlayManagerActivity.start(activity)
    }

    private fun onJumpToSingerSongList(activity: SingersActivity, bundle: Bundle) {
        val singerName = bundle.getString("artists_name")
        val artistId = bundle.getString("artists_id")
        // from must hold an integer when present, since toInt throws otherwise; "3" passes 3 and a
        // missing extra passes 0.
        EventTracker.openSingerSongList(activity, singerName, artistId, activity.fromSource?.toInt() ?: 0, true, activity.sourceKey)
    }

    private fun onJumpToSortSingers(activity: SingersActivity, bundle: Bundle) {
        // Title, url, from and source key are forwarded as raw strings without any parsing.
        EventTracker.openSortSingers(activity, bundle.getString("title"),
                bundle.getString("url"), activity.fromSource, activity.sourceKey)
    }

    private fun onPartyQueueSongEvent(activity: SingersActivity, bundle: Bundle) {
        activity.finish()
    }
}
