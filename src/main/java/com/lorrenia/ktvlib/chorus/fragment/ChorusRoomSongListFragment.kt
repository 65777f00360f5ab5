/*
 * Shows a song list page whose fragment arguments (list URL, page name, tab key) are set once
 * through newInstance and read lazily on first use. Each load first hands the URL to the view
 * model and then runs the base page loading, with pull-to-refresh turned off. Rows come from a
 * SongListAdapter registered in bindAdapter, and a play tap on a row opens that song with a log
 * record built from the page name and row position.
 */
package com.lorrenia.ktvlib.chorus.fragment

import android.graphics.Color
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BasePageFragment
import com.lorrenia.ktvlib.chorus.component.SongListAdapter
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusRoomSongListViewModel
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.sing.bean.SongBean
import decoration.DividerDecoration
import launcher.IntentFactory

class ChorusRoomSongListFragment : BasePageFragment<ChorusRoomSongListViewModel>() {

    companion object {
        private const val KEY_SONG_LIST_URL = "song_list_url"
        private const val KEY_PAGE_NAME = "page_name"
        private const val KEY_IS_FIRST_TAB = "is_first_tab_page"
        private const val KEY_TAB_KEY = "tab_key"

        fun newInstance(
            songListUrl: String?,
            pageName: String,
            isFirstTabPage: Boolean,
            tabKey: String?,
        ): ChorusRoomSongListFragment {
            // Values go into the arguments bundle rather than fields, so the framework restores
            // them if the fragment is recreated.
            return ChorusRoomSongListFragment().apply {
                arguments = bundleOf(
                    KEY_SONG_LIST_URL to songListUrl,
                    KEY_PAGE_NAME to pageName,
                    KEY_IS_FIRST_TAB to isFirstTabPage,
                    KEY_TAB_KEY to tabKey,
                )
            }
        }
    }

    override val viewModel: ChorusRoomSongListViewModel by viewModels()
    /**
     * getString falls back to "" when the key is absent or holds null, so this is null only when
     * arguments itself is null.
     */
    private val songListUrl: String? by lazy {
        arguments?.getString(KEY_SONG_LIST_URL, "")
    }
    /**
     * The getter is compiled as getPageNameArg instead of getPageName.
     */
    @get:JvmName("getPageNameArg")
    private val pageName: String by lazy {
        arguments?.getString(KEY_PAGE_NAME, "") ?: ""
    }
    private val tabKey: String? by lazy {
        arguments?.getString(KEY_TAB_KEY, "")
    }

    override fun isRefreshEnabled(): Boolean = false

    override fun setupViews(bundle: Bundle?) {
        super.setupViews(bundle)
        val dividerItemDecoration = DividerDecoration(
            1,
            ResourceUtils.getDrawable(R.drawable.I0)
        )
        // Also draws a divider after the final row, not only between rows.
        dividerItemDecoration.setShowLastDivider(true)
        binding?.recyclerView?.addItemDecoration(dividerItemDecoration)
        // Makes the container and its warming and empty backgrounds transparent.
        binding?.contentContainer?.let { swipeRefreshLayout ->
            swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT)
            swipeRefreshLayout.setWarmingBackground(Color.TRANSPARENT)
            swipeRefreshLayout.setEmptyBackground(Color.TRANSPARENT)
        }
    }

    override fun loadData(isRefresh: Boolean) {
        // The URL is handed over on every load, before the base loading runs.
        viewModel.setUrl(songListUrl)
        super.loadData(isRefresh)
    }

    override fun bindAdapter(adapter: LegoAdapter) {
        val songListAdapter = SongListAdapter()
        songListAdapter.setOnPlayClickListener { position, bean ->
            onRecommendSongClick(position, bean)
        }
        adapter.addComponent(songListAdapter)
    }

    private fun onRecommendSongClick(position: Int, bean: SongBean) {
        // Returns without opening anything when the fragment has no context.
        val ctx = context ?: return
        IntentFactory.openSong(
            ctx, bean, position,
            LogRecordBean.obtain(pageName, "SOURCE_QUEUE_CHORUS_SONG_LIST", position)
        )
    }
}
