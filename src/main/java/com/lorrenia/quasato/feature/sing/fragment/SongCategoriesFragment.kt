/*
 * Shows song categories to choose from, fed by SongCategoriesPresenterImpl through the
 * SongCategoriesView callbacks. It uses the same load, empty, error and retry flow through
 * ContentContainer as the singers screen. A popular-categories component and a full-categories
 * component share one click handler. That handler logs a selection analytics event and publishes a
 * fragment result whose key depends on the item type. Loading starts on first visibility, and
 * onDataChanged hands the list to the adapter before showing content.
 */
package com.lorrenia.quasato.feature.sing.fragment

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.sing.component.PopularSongCategoriesComponent
import com.lorrenia.quasato.feature.sing.component.SongCategoriesComponent
import com.lorrenia.quasato.feature.sing.component.SongCategoryComponent
import com.lorrenia.quasato.feature.sing.presenter.SongCategoriesPresenterImpl
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as SharedR
import contract.SongCategoriesPresenter
import contract.SongCategoriesView
import di.CustomItemAnimator
import java.util.Locale

/**
 * 歌曲分类界面 包含分类信息
 */
class SongCategoriesFragment : MVPFragment<SongCategoriesPresenter, SongCategoriesView>(),
        SongCategoriesView {
    private val recyclerView by bindView<RecyclerView>(R.id.hv)
    private val contentContainer by bindView<ContentContainer>(R.id.b5)
    private val fromLazy by lazy { parseFromSource(this) }
    /**
     * Lives as long as the fragment; onDestroyView detaches it so the destroyed view does not keep
     * referencing it.
     */
    private val adapter = LegoAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_song_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var playlistSource: String? = ""
        arguments?.let { playlistSource = it.getString("source_play_list") }
        contentContainer.setWarningClickListener {
            onWarningClick(it)
        }
        adapter.D(false)
        // Both components route to forwardCategoryClick, so a tap in either list produces the same
        // event and result keys.
        adapter.x(PopularSongCategoriesComponent(object : SongCategoryComponent.OnItemClickListener {
            override fun onItemClick(type: Int, name: String?, id: String?) {
                forwardCategoryClick(type, name, id, playlistSource)
            }
        }))
        adapter.x(SongCategoriesComponent(object : SongCategoryComponent.OnItemClickListener {
            override fun onItemClick(type: Int, name: String?, id: String?) {
                forwardCategoryClick(type, name, id, playlistSource)
            }
        }))
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = CustomItemAnimator()
    }

    // type 1 is an artist, anything else a song category
    private fun forwardCategoryClick(type: Int, name: String?, id: String?, playDataSource: String?) {
        // Example: type 1 with id "Pop" logs "library:selection_artist_pop", while type 3 with id
        // "Pop" logs "library:selection_category_pop"; a null id appears as "null" in the
        // template.
        AnalyticsTracker.track("library:selection_detail",if (type == 1) {
            "library:selection_artist_$id".lowercase(Locale.ROOT)
        } else {
            "library:selection_category_$id".lowercase(Locale.ROOT)
        }, -1)
        // Artist items reuse the singers screen's key and bundle names, so a host handling
        // "jump_to_singer_song_list" works for both screens; other types use category-specific
        // keys.
        if (type == 1) {
            setFragmentResult("jump_to_singer_song_list", bundleOf("artists_name" to name, "artists_id" to id))
        } else {
            setFragmentResult("jump_to_category_song_list", bundleOf("song_categories_name" to name, "song_categories_id" to id))
        }
    }

    override fun onShowEmpty() {
        contentContainer.showEmptyState()
    }

    override fun handleNetError() {
        contentContainer.showWarningMessage(getString(SharedR.string.ML))
    }

    /**
     * The code and message are ignored, so every error shows the same warning text as a network
     * failure.
     */
    override fun handleErrorMsg(code: Int, errMsg: String?) {
        contentContainer.showWarningMessage(getString(SharedR.string.ML))
    }

    override fun onLoadFinish() {
    }

    override fun onVisible(isFirstPrime: Boolean) {
        super.onVisible(isFirstPrime)
        // Loads only the first time the page becomes visible; later visibility changes keep the
        // loaded data.
        if (isFirstPrime) {
            contentContainer.showLoadingIfHidden()
            presenter.loadData()
        }
    }

    override fun onDataChanged(dataList: List<Any>) {
        adapter.q(dataList)
        contentContainer.showContentState()
    }

    override fun onDestroyView() {
        recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun createPresenter(): SongCategoriesPresenter {
        return SongCategoriesPresenterImpl()
    }

    private fun onWarningClick(@Suppress("UNUSED_PARAMETER") it: View?) {
        contentContainer.showLoadingIfHidden()
        presenter.loadData()
    }

    /**
     * Reads the "from" argument as an Int, giving 0 when the arguments or the key are absent; a
     * non-numeric string makes toInt throw NumberFormatException.
     */
    private fun parseFromSource(fragment: Fragment): Int {
        val from = fragment.arguments?.getString("from")
        return from?.toInt() ?: 0
    }

    companion object {
        fun create(): Fragment {
            return SongCategoriesFragment()
        }
    }

}
