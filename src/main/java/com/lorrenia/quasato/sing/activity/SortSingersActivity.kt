/*
 * Shows a singer-list fragment set up from intent extras and routes the fragment's result keys to
 * navigation or finish. onCreate reads the source playlist, title, from value and action URL, then
 * registers the handlers and shows the fragment. An empty action URL makes the activity finish.
 * Some keys go through listenFragmentResult and others go straight through the fragment manager
 * with this activity as lifecycle owner.
 */
package com.lorrenia.quasato.sing.activity

import android.os.Bundle
import android.text.TextUtils
import intents.IntentUtils
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.quasato.sing.fragment.SortSingersPageFragment
import com.lorrenia.quasato.util.ActivityUtils

class SortSingersActivity : SMBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sort_singers)
        sourcePlayList = intent.getStringExtra("source_play_list")
        actionTitle = intent?.getStringExtra("actionTitle")
        from = intent.getStringExtra("from")
        readActionUrl()
        registerResultListeners()
        showSingersFragment()
    }

    private fun registerResultListeners() {
        listenFragmentResult("click_back") { _, _ -> finish() }

        listenFragmentResult("jump_to_search") { _, _ ->
            SearchActivity.startWithPlaylistAndHotWord(this, 5, IntentUtils.getSourcePlayList(intent), "", "")
        }

        // With this activity as lifecycle owner, results reach the listener only while the
        // activity is at least STARTED, and the listener is removed when the activity is
        // destroyed.
        supportFragmentManager.setFragmentResultListener("jump_to_playmanager", this) { _, _ ->
            PlayManagerActivity.start(this)
        }

        // A null from becomes 0, and sourcePlayList, not actionUrl, is forwarded here.
        supportFragmentManager.setFragmentResultListener("jump_to_singer_song_list", this) { _, bundle ->
            ActivityUtils.startSingerSongList(this, bundle.getString("artists_name"), bundle.getString("artists_id"), from?.toInt()
                    ?: 0, true, sourcePlayList)
        }

        supportFragmentManager.setFragmentResultListener("party_queue_song_event", this) { _, _ ->
            finish()
        }
    }

    private fun showSingersFragment() {
        if (pageFragment == null) {
            // The factory gets actionUrl as set by readActionUrl, which runs earlier in onCreate.
            pageFragment = SortSingersPageFragment.FACTORY.create(0, actionUrl, actionTitle, sourcePlayList, from)
        }

        pageFragment?.run {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.sort_singer_all_fragment, this)
                    .commitAllowingStateLoss()
        }
    }

    // Closes the page when no action URL was passed in.
    fun readActionUrl() {
        // A missing extra is stored as "", so actionUrl stays non-null and the empty check covers
        // both cases.
        actionUrl = intent.getStringExtra("actionUrl") ?: ""
        if (TextUtils.isEmpty(actionUrl)) {
            finish()
        }
    }

    private var actionUrl: String = ""
    private var sourcePlayList: String? = ""
    private var actionTitle: String? = null
    private var from: String? = null
    private var pageFragment: SortSingersPageFragment? = null
}
