/*
 * Runs the family search screen: the user types into a search field, and the IME search action
 * passes the text to the presenter's joinFamily, whose results come back through showData from the
 * base page fragment. Four Rx subscriptions on the field and the delete icon drive the cursor,
 * keyboard and delete-icon state, and each is registered with addDisposable. Result rows use
 * FamilyMemberAdapter with this fragment as the interaction callback. Its join, click and exposure
 * events each send analytics tagged with the current search text. Refresh, load-more and reload
 * are all turned off, so results change only through a new search.
 */
package com.lorrenia.quasato.familylib.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.component.FamilyMemberAdapter
import com.lorrenia.quasato.familylib.presenter.FamilySearchPresenter
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import family.FamilyInfoPresenter
import family.FamilyInfoView
import keyboard.KeyboardUtils
import analytics.LogRecorder
import searchkey.IdGenerator

class FamilySearchFragment : BasePageFragment<FamilyInfoBean, FamilyInfoView, FamilyInfoPresenter>(), FamilyInfoView, FamilyMemberAdapter.FamilyMemberInteraction {
    private val ivBack by viewBinding<ImageView>(R.id.A2)
    private val etSearch by viewBinding<EditText>(R.id.U0)
    private val ivDelete by viewBinding<ImageView>(R.id.H2)

    /**
     * Layout resource the base page fragment inflates for this screen.
     */
    override val layoutId: Int get() = R.layout.fragment_family_search

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscriptions are made once per view creation; calling this again would double every
        // handler.
        initSearchEvents()
        ivBack.setOnClickListener {
            onBack()
        }
        // Message the content container shows when a search returns no items.
        contentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.n1))
    }

    override fun createAdapter(): LegoAdapter = LegoAdapter().apply {
        O(true)
        // The fragment is passed as the callback for join, item click and exposure events.
        B(FamilyMemberAdapter(this@FamilySearchFragment))
    }

    override fun onJoinClick(token: String?, index: Int?) {
        // The join request goes out first; analytics reads the search text afterwards.
        presenter.applyFamily(token)
        val searchKey = etSearch.text.toString()
        AnalyticsTracker
            .track(
                "search_searchresultpage_others_click",
                AnalyticsTracker.AnalyticsEventBuilder()
                    .putString("search_source", "family")
                    .putString("tab_type", "family")
                    .putString("r_info", "")
                    .putString("key_words", searchKey)
                    .putString("index", "$index")
                    .putString("click_type", "join_click")
                    .putString("search_key", "${searchKey}_${IdGenerator.generate()}")
                    .putBoolean("is_bestmatch", false)
                    .putString("id", token)
                    .putString("id_type", "family")
            )
    }

    override fun onResume() {
        super.onResume()
        // Focus is requested on every resume, but only on API 28 (P) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            etSearch.requestFocus()
        }
    }

    override fun onItemClick(s: String?, index: Int?) {
        // Navigation is skipped when the fragment has no context, but the click is still tracked.
        context?.let { DeeplinkRouter.open(it, DeepLinks.getFamilyHomeUrl(s)) }
        val searchKey = etSearch.text.toString()
        AnalyticsTracker
            .track(
                "search_searchresultpage_others_click",
                AnalyticsTracker.AnalyticsEventBuilder()
                    .putString("search_source", "family")
                    .putString("tab_type", "family")
                    .putString("r_info", "")
                    .putString("key_words", searchKey)
                    .putString("index", "$index")
                    .putString("click_type", "item_click")
                    .putString("search_key", "${searchKey}_${IdGenerator.generate()}")
                    .putBoolean("is_bestmatch", false)
                    .putString("id", s)
                    .putString("id_type", "family")
            )
    }

    /**
     * The base class renders the items first; a show event is then sent for every delivered page
     * of results, including an empty one.
     */
    override fun showData(items: List<Any>, hasMore: Boolean) {
        super.showData(items, hasMore)
        AnalyticsTracker.track("search_searchresultpage_show",AnalyticsTracker.AnalyticsEventBuilder()
            .putString("search_source","family")
            .putString("tab_type","family")
        )
    }

    /**
     * Same fields as the click events, except that no click_type is sent.
     */
    override fun onItemExposed(s: String?, index: Int?) {
        val searchKey = etSearch.text.toString()
        AnalyticsTracker
                .track(
                        "search_searchresultpage_others_show",
                        AnalyticsTracker.AnalyticsEventBuilder()
                                .putString("search_source", "family")
                                .putString("tab_type", "family")
                                .putString("r_info", "")
                                .putString("key_words", searchKey)
                                .putString("index", "$index")
                                .putString("search_key", "${searchKey}_${IdGenerator.generate()}")
                                .putBoolean("is_bestmatch", false)
                                .putString("id", s)
                                .putString("id_type", "family")
                )
    }

    /**
     * The base class calls this to obtain the presenter used by the join and search calls.
     */
    override fun createPresenter(): FamilyInfoPresenter = FamilySearchPresenter()

    private fun initSearchEvents() {
        // Editor actions, such as the IME search key, are handled on the scheduler given to
        // observeOn, like the other three streams.
        addDisposable(RxTextView.editorActionEvents(etSearch)
            .observeOn(yl0.a_2.a())
            .subscribe {
                onSearchAction(it)
            })

        // Also fires on any setText, including the clear in onClearClick.
        addDisposable(RxTextView.textChangeEvents(etSearch)
            .observeOn(yl0.a_2.a())
            .subscribe {
                onSearchTextChanged(it)
            })
        addDisposable(RxView.clicks(ivDelete)
            .observeOn(yl0.a_2.a())
            .subscribe {
                onClearClick(it)
            })
        addDisposable(RxView.clicks(etSearch)
            .observeOn(yl0.a_2.a())
            .subscribe {
                onEditTextClick(it)
            })

    }

    /**
     * The search page show event is sent only on reloads, not on the first display.
     */
    override fun onPageShown(isReload: Boolean) {
        super.onPageShown(isReload)
        if (isReload) {
            AnalyticsTracker
                    .track(
                            "search_searchpage_show",
                            AnalyticsTracker.AnalyticsEventBuilder()
                                    .putString("search_source", "family"))
        }
    }

    private fun onEditTextClick(it: Any?) {
        etSearch.isCursorVisible = true
    }

    private fun onBack() {
        // Keyboard is hidden before leaving so it does not stay open over the previous screen.
        KeyboardUtils.hide(etSearch)
        activity?.onBackPressed()
    }

    private fun onClearClick(it: Any?) {
        // Clearing the text triggers onSearchTextChanged with empty text, which hides the delete
        // icon.
        etSearch.setText("")
        etSearch.isCursorVisible = true
        KeyboardUtils.show(etSearch)
    }

    private fun onSearchAction(event: TextViewEditorActionEvent) {
        // Cursor and keyboard are hidden for every editor action, even those that are not a
        // search.
        etSearch.isCursorVisible = false
        KeyboardUtils.hideKeyboardByToken(etSearch.windowToken)
        val searchKey = event.view().text.toString()
        // Only the IME search action logs, queries the presenter and tracks; other actions stop
        // after hiding the keyboard.
        if (event.actionId() == EditorInfo.IME_ACTION_SEARCH) {
            LogRecorder.getInstance().logClick("family_search","search",null,HashMap<String, Any?>().apply {
                put("search_key",searchKey)
            })
            // The typed text is passed unchanged, empty or not; no length check happens here.
            presenter.joinFamily(searchKey)
            AnalyticsTracker
                .track(
                    "search_searchpage_searchbtn_click",
                    AnalyticsTracker.AnalyticsEventBuilder()
                        .putString("search_source", "family")
                        .putString("key_words", searchKey)
                        .putString("search_key", "${searchKey}_${IdGenerator.generate()}")
                )
        }
    }

    private fun onSearchTextChanged(event: TextViewTextChangeEvent) {
        // The cursor is shown in both branches; only the delete icon depends on whether the field
        // is empty.
        if (event.text().toString().isEmpty()) {
            etSearch.isCursorVisible = true
            ivDelete.visibility = View.GONE
        } else {
            etSearch.isCursorVisible = true
            ivDelete.visibility = View.VISIBLE
        }
    }

    override fun isReloadEnabled(): Boolean = false

    override fun isLoadMoreEnabled(): Boolean = false

    override fun isRefreshEnabled(): Boolean = false
    /**
     * Failure messages from the presenter are shown as a short toast.
     */
    override fun onFail(message: String) {
        ToastUtils.showShort(message)
    }
}
