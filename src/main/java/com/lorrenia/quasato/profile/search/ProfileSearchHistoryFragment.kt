/*
 * Shows saved search keywords as wrapping chips and asks HistoryPresenter to refresh them each
 * time the page is shown. The presenter answers through showHistory, which hides the section for
 * an empty list and otherwise creates the adapter once, then only replaces its list. Tapping an
 * item of type 1 reports it and calls goSearch on the host SearchListener, which calls back into
 * searchKeyword to save the keyword through the presenter. Page-view stats go out only while
 * onVisible last reported the page as visible.
 */
package com.lorrenia.quasato.profile.search

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.MelodiApplication as MainApplication
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindFragmentView
import com.lorrenia.quasato.general.bean.SearchHistoryBean
import com.lorrenia.quasato.profile.presenter.SearchHistoryPresenter
import com.lorrenia.quasato.search.SearchListener
import com.lorrenia.quasato.search.adapter.SearchHistoryAdapter
import searchmvp.HistoryPresenter
import searchmvp.HistoryView
import decoration.SpaceItemDecoration
import java.util.HashMap
import stats.StatsReporter
import analytics.AnalyticsTracker as EventTracker

class ProfileSearchHistoryFragment : MVPFragment<HistoryPresenter, HistoryView>(), HistoryView {
    private val lytHistory: View by bindFragmentView(R.id.lyt_history)

    private val rvHistory: RecyclerView by bindFragmentView(R.id.history_list)

    private val ivDelete: ImageView by bindFragmentView(R.id.iv_delete)


    private var historyAdapter: SearchHistoryAdapter? = null
    /**
     * Set in onAttach only when the host implements SearchListener; otherwise it stays null and
     * history taps start no search.
     */
    private var searchListener: SearchListener? = null
    private var currentSource: String? = null
    private var loading = false

    /**
     * Last value from onVisible; it gates the page-view report in reportHistoryShown.
     */
    private var visibleToUser = false

    override fun onPageShown(isRefresh: Boolean) {
        super.onPageShown(isRefresh)
        presenter.refreshHistory()
    }

    override fun onVisible(isVisibleToUser: Boolean) {
        super.onVisible(isVisibleToUser)
        visibleToUser = isVisibleToUser
    }

    /**
     * Presenter callback; it also clears the loading flag whether or not the list is empty.
     */
    override fun showHistory(list: List<SearchHistoryBean>) {
        loading = false
        if (list.isEmpty()) {
            lytHistory.visibility = View.GONE
        } else {
            reportHistoryShown()
            lytHistory.visibility = View.VISIBLE
            // The click handler is bound once, when the adapter is created; later lists reuse that
            // adapter through setHistoryList.
            if (historyAdapter == null) {
                historyAdapter = SearchHistoryAdapter(list) { historyBean ->
                    EventTracker.getInstance(
                        context
                    )
                        .logUserAction("search", "click_history", historyBean.name)
                    // Only type 1 entries start a search, with token 3; the stats report uses an
                    // empty string when the name is null.
                    if (historyBean.type == 1) {
                        reportHistorySearchKeyword(historyBean.name ?: "")
                        searchListener?.goSearch(historyBean.name, 3)
                    }
                }
                rvHistory.adapter = historyAdapter
            } else {
                historyAdapter?.setHistoryList(list)
            }
        }
    }

    override fun createPresenter(): HistoryPresenter {
        return SearchHistoryPresenter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SearchListener) {
            searchListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_search_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
    }

    /**
     * Flexbox wraps the items into start-aligned rows with 8 dp spacing from SpaceItemDecoration,
     * and nested scrolling is turned off.
     */
    private fun setupRecycler() {
        val manager = FlexboxLayoutManager(context)
        manager.alignItems = AlignItems.FLEX_START
        manager.justifyContent = JustifyContent.FLEX_START
        rvHistory.layoutManager = manager
        rvHistory.isNestedScrollingEnabled = false
        rvHistory.addItemDecoration(SpaceItemDecoration(ResourceUtils.dpToPx(8)))
        ivDelete.setOnClickListener {
            showDeleteDialog()
        }
    }

    private fun reportHistorySearchKeyword(keyword: String) {
        val map = HashMap<String, Any>()
        map["keyword"] = keyword
        StatsReporter.getInstance().logEventWithParams(
            "moments_search", "moments_history_search",
            currentSource, map
        )
    }


    /**
     * Nothing is reported while the page is not visible to the user.
     */
    private fun reportHistoryShown() {
        if (!visibleToUser) return
        StatsReporter.getInstance().logPageView(
            "moments_search", "moments_history_search",
            currentSource, null
        )
    }


    /**
     * Called by the host activity's goSearch to store each searched keyword.
     */
    fun searchKeyword(keyword: String) {
        presenter.saveHistory(keyword)
    }


    /**
     * Uses the host activity as the dialog context and shows nothing when detached; the confirm
     * button calls presenter.showEmptyState and shows a success toast.
     */
    private fun showDeleteDialog() {
        activity?.let {
            val builder = SMAlertDialog.Builder(it)
            builder.setMessageRes(R.string.search_history_delete_dlg_message)
                .setPositiveButtonRes(R.string.OK)
                .setPositiveListener { dialog, which ->
                    presenter.showEmptyState()
                    AppContext.showToast(context, R.string.delete_all_history_success)
                }
                .setNegativeButtonRes(R.string.Cancel)
            builder.show()
        }
    }

}
