/*
 * Hosts a category song-list fragment and turns the fragment's result messages into navigation:
 * closing, opening search or the play manager, opening a song or its detail page, or starting a
 * recording. onCreate reads "from" and the source playlist from the intent and registers every
 * result listener before it adds the fragment. That way each listener is in place before the
 * fragment can send a result. The page reports "selection_list" as its name for both page and
 * recording tracking.
 */
package com.lorrenia.quasato.sing.activity

import android.os.Bundle
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.quasato.sing.fragment.CategorySongListPageFragment
import com.lorrenia.quasato.util.ActivityUtils
import intentsource.IntentUtils
import navigation.SongDetailNavigator
import pagetracking.ConfigHolder
import recording.SongPlayer
import recording.SongPlayerCallback

class CategorySongListActivity : SMBaseActivity(), SongPlayerCallback {

    private var songListFragment: CategorySongListPageFragment? = null
    private var from: String? = null
    private var sourcePlayList: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_song_list)
        from = intent.getStringExtra("from")
        // An explicit "source_play_list" extra wins, and IntentUtils.getSource is used only when
        // that extra is absent.
        sourcePlayList =
            intent?.getStringExtra("source_play_list") ?: IntentUtils.getSource(intent)
        registerEventHandlers()
        loadSongListFragment()
    }

    override fun onResume() {
        ConfigHolder.onPageResume(this)
        super.onResume()
    }

    override fun getPageName(): String {
        return "selection_list"
    }

    override fun getRecordingPageName(): String {
        return "selection_list"
    }

    private fun registerEventHandlers() {
        listenFragmentResult("click_back") { _, _ ->
            finish()
        }
        listenFragmentResult(
            "jump_to_search"
        ) { _, _ ->
            SearchActivity.startWithPlaylistAndHotWord(this, 5, IntentUtils.getSource(intent), "", "")
        }
        listenFragmentResult(
            "jump_to_playmanager"
        ) { _, _ ->
            PlayManagerActivity.start(this)
        }
        listenFragmentResult(
            "jump_to_ktv_sing"
        ) { _, bundle ->
            val songBean = bundle.getParcelable<SongBean>("song_bean")
            SongDetailNavigator.open(
                this,
                songBean,
                0,
                LogRecordBean.obtain("search", "", 0)
            )
        }
        listenFragmentResult(
            "jump_to_recording_by_song_bean"
        ) { _, bundle ->
            val songBean = bundle.getParcelable<SongBean>("song_bean")
            // getInt gives 0 when "position" is missing, so recording then starts with position 0.
            val position = bundle.getInt("position")
            SongPlayer.startRecording(this, songBean, position, this)
        }
        listenFragmentResult(
            "jump_to_song_detail"
        ) { _, bundle ->
            val songBean = bundle.getParcelable<SongBean>("song_bean")
            // Without a song bean, both the title and the id are passed as null.
            ActivityUtils.openSongDetail(this, songBean?.title, songBean?.id)
        }
        // Queuing a song for a party also closes this screen.
        listenFragmentResult(
            "party_queue_song_event"
        ) { _, _ ->
            finish()
        }
    }

    private fun loadSongListFragment() {
        // The fragment is built only once per activity instance, and later calls reuse it.
        if (songListFragment == null) {
            // A missing category id or title becomes an empty string, and the first argument is
            // always 0.
            songListFragment = CategorySongListPageFragment.create(
                0,
                intent.getStringExtra("category_id") ?: "",
                intent.getStringExtra("actionTitle") ?: "",
                from,
                sourcePlayList
            )
        }

        songListFragment?.let {
            // commitAllowingStateLoss still commits after state has been saved, but this change
            // may then be lost on restore.
            supportFragmentManager.beginTransaction()
                .replace(R.id.category_song_list_fragment, it)
                .commitAllowingStateLoss()
        }
    }

}
