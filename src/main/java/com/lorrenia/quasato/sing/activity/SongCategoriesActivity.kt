/*
 * Hosts one song-category page fragment and turns the fragment results it posts into navigation or
 * closing. onCreate reads the "from" extra and the source playlist, registers one handler per
 * result key, then shows the fragment. The same from and actionUrl values go into the fragment
 * factory and into the song-list launches.
 */
package com.lorrenia.quasato.sing.activity

import android.os.Bundle
import intents.IntentUtils
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.quasato.sing.fragment.SongCategoriesPageFragment
import com.lorrenia.quasato.util.ActivityUtils

class SongCategoriesActivity : SMBaseActivity() {

    /**
     * Order matters: from and actionUrl are read before showFragment, because the factory receives
     * their values when it creates the fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_song_categories)
        from = intent.getStringExtra("from")
        actionUrl = IntentUtils.getSourcePlayList(intent)
        registerJumpEvents()
        showFragment()
    }

    private fun registerJumpEvents() {
        listenFragmentResult("click_back") { _, _ -> finish() }
        listenFragmentResult("jump_to_search") { _, _ -> SearchActivity.startWithPlaylistAndHotWord(this, 5, IntentUtils.getSourcePlayList(intent), "", "") }
        listenFragmentResult("jump_to_playmanager") { _, _ -> PlayManagerActivity.start(this) }
        // from is parsed as an Int for the singer list, so a null from becomes 0 and "3" becomes
        // 3.
        listenFragmentResult("jump_to_singer_song_list") { _, bundle ->
            ActivityUtils.startSingerSongList(this, bundle.getString("artists_name"), bundle.getString("artists_id"), from?.toInt()
                    ?: 0, true, actionUrl)
        }
        // Unlike the singer handler, the category list gets from as the raw string.
        listenFragmentResult("jump_to_category_song_list") { _, bundle ->
            ActivityUtils.startCategorySongList(this, bundle.getString("song_categories_name"), bundle.getString("song_categories_id"), actionUrl, from)
        }
        listenFragmentResult("party_queue_song_event") { _, _ -> finish() }
    }

    /**
     * replace drops whatever fragment sits in the container, and commitAllowingStateLoss lets the
     * commit go ahead after state is saved instead of throwing, though the change may then be lost
     * on restore.
     */
    private fun showFragment() {
        if (pageFragment == null) {
            pageFragment = SongCategoriesPageFragment.FACTORY.create(0, from, actionUrl)
        }
        pageFragment?.run {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.song_categories_fragment, this)
                    .commitAllowingStateLoss()
        }
    }

    private var pageFragment: SongCategoriesPageFragment? = null
    private var from: String? = null
    private var actionUrl: String? = null

}
