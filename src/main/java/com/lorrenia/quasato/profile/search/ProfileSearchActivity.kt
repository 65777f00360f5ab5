/*
 * Hosts a search screen scoped to one user, whose id comes from the userId extra, with an edit box
 * and history, suggestion and result fragments stacked in one container. Typed text is debounced
 * and sent to SuggestPresenter for suggestions. An IME search action, a history tap or any
 * goSearch call fills the box and asks the presenter for results. The presenter answers through
 * the SuggestView methods, which show, hide, add or remove fragments, and each of them does
 * nothing while fragmentsResumed is false. goSearch raises ignoreNextTextChange before writing to
 * the box, so its own text change is not taken as typing.
 */
package com.lorrenia.quasato.profile.search

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import app.core.MelodiApplication as MainApplication
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.local.SearchSuggestBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ext.bindActivityView
import com.lorrenia.quasato.general.bean.SearchArtist
import com.lorrenia.quasato.general.bean.SearchRoomBean
import com.lorrenia.quasato.general.bean.SearchSong
import com.lorrenia.quasato.general.bean.SearchUser
import com.lorrenia.quasato.profile.presenter.SearchSuggestPresenter
import com.lorrenia.quasato.search.SearchListener
import com.lorrenia.quasato.search.fragment.SearchSuggestFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import config.RemoteConfig
import ids.IdGenerator
import java.util.HashMap
import java.util.concurrent.TimeUnit
import keyboard.KeyboardUtils
import report.SearchReportConstants
import schedulers.RxSchedulers
import searchmvp.SuggestPresenter
import searchmvp.SuggestView
import stats.StatsReporter
import analytics.AnalyticsTracker as EventTracker
import viewclicks.clicks
import viewevents.editorActions
import viewevents.textChanges

class ProfileSearchActivity : MVPActivity<SuggestPresenter, SuggestView>(), SuggestView,
    SearchListener {
    private val searchView: EditText by bindActivityView(R.id.searchView)
    private val deleteIv: ImageView by bindActivityView(R.id.delete_iv)
    private val searchViewContainer: LinearLayout by bindActivityView(R.id.searchview_container)
    /**
     * Created in setupFragments and afterwards only shown or hidden by the view callbacks.
     */
    private var searchSuggestFragment: SearchSuggestFragment? = null
    private var searchHistoryFragment: ProfileSearchHistoryFragment? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Set by goSearch just before it writes the keyword into the box; the debounced text
     * subscriber consumes it once and skips that emission.
     */
    private var ignoreNextTextChange = false
    /**
     * Last text sent for suggestions or searched; the debounced subscriber compares new text
     * against it so the same text is not requested twice in a row.
     */
    private var currentKeyword: String? = null
    /**
     * Gate for the fragment transactions below: set true in onCreate and onResumeFragments, and
     * false after onSaveInstanceState.
     */
    private var fragmentsResumed = false
    private var suggestShown = false
    private var resultVisible = false
    private var source: String? = null
    private var sourcePlayList: String? = null
    private var userId: String? = null

    /**
     * Handles the IME search action: logs the click with the keyword and search_source, then
     * follows the same path as every other search.
     */
    private fun performSearch(keyword: String) {
        val map = ParamMap<String, Any>()
        map["keyword"] = keyword
        StatsReporter.getInstance().logEventWithParams("search", "search_btn", source, map)
        AnalyticsTracker.logEvent(
            "search_searchpage_searchbtn_click",
            AnalyticsTracker.AnalyticsEventBuilder()
                .param("search_source", searchSource)
                .param("key_words", keyword)
                .param("search_key", keyword + "_" + IdGenerator.current())
        )
        // Token 7 goes to goSearch, which forwards it to presenter.searchWithKey; history taps
        // pass 3 instead.
        goSearch(keyword, 7)
        hideKeyboard()


        EventTracker.getInstance(this)
            .logAction("search", "click_search_key")
    }




    private fun hideKeyboard() {
        (this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            searchView.windowToken,
            0
        )
    }

    /**
     * Adds the history and suggestion fragments to the same container in one synchronous commit,
     * so both exist before onCreate calls presenter().showEmptyState().
     */
    private fun setupFragments() {
        searchSuggestFragment = SearchSuggestFragment.newInstance(2, searchSource)
        val transaction =
            supportFragmentManager.beginTransaction()
        ProfileSearchHistoryFragment().also {
            searchHistoryFragment = it
            if (!it.isAdded) {
                transaction.add(R.id.activity_fragment_content, it)
            }
        }
        transaction.add(R.id.activity_fragment_content, searchSuggestFragment!!)
        transaction.commitNowAllowingStateLoss()
    }

    private fun bindListeners() {
        // Only a non-empty box reacts: any IME action hides the cursor and closes the keyboard,
        // but a search starts only for IME_ACTION_SEARCH.
        addDisposable(searchView
            .editorActions()
            .observeOn(RxSchedulers.main())
            .subscribe {
                val keyword = it.view.text.toString()
                if (keyword.isNotEmpty()) {
                    searchView.isCursorVisible = false
                    KeyboardUtils.closeKeyboard(this@ProfileSearchActivity)
                    if (it.actionId == EditorInfo.IME_ACTION_SEARCH) {

                        performSearch(keyword)

                    }
                }
            })

        // Debounce window in milliseconds, read from remote config.
        val searchDelay = RemoteConfig.getLong("search_instant_delay")

        // Instant suggestions: the first emitted value is dropped, and the text must then stay
        // unchanged for searchDelay ms before it is handled. Example: typing "ab", pausing, then
        // deleting and retyping the "b" sends only one request, because currentKeyword already
        // equals "ab".
        addDisposable(searchView
            .textChanges()
            .skip(1)
            .debounce(searchDelay, TimeUnit.MILLISECONDS)
            .observeOn(RxSchedulers.main())
            .subscribe {
                if (ignoreNextTextChange) {
                    ignoreNextTextChange = false
                    return@subscribe
                }
                val content = it.text.toString()
                if (content.isEmpty()) {
                    currentKeyword = null
                    // An emptied box forgets the keyword, so the next typed text is always
                    // requested, and lets the presenter show the empty state.
                    presenter().showEmptyState()
                } else if (currentKeyword == null || !TextUtils.equals(currentKeyword, content)) {
                    currentKeyword = content
                    presenter().searchSuggestions(content)
                }
            })

        // Not debounced, so the clear icon follows every keystroke: it is hidden for empty text
        // and shown otherwise.
        addDisposable(searchView
            .textChanges()
            .observeOn(RxSchedulers.main())
            .subscribe {
            searchView.isCursorVisible =true


            deleteIv.visibility = if (it.text.toString().isEmpty()) View.GONE else View.VISIBLE

        })

        // Clearing goes through setText, so the debounced subscriber later sees empty text and
        // calls showEmptyState.
        addDisposable(deleteIv.clicks()
            .observeOn(RxSchedulers.main())
            .subscribe {
                searchView.setText("")
                searchView.isCursorVisible =true
                KeyboardUtils.showKeyboard(searchView)
            })

        addDisposable(searchView.clicks()
            .observeOn(RxSchedulers.main())
            .subscribe {
                searchView.isCursorVisible = true
            })

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Adds a new result fragment built from key, userId and token under TAG_SEARCH_RESULT, so that
     * clearSearchResult can find and remove it later.
     */
    override fun showSearchResult(key: String, token: Int) {
        if (!fragmentsResumed) {
            return
        }

        if (!isValidActivity) {
            currentKeyword = key

            resultVisible = true
            val fragment: Fragment =
                ProfileSearchResultFragment.newInstance(
                    key,
                    userId,
                    token
                )
            val transaction = supportFragmentManager.beginTransaction()
            if (!fragment.isAdded) {
                transaction.add(R.id.activity_fragment_content, fragment, TAG_SEARCH_RESULT)
                transaction.commitNowAllowingStateLoss()
            }
        }
    }

    /**
     * Shows the suggestion fragment and hands it the list; an empty list is also logged to both
     * trackers as a failed suggestion for key.
     */
    override fun showSuggestions(
        list: List<SearchSuggestBean>,
        key: String
    ) {
        if (!fragmentsResumed || isValidActivity) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        searchSuggestFragment?.let {
            transaction.show(it)
            transaction.commitNowAllowingStateLoss()
            it.showSuggestResult(list, key)
        }
        EventTracker.getInstance(this)
            .logAction("search", "show_search_suggest")
        if (list.isEmpty()) {
            EventTracker.getInstance(this)
                .logUserAction("search", "search_suggest_fail", key)
            val map = HashMap<String, Any>()
            map["keyword"] = key
            StatsReporter.getInstance().logEventWithParams(
                "search",
                "search_suggest_fail", null, map
            )
        }
    }

    override fun showHistory() {
        if (searchHistoryFragment == null || !fragmentsResumed || isValidActivity) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        searchHistoryFragment?.let {
            transaction.show(it)
            transaction.commitNowAllowingStateLoss()
        }
    }

    override fun hideSuggestions() {
        if (!fragmentsResumed || isValidActivity) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        searchSuggestFragment?.let {
            transaction.hide(it)
            transaction.commitNowAllowingStateLoss()
        }
    }

    override fun hideHistory() {
        if (searchHistoryFragment == null || !fragmentsResumed || isValidActivity) {
            return
        }

        val transaction = supportFragmentManager.beginTransaction()
        searchHistoryFragment?.let { transaction.hide(it) }
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * Removes the tagged result fragment if one is added, and resets resultVisible and
     * suggestShown even when none was found.
     */
    override fun clearSearchResult() {
        if (!fragmentsResumed || isValidActivity) {
            return
        }

        val searchResultFragment =
            supportFragmentManager.findFragmentByTag(
                TAG_SEARCH_RESULT
            )
        if (searchResultFragment != null && searchResultFragment.isAdded) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.remove(searchResultFragment)
            transaction.commitNowAllowingStateLoss()
        }
        resultVisible = false
        suggestShown = false
    }

    override fun onUserClicked(det: SearchUser) {}

    override fun onSongClicked(det: SearchSong) {}
    override fun createPresenter(): SuggestPresenter? {
        return SearchSuggestPresenter()
    }


    /**
     * Reads search_source from the launching intent on every access; a missing, null or empty
     * value becomes "unknown".
     */
    val searchSource: String
        get() {

            return if (intent.hasExtra("search_source")) {
                val source = intent.getStringExtra("search_source")
                if (source.isNullOrEmpty()) {
                    "unknown"
                } else source
            } else "unknown"
        }

    /**
     * Central search entry, used by performSearch, by the history fragment through SearchListener,
     * and by other SearchListener callers.
     */
    override fun goSearch(
        keyword: String?,
        token: Int
    ) {
        if (keyword != null) {
            // Hands the keyword to the history fragment, which passes it to its presenter's
            // saveHistory.
            searchHistoryFragment?.searchKeyword(keyword)
        }
        SearchReportConstants.lastSearchTime = System.currentTimeMillis()
        // IdGenerator is refreshed before logging, so search_key pairs the keyword with the new
        // id, as in "abc_" followed by IdGenerator.current().
        IdGenerator.update(System.currentTimeMillis())
        searchView.isCursorVisible = false
        // Raised before setText so the debounced subscriber skips this programmatic change instead
        // of fetching suggestions for it.
        ignoreNextTextChange = true
        currentKeyword = keyword
        searchView.setText(keyword)
        // Puts the cursor at the end: "abc" gives position 3, and null gives 0.
        searchView.setSelection(keyword?.length ?: 0)
        presenter().searchWithKey(keyword ?: "", token)
        hideKeyboard()

        AnalyticsTracker.logEvent(
            "search_searchpage_search_click",
            AnalyticsTracker.AnalyticsEventBuilder()
                .param("search_source", searchSource)
                .param("key_words", keyword)
                .param("search_key", keyword + "_" + IdGenerator.current())
        )
    }

    /**
     * Back works in two steps: a non-empty box is cleared and the keyboard reopened, and the
     * screen closes only when the box is already empty.
     */
    override fun onBackPressed() {
        with(searchView.text) {
            if (this.isNotEmpty()) {
                searchView.setText("")
                searchView.isCursorVisible = true
                KeyboardUtils.showKeyboard(searchView)
            } else {
                KeyboardUtils.closeKeyboard(this@ProfileSearchActivity)
                super.onBackPressed()
            }
        }

    }

    override fun onArtistClicked(detail: SearchArtist) {}
    override fun onArtistShown(detail: SearchArtist) {}
    override fun onRoomClicked(room: SearchRoomBean) {}
    override fun onKeywordClicked(keyword: String) {}

    override fun onTagClicked(tag: String) {}

    /**
     * Searching is never disabled on this screen.
     */
    override fun isSearchDisabled(): Boolean {
        return false
    }

    override fun onSongPlayed(song: SearchSong) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentsResumed = true
        source = intent.getStringExtra("source")
        sourcePlayList = intent.getStringExtra("source_play_list")
        userId = intent.getStringExtra("userId")
        // Without a userId the screen finishes before any layout is set, so no fragment or
        // listener is created.
        if (TextUtils.isEmpty(userId)) {
            finish()
            return
        }

        // setContentView must come before setupFragments and bindListeners, since both use views
        // from this layout.
        setContentView(R.layout.activity_profile_search)
        setupFragments()
        bindListeners()
        // The returned listener is kept so onDestroy can unregister it; the cursor is hidden
        // whenever the keyboard is reported shown.
        globalLayoutListener = KeyboardUtils.addKeyboardListener(this, object : KeyboardUtils.KeyboardListener {
            override fun onKeyboardShown(height: Int) {
                searchView.isCursorVisible = false
            }

            override fun onKeyboardHidden(height: Int) {}
        })
        // Asks the presenter for the initial empty state once the fragments exist.
        presenter().showEmptyState()
    }

    override fun onDestroy() {
        val listener = globalLayoutListener
        if (listener != null) {
            KeyboardUtils.removeKeyboardListener(this, listener)
            globalLayoutListener = null
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Focus is requested on resume only from API 28 (P) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            searchView.requestFocus()
        }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        fragmentsResumed = true

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // After state is saved, the view callbacks issue no fragment transactions until
        // onResumeFragments opens the gate again.
        fragmentsResumed = false
    }

    companion object {
        private const val TAG_SEARCH_RESULT = "SearchResultFragment"


    }
}
