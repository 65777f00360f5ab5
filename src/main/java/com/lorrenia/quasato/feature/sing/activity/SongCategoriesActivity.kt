/*
 * Hosts a SongCategoriesPageFragment and turns its posted events into navigation. Back and
 * party-queue events finish the page, while the others open search, the play manager, a singer's
 * song list or a category's song list. The from extra and the play data source are stored in
 * onCreate before handler registration and the fragment commit, since the factory and both
 * song-list handlers pass them on.
 */
package com.lorrenia.quasato.feature.sing.activity

import android.os.Bundle

import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult as onEventReceived
import com.lorrenia.quasato.feature.sing.fragment.SongCategoriesPageFragment
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.starmakerapp.R

import datasource.PlayDataSourceUtil

import com.lorrenia.quasato.util.ActivityUtils as EventTracker

class SongCategoriesActivity : SMBaseActivity() {

    private var pageFragment: SongCategoriesPageFragment? = null
    private var fromSource: String? = null
    private var sourceKey: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_song_categories)
        fromSource = intent.getStringExtra("from")
        sourceKey = PlayDataSourceUtil.getPlayDataSource(intent)
        registerEventListeners()
        showPageFragment()
    }

    private fun showPageFragment() {
        if (pageFragment == null) {
            // Created only while the field is null; the factory's first argument is fixed at 0.
            pageFragment = SongCategoriesPageFragment.create(0, fromSource, sourceKey)
        }
        pageFragment?.let {
            // replace clears any fragment already in the container before this one is shown.
            supportFragmentManager.beginTransaction().replace(R.id.Az, it).commit()
        }
    }

    private fun registerEventListeners() {
        onEventReceived("click_back") { _, bundle -> onClickBack(this, bundle) }
        onEventReceived("jump_to_search") { _, bundle -> onJumpToSearch(this, bundle) }
        onEventReceived("jump_to_playmanager") { _, bundle -> onJumpToPlayManager(this, bundle) }
        onEventReceived("jump_to_singer_song_list") { _, bundle -> onJumpToSingerSongList(this, bundle) }
        onEventReceived("jump_to_category_song_list") { _, bundle -> onJumpToCategorySongList(this, bundle) }
        onEventReceived("party_queue_song_event") { _, bundle -> onPartyQueueSongEvent(this, bundle) }
    }

    private fun onClickBack(activity: SongCategoriesActivity, bundle: Bundle) {
        activity.finish()
    }

    private fun onJumpToSearch(activity: SongCategoriesActivity, bundle: Bundle) {
        // Search opens with the constant 5 and two empty strings, and it reads the data source
        // from the intent again instead of using sourceKey.
        SearchActivity.startWithPlaylistAndHotWord(activity, 5, PlayDataSourceUtil.getPlayDataSource(activity.intent), "", "")
    }

    private fun onJumpToPlayManager(activity: SongCategoriesActivity, bundle: Bundle) {
        PlayManagerActivity.start(activity)
    }

    private fun onJumpToSingerSongList(activity: SongCategoriesActivity, bundle: Bundle) {
        val singerName = bundle.getString("artists_name")
        val artistId = bundle.getString("artists_id")
        // A missing from extra passes 0, and "4" passes 4.
        EventTracker.openSingerSongList(activity, singerName, artistId, activity.fromSource?.toInt() ?: 0, true, activity.sourceKey)
    }

    private fun onJumpToCategorySongList(activity: SongCategoriesActivity, bundle: Bundle) {
        // Both category values come from the event bundle and are null when the fragment leaves
        // those keys out.
        val categoryName = bundle.getString("song_categories_name")
        val categoryId = bundle.getString("song_categories_id")
        // "from" must be numeric when present, as for the singer song list.
        tracker.EventTracker.openCategorySongs(activity, categoryName, categoryId, activity.fromSource?.toInt() ?: 0, true, activity.sourceKey)
    }

    private fun onPartyQueueSongEvent(activity: SongCategoriesActivity, bundle: Bundle) {
        // The party_queue_song_event finishes the activity without reading the bundle.
        activity.finish()
    }
}
