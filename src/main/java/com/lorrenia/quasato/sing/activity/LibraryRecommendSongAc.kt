/*
 * Hosts one recommended-song tab inside SingSubpageFragment, fed by a URL and a title passed in
 * through start(). onCreate first sets the default title and wires the back, search and play-bar
 * clicks, then reads the intent, tags the URL with the more_recommend_song scene and swaps the
 * fragment into fl_recommend_song. The companion helpers only append a scene query parameter,
 * choosing "&" or "?" by whether the URL already contains a query.
 */
package com.lorrenia.quasato.sing.activity

import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.quasato.sing.SingSubpageFragment
import com.lorrenia.quasato.sing.bean.TabBean
import com.lorrenia.quasato.view.PlayStatusBar
import config.ConfigHolder
import intents.IntentUtils
import tracking.PageTitleProvider
import java.util.concurrent.CopyOnWriteArrayList

class LibraryRecommendSongAc : SMBaseActivity(), PageTitleProvider {

    private val mTitle: TextView by bindView(R.id.title_tv)
    private val mSearchView: ImageView by bindView(R.id.search_iv)
    private val mBackView: ImageView by bindView(R.id.back_iv)
    private val playStatusBar: PlayStatusBar by bindView(R.id.play_status_bar)

    companion object {
        // Returns "" for a null URL; otherwise "list" becomes "list?scene=new_recommend_song" and
        // "list?a=1" becomes "list?a=1&scene=new_recommend_song".
        fun appendNewRecommendScene(url: String?): String {
            if (url == null) {
                return ""
            }
            return if (url.contains("?")) {
                "$url&scene=new_recommend_song"
            } else {
                "$url?scene=new_recommend_song"
            }
        }

        // Same rule as appendNewRecommendScene but with the more_recommend_song scene; this is the
        // helper the activity applies to its own URL.
        fun appendMoreRecommendScene(url: String?): String {
            if (url == null) {
                return ""
            }
            return if (url.contains("?")) {
                "$url&scene=more_recommend_song"
            } else {
                "$url?scene=more_recommend_song"
            }
        }

        // Either extra may be null; initFromIntent reads both back under these same keys.
        fun start(context: Context?, url: String?, title: String?) {
            val intent = Intent(context, LibraryRecommendSongAc::class.java)
            intent.putExtra("key_url", url)
            intent.putExtra("sing_song_title", title)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_library_sing_recommend)
        // Runs before initFromIntent, so the default "recommend" title set here is then replaced
        // by the title extra.
        setupListeners()
        initFromIntent()
    }

    override fun onResume() {
        ConfigHolder.onPageResumed(this)
        super.onResume()
    }

    private fun initFromIntent() {
        val url = intent?.getStringExtra("key_url")
        if (url == null) {
            finish()
        }
        val newRecommendUrl = appendMoreRecommendScene(url)
        mTitle.text = intent?.getStringExtra("sing_song_title")
        showRecommendFragment(newRecommendUrl)
    }

    private fun showRecommendFragment(url: String) {
        val tabBean = TabBean()
        tabBean.url = url
        tabBean.key = "Recommend"
        // The caller's source extra is forwarded unchanged to the fragment.
        val source = IntentUtils.getSource(intent)
        val trans = supportFragmentManager.beginTransaction()
        val recommendFragment = SingSubpageFragment.newInstance(source)
        // The pager gets a one-element list holding the single "Recommend" tab, selected at index
        // 0.
        recommendFragment.setupPager(CopyOnWriteArrayList(listOf(tabBean)), 0)
        trans.replace(R.id.fl_recommend_song, recommendFragment)
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, accepting that this change may be lost on restore.
        trans.commitAllowingStateLoss()
    }

    private fun setupListeners() {
        mTitle.text = ResourceUtils.getString(R.string.recommend)
        mBackView.setOnClickListener { onBackClicked(it) }
        mSearchView.setOnClickListener { onSearchClicked(it) }
        playStatusBar.setOnClickListener { onPlayStatusBarClicked(it) }
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    private fun onSearchClicked(v: View) {
        // The tap is logged before search opens.
        AnalyticsTracker.get().track("library", "search_button", null, null)
        SearchActivity.startWithSource(this, 2, "")
    }

    private fun onPlayStatusBarClicked(v: View) {
        PlayManagerActivity.start(this)
    }

    /**
     * The tracking title reuses the page name, "library:recommend".
     */
    override fun getPageTitle(): String {
        return getPageName()
    }


    override fun getPageName(): String {
        return "library:recommend"
    }


}
