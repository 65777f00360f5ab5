/*
 * Search entry screen that lets the user type a keyword, shows a suggestion fragment under the
 * field and reacts to picks from the fragments it hosts. onCreate adds the suggestion fragment and
 * then subscribes to the field's editor actions, text changes and clicks on the main thread. Every
 * search path ends in goSearch, which stamps the search time, fills the field, asks the presenter
 * to search, opens SearchActivity and logs analytics under a button name chosen by the numeric
 * source. The fragmentsResumed flag gates the callbacks that hide, remove or show fragments.
 */
package com.lorrenia.quasato.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.lorrenia.quasato.core.toolkit.App as AppHolder
import butterknife.ButterKnife
import butterknife.OnClick
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.SearchArtist
import com.lorrenia.quasato.general.bean.SearchRoomBean
import com.lorrenia.quasato.general.bean.SearchSong
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.search.SearchListener
import com.lorrenia.quasato.search.fragment.SearchPeopleFragment
import com.lorrenia.quasato.search.fragment.SearchSuggestFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker as AnalyticsHelper
import com.lorrenia.quasato.util.ActivityUtils
import keyboard.KeyboardUtils
import app.search.presenter.SearchPeoplePresenter
import app.search.presenter.SearchPresenter
import reporter.SearchReporter
import viewevents.EditorActionEvent
import viewevents.RxEvents
import viewevents.TextChangeEvent
import com.jakewharton.rxbinding2.view.RxView as ViewRxClickBinding
import schedulers.RxSchedulers
import searchkey.IdGenerator
import report.SearchReportConstants
import searchui.SearchCallback
import com.lorrenia.quasato.shared.analytics.EventReporter
import analytics.AnalyticsTracker

class SearchUserActivity : SMBaseActivity(), SearchCallback, SearchListener {
    /**
     * Set true in onResumeFragments and onSaveInstanceState and never set back to false here.
     * hideSuggest, removeSearchResult and showUserResult only touch fragments once it is true.
     */
    private var fragmentsResumed: Boolean = false
    private val searchViewDelegate = bindView<EditText>(R.id.searchView)
    private val searchView: EditText by searchViewDelegate
    private val deleteIvDelegate = bindView<ImageView>(R.id.delete_iv)
    private val deleteIv: ImageView by deleteIvDelegate
    private var fragmentManager: FragmentManager? = null
    private var suggestPresenter: SearchPresenter? = null
    private var suggestFragment: SearchSuggestFragment? = null
    private var peopleFragment: SearchPeopleFragment? = null
    /**
     * Holds the "source" extra, which is only passed to logClick in onSearch. It is separate from
     * the "search_source" extra that getSearchSource reads.
     */
    private var source: String? = null

    private val logTag: String = SearchUserActivity::class.java.simpleName

    /**
     * 是否正在搜索中
     */
    private var searching: Boolean = false

    /**
     * 是否选择了用户
     */
    private var userPicked: Boolean = false

    /**
     * 搜索结果是否显示
     */
    private var resultShown: Boolean = false

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = intent.getStringExtra("source")
        setContentView(R.layout.activity_search_user)
        ButterKnife.bind(this)

        fragmentManager = supportFragmentManager

        // The suggestion fragment and its presenter are created before the input events are bound,
        // so suggestPresenter already exists when the first goSearch runs.
        showSuggestFragment()

        bindInputEvents()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including a return from a profile, so the keyboard comes back
        // each time. The request goes through the field's handler 200 ms later instead of inside
        // onResume.
        searchView.postDelayed({ showKeyboardDelayed() }, 200)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        fragmentsResumed = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        fragmentsResumed = true
    }

    override fun onStart() {
        super.onStart()
        // Logged on every onStart. Unlike getSearchSource, only a missing extra becomes "unknown"
        // here, so an empty extra is logged as an empty string.
        AnalyticsHelper.logEvent("search_searchpage_show",
                AnalyticsHelper.Builder()
                        .put("search_source", intent.getStringExtra("search_source") ?: "unknown"))
    }

    private fun hideKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 hides the keyboard no matter how it was shown.
        manager.hideSoftInputFromWindow(searchView.windowToken, 0)
    }

    private fun showSuggestFragment() {
        suggestPresenter = SearchPresenter(this)
        suggestFragment = SearchSuggestFragment.newInstance(1, getSearchSource())
        // commitNow is synchronous, so suggestFragment is attached before onCreate returns.
        // Allowing state loss keeps it from throwing if state was already saved.
        fragmentManager!!.beginTransaction()
                .add(R.id.activity_fragment_content, suggestFragment!!)
                .commitNowAllowingStateLoss()
    }

    private fun bindInputEvents() {
        // Each subscription is handed to the base class through addDisposable.
        // observeOn(mainThread) keeps the view changes in the handlers below on the UI thread.
        addDisposable(RxEvents.editorActions(searchView)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { this.onEditorAction(it) })

        addDisposable(RxEvents.afterTextChanges(searchView)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { this.onTextChanged(it) })

        addDisposable(ViewRxClickBinding.clicks(deleteIv)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { this.onClearClicked(it) })

        addDisposable(ViewRxClickBinding.clicks(searchView)
                .observeOn(RxSchedulers.mainThread())
                .subscribe { this.onSearchFocused(it) })
    }

    private fun onEditorAction(event: EditorActionEvent) {
        // Only the keyboard's search action starts a search; other editor actions are ignored. For
        // example, an empty field with hint "abc" searches for "abc".
        if (event.actionId() == EditorInfo.IME_ACTION_SEARCH) {
            searchView.isCursorVisible = false
            KeyboardUtils.hideSoftInput(this)
            var text = event.view().text.toString()
            if (text.isEmpty()) {
                text = event.view().hint.toString()
            }
            onSearch(text)
        }
    }

    private fun onTextChanged(event: TextChangeEvent) {
        // Both branches make the cursor visible; only the clear icon's visibility depends on
        // whether the field is empty.
        if (event.editable().toString().isEmpty()) {
            searchView.isCursorVisible = true
            deleteIv.visibility = View.GONE
        } else {
            searchView.isCursorVisible = true
            deleteIv.visibility = View.VISIBLE
        }
    }

    private fun onClearClicked(o: Any) {
        searchView.setText("")
        searchView.isCursorVisible = true
        // The keyboard is reopened after clearing so the user can type a new keyword right away.
        KeyboardUtils.showSoftInput(searchView)
    }

    private fun onSearchFocused(o: Any) {
        searchView.isCursorVisible = true
    }

    /**
     * Returns the "search_source" extra, or "unknown" when it is absent, null or empty. For
     * example, an extra of "" gives "unknown".
     */
    fun getSearchSource(): String {
        var searchSource = "unknown"
        if (intent.hasExtra("search_source")) {
            val source = intent.getStringExtra("search_source")
            if (source != null && source.isNotEmpty()) {
                searchSource = source
            }
        }
        return searchSource
    }

    private fun showKeyboardDelayed() {
        KeyboardUtils.showSoftInput(searchView)
    }

    @OnClick
    fun goBack() {
        onBackPressed()
    }

    private fun onSearch(keyword: String) {
        // TextUtils.isEmpty only rejects null and "", so a keyword made only of spaces still goes
        // through.
        if (TextUtils.isEmpty(keyword)) {
            return
        }

        val params: MutableMap<String, Any> = ParamMap()
        params["keyword"] = keyword

        SearchActivity.openWithParams(params)

        val buttonName = "search_btn"
        AnalyticsTracker.getInstance().logClick("search", buttonName, source, params)
        AnalyticsHelper.logEvent("search_searchpage_searchbtn_click",
                AnalyticsHelper.Builder()
                        .put("search_source", getSearchSource())
                        .put("key_words", keyword)
                        .put("search_key", keyword + "_" + IdGenerator.current()))

        // Source 7 maps to the button name "search_btn" in goSearch's table.
        goSearch(keyword, 7)
    }

    override fun onKeywordChanged(keyword: String?) {
    }

    override fun onSuggestionSelected(keyword: String?) {
    }

    /**
     * searchUser must be non-null, because the !! throws otherwise. The keyboard is hidden before
     * the profile opens, and userPicked is set only after openProfile returns.
     */
    override fun onUserClick(searchUser: SearchUser?) {
        hideKeyboard()
        SearchReporter.record("search_result", "search", -1)
        val bean = LogRecordBean(getPageName(), getSourceName(), 0)
        ActivityUtils.openProfile(this, searchUser!!.userID, bean)
        userPicked = true
    }

    override fun onArtistClick(searchArtist: SearchArtist?) {
        hideKeyboard()
        SearchReporter.record("search_result", "search", -1)
        val bean = LogRecordBean(getPageName(), getSourceName(), 0)
        ActivityUtils.openProfile(this, searchArtist!!.userID, bean)
        userPicked = true
    }

    override fun onSongSingClick(searchSong: SearchSong?) {
    }

    override fun onSongClick(searchSong: SearchSong?) {
    }

    override fun onRoomClick(searchRoomBean: SearchRoomBean?) {
    }

    /**
     * Always reports that no result is showing.
     */
    override fun isShowingResult(): Boolean {
        return false;
    }

    override fun onArtistMoreClick(searchArtist: SearchArtist?) {
    }

    override fun hideSuggest() {
        // hide keeps the suggestion fragment attached, so it can be shown again without being
        // recreated.
        if (fragmentsResumed && !isValidActivity) {
            fragmentManager!!.beginTransaction()
                    .hide(suggestFragment!!)
                    .commitNowAllowingStateLoss()
        }
    }

    override fun removeSearchResult() {
        // resultShown is cleared whenever the guard passes, even when no fragment with that tag is
        // found.
        if (fragmentsResumed && !isValidActivity) {
            val resultFragment = fragmentManager!!.findFragmentByTag("SearchResultFragment")
            if (resultFragment != null && resultFragment.isAdded) {
                fragmentManager!!.beginTransaction()
                        .remove(resultFragment)
                        .commitNowAllowingStateLoss()
            }
            resultShown = false
        }
    }

    override fun showUserResult(keyword: String?) {
        // A new people fragment and presenter are built only when the guard passes. Otherwise the
        // previous peopleFragment, if any, is used for the transaction below.
        if (fragmentsResumed && !isValidActivity) {
            resultShown = true
            val fragment = SearchPeopleFragment.newInstance(keyword, 12, getSearchSource())
            peopleFragment = fragment
            val presenter = SearchPeoplePresenter(fragment, "")
            peopleFragment?.setPresenter(presenter)
        }
        val transaction = fragmentManager?.beginTransaction()

        peopleFragment?.let {
            if (!it.isAdded) {
                transaction?.add(R.id.activity_fragment_content, it, "SearchUserResultFragment")
                transaction?.commitNowAllowingStateLoss()
            }
            transaction?.show(it)
        }
        // Reported on every call, whether or not the guard passed or a fragment was shown.
        EventReporter.get(AppHolder.getContext())
                .report("search", "show_search_result")
    }

    override fun goSearch(keyword: String?, source: Int) {
        // searchTime and IdGenerator each take their own currentTimeMillis reading. The search_key
        // built from searchTime below can therefore differ from the one built from
        // IdGenerator.current() in the analytics event.
        SearchReportConstants.searchTime = System.currentTimeMillis()
        IdGenerator.update(System.currentTimeMillis())
        searchView.isCursorVisible = false
        searching = true
        searchView.setText(keyword)
        // keyword must be non-null here. The selection goes to the end of the text, so "abc" puts
        // the cursor at 3.
        searchView.setSelection(keyword!!.length)
        suggestPresenter?.performSearch(keyword)
        hideKeyboard()
        // Code 6 gets its own report but has no entry in the table below. Like any other unlisted
        // code, it logs an empty button name.
        if (source == 6) {
            EventReporter.get(AppHolder.getContext())
                    .report("search", "click_search_suggest_word")
        }
        val searchParam: MutableMap<String, Any> = HashMap()
        searchParam["keyword"] = keyword
        searchParam["search_key"] = keyword + "_" + SearchReportConstants.searchTime
        SearchActivity.openWithParams(searchParam)
        var btn = ""
        when (source) {
            2 -> btn = "hot_search"
            3 -> btn = "search_history"
            4 -> btn = "search_suggest_all"
            7 -> btn = "search_btn"
            8 -> btn = "search_suggest_songs"
            9 -> btn = "search_suggest_artists"
            10 -> btn = "search_suggest_people"
            11 -> btn = "search_suggest_topic"
            12 -> btn = "search_suggest_normal"
        }
        AnalyticsTracker.getInstance().logClick("search", "search", btn, searchParam)
        AnalyticsHelper.logEvent("search_searchpage_search_click",
                AnalyticsHelper.Builder()
                        .put("search_source", getSearchSource())
                        .put("key_words", keyword)
                        .put("search_key", keyword + "_" + IdGenerator.current()))
    }

    override fun finish() {
        // The keyboard is hidden while the window is still attached. overridePendingTransition(0,
        // 0) then turns off the close animation.
        hideKeyboard()
        super.finish()
        overridePendingTransition(0, 0)
    }
}
