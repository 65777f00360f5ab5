/*
 * Provides a base screen for song lists: each subclass supplies the content fragment, the title
 * text and an optional play data source. onCreate reads the push source, inflates the shared
 * layout and wires the back, search and play-status clicks. It then calls initView, which attaches
 * the fragment with its arguments and hides top-bar views according to the "from" extra and the
 * guide state. Last, it subscribes to PartyQueueSongEvent, and any such event closes the screen.
 */
package com.lorrenia.quasato.feature.sing.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.player.PlayStatusBar
import com.lorrenia.quasato.guide.sing.SingGuideManager as SingGuideHelper
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.quasato.push.util.PushReporter
import com.lorrenia.starmakerapp.R
import events.PartyQueueSongEvent
import rxbus.EventBus

abstract class BaseSongActivity : SMBaseActivity() {
    val mTitle: TextView by bindView(R.id.vC)
    private val mSearchBtn: View by bindView(com.lorrenia.quasato.general.R.id.T2)
    val mPlayStatusBar: PlayStatusBar by bindView(R.id.Gt)

    private var playSource: String? = null


    /**
     * Called once from onCreate after setContentView, because the bound views only resolve once
     * the layout exists; an override that skips super leaves the container empty.
     */
    open fun initView() {
        mTitle.text = getTitleText()

        // 播放来源为 search_tag 时隐藏搜索按钮
        mSearchBtn.visibility = if ((getPlayDataSource() ?: "") == "search_tag") View.INVISIBLE else View.VISIBLE
        val transaction = supportFragmentManager.beginTransaction()
        // "source_play_list" is added only when the source is non-empty, but "from" is always
        // written, so a missing extra stores null under "from".
        val fragment = createContentFragment().apply {
            val playDatasource = getPlayDataSource()
            if (!playDatasource.isNullOrEmpty()) {
                getOrCreateArguments().putString("source_play_list", playDatasource)
            }
            getOrCreateArguments().putString("from", intent.getStringExtra("from"))
        }
        // Replacing the fragment in R.id.va discards any fragment already in that container; the
        // commit runs asynchronously.
        transaction.replace(R.id.va, fragment)
        transaction.commit()
        // Runs after the search button visibility is set above, so GONE here overrides VISIBLE or
        // INVISIBLE.
        updateTopBarVisibility()
    }

    /**
     * Reuses the fragment's existing arguments or attaches a new Bundle, so both putString calls
     * above land in the same bundle.
     */
    private fun <T : Fragment> T.getOrCreateArguments(): Bundle {
        return arguments ?: Bundle().also {
            arguments = it
        }
    }

    private fun updateTopBarVisibility() {
        // A missing "from" maps to 0, which hides nothing; "17" hides both the search button and
        // the play status bar.
        when (intent.getStringExtra("from")?.toInt() ?: 0) {
            16, 17, 18 -> {
                mSearchBtn.visibility = View.GONE
                mPlayStatusBar.visibility = View.GONE
            }
        }
        // An available guide hides the status bar whatever the "from" value is.
        if (SingGuideHelper.isGuideAvailable()) {
            mPlayStatusBar.visibility = View.GONE
        }
    }

    private fun observeFinishEvent() {
        // Kept through addDisposable; events are observed on the main thread, so finish runs
        // there.
        addDisposable(
            EventBus.getDefault().toObservable(PartyQueueSongEvent::class.java)
                .observeOn(rxbus.RxSchedulers.mainThread())
                .subscribe {
                    finish()
                }
        )
    }

    abstract fun createContentFragment(): Fragment

    abstract fun getTitleText(): String

    abstract fun getPlayDataSource(): String?

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the source is captured before base-class setup runs.
        playSource = PushReporter.readSource(intent)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_song_base)
        findViewById<View>(R.id.A0).setOnClickListener {
            finish()
        }
        // Search opens with the value 5 and this screen's own play data source.
        findViewById<View>(com.lorrenia.quasato.general.R.id.T2).setOnClickListener {
            SearchActivity.startWithPlaylistAndHotWord(this, 5, getPlayDataSource(),"","")
        }
        findViewById<View>(R.id.Gt).setOnClickListener {
            PlayManagerActivity.start(this)
        }

        initView()
        observeFinishEvent()
    }

    override fun onPause() {
        // Reports the page pause before the base class handles onPause.
        PushReporter.onPagePause()
        super.onPause()
    }
}
