/*
 * Runs a ringtone search screen: the user types a query, the presenter fetches results, and the
 * activity shows them in a list. Each entry can be previewed or sent on to a clip-preparation
 * fragment. Input events are subscribed in bindEvents and routed to private extension handlers in
 * the companion, which call presenter.search, presenter.loadMore or the playback methods. The
 * presenter reports back through the RingsSearchView methods, which switch the content container
 * between loading, empty, error and content states and update per-item play flags. Soft-keyboard
 * visibility is tracked in keyboardVisible, so showSearchKeyboard only requests the keyboard when
 * it is hidden.
 */
package com.lorrenia.ringslib.ui

import analytics.AnalyticsTracker
import android.content.Context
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import bus.EventDispatcher
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.ringslib.R
import com.lorrenia.ringslib.ui.fragment.RingsPrepareFragment
import com.lorrenia.ringslib.ui.model.RingsListViewModel
import com.lorrenia.ringslib.ui.presenter.RingsSearchPresenterImpl
import com.lorrenia.ringslib.utils.RingsTracker
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.addFragment
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.ringsinterfacelib.RingsFragmentListener
import contract.RingsSearchPresenter
import contract.RingsSearchView
import events.ShowEvent
import keyboard.KeyboardUtils
import player.PlayControl
import refresh.RefreshStateHelper
import rings.ui.RingsListAdapter
import java.util.concurrent.TimeUnit

/**
 * Acts both as the view the presenter drives and as the owner of all listeners; the presenter it
 * creates is reached through the inherited presenter property.
 */
class RingsSearchActivity : MVPActivity<RingsSearchPresenter, RingsSearchView>(), RingsSearchView {

    private val container: ContentContainer by bindView(R.id.j)
    private val ssr: SwipeRefreshLayout by bindView(R.id.p)
    private val rccSearch: RecyclerView by bindView(R.id.V)
    private val adapter by lazy { LegoAdapter() }
    private val ivBack: ImageView by bindView(R.id.C)
    private val etSearchView: EditText by bindView(R.id.g0)
    private val tvSearchAndCancel: TextView by bindView(R.id.l0)
    private val ivDelete: ImageView by bindView(R.id.r)

    // Load-more state of the result list
    private val statusView: RefreshStateHelper by lazy { RefreshStateHelper() }

    /**
     * Written only by the keyboardWatcher callbacks and read only by showSearchKeyboard.
     */
    private var keyboardVisible: Boolean = false

    /**
     * The current action label doubles as state: onActionTextClick compares tvSearchAndCancel's
     * text against searchText and cancelText to decide whether to search or close the screen.
     */
    private val searchText by lazy {
        ResourceUtils.getString(R.string.Q)
    }
    private val cancelText by lazy {
        ResourceUtils.getString(R.string.c)
    }

    /**
     * The new presenter parses the launching intent before it is handed back.
     */
    override fun createPresenter(): RingsSearchPresenter {
        return RingsSearchPresenterImpl().also { presenter ->
            presenter.parseIntent(intent)
        }
    }

    override fun getPageName(): String {
        return "ringtone_search"
    }

    /**
     * setContentView comes before every step that touches the bound views. The keyboard watcher is
     * registered first, then views and listeners are set up, then the input subscriptions are
     * bound. Each creation posts ShowEvent(14) and logs a page view with an empty second argument
     * and an empty property map.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setPageTag(pageTag)
        presenter.setSubPageName(intent.getStringExtra("subPageName"))
        setContentView(R.layout.d)
        registerKeyboardListener()
        setupViews()
        bindEvents()
        EventDispatcher.getDefault().post(ShowEvent(14))

        AnalyticsTracker.instance().logPageView(
            pageName,
            "",
            pageTag,
            mutableMapOf(),
        )
    }

    /**
     * Hides the keyboard and removes the global-layout watcher before the superclass tears the
     * activity down, so the watcher stops updating keyboardVisible.
     */
    override fun onDestroy() {
        KeyboardUtils.ViewUtils.hideKeyboard(etSearchView)
        unregisterKeyboardListener()
        super.onDestroy()
    }

    /**
     * Each input subscription is passed to addDisposable. Its handler is one of the companion's
     * extension functions: text changes, the clear icon, the action label, editor actions and taps
     * on the input field.
     */
    private fun bindEvents() {
        addDisposable(
            ab.e_2.c(etSearchView)
                .w(200L, TimeUnit.MILLISECONDS)
                .p0(yl0.a_2.a())
                .F0 { onSearchTextChanged(it) }
        )
        addDisposable(
            za.a_2.a(ivDelete)
                .p0(yl0.a_2.a())
                .F0 { onClearClick(it) }
        )
        addDisposable(
            za.a_2.a(tvSearchAndCancel)
                .p0(yl0.a_2.a())
                .F0 { onActionTextClick(it) }
        )
        addDisposable(
            ab.e_2.a(etSearchView)
                .p0(yl0.a_2.a())
                .F0 { onEditorAction(it) }
        )
        addDisposable(
            za.a_2.a(etSearchView)
                .p0(yl0.a_2.a())
                .F0 { onSearchInputClick(it) }
        )
    }

    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private fun setupViews() {
        // The null check means this keyboard listener is attached only once. Hiding the keyboard
        // hides the cursor, and showSearchKeyboard turns it back on.
        if (keyboardListener == null) {
            keyboardListener = KeyboardUtils.ViewUtils.attachKeyboardListener(
                this,
                object : KeyboardUtils.KeyboardListener {
                    override fun onKeyboardShown(keyboardHeight: Int) {}

                    override fun onKeyboardHidden(keyboardHeight: Int) {
                        etSearchView.isCursorVisible = false
                    }
                },
            )
        }
        ivBack.setOnClickListener { onBackClick(it) }
        // Tapping the container's warning runs the search again with the current input.
        container.setWarningClickListener { onSearchSubmit(it) }
        adapter.B(
            RingsListAdapter(object : RingsListAdapter.RingsListListener {
                override fun onItemSelected(data: RingsListViewModel) {
                    // With no network the tap is ignored silently and no play state changes.
                    if (!NetworkUtils.isNetworkAvailable(this@RingsSearchActivity)) {
                        return
                    }
                    // An item already marked playing is stopped and any other item is started. The
                    // local onPlayStarted and onPlayStopped update the list at once, before the
                    // presenter is asked to act.
                    if (data.isPlay) {
                        onPlayStopped(PlayControl.PlayData(data.recordingId.orEmpty(), data.ringsMediaUrl))
                        presenter.stopPlaying()
                    } else {
                        onPlayStarted(PlayControl.PlayData(data.recordingId.orEmpty(), data.ringsMediaUrl))
                        presenter.startPlaying(data)
                    }
                    // The tracker receives the flag after the toggle. For an item with isPlay
                    // false and recordingId "a", onPlayStarted sets isPlay to true, so true is
                    // tracked.
                    RingsTracker.track(data.isPlay, pageName, sourceName, data.recordingId)
                }

                override fun onAddClicked(data: RingsListViewModel) {
                    showPrepareFragment(data)
                }
            }),
        )
        statusView.setStateListener(object : RefreshStateHelper.StateListener {
            override fun onRefresh() {
            }

            override fun onLoadMore() {
                presenter.loadMore()
            }
        })
        // Pull-to-refresh is turned off, which is why onRefresh above does nothing; further pages
        // come only from the load-more listener.
        ssr.isEnabled = false
        rccSearch.layoutManager = LinearLayoutManager(this)
        rccSearch.adapter = adapter
        statusView.attachRecyclerView(rccSearch)
    }

    // Tracks whether the soft keyboard is currently shown
    private var keyboardWatcher: KeyboardUtils.SoftKeyboardMonitorHelper? = null

    /**
     * Undoes registerKeyboardListener by removing the same watcher instance from the decor view's
     * observer.
     */
    private fun unregisterKeyboardListener() {
        window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardWatcher)
    }

    /**
     * The watcher is created once and reused, but it is added to the decor view's observer on
     * every call; only onCreate calls this.
     */
    private fun registerKeyboardListener() {
        window?.decorView?.let {
            if (keyboardWatcher == null) {
                keyboardWatcher = KeyboardUtils.SoftKeyboardMonitorHelper(
                    it,
                    object : KeyboardUtils.KeyboardListener {
                        override fun onKeyboardShown(keyboardHeight: Int) {
                            keyboardVisible = true
                        }

                        override fun onKeyboardHidden(keyboardHeight: Int) {
                            keyboardVisible = false
                        }
                    },
                )
            }
            it.viewTreeObserver?.addOnGlobalLayoutListener(keyboardWatcher)
        }
    }

    /**
     * Always re-enables the cursor, but requests the soft input only when the watcher reports the
     * keyboard hidden, so there is no second request while it is already up.
     */
    private fun showSearchKeyboard() {
        etSearchView.isCursorVisible = true
        if (!keyboardVisible) {
            KeyboardUtils.ViewUtils.showSoftInput(etSearchView)
        }
    }

    /**
     * The clip_ringtone event is logged for every tap, even when the item has no recording and no
     * fragment is added.
     */
    private fun showPrepareFragment(data: RingsListViewModel) {
        val propertyParams = mutableMapOf<String, Any>()
        propertyParams["recording_id"] = data.recordingId.orEmpty()
        AnalyticsTracker.instance().logEvent(
            pageName,
            "clip_ringtone",
            pageTag,
            propertyParams,
        )
        data.recording?.let {
            // The fragment is added with its class name as tag. On save it opens
            // TrimmerRingToneActivity with the saved path and duration; on failure it shows a
            // fixed toast.
            addFragment(
                RingsPrepareFragment.newInstance(
                    it,
                    null,
                    object : RingsFragmentListener {
                        override fun onSaved(
                            recording: Recordings,
                            path: String,
                            duration: String?,
                        ) {
                            TrimmerRingToneActivity.start(
                                this@RingsSearchActivity,
                                path,
                                duration,
                                recording,
                            )
                        }

                        override fun onFailed(msg: String) {
                            showShort(ResourceUtils.getString(R.string.f))
                        }
                    },
                ),
                supportFragmentManager = supportFragmentManager,
                fragmentTag = RingsPrepareFragment::class.java.name,
            )
        }
    }

    /**
     * Marks as preparing only the items whose recordingId equals the played id and clears the flag
     * on all others, leaving isPlay untouched; the whole list is then redrawn.
     */
    override fun onPlayPreparing(curPlayData: PlayControl.PlayData) {
        adapter.y().forEach { data ->
            if (data is RingsListViewModel) {
                data.isPreparing = data.recordingId == curPlayData.id
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Only items matching the played id end up playing; every other item is reset, and all
     * preparing flags are cleared.
     */
    override fun onPlayStarted(curPlayData: PlayControl.PlayData) {
        adapter.y().forEach { data ->
            if (data is RingsListViewModel) {
                if (data.recordingId == curPlayData.id) {
                    data.isPlay = true
                    data.isPreparing = false
                } else {
                    data.isPlay = false
                    data.isPreparing = false
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Unlike onPlayStarted, only the matching item is reset; other items keep their flags.
     */
    override fun onPlayStopped(curPlayData: PlayControl.PlayData) {
        adapter.y().forEach { data ->
            if (data is RingsListViewModel && data.recordingId == curPlayData.id) {
                data.isPlay = false
                data.isPreparing = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onLoadReset() {
        statusView.resetLoading()
    }

    /**
     * A failed page ends paging: the helper shows its no-more state and hides its loading
     * indicator.
     */
    override fun onLoadFailed(errorMsg: String) {
        statusView.showNoMore()
        statusView.setLoadingVisible(false)
    }

    /**
     * The empty message is set before the container switches, so the empty state shows it.
     */
    override fun showEmpty() {
        container.emptyViewMsg = ResourceUtils.getString(R.string.R)
        container.showEmptyState()
    }

    override fun showError(errorMsg: String) {
        container.showError(errorMsg)
    }

    override fun setLoading(visible: Boolean) {
        container.isLoading = visible
    }

    override fun showLoading() {
        container.showLoadingMessage(ResourceUtils.getString(com.lorrenia.common.R.string.L))
    }

    override fun setLoadingVisible(visible: Boolean) {
        statusView.setLoadingVisible(visible)
    }

    /**
     * Hands the result list to the adapter, then switches the container to its content state.
     */
    override fun showResults(result: List<Any>) {
        adapter.u(result)
        container.showContent()
    }

    companion object {

        /**
         * A null context does nothing. subPageName travels as an intent extra that onCreate passes
         * to the presenter.
         */
        fun launch(context: Context?, subPageName: String) {
            context?.also {
                val intent = Intent(it, RingsSearchActivity::class.java)
                intent.putExtra("subPageName", subPageName)
                it.startActivity(intent)
            }
        }

        // Switches the action text between search and cancel depending on the input
        private fun RingsSearchActivity.onSearchTextChanged(event: ab.h_2) {
            // The query is checked after StringUtils.replaceBlank, so input that replaceBlank
            // reduces to nothing counts as empty: it shows the cancel label and hides the clear
            // icon. Any other text shows the search label and the clear icon.
            val query = StringUtils.replaceBlank(event.e().toString())
            if (query.isEmpty()) {
                tvSearchAndCancel.text = cancelText
                ivDelete.visibility = View.GONE
            } else {
                tvSearchAndCancel.text = searchText
                ivDelete.visibility = View.VISIBLE
            }
        }

        private fun RingsSearchActivity.onActionTextClick(any: Any) {
            // A label matching neither string does nothing. The search branch sends the raw input
            // text, not the replaceBlank result.
            when (tvSearchAndCancel.text) {
                searchText -> {
                    etSearchView.isCursorVisible = false
                    KeyboardUtils.ViewUtils.hideKeyboard(etSearchView)
                    val query = etSearchView.text.toString()
                    presenter.search(query)
                }

                cancelText -> {
                    KeyboardUtils.ViewUtils.hideKeyboard(etSearchView)
                    finish()
                }
            }
        }

        @Suppress("UNUSED_PARAMETER")
        private fun RingsSearchActivity.onClearClick(any: Any) {
            // Empties the input and brings the keyboard back so the user can type a new query.
            etSearchView.setText("")
            showSearchKeyboard()
        }

        private fun RingsSearchActivity.onEditorAction(event: ab.f_2) {
            val query = event.d().text.toString()
            // Only the search IME action is handled; other actions fall through. A query that
            // replaceBlank reduces to nothing shows a toast instead of searching. Any other query
            // is sent to the presenter unchanged.
            when (event.a()) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (TextUtils.isEmpty(StringUtils.replaceBlank(query))) {
                        showShort(ResourceUtils.getString(R.string.S))
                    } else {
                        etSearchView.isCursorVisible = false
                        KeyboardUtils.ViewUtils.hideKeyboard(etSearchView)
                        presenter.search(query)
                    }
                }
            }
        }

        @Suppress("UNUSED_PARAMETER")
        private fun RingsSearchActivity.onSearchInputClick(any: Any) {
            showSearchKeyboard()
        }

        @Suppress("UNUSED_PARAMETER")
        private fun RingsSearchActivity.onBackClick(view: View) {
            finish()
        }

        @Suppress("UNUSED_PARAMETER")
        private fun RingsSearchActivity.onSearchSubmit(view: View) {
            // This check uses plain isEmpty, so text that replaceBlank would reduce to nothing
            // still reaches the presenter here, unlike the editor-action path.
            if (etSearchView.text.toString().isEmpty()) {
                showShort(ResourceUtils.getString(R.string.S))
            } else {
                presenter.search(etSearchView.text.toString())
            }
        }
    }
}
