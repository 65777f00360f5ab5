/*
 * Shows one category's songs in a list. The first time the page becomes visible, it shows loading
 * and asks the presenter to load. The presenter's callbacks then switch the ContentContainer
 * between content, empty and warning states. Row, cover and item clicks from CategorySongComponent
 * are not acted on here; each is published as a fragment result under its own request key, with
 * the SongBean in the bundle. Add-song clicks go to LiveChooseSingChangeModeLogic, created in
 * onViewCreated. SongItemChangedEvent from the event bus refreshes one row, and only when its
 * position is inside the adapter's current range.
 */
package com.lorrenia.quasato.feature.sing.fragment

import analytics.AnalyticsHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animator.CustomItemAnimator
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.room.logic.LiveChooseSingChangeModeLogic
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.feature.sing.component.CategorySongComponent
import com.lorrenia.quasato.feature.sing.presenter.CategorySongListPresenterImpl
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.ContentContainer
import com.lorrenia.starmakerapp.R
import contract.CategorySongListPresenter
import contract.CategorySongListView
import events.SongItemChangedEvent
import rxbus.EventBus
import rxbus.RxSchedulers

class CategorySongListFragment : MVPFragment<CategorySongListPresenter, CategorySongListView>(),
    CategorySongListView,
    CategorySongComponent.ClickListener {


    private val recyclerViewDelegate by bindView<RecyclerView>(R.id.hv)
    private val contentContainerDelegate by bindView<ContentContainer>(R.id.b5)
    private val recyclerView get() = recyclerViewDelegate
    private val contentContainer get() = contentContainerDelegate
    /**
     * Null until onViewCreated creates it with this fragment; onAddSongClick reaches it only
     * through a safe call.
     */
    private var chooseSingModeLogic: LiveChooseSingChangeModeLogic? = null

    private val adapter = LegoAdapter()
    /**
     * Replaced in onViewCreated by the "source_play_list" argument, which the hosting page
     * (BaseSongFragment) adds when it has a play list source.
     */
    private var sourcePlayList: String? = ""


    /**
     * Read once, lazily, on first access; newInstance always stores an Int here and turns a null
     * activitySource into 0.
     */
    private val activitySource: Int? by lazy {
        readActivitySource()
    }

    private fun readActivitySource(): Int? {
        return arguments?.getInt("activity_source")
    }

    private val from: Int by lazy {
        readFrom()
    }

    /**
     * Parses the "from" string argument, so "3" gives 3. A missing bundle or key gives 0. Any
     * other non-numeric string makes toInt() throw.
     */
    private fun readFrom(): Int {
        return arguments?.getString("from")?.toInt() ?: 0
    }


    companion object Factory {
        /**
         * A null activitySource is stored as 0, while from is kept as a nullable string for
         * readFrom to parse later.
         */
        fun newInstance(categoryId: String, activitySource: Int? = 0,from: String? = null): Fragment {
            val fragment = CategorySongListFragment()
            fragment.arguments = Bundle().apply {
                putString("category_id", categoryId)
                putInt("activity_source", activitySource ?: 0)
                putString("from", from)
            }
            return fragment
        }
    }

    /**
     * Held as a lambda so that subscribing waits until onViewCreated invokes it; the subscription
     * is passed to addDisposable.
     */
    private val observeEvents = {
        addDisposable(
            EventBus.getInstance().toObservable(SongItemChangedEvent::class.java)
                .compose(RxSchedulers.applySchedulers())
                .subscribe { notifyItemIfVisible(it) }
        )
    }


    /**
     * Compares against sourcePlayList, so it is only meaningful after onViewCreated has replaced
     * the initial value from the arguments.
     */
    private val isSearchTag: Boolean
        get() = sourcePlayList == "search_tag"


    private fun notifyItemIfVisible(event: SongItemChangedEvent) {
        val itemCount = adapter.itemCount
        // Range guard: with 10 items, positions 0 to 9 refresh that row, while -1 or 10 are
        // ignored and the adapter is never notified.
        event.position.takeIf { it in 0 until itemCount }?.let {
            adapter.notifyItemChanged(event.position)
        }

    }

    /**
     * Retry from the warning state: show loading again, then repeat the same load used on first
     * visibility.
     */
    private val onWarningClick: (View) -> Unit = {
        contentContainer.showLoadingIfHidden()
        presenter.loadData()
    }

    override fun onSongRowClick(song: SongBean) {
        setFragmentResult("jump_to_song_detail", bundleOf("song_bean" to song))
    }

    override fun onSongCoverClick(song: SongBean) {
        setFragmentResult("jump_to_ktv_sing", bundleOf("song_bean" to song))
    }

    override fun onAddSongClick(item: SongBean, position: Int) {
        // The source depends on whether a search screen is in the activity stack
        val source =
            if (AnalyticsHelper.isActivityOpen(SearchActivity::class.java)) {
                "searchpage"
            } else {
                "recommende"
            }
        // The source label and the tapped position are passed on with the song; nothing happens if
        // the logic object has not been created yet.
        chooseSingModeLogic?.addSongToQueue(item, source, position)

    }

    override fun onSongItemClick(song: SongBean, position: Int) {
        setFragmentResult(
            "jump_to_recording_by_song_bean",
            bundleOf("song_bean" to song, "position" to position)
        )
    }

    /**
     * Loads only on the first visible pass; later visibility keeps whatever the adapter already
     * holds.
     */
    override fun onVisible(isFirstPrime: Boolean) {
        super.onVisible(isFirstPrime)
        if (isFirstPrime) {
            contentContainer.showLoadingIfHidden()
            presenter.loadData()
        }
    }

    /**
     * A missing category_id reaches the presenter as an empty string.
     */
    override fun createPresenter(): CategorySongListPresenter = CategorySongListPresenterImpl(
        arguments?.getString("category_id") ?: ""
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_category_song_list, container, false)

    /**
     * Both failure paths show the same warning text; the code and message are not used.
     */
    override fun handleErrorMsg(code: Int, errMsg: String?) {
        contentContainer.showWarningMessage(
            getString(SharedR.string.ML)
        )
    }

    override fun handleNetError() {
        contentContainer.showWarningMessage(
            getString(SharedR.string.ML)
        )
    }


    /**
     * Replaces the adapter's items with the presenter's list, then switches the container to its
     * content state.
     */
    override fun onDataChanged(dataList: List<Any>) {
        adapter.q(dataList)
        contentContainer.showContentState()
    }

    override fun onShowEmpty() {
        contentContainer.showEmptyState()
    }


    override fun onLoadFinish() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chooseSingModeLogic = LiveChooseSingChangeModeLogic(this)

        // getString returns null when source_play_list is absent, which makes isSearchTag false.
        arguments?.let {
            sourcePlayList = it.getString("source_play_list")
        }

        contentContainer.setWarningClickListener(onWarningClick)
        // This must run after sourcePlayList is assigned, because isSearchTag is read once, here,
        // when the component is built.
        adapter.x(
            CategorySongComponent(
                isSearchTag, arguments?.getString("category_id") ?: "", from2, this
            )
        )
        recyclerView.adapter = adapter

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = CustomItemAnimator()

        // Subscribes last, so any SongItemChangedEvent only reaches an adapter that is already
        // attached to the RecyclerView.
        observeEvents()
    }

    /**
     * Returns the same lazily parsed value as from.
     */
    private val from2: Int
        get() = from

}
