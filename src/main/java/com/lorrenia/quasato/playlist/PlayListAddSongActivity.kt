/*
 * Screen for adding songs to a playlist, laid out as tabs over a ViewPager. The playlist id
 * arrives as an intent extra that the presenter parses in onCreate, and getOpenExtraParams reads
 * it back from the presenter. The loading indicator is shown and hidden through setLoadingVisible.
 */
package com.lorrenia.quasato.playlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.melodi.android.melodi.R
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.playlist.presenter.PlayListSubPagePresenter

import playlistpager.PlayListAddSongPagerAdapter

import playlistaddsong.PlayListAddSongPresenter
import playlistaddsong.PlayListAddSongView

import java.util.LinkedHashMap

class PlayListAddSongActivity : MVPActivity<PlayListAddSongPresenter, PlayListAddSongView>(), PlayListAddSongView {

    companion object {
        /**
         * A null context makes this return silently. The playlist id goes under "play_list_id" for
         * the presenter to parse.
         */
        fun start(context: Context?, playListId: Long) {
            context ?: return
            val intent = Intent(context, PlayListAddSongActivity::class.java)
            intent.putExtra("play_list_id", playListId)
            context.startActivity(intent)
        }
    }

    private val backIv : ImageView by bindView(R.id.back_iv)
    private val title : TextView by bindView(R.id.title_tv)
    private val searchIv : ImageView by bindView(R.id.search_iv)
    private val tabLayout : SlidingTabLayout by bindView(R.id.stl_tab_activity_tag)
    private val viewPager : ViewPager by bindView(R.id.view_pager)

    /**
     * The loading controller is created when the activity is constructed, bound to this activity.
     */
    private val loadingController = LoadingView2(this)

    override fun createPresenter(): PlayListSubPagePresenter = PlayListSubPagePresenter()

    override fun getPageName(): String = "playlist_add_song"

    override fun setLoadingVisible(isShow: Boolean) {
        if (isShow) {
            loadingController.show()
        }else {
            loadingController.hide()
        }
    }

    /**
     * This reuses the parent's map when there is one, or starts an ordered empty map, then adds
     * "playlist_id" from the presenter.
     */
    override fun getOpenExtraParams(): MutableMap<String, Any>? {
        return (super.getOpenExtraParams() ?: LinkedHashMap<String, Any>()).let {
            it["playlist_id"] = presenter.getPlayListId()
            it
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_list_add_song)
        // The intent is parsed first, so the playlist id is available to everything that runs
        // after it.
        presenter.parseIntent(intent)
        presenter.updateSourceName(sourceName)
        backIv.setOnClickListener{ onBackClicked(it) }
        searchIv.setVisibility(View.GONE)
        title.text = ResourceUtils.getString(R.string.playlist_add_song)
        // The adapter receives this page's name and source name, so its pages can report where
        // they were opened from.
        viewPager.adapter = PlayListAddSongPagerAdapter(supportFragmentManager, 0, pageName, sourceName)
        // The adapter is set before this call because the tab layout builds its tabs from the
        // ViewPager's adapter.
        tabLayout.setViewPager(viewPager)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

}
