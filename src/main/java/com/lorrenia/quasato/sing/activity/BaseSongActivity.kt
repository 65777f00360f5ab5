/*
 * Provides a base song-list screen. onCreate reads the tracked source, inflates a shared layout,
 * binds the click handlers and then calls loadContent. loadContent sets the title, puts the
 * subclass's fragment into the content container and decides which header and status-bar views
 * show. Subclasses supply the title, the playlist tag and the fragment, and loadContent copies the
 * tag and the intent's "from" extra into that fragment's arguments. A FinishPageEvent from the bus
 * closes the screen, and pausing clears SourceTracker.
 */
package com.lorrenia.quasato.sing.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.OnClick
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.guide.sing.SingGuideManager
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.quasato.util.SourceTracker
import com.lorrenia.quasato.view.PlayStatusBar
import rxbus.EventBus
import events.FinishPageEvent
import schedulers.RxSchedulers

abstract class BaseSongActivity : SMBaseActivity() {
    private var source: String? = null
    val titleView: TextView by bindView(R.id.title_tv)
    private val searchButton: View by bindView(R.id.search_iv)
    val playStatusBar: PlayStatusBar by bindView(R.id.play_status_bar)

    abstract val titleText: String?
    abstract val sourcePlayList: String?

    open fun loadContent() {
        titleView.text = this.titleText
        // INVISIBLE hides the search button but keeps its layout space; a null tag becomes "" and
        // so leaves the button visible.
        searchButton.visibility =
            if ((this.sourcePlayList ?: "") == "search_tag") View.INVISIBLE else View.VISIBLE
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // Arguments are filled before the transaction commits. The playlist is added only when it
        // is non-empty, while "from" is always put, even when the extra is null.
        val fragment = createFragment().also { created ->
            this.sourcePlayList?.takeIf { playList -> playList.isNotEmpty() }?.let { playList -> getOrCreateArguments(created).putString("source_play_list", playList) }
            getOrCreateArguments(created).putString("from", intent.getStringExtra("from"))
        }
        transaction.replace(R.id.flyt_content, fragment)
        transaction.commit()
        // Runs after the search-button setting above, so "from" values 16 and 17 override it with
        // GONE.
        applyFromVisibility()
    }

    private fun getOrCreateArguments(fragment: Fragment): Bundle {
        // Reuses an existing arguments bundle so earlier keys survive; otherwise it attaches a new
        // one.
        return fragment.arguments ?: Bundle().also(fragment::setArguments)
    }

    /**
     * 根据来源隐藏搜索按钮和播放状态栏
     */
    private fun applyFromVisibility() {
        // The extra is parsed as an integer, and a missing extra counts as 0.
        val from = intent.getStringExtra("from")?.toInt() ?: 0
        if (from == 16
                || from == 17) {
            searchButton.visibility = View.GONE
            playStatusBar.visibility = View.GONE
        }
        if (SingGuideManager.isGuideAvailable()) {
            playStatusBar.visibility = View.GONE
        }
    }

    abstract fun createFragment(): Fragment

    @OnClick
    fun back() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val intent = getIntent()
        // Records this launch's source from the intent; onPause clears it again.
        this.source = SourceTracker.getSource(intent)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_song_base)

        ButterKnife.bind(this)

        // Must follow setContentView and bind, because loadContent uses the bound views and the
        // fragment container.
        loadContent()

        subscribeFinishEvent()
    }

    private fun subscribeFinishEvent() {
        // The subscription is handed to addDisposable, and each event is delivered on the main
        // thread before finishing.
        addDisposable(EventBus.getBus().toObservable(FinishPageEvent::class.java).observeOn(RxSchedulers.mainThread()).subscribe { finishOnEvent(it) })
    }

    private fun finishOnEvent(it: FinishPageEvent) {
        finish()
    }

    override fun onPause() {
        SourceTracker.clear()
        super.onPause()
    }

    @OnClick
    fun search() {
        SearchActivity.startWithPlaylistAndHotWord(this, 5, this.sourcePlayList, "", "")
    }


    @OnClick
    fun onPlayStatusClick() {
        PlayManagerActivity.start(this)
    }

}
