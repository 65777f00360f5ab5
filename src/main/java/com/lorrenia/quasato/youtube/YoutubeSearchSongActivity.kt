/*
 * A song search screen: the user types a keyword, sees suggestions while typing, and picks a song
 * that is returned to the caller as the activity result. Text changes are debounced and sent to
 * presenter.suggest; the IME search action, the search label and suggestion taps call
 * presenter.search. The presenter answers through showSuggestions or showSearchResults, which swap
 * the adapter of the single RecyclerView. The right-hand button's label also serves as state:
 * onSearchTextChanged sets it, and onCancelClicked branches on it. onCreate must inflate the
 * layout before initViews and bindListeners, because every bound view is looked up in it.
 */
package com.lorrenia.quasato.youtube

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent as f_2
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent as h_2
import adapter.SearchSongListAdapter
import adapter.SearchSuggestListAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.common.component.LoadMoreAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.bean.local.SearchSuggestBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.SearchSong
import youtubecontract.YoutubeSearchBasePresenter as SearchSongPresenter
import contract.SearchSongView
import app.youtube.presenter.YoutubeSearchSongPresenter
import app.ui.SearchSongAdapter
import app.ui.SearchSuggestAdapter
import keyboard.KeyboardUtils
import java.util.concurrent.TimeUnit

class YoutubeSearchSongActivity :
    MVPActivity<SearchSongPresenter, SearchSongView>(),
    SearchSongView {

    /**
     * Started for a result, so the caller gets the chosen SearchSong under "result_song" with
     * RESULT_OK; any other exit finishes without calling setResult.
     */
    companion object Launcher {
        fun start(context: Activity, requestCode: Int) {
            val intent = Intent(context, YoutubeSearchSongActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }

    private val container by bindView<ContentContainer>(R.id.cc_container)
    private val rccSearch by bindView<RecyclerView>(R.id.rcc)
    private val ivBack by bindView<ImageView>(R.id.iv_back)
    private val etSearchView by bindView<EditText>(R.id.searchView)
    private val tvSearchAndCancel by bindView<TextView>(R.id.tv_cancel)
    private val ivDelete by bindView<ImageView>(R.id.delete_iv)

    /**
     * These two labels are also compared with the current button text in onCancelClicked, so
     * whichever one onSearchTextChanged last set decides what a tap does.
     */
    private val searchText by lazy { ResourceUtils.getString(R.string.capture_bgm_search) }
    private val cancelText by lazy { ResourceUtils.getString(R.string.capture_bgm_cancel) }

    /**
     * Both adapters are built in initViews and take turns as the RecyclerView's adapter; only one
     * is attached at a time.
     */
    private var searchSongAdapter: SearchSongListAdapter? = null
    private var suggestAdapter: SearchSuggestListAdapter? = null


    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private fun initViews() {
        // The null check keeps repeated calls from registering a second keyboard listener.
        if (keyboardListener == null) {
            keyboardListener = KeyboardUtils.addKeyboardListener(this, object : KeyboardUtils.KeyboardListener {
                override fun onKeyboardShown(keyboardHeight: Int) {
                }

                // The cursor is hidden whenever the keyboard closes, and showKeyboard turns it
                // back on.
                override fun onKeyboardHidden(keyboardHeight: Int) {
                    etSearchView.isCursorVisible = false
                }
            })
        }
        ivBack.setOnClickListener {
            onBackClicked(it)
        }
        // A song tap returns that song and closes the screen; reaching the end of the list asks
        // the presenter for the next page of the current search.
        searchSongAdapter = SearchSongListAdapter(object : SearchSongAdapter.SongClickListener {
            override fun onClick(searchSong: SearchSong) {
                setResult(Activity.RESULT_OK, Intent().apply { putExtra("result_song", searchSong) })
                finish()
            }
        }, object : LoadMoreAdapter.LoadMoreListener {
            override fun onLoadMore() {
                presenter.loadNextPage()
            }
        })
        suggestAdapter = SearchSuggestListAdapter(object : SearchSuggestAdapter.SuggestClickListener {
            override fun onClick(suggest: SearchSuggestBean) {
                // The suggestion's name both fills the field and is searched directly, without
                // waiting for the debounced text stream.
                etSearchView.setText(suggest.name)
                suggest.name.apply { presenter.search(this) }
                KeyboardUtils.hideKeyboard(this@YoutubeSearchSongActivity)
            }
        })
        rccSearch.layoutManager = LinearLayoutManager(this)
        // The suggestions adapter is shown first; the first showSearchResults call replaces it.
        rccSearch.adapter = suggestAdapter
        // The keyboard opens 500 ms after setup rather than straight away.
        etSearchView.postDelayed({ showKeyboardDelayed() }, 500L)
    }

    private fun onBackClicked(it: View) {
        finish()
    }

    private fun showKeyboardDelayed() {
        showKeyboard()
    }

    private fun showKeyboard() {
        etSearchView.isCursorVisible = true
        KeyboardUtils.showKeyboard(etSearchView)
    }

    /**
     * Clearing the text also fires a text-change event, which after the debounce switches the
     * label back to cancel and hides this delete icon.
     */
    private fun onDeleteClicked(it: Any) {
        etSearchView.setText("")
        showKeyboard()
    }

    private fun onSearchFocus(it: Any) {
        showKeyboard()
    }

    /**
     * Only IME_ACTION_SEARCH is handled. Input that is empty after replaceBlank shows a toast;
     * otherwise the raw, untrimmed text is searched.
     */
    private fun onEditorAction(event: f_2) {
        val text = event.view().text.toString()
        when (event.actionId()) {
            EditorInfo.IME_ACTION_SEARCH -> {
                if (TextUtils.isEmpty(StringUtils.replaceBlank(text))) {
                    showShort(ResourceUtils.getString(R.string.capture_bgm_input_text_empty))
                } else {
                    etSearchView.isCursorVisible = false
                    KeyboardUtils.hideKeyboard(this)
                    presenter.search(text)
                }
            }
        }
    }

    private fun bindListeners() {
        // With a 200 ms debounce, typing "abc" quickly yields a single event carrying "abc". Every
        // subscription goes through addDisposable, and each stream is observed on the scheduler
        // from yl0.a_2.a() before its handler runs.
        addDisposable(RxTextView.textChangeEvents(etSearchView)
            .debounce(200, TimeUnit.MILLISECONDS)
            .observeOn(yl0.a_2.a())
            .subscribe { onSearchTextChanged(it) })
        addDisposable(RxView.clicks(tvSearchAndCancel)
            .observeOn(yl0.a_2.a())
            .subscribe { onCancelClicked(it) })
        addDisposable(RxTextView.editorActionEvents(etSearchView)
            .observeOn(yl0.a_2.a())
            .subscribe { onEditorAction(it) })
        addDisposable(RxView.clicks(etSearchView)
            .observeOn(yl0.a_2.a())
            .subscribe { onSearchFocus(it) })
        addDisposable(RxView.clicks(ivDelete)
            .observeOn(yl0.a_2.a())
            .subscribe { onDeleteClicked(it) })
    }

    /**
     * The blank test uses the replaceBlank result, but suggest receives the original keyword. For
     * example, "  " gives the cancel label, hides the delete icon and asks for no suggestions.
     */
    private fun onSearchTextChanged(event: h_2) {
        val keyword = event.text().toString()
        val trimKeyword = StringUtils.replaceBlank(keyword)
        if (trimKeyword.isEmpty()) {
            tvSearchAndCancel.text = cancelText
            ivDelete.visibility = View.GONE
        } else {
            tvSearchAndCancel.text = searchText
            ivDelete.visibility = View.VISIBLE
            presenter.suggest(keyword)
        }
    }

    /**
     * The current label picks the action. It reads searchText only when the field was non-blank at
     * the last debounced change, so that branch searches the field text as typed.
     */
    private fun onCancelClicked(it: Any) {
        val text = tvSearchAndCancel.text
        if (text == searchText) {
            etSearchView.isCursorVisible = false
            KeyboardUtils.hideKeyboard(this)
            val keyWord = etSearchView.text.toString()
            presenter.search(keyWord)
        } else if (text == cancelText) {
            KeyboardUtils.hideKeyboard(this)
            finish()
        }
    }

    override fun createPresenter(): YoutubeSearchSongPresenter = YoutubeSearchSongPresenter()

    override fun showEmpty() {
        container.setEmptyViewMsg(ResourceUtils.getString(R.string.playlist_find_no_result))
        container.showEmptyState()
    }

    override fun showLoading(isLoading: Boolean) {
        container.setLoadingVisible(isLoading)
    }

    override fun showError() {
        container.showWarningMessage(ResourceUtils.getString(R.string.network_error))
    }

    /**
     * Every exit path comes through here, including a song pick and cancel, so the keyboard is
     * hidden before the activity closes.
     */
    override fun finish() {
        KeyboardUtils.hideKeyboard(this)
        super.finish()
    }

    override fun showContent() {
        container.showContentState()
    }

    /**
     * The identity check attaches the results adapter only when suggestions are on screen; in both
     * cases the data is replaced and the container switches to its content state.
     */
    override fun showSearchResults(data: List<Any>, lastSearchKey: String) {
        if (rccSearch.adapter === searchSongAdapter) {
            searchSongAdapter?.setData(data, lastSearchKey)
        } else {
            rccSearch.adapter = searchSongAdapter
            searchSongAdapter?.setData(data, lastSearchKey)
        }
        showContent()
    }

    /**
     * Always switches back to the suggestions adapter, even while results are showing.
     */
    override fun showSuggestions(suggestList: List<SearchSuggestBean>?, suggestText: String) {
        rccSearch.adapter = suggestAdapter
        suggestAdapter?.setData(suggestList, suggestText)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_youtube_song_search)
        initViews()
        bindListeners()
    }
}
