/*
 * Shows song categories and featured selections in a list loaded by an MVP presenter, and turns
 * each tap into a fragment result keyed by whether the item is an artist or a category. The
 * presenter starts loading every time the fragment becomes visible. It answers through
 * showLoading, showData or the error callbacks, which switch the ContentContainer between loading,
 * content and warning states. Both click listeners share handleSelection, which reports the
 * selection source before posting the result that SongCategoriesPageFragment forwards to its
 * parent.
 */
package com.lorrenia.quasato.sing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.sing.component.PopularCategoryAdapter
import com.lorrenia.quasato.sing.component.SongCategoryAdapter
import com.lorrenia.quasato.sing.component.SongCategoryAdapter2
import contract.SongCategoriesPresenter
import contract.SongCategoriesView
import reporter.SearchReporter
import animator.SlideItemAnimator
import presentation.SongCategoriesPresenterImpl
import java.util.Locale

class SongCategoriesFragment : MVPFragment<SongCategoriesPresenter, SongCategoriesView>(),
    SongCategoriesView {
    override fun createPresenter(): SongCategoriesPresenter {
        return SongCategoriesPresenterImpl()
    }

    private val recyclerView: RecyclerView by bindView(R.id.recycler_view)

    /**
     * The error code and message are not shown; any error gives the same warning as
     * showNetworkError.
     */
    override fun showError(code: Int, message: String?) {
        contentContainer.showWarning(getString(R.string.network_error))
    }

    /**
     * Loading restarts on each change to visible, so the list is fetched again whenever the page
     * is shown.
     */
    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        if (visible) {
            contentContainer.startLoading()
            presenter.loadData()
        }
    }

    override fun onLoadMore() {
    }

    override fun showData(dataList: List<Any>) {
        adapter.u(dataList)
        contentContainer.showContent()
    }

    override fun showNetworkError() {
        contentContainer.showWarning(getString(R.string.network_error))
    }

    override fun showLoading() {
        contentContainer.showLoading()
    }

    private val contentContainer: ContentContainer by bindView(R.id.content_container)
    private val activitySourceLazy by lazy {
        arguments?.getString("from")?.toInt() ?: 0
    }
    private val adapter = LegoAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_song_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var sourePlayList: String? = ""
        arguments?.let {
            sourePlayList = it.getString("source_play_list")
        }
        // A tap on the warning starts the same reload as onVisible.
        contentContainer.setWarningClickListener {
            contentContainer.startLoading()
            presenter.loadData()
        }

        adapter.O(false)

        // Both listeners pass through to handleSelection, so taps from either list report and
        // navigate the same way.
        adapter.B(PopularCategoryAdapter(object : SongCategoryAdapter2.OnCategoryClickListener {
            override fun onCategoryClick(type: Int, name: String?, id: String?) {
                handleSelection(type, name, id, sourePlayList)
            }
        }))
        adapter.B(SongCategoryAdapter(object : SongCategoryAdapter2.OnCategoryClickListener {
            override fun onCategoryClick(type: Int, name: String?, id: String?) {
                handleSelection(type, name, id, sourePlayList)
            }
        }))
        // The list takes the same vertical LinearLayoutManager and slide animator as the singer
        // list.
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = SlideItemAnimator()
    }

    private fun handleSelection(
        type: Int,
        name: String?,
        id: String?,
        sourePlayList: String?
    ) {
        // 上报点击的列表项
        val key: String = if (type == 1) {
            "library:selection_artist_$id".lowercase(Locale.getDefault())
        } else {
            "library:selection_category_$id".lowercase(Locale.getDefault())
        }
        // The key built above is sent with the fixed detail page name; for example, type 1 with id
        // A7 reports library:selection_artist_a7, and a null id becomes the text null in the key.
        SearchReporter.reportSource(
            "library:selection_detail",
            key, -1
        )
        // Type 1 posts the same key and bundle keys as a singer tap in SingersFragment; every
        // other type is treated as a category.
        if (type == 1) {
            setFragmentResult(
                "jump_to_singer_song_list", bundleOf(
                    "artists_name" to name,
                    "artists_id" to id,
                )
            )
        } else {
            setFragmentResult(
                "jump_to_category_song_list", bundleOf(
                    "song_categories_name" to name,
                    "song_categories_id" to id,
                )
            )
        }
    }

    companion object {
        fun newInstance(): Fragment {
            return SongCategoriesFragment()
        }
    }


}
