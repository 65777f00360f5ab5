/*
 * Runs a keyword search over background music, reusing BgmBaseFragment's preview and download
 * handling. Rx streams wire up the search box, a button that switches between search and cancel,
 * and a delete icon. A search stores the keyword in the presenter and refreshes the list. Playback
 * and exposure events are logged with parameters built from the current keyword and the search
 * start time, which live in the companion object. A downloaded song ends the screen by returning
 * its CaptureAudioModel as the activity result.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

import analytics.AnalyticsTracker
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
import talrivia.BgmSearchLoader
import bgmsearch.SearchBgmPresenter
import app.bgm.song.BgmSongAdapter
import app.bgm.song.BgmSongAdapter.BgmSongModel
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.quavarex.lego.LegoAdapter
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import java.util.concurrent.TimeUnit
import keyboard.KeyboardUtils

class SearchBgmFragment : BgmBaseFragment() {

    override fun trackItemButtonClick(adapterItem: BgmSongModel?) {
        AnalyticsTracker.getInstance().logClick("search_result_video", "button", "choose_sounds",
                buildTrackParams(adapterItem))
    }

    /**
     * Runs after onAddToSing has updated hasCover, so true means playback just started and is
     * logged as "play", and false as "pause".
     */
    override fun onItemPlayStateChanged(adapterItem: BgmSongModel?) {
        val params = buildTrackParams(adapterItem)
        params?.put("action", if (adapterItem?.hasCover == true) "play" else "pause")
        AnalyticsTracker.getInstance().logClick("search_result_video", "recording", "choose_sounds", params)
    }

    /**
     * Each item's show event is logged once per visible period: items already in selectedItems
     * return early, and the base class adds new ones and empties the list on hide.
     */
    override fun onItemBound(item: BgmSongModel?) {
        if (selectedItems.contains(item)) return
        AnalyticsTracker.getInstance().logShow("search_result_video", "recording", "choose_sounds",
                buildTrackParams(item))
        super.onItemBound(item)
    }

    override fun onItemPlayStart(item: BgmSongModel?, loadingTime: Long) {
        val params = buildTrackParams(item)
        params?.put("loading_time", loadingTime)
        params?.put("data_source", "choose_sounds")
        AnalyticsTracker.getInstance().logEvent("search_result_video", "switch/start", "choose_sounds", params)
    }

    /**
     * Every event shares these keys. search_key joins the keyword and the start time with an
     * underscore, so keyword "rain" searched at time 12345 gives "rain_12345". The map is
     * nullable, so callers add keys with ?. calls.
     */
    private fun buildTrackParams(adapterItem: BgmSongModel?): MutableMap<String, Any?>? = MapUtils.createMap(
            "keyword", searchKeyword,
            "search_key", searchKeyword + "_" + searchStartTime,
            "tab", "recording",
            "recording_id", adapterItem?.id,
            "song_id", adapterItem?.song?.id,
            "user_id", adapterItem?.userId,
            "index", adapterItem?.adapterPosition)

    override fun isRefreshEnabled(): Boolean = false

    override fun isReloadEnabled(): Boolean = false

    /**
     * Replaces the base logic without calling it. Only the first page asks the presenter to load;
     * later page requests do nothing and do not stop playback.
     */
    override fun requestData(firstPage: Boolean) {
        if (firstPage) {
            basePresenter.loadData(true)
        }
    }

    override fun createAdapter(): com.quavarex.lego.LegoAdapter = LegoAdapter().apply {
        O(true)
        M(true)
        B(BgmSongAdapter(this@SearchBgmFragment, "bgm_search"))
    }

    override fun createPresenter(): SearchBgmPresenter = SearchBgmPresenter(BgmSearchLoader())

    /**
     * Puts the model into the launching intent, or a new one, under "extra_bgm_result", then
     * returns RESULT_OK and closes the activity.
     */
    override fun returnAudioResult(audioModel: CaptureAudioModel) {
        val intent = activity?.intent ?: Intent()
        intent.putExtra("extra_bgm_result", audioModel)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        contentContainer.apply {
            setEmptyBackground(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.N))
            setWarmingBackground(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.N))
        }
        initPageViews()
        showKeyboard()
    }


    /**
     * Hiding resets the whole search: cursor and keyboard go away, the text, shared keyword and
     * start time are cleared, and the results and presenter keyword are dropped. Clearing the text
     * also fires the debounced watcher, which puts the button back into cancel mode. Showing the
     * fragment again reopens the keyboard.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            etSearchView.isCursorVisible = false
            KeyboardUtils.hideKeyboard(activity)
            etSearchView.setText("")
            searchKeyword = null
            searchStartTime = 0L
            resetSearch()
        } else {
            showKeyboard()
        }
    }

    /**
     * Registered once in initPageViews and removed in onDestroyView, so a recreated view registers
     * a fresh listener.
     */
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private val etSearchView: EditText by bindView(R.id.W1)
    private val tvSearchAndCancel: TextView by bindView(R.id.t2)
    private val ivDelete: ImageView by bindView(R.id.p)
    /**
     * The button's label doubles as its mode, and the click handler compares the label against
     * these two strings.
     */
    private val searchText: String by lazy {
        ResourceUtils.getString(R.string.e)
    }
    private val cancelText: String by lazy {
        ResourceUtils.getString(R.string.b)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        if (keyboardListener != null && activity != null) {
            KeyboardUtils.removeKeyboardListener(activity!!, keyboardListener)
            keyboardListener = null
        }
    }

    override val layoutId: Int get() = R.layout.fragment_bgm_search


    private fun initPageViews() {
        if (activity != null && keyboardListener == null) {
            keyboardListener = KeyboardUtils.addKeyboardListener(activity!!, object : KeyboardUtils.KeyboardListener {
                override fun onKeyboardHide(keyboardHeight: Int) {
                    etSearchView.isCursorVisible = false
                }

                override fun onKeyboardShow(keyboardHeight: Int) {

                }

            })
        }
        // Fires 200 ms after typing stops. Text that is blank after replaceBlank shows the cancel
        // label and hides the delete icon. Other text shows the search label, stores the keyword
        // and logs the input. Blank text leaves the stored keyword unchanged.
        RxTextView.afterTextChangeEvents(etSearchView)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    val text = it.editable().toString()
                    if (StringUtils.replaceBlank(text).isEmpty()) {
                        tvSearchAndCancel.text = cancelText
                        ivDelete.visibility = View.GONE
                    } else {
                        tvSearchAndCancel.text = searchText
                        searchKeyword = text
                        ivDelete.visibility = View.VISIBLE
                        AnalyticsTracker.getInstance().logClick("search", "search_input", "choose_sounds", MapUtils.createMap(
                                "keyword", text,
                                "tab", "recording"))
                    }
                }
                .let { addDisposable(it) }

        // Acts on the current label: the search label hides the keyboard and searches the box
        // text, and the cancel label closes the activity.
        RxView.clicks(tvSearchAndCancel)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    val btnText = tvSearchAndCancel.text
                    if (btnText == searchText) {
                        etSearchView.isCursorVisible = false
                        KeyboardUtils.hideKeyboard(activity)
                        performSearch(etSearchView.text.toString())
                    } else if (btnText == cancelText) {
                        KeyboardUtils.hideKeyboard(activity)
                        activity?.finish()
                    }
                }
                .let { addDisposable(it) }

        // Only the keyboard's search action is handled, and blank content shows a toast instead of
        // searching.
        RxTextView.editorActionEvents(etSearchView)
                .observeOn(yl0.a_2.a())
                .subscribe { event ->
                    val content = event.view().text.toString()
                    if (event.actionId() == EditorInfo.IME_ACTION_SEARCH) {
                        if (TextUtils.isEmpty(StringUtils.replaceBlank(content))) {
                            ToastUtils.show(ResourceUtils.getString(R.string.d))
                        } else {
                            etSearchView.isCursorVisible = false
                            KeyboardUtils.hideKeyboard(activity)
                            performSearch(content)
                        }
                    }
                }.let { addDisposable(it) }

        RxView.clicks(etSearchView)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    etSearchView.isCursorVisible = true
                    KeyboardUtils.showKeyboard(etSearchView)
                }.let { addDisposable(it) }

        RxView.clicks(ivDelete)
                .observeOn(yl0.a_2.a())
                .subscribe {
                    etSearchView.setText("")
                    showKeyboard()
                }.let { addDisposable(it) }
    }

    /**
     * A non-empty keyword stops playback and goes to the presenter before loading. The start time
     * is recorded only when the presenter can load, so search_key reflects the last search that
     * actually ran.
     */
    private fun performSearch(content: String) {
        if (content.isNotEmpty()) {
            basePresenter.stopPlay()
            (basePresenter as? SearchBgmPresenter)?.setKeyword(content)
        }
        if (basePresenter.canLoad()) {
            searchStartTime = System.currentTimeMillis()
            refreshAndScroll()
        }
    }

    private fun resetSearch() {
        clearResults()
        (basePresenter as? SearchBgmPresenter)?.clearKeyword()
    }

    private fun clearResults() {
        adapter.y().clear()
        adapter.notifyDataSetChanged()
        contentContainer.showContentState()
    }

    private fun showKeyboard() {
        etSearchView.isCursorVisible = true
        KeyboardUtils.showKeyboard(etSearchView)
    }

    /**
     * Kept in the companion object, so these values are shared by all instances and outlive any
     * one view. onHiddenChanged resets them.
     */
    companion object {
        private var searchKeyword: String? = null
        private var searchStartTime: Long = 0
    }
}
