/*
 * Shows the song-category screen. Popular categories and the full category list are two components
 * in one adapter, loaded through the presenter the first time the page becomes visible. A category
 * tap goes through handleAction, which opens either the category's songs or a song list depending
 * on the item type, and passes the source_play_list argument along. Back presses pop the parent
 * back stack through a callback that is enabled only while the page is shown. The search,
 * play-status and back views are optional and get click handlers only when the layout contains
 * them.
 */
package com.lorrenia.quasato.feature.sing.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.CustomItemAnimator
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.sing.component.PopularSongCategoriesComponent
import com.lorrenia.quasato.feature.sing.component.SongCategoriesComponent
import com.lorrenia.quasato.feature.sing.component.SongCategoryComponent
import com.lorrenia.quasato.feature.sing.presenter.SongCategoriesPresenterImpl
import com.lorrenia.quasato.playmanager.PlayManagerActivity
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.starmakerapp.R
import contract.SongCategoriesPresenter
import contract.SongCategoriesView
import tracker.EventTracker

class MainSingSubSongCategoriesFragment : MVPFragment<SongCategoriesPresenter, SongCategoriesView>(), SongCategoriesView {

    /**
     * Optional bindings: these views may be missing from the inflated layout, so every use goes
     * through a safe call.
     */
    private val backViewDelegate by bindOptionalView<View>(R.id.Df)
    private val recyclerViewDelegate by bindView<RecyclerView>(R.id.hv)
    private val searchViewDelegate by bindOptionalView<View>(R.id.Jy)
    private val contentContainerDelegate by bindView<ContentContainer>(R.id.b5)
    private val playStatusBarDelegate by bindOptionalView<View>(R.id.Gt)

    /**
     * Parsed once, lazily. A missing argument gives 0, and a non-numeric string makes toInt()
     * throw.
     */
    private val from by lazy { readFrom() }

    private fun readFrom(): Int {
        return arguments?.getString("from")?.toInt() ?: 0
    }

    private val backView get() = backViewDelegate
    private val searchView get() = searchViewDelegate
    private val contentContainer get() = contentContainerDelegate
    private val recyclerView get() = recyclerViewDelegate
    private val playStatusBar get() = playStatusBarDelegate

    /**
     * Starts enabled. onPageHidden and onPageShown toggle it, so only the page currently shown
     * consumes back presses.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            parentFragmentManager.popBackStack()
        }
    }

    private val adapter = LegoAdapter()

    /**
     * Type 1 opens the category's songs and type 2 opens a song list. Any other type falls through
     * the when and does nothing.
     */
    private val handleAction: (type: Int, name: String?, targetId: String?, playDataSource: String?) -> Unit =
        { type, name, targetId, playDataSource ->
            when (type) {
                1 -> EventTracker.openCategorySongs(
                    context, name, targetId, 2, true, playDataSource
                )

                2 -> EventTracker.openSongList(context, name, targetId, playDataSource)
            }
        }

    override fun onPageHidden() {
        super.onPageHidden()
        backCallback.isEnabled = false
    }

    override fun onPageShown(firstVisible: Boolean) {
        super.onPageShown(firstVisible)
        backCallback.isEnabled = true
    }

    companion object {}

    /**
     * Loads only on the first visible pass; later visibility keeps the data already shown.
     */
    override fun onVisible(isFirstPrime: Boolean) {
        super.onVisible(isFirstPrime)
        if (isFirstPrime) {
            contentContainer.showLoadingIfHidden()
            presenter.loadData()
        }
    }

    /**
     * Opens search with the fixed arguments shown; the clicked view is not used.
     */
    private val onSearchClick: (View) -> Unit = { v ->
        SearchActivity.startWithPlaylistAndHotWord(
            requireContext(), 5, "", "", ""
        )
    }

    private val onPlayStatusClick: (View) -> Unit = {
        PlayManagerActivity.start(context)
    }

    /**
     * Retry from the warning state: show loading again, then reload.
     */
    private val onWarningRetryClick: (View) -> Unit = {
        contentContainer.showLoadingIfHidden()
        presenter.loadData()
    }

    private val onBackClick: (View) -> Unit = { view ->
        parentFragmentManager.popBackStack()

    }

    override fun createPresenter(): SongCategoriesPresenter = SongCategoriesPresenterImpl()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_song_categories, container, false)

    override fun handleErrorMsg(code: Int, errMsg: String?) {
        contentContainer.showWarningMessage(getString(SharedR.string.ML))
    }

    override fun handleNetError() {
        contentContainer.showWarningMessage(getString(SharedR.string.ML))
    }

    override fun onDataChanged(dataList: List<Any>) {
        adapter.q(dataList)
        contentContainer.showContentState()
    }

    /**
     * Clears the RecyclerView's reference to the adapter before the view goes away, because the
     * adapter is a field that outlives the view.
     */
    override fun onDestroyView() {
        recyclerView.adapter = null
        super.onDestroyView()
    }


    override fun onShowEmpty() {
        contentContainer.showEmptyState()
    }

    override fun onLoadFinish() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // added again on each onViewCreated.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)

        val searchView = searchView
        searchView?.setOnClickListener(onSearchClick)
        playStatusBar?.setOnClickListener(onPlayStatusClick)

        // Captured by both click listeners below; it stays null when source_play_list is absent,
        // and handleAction passes it on as playDataSource.
        var sourcePlayList: String? = ""
        arguments?.let {
            sourcePlayList = it.getString("source_play_list")
        }


        contentContainer.setWarningClickListener(onWarningRetryClick)
        adapter.D(false)
        // Both components route their taps through the same handleAction, with the same play-list
        // source.
        adapter.x(PopularSongCategoriesComponent(object : SongCategoryComponent.OnItemClickListener {
            override fun onItemClick(type: Int, name: String?, targetId: String?) {
                handleAction(type, name, targetId, sourcePlayList)
            }
        }))
        adapter.x(SongCategoriesComponent(object : SongCategoryComponent.OnItemClickListener {
            override fun onItemClick(type: Int, name: String?, targetId: String?) {
                handleAction(type, name, targetId, sourcePlayList)
            }
        }))
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = CustomItemAnimator()

        backView?.setOnClickListener(onBackClick)
    }

}
