/*
 * Hosts SingersPageFragment and reacts to its result events by closing, opening search or the play
 * manager, or navigating to singer song lists and sorted singer pages. The "from" and source
 * extras are read once in onCreate and handed both to the fragment and to those navigations. They
 * are read before showSingersFragment, since the fragment is created with them.
 */
package com.lorrenia.quasato.sing.activity

import android.os.Bundle
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult as registerEventHandler
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.quasato.sing.fragment.SingersPageFragment
import com.lorrenia.quasato.util.ActivityUtils
import intents.IntentUtils

class SingersActivity : SMBaseActivity() {
    private var singersFragment: SingersPageFragment? = null

    private var from: String? = null

    private var source: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_singers)

        from = intent.getStringExtra("from")
        source = IntentUtils.getSource(intent)

        registerEventHandlers()
        showSingersFragment()
    }

    private fun registerEventHandlers() {
        registerEventHandler("click_back") { _, _ ->
            finish()
        }

        // Reads the source from the intent again rather than using the stored field; both values
        // come from IntentUtils.getSource.
        registerEventHandler("jump_to_search") { _, _ ->
            SearchActivity.startWithPlaylistAndHotWord(this, 5,
                    IntentUtils.getSource(intent), "", "")
        }

        registerEventHandler("jump_to_playmanager") { _, _ ->
            PlayManagerActivity.start(this)
        }

        registerEventHandler("jump_to_singer_song_list") { _, params ->
            val name = params.getString("artists_name")
            val id = params.getString("artists_id")
            // from is passed as an Int here, defaulting to 0 when the extra is absent, while
            // openSortSingers below receives the raw string.
            ActivityUtils.openSingerSongList(this, name, id, from?.toInt() ?: 0, true, source)
        }

        registerEventHandler("jump_to_sort_singers") { _, params ->
            val title = params.getString("title")
            val url = params.getString("url")
            ActivityUtils.openSortSingers(this, title, url, from, source)
        }

        // A party queue song event ends this screen without reading its params.
        registerEventHandler("party_queue_song_event") { _, params ->
            finish()
        }
    }

    private fun showSingersFragment() {
        // The fragment is created once per activity instance; a later call would reuse it.
        if (singersFragment == null) {
            singersFragment = SingersPageFragment.newInstance(0, from, source)
        }
        singersFragment?.let {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.singer_all_fragment, it)
                commitAllowingStateLoss()
            }
        }
    }
}
