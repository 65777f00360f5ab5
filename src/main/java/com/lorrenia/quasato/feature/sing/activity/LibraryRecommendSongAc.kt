/*
 * Opens a one-tab song list for a recommend section. A caller passes a data URL and a title
 * through start. onCreate wires the header and play bar, and loadIntentData adds the
 * more-recommend scene to the URL and hands it to a SingSubpageFragment placed in the page's
 * container. The companion helpers only rewrite URLs and never touch activity state.
 */
package com.lorrenia.quasato.feature.sing.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.sing.SingSubpageFragment
import com.lorrenia.quasato.feature.sing.bean.TabBean
import com.lorrenia.quasato.general.player.PlayStatusBar
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.starmakerapp.R

import java.util.concurrent.CopyOnWriteArrayList

import datasource.PlayDataSourceUtil
import launcher.PageSourceProvider

class LibraryRecommendSongAc : SMBaseActivity(), PageSourceProvider {

    companion object {
        /**
         * Intent extra key under which start stores the title and loadIntentData reads it back.
         */
        const val KEY_SONG_LIST_TTITLE = "sing_song_title"

        /**
         * 查看更多，在 URL 上追加 scene 参数
         */
        fun toMoreRecommendUrl(originUrl: String?): String {
            // A null URL yields an empty string rather than a URL carrying only the scene
            // parameter.
            if (originUrl == null) {
                return ""
            }
            // The separator depends on whether a query already exists: "/list" becomes
            // "/list?scene=more_recommend_song", while "/list?page=1" becomes
            // "/list?page=1&scene=more_recommend_song".
            return if (originUrl.contains("?"))
                "${originUrl}&scene=more_recommend_song"
            else
                "${originUrl}?scene=more_recommend_song"
        }

        /**
         * 最新推荐
         */
        fun toNewRecommendUrl(originUrl: String?): String {
            if (originUrl == null) {
                return ""
            }
            // Same separator rule as toMoreRecommendUrl, only with the new_recommend_song scene
            // value; this activity itself calls only the more variant.
            return if (originUrl.contains("?"))
                "${originUrl}&scene=new_recommend_song"
            else
                "${originUrl}?scene=new_recommend_song"
        }

        /**
         * title 栏目标题
         * url 栏目部分的数据接口
         */
        fun start(context: Context?, url: String?, title: String?) {
            // The URL travels under the therouter_path extra, the same key loadIntentData reads; a
            // null context still builds the intent, but nothing is started.
            val intent = Intent(context, LibraryRecommendSongAc::class.java)
            intent.putExtra("therouter_path", url)
            intent.putExtra(KEY_SONG_LIST_TTITLE, title)
            if (context != null) {
                context.startActivity(intent)
            }
        }
    }

    private val mTitle: TextView by bindView(R.id.vC)
    private val mBackView: ImageView by bindView(R.id.A0)
    private val mSearchView: ImageView by bindView(com.lorrenia.quasato.general.R.id.T2)
    private val playStatusBar: PlayStatusBar by bindView(R.id.Gt)

    override fun getCurrentPageName(): String = "library:recommend"

    /**
     * Page source and page name are the same string, so both report library:recommend.
     */
    override fun getPageSource(): String = currentPageName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_library_recommend_song)
        // initView runs before loadIntentData, so the title it sets from resources is only a
        // default that the intent title then overwrites, even when that extra is null.
        initView()
        loadIntentData()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initView() {
        mTitle.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.m00)
        mBackView.setOnClickListener { onBackClick(it) }
        mSearchView.setOnClickListener { onSearchClick(it) }
        playStatusBar.setOnClickListener { onPlayClick(it) }
    }

    private fun loadIntentData() {
        val url = intent?.getStringExtra("therouter_path")
        if (url == null) {
            finish()
        }
        // Every URL taken from the intent gets the more_recommend_song scene before it reaches the
        // fragment.
        val formatUrl = toMoreRecommendUrl(url)
        mTitle.text = intent?.getStringExtra(KEY_SONG_LIST_TTITLE)
        showRecommendFragment(formatUrl)
    }

    private fun showRecommendFragment(url: String?) {
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment gets a one-element tab list keyed Recommend, and bindTabs selects index 0,
        // so the page shows just this single tab.
        val tabBean = TabBean().apply {
            this.url = url
            this.key = "Recommend"
        }
        // The play data source is read from this activity's launching intent and passed to the
        // fragment factory.
        val source = PlayDataSourceUtil.getPlayDataSource(intent)
        val fragment = SingSubpageFragment.newInstance(source).apply {
            bindTabs(CopyOnWriteArrayList(listOf(tabBean)), 0)
        }
        // replace swaps out whatever fragment already sits in the container rather than stacking
        // another one.
        transaction.replace(R.id.P9, fragment)
        transaction.commit()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSearchClick(view: View) {
        SearchActivity.startWithSource(this, 2, "")
    }

    private fun onPlayClick(view: View) {
        PlayManagerActivity.start(this)
    }
}
