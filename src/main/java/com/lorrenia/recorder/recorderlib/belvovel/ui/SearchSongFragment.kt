/*
 * Lets the user search for a song to record. Box edits, button taps and the keyboard's search key
 * arrive as Rx streams observed on yl0.a_2.a(). Each search goes through performSearch, which
 * gives the keyword to the presenter and loads results. One button reads as search when the box
 * has text and as cancel when it is blank. Choosing a result returns the song to the calling
 * activity, if SongRecordHelper allows recording, and closes it. Hiding the fragment clears the
 * box, the saved query and the results, and showing it again reopens the keyboard.
 */
package com.lorrenia.recorder.recorderlib.belvovel.ui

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
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SMMediaBean
import component.SongPickComponent
import keyboard.KeyboardUtils
import model.SearchSongModel
import presenter.SearchSongPresenter
import record.SongRecordHelper
import java.util.concurrent.TimeUnit

class SearchSongFragment : BaseSongPickFragment() {
    private val etSearchView: EditText by bindView(R.id.A3)
    private val tvSearchAndCancel: TextView by bindView(R.id.U3)
    private val ivDelete: ImageView by bindView(R.id.E)
    /**
     * onSearchActionClicked picks its action by comparing the button text with these two labels,
     * so the labels must differ.
     */
    private val searchText: String by lazy {
        ResourceUtils.getString(R.string.L0)
    }
    private val cancelText: String by lazy {
        ResourceUtils.getString(GeneralR.string.x)
    }
    /**
     * Kept so onDestroyView can remove it; while it is non-null, setupListeners does not add
     * another.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    override fun onSongChosen(bean: SongPickComponent.Model?) {
        // The media bean built here is used only for the recording check below.
        val recordings = Recordings()
        val recording = SMMediaBean()
        recordings.song = bean?.song
        recording.setMediaType("audio")
                .setSong(recordings.song)
                .setRecording(recordings.recording)
                .setUserInvite(recordings.user_invite)
                .setUser(recordings.user)
                .setIndex(-1)
        // Without a context nothing happens, and if the check fails the page stays open.
        context?.let {
            if (!SongRecordHelper.checkCanRecord(it, recording, true)) {
                return
            }

            // Reuses the activity's launching intent when it has one, so that intent's extras go
            // back along with the song under record_song_extras.
            val intent = activity?.intent ?: Intent()
            intent.putExtra("record_song_extras", bean?.song)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    /**
     * Selection changes are ignored; only a confirmed choice acts.
     */
    override fun onSongSelectionChanged(bean: SongPickComponent.Model?) {}
    override fun createPresenter(): SearchSongPresenter {
        return SearchSongPresenter(SearchSongModel())
    }

    /**
     * Refresh and load more are off, so results appear only after an explicit search.
     */
    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun createAdapter(): com.quavarex.lego.b_2 {
        val adapter = com.quavarex.lego.b_2()
        adapter.O(true)
        adapter.M(true)
        adapter.B(SongPickComponent(this, "song_search"))
        return adapter
    }

    override fun onLoadingVisibilityChanged(visible: Boolean) {
        if (!visible) {
            presenter.setActive(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val activity = this.activity
        // The listener is removed only if the activity still exists; clearing the field then lets
        // setupListeners register a new one.
        if (layoutListener != null && activity != null) {
            KeyboardUtils.removeKeyboardListener(activity, layoutListener)
            layoutListener = null
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The saved query is cleared here as well, so a later warning tap calls
        // performSearch(null), which loads only if canLoad allows it.
        if (hidden) {
            etSearchView.isCursorVisible = false
            KeyboardUtils.hideKeyboard(activity)
            etSearchView.setText("")
            lastSearchText = null
            lastSearchTime = 0
            resetSearchResults()
        } else {
            showKeyboard()
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Empty and warning states use the same color on this page.
        getContentContainer().setEmptyBackground(ResourceUtils.getColor(GeneralR.color.N))
        getContentContainer().setWarmingBackground(ResourceUtils.getColor(GeneralR.color.N))
        setupListeners()
        showKeyboard()
    }

    override val layoutId: Int
        get() = R.layout.record_song_search


    private fun onSearchTextChanged(search: TextViewAfterTextChangeEvent) {
        val text = search.editable().toString()
        // replaceBlank runs first, so a box holding only spaces counts as blank and turns the
        // button to cancel.
        if (StringUtils.replaceBlank(text).isEmpty()) {
            tvSearchAndCancel.text = cancelText
            ivDelete.visibility = View.GONE

        } else {
            tvSearchAndCancel.text = searchText
            // Only non-blank text is saved for retry; clearing the box keeps the previous query.
            lastSearchText = text
            ivDelete.visibility = View.VISIBLE
        }
    }

    // The same button searches, or closes the page while the box is blank.
    private fun onSearchActionClicked(it: Any) {
        // The label follows the box only after the 200 ms debounce, so a tap right after typing
        // acts on the old label. Text matching neither label does nothing.
        if (tvSearchAndCancel.text == searchText) {
            etSearchView.isCursorVisible = false
            KeyboardUtils.hideKeyboard(activity)
            performSearch(etSearchView.text.toString())
        } else if (tvSearchAndCancel.text == cancelText) {
            KeyboardUtils.hideKeyboard(activity)
            activity?.finish()
        }
    }

    private fun onEditorAction(event: TextViewEditorActionEvent) {
        val text = event.view().text.toString()
        // Other editor actions are ignored, and so is a search key press on blank text.
        if (event.actionId() == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(StringUtils.replaceBlank(text))) {
                etSearchView.isCursorVisible = false
                KeyboardUtils.hideKeyboard(activity)
                performSearch(text)
            }
        }

    }

    private fun onSearchBoxFocused(it: Any) {
        etSearchView.isCursorVisible = true
        KeyboardUtils.showKeyboard(etSearchView)
    }

    private fun onClearClicked(it: Any) {
        etSearchView.setText("")
        showKeyboard()
    }

    private fun setupListeners() {
        val activity = activity
        // The null check keeps at most one keyboard listener registered by this fragment.
        if (activity != null && layoutListener == null) {
            layoutListener = KeyboardUtils.addKeyboardListener(activity, object : KeyboardUtils.KeyboardListener {
                override fun onKeyboardHidden(keyboardHeight: Int) {
                    etSearchView.isCursorVisible = false
                }

                override fun onKeyboardShown(keyboardHeight: Int) {}
            })
        }
        // A text event waits until there has been no typing for 200 ms, so a quick burst of
        // keystrokes updates the button only once.
        addDisposable(RxTextView.afterTextChangeEvents(etSearchView)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(yl0.a_2.a())
                .subscribe { onSearchTextChanged(it) })
        addDisposable(RxView.clicks(tvSearchAndCancel)
                .observeOn(yl0.a_2.a())
                .subscribe { onSearchActionClicked(it) })
        addDisposable(RxTextView.editorActionEvents(etSearchView)
                .observeOn(yl0.a_2.a())
                .subscribe { onEditorAction(it) })
        addDisposable(RxView.clicks(etSearchView)
                .observeOn(yl0.a_2.a())
                .subscribe { onSearchBoxFocused(it) })
        addDisposable(RxView.clicks(ivDelete)
                .observeOn(yl0.a_2.a())
                .subscribe { onClearClicked(it) })
        // Tapping the warning view retries the saved query.
        getContentContainer().setWarningClickListener { onWarningClicked(it) }
    }

    private fun onWarningClicked(view: View) {
        performSearch(lastSearchText)
    }

    private fun resetSearchResults() {
        clearResults()
        (presenter as? SearchSongPresenter)?.clearKeyword()
    }

    private fun performSearch(keyword: String?) {
        // An empty or null keyword skips the reset and keeps the current keyword. For example,
        // performSearch("love") resets, sets "love" and loads, while performSearch(null) only
        // reloads if canLoad is true.
        if (!keyword.isNullOrEmpty()) {
            presenter.reset()
            (presenter as? SearchSongPresenter)?.setKeyword(keyword)
        }
        if (presenter.canLoad()) {
            lastSearchTime = System.currentTimeMillis()
            loadData()
        }
    }

    private fun showKeyboard() {
        etSearchView.isCursorVisible = true
        KeyboardUtils.showKeyboard(etSearchView)
    }

    private fun clearResults() {
        // Empties the adapter's list and redraws it, then puts the container back in its content
        // state.
        getSongAdapter().y().clear()
        getSongAdapter().notifyDataSetChanged()
        getContentContainer().showContentState()
    }


    companion object {

        // Last non-blank query, reused when the warning view is tapped.
        private var lastSearchText: String? = null
        /**
         * Companion fields are shared by every instance of this fragment, so one instance's query
         * stays visible to the next.
         */
        private var lastSearchTime: Long = 0
    }


}
