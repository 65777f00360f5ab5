/*
 * Hosts one sort-singers page fragment and turns the fragment results it posts into navigation:
 * back and party-queue events close the activity, while others open search, the play manager or a
 * singer's song list. onCreate copies the intent extras into fields, checks the action URL,
 * registers the listeners and then shows the fragment, which is built from those fields.
 */
package com.lorrenia.quasato.feature.sing.activity

import android.os.Bundle
import android.text.TextUtils
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.listenFragmentResult as setResultListener
import com.lorrenia.quasato.feature.sing.fragment.SortSingersPageFragment
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.starmakerapp.R
import datasource.PlayDataSourceUtil
import com.lorrenia.quasato.util.ActivityUtils as EventTracker

class SortSingersActivity : SMBaseActivity() {

    /**
     * Created once by showPageFragment and reused on later calls.
     */
    private var pageFragment: SortSingersPageFragment? = null

    /**
     * Raw "from" extra, passed to the fragment as a string and parsed to an int only when opening
     * a singer's song list.
     */
    private var fromSource: String? = null

    private var actionTitle: String? = null
    /**
     * Never null, because a missing extra becomes an empty string, which initView takes as a
     * reason to finish.
     */
    private var actionUrl: String = ""
    private var sourcePlayList: String? = ""

    private fun openPlayManager(s: String, bundle: Bundle) {
        PlayManagerActivity.start(this)
    }

    private fun openSingerSongList(s: String, bundle: Bundle) {
        val name = bundle.getString("artists_name")
        val id = bundle.getString("artists_id")
        // The "from" extra carries a numeric source; missing means 0
        val fromSource = when (fromSource) {
            // The when reads the field, not the new local, so "3" becomes 3, while a non-numeric
            // string makes parseInt throw NumberFormatException.
            null -> 0
            else -> Integer.parseInt(fromSource!!)
        }
        EventTracker.openSingerSongList(
            this@SortSingersActivity,
            name,
            id,
            fromSource,
            true, sourcePlayList
        )
    }

    private fun finishOnPartyQueueEvent(requestKey: String, bundle: Bundle) {
        finish()
    }

    private fun showPageFragment() {
        if (pageFragment == null) {
            pageFragment = SortSingersPageFragment.newInstance(
                activitySource = 0,
                mUrl = actionUrl,
                title = actionTitle,
                playDataSource = sourcePlayList, from = fromSource
            )
        }

        pageFragment?.let {
            // Replace rather than add, so the container holds only this fragment even if the
            // method runs again.
            supportFragmentManager.beginTransaction()
                .replace(com.lorrenia.starmakerapp.R.id.nA, it)
                .commit()
        }
    }

    private fun registerListeners() {
        setResultListener("click_back", this::onClickBack)
        setResultListener("jump_to_search", this::openSearch)
        // With this activity as lifecycle owner, the listener is removed when the activity is
        // destroyed.
        supportFragmentManager.setFragmentResultListener(
            "jump_to_playmanager",
            this,
            this::openPlayManager
        )
        supportFragmentManager.setFragmentResultListener(
            "jump_to_singer_song_list",
            this,
            this::openSingerSongList
        )
        supportFragmentManager.setFragmentResultListener(
            "party_queue_song_event", this, this::finishOnPartyQueueEvent
        )
    }

    private fun onClickBack(s: String, bundle: Bundle) {
        finish()
    }

    private fun openSearch(s: String, bundle: Bundle) {
        // The play data source comes from this activity's intent, not from the sourcePlayList
        // field.
        SearchActivity.startWithPlaylistAndHotWord(
            this, 5, PlayDataSourceUtil.getPlayDataSource(
                intent
            ), "", ""
        )
    }

    fun initView() {
        this.actionUrl = intent.getStringExtra("actionUrl") ?: ""
        // finish only schedules the close, so onCreate still registers the listeners and shows the
        // fragment.
        if (TextUtils.isEmpty(actionUrl)) {
            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sort_singers)
        sourcePlayList = intent.getStringExtra("source_play_list")
        this.actionTitle = intent?.getStringExtra("actionTitle")
        this.fromSource = intent.getStringExtra("from")
        initView()
        registerListeners()
        // Runs last because the fragment is built from the fields read above.
        showPageFragment()
    }

}
