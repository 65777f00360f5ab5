/*
 * Hosts a single CategorySongListPageFragment and turns the named fragment results it sends into
 * navigation. onCreate reads "from" and the source playlist from the intent, then registers every
 * result listener and only after that attaches the fragment. Each result key maps to one action:
 * finishing, opening search or the play manager, starting KTV singing or recording with the
 * SongBean carried in the bundle, or opening song detail. "click_back" and
 * "party_queue_song_event" both close the screen.
 */
package com.lorrenia.quasato.feature.sing.activity

import android.os.Bundle
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult as observeFragmentResult
import com.lorrenia.quasato.feature.sing.fragment.CategorySongListPageFragment
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.starmakerapp.R
import song.SongCardHelper as KtvSingLauncher
import com.lorrenia.quasato.util.ActivityUtils as EventTracker
import datasource.PlayDataSourceUtil
import recording.RecordingLauncher
import recording.RecordingLauncherHost

class CategorySongListActivity : SMBaseActivity(), RecordingLauncherHost {
    private var fragment: CategorySongListPageFragment? = null
    private var fromSource: String? = null
    private var sourcePlayList: String? = null

    /**
     * The page name and the page source both report "selection_list".
     */
    override fun getCurrentPageName(): String = "selection_list"

    override fun getPageSource(): String = "selection_list"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_song_list)
        // Kept so it can be passed on to the list fragment when the fragment is built.
        fromSource = intent.getStringExtra("from")
        // An explicit "source_play_list" extra wins. PlayDataSourceUtil.getPlayDataSource is only the
        // fallback.
        sourcePlayList = intent?.getStringExtra("source_play_list")?:PlayDataSourceUtil.getPlayDataSource(intent)
        // The listeners are registered before showListFragment, so they are in place before the
        // fragment is attached.
        registerResultListeners()
        showListFragment()
    }

    private fun registerResultListeners() {
        observeFragmentResult("click_back") { _, _ ->
            finish()
        }
        // Uses PlayDataSourceUtil directly rather than sourcePlayList, so an explicit
        // "source_play_list" extra does not reach search.
        observeFragmentResult("jump_to_search") { _, _ ->
            SearchActivity.startWithPlaylistAndHotWord(this, 5, PlayDataSourceUtil.getPlayDataSource(intent),"","")
        }
        observeFragmentResult("jump_to_playmanager") { _, _ ->
            PlayManagerActivity.start(this)
        }
        // songBean may be null if the bundle lacks "song_bean"; belvoVel gets position 0 and a
        // "search" log record.
        observeFragmentResult("jump_to_ktv_sing") { _, args ->
            val songBean = args.getParcelable<SongBean>("song_bean")
            KtvSingLauncher.belvoVel(this, songBean, 0, LogRecordBean.obtain("search", "", 0))
        }
        // getInt returns 0 when "position" is absent, so recording then starts at position 0.
        observeFragmentResult("jump_to_recording_by_song_bean") { _, args ->
            val songBean = args.getParcelable<SongBean>("song_bean")
            val position = args.getInt("position")
            RecordingLauncher.launchRecording(this, songBean, position, this@CategorySongListActivity)
        }
        // Title and id are passed as nullable values, taken from the same SongBean.
        observeFragmentResult("jump_to_song_detail") { _, args ->
            val songBean = args.getParcelable<SongBean>("song_bean")
            EventTracker.openSongDetail(this, songBean?.title, songBean?.id)
        }
        observeFragmentResult("party_queue_song_event") { _, _ ->
            finish()
        }

    }

    private fun showListFragment() {
        // The field is null on every new activity instance, so a recreated activity builds a fresh
        // page, and replace swaps out any fragment restored into R.id.Q2.
        if (fragment == null) {
            val categoryId = intent.getStringExtra("category_id") ?: ""
            val actionTitle = intent.getStringExtra("actionTitle")
            // A missing category id or title becomes "", while fromSource and sourcePlayList pass
            // through unchanged, possibly null.
            fragment = CategorySongListPageFragment.newInstance(0, categoryId, actionTitle ?: "", fromSource,sourcePlayList)
        }
            fragment?.let {
                supportFragmentManager.beginTransaction().replace(R.id.Q2, it).commit()
            }
    }


    override fun onResume() {
        super.onResume()
    }

}
