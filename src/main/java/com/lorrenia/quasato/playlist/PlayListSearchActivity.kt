/*
 * Runs a search over the user's recordings while adding songs to a playlist. The trailing text
 * button switches between a search label and a cancel label as the user types. A search can start
 * from that button, from the keyboard's search action or from a click on the container's warning.
 * The presenter replies through the view callbacks for loading, empty, error, network error and
 * results, and results fill one adapter in a vertical list. Player and recording events from the
 * global event bus redraw the list on the main thread.
 */
package com.lorrenia.quasato.playlist

import account.AccountManager2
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
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.playlist.presenter.PlayListSearchPresenterImpl
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import eventbus.EventBus
import com.lorrenia.quasato.core.toolkit.NumberUtils
import keyboard.KeyboardUtils
import playing.IDualPlayer
import playlistcontract.PlayListSearchPresenter
import playlistcontract.PlayListSearchView
import playlistevents.PlayStateEvent
import playlistevents.RecordingRemovedEvent
import playlistevents.RecordingUpdatedEvent
import playlistevents.RecordingsChangedEvent
import playlistevents.RecordingsSyncedEvent
import com.lorrenia.quasato.playlist.component.PlayListSearchSMComponent
import schedulers.RxSchedulers
import songevents.PlayingSongChangedEvent
import viewevents.EditorActionEvent
import textevents.RxEvents
import textevents.TextChangeEvent
import rx.ViewRxClickBinding
import java.util.concurrent.TimeUnit

class PlayListSearchActivity : MVPActivity<PlayListSearchPresenter, PlayListSearchView>(),
    PlayListSearchView {

    private val container: ContentContainer by bindView(R.id.cc_container)
    private val swipeRefresh: SwipeRefreshLayout by bindView(R.id.contentcontainer_content)
    private val recyclerView: RecyclerView by bindView(R.id.rcc)
    private val adapter by lazy { LegoAdapter() }
    private val backIv: ImageView by bindView(R.id.iv_back)
    private val searchEditText: EditText by bindView(R.id.searchView)
    private val searchAndCancelView: TextView by bindView(R.id.tv_cancel)
    private val deleteIv: ImageView by bindView(R.id.delete_iv)
    /**
     * Both labels are cached so that onCancelTextClicked can compare the button's current text
     * with them by value and choose between searching and closing the screen.
     */
    private val searchText: String by lazy { ResourceUtils.getString(R.string.capture_bgm_search) }
    private val cancelText: String by lazy { ResourceUtils.getString(R.string.capture_bgm_cancel) }

    /**
     * Holds the keyboard listener so that initViews registers it only once: the elvis assignment
     * keeps an existing listener instead of adding a second one.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Every subscription goes to addDispose, and every handler is observed on the main scheduler
     * because each one touches views or the adapter. Text changes are debounced by 200 ms, so
     * typing "abc" quickly produces one label update instead of three.
     */
    private fun bindEvents() {
        addDispose(RxEvents.textChangeEvents(searchEditText)
            .debounce(200, TimeUnit.MILLISECONDS)
            .observeOn(RxSchedulers.main())
            .subscribe(this::onSearchTextChanged))

        addDispose(ViewRxClickBinding.clicks(searchAndCancelView)
            .observeOn(RxSchedulers.main())
            .subscribe(this::onCancelTextClicked))


        addDispose(RxEvents.editorActionEvents(searchEditText)
            .observeOn(RxSchedulers.main())
            .subscribe(this::onSearchEditorAction))

        addDispose(ViewRxClickBinding.clicks(searchEditText)
            .observeOn(RxSchedulers.main())
            .subscribe(this::onSearchEditFocused))

        addDispose(ViewRxClickBinding.clicks(deleteIv)
            .observeOn(RxSchedulers.main())
            .subscribe(this::onClearSearchClicked))

        addDispose(EventBus.instance().toObservable(PlayingSongChangedEvent::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe(this::onPlayingSongChanged))

        addDispose(EventBus.instance().toObservable(PlayStateEvent::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe(this::onSongListUpdated))

        addDispose(EventBus.instance().toObservable(RecordingsSyncedEvent::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe(this::onRecordingsSynced))

        addDispose(EventBus.instance().toObservable(RecordingsChangedEvent::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe(this::onRecordingsChanged))

        addDispose(EventBus.instance().toObservable(RecordingUpdatedEvent::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe(this::onRecordingUpdated))

        addDispose(EventBus.instance().toObservable(RecordingRemovedEvent::class.java)
            .observeOn(RxSchedulers.main())
            .subscribe(this::onRecordingRemoved))
    }

    /**
     * The input is judged on the string returned by StringUtils.replaceBlank. When that string is
     * empty, the button reads cancel and the clear icon hides; otherwise the button reads search
     * and the icon shows.
     */
    private fun onSearchTextChanged(event: TextChangeEvent) {
        val input = event.text().toString()
        val replaceTxt = StringUtils.replaceBlank(input)
        if (replaceTxt.isEmpty()) {
            searchAndCancelView.text = cancelText
            deleteIv.visibility = View.GONE
        } else {
            searchAndCancelView.text = searchText
            deleteIv.visibility = View.VISIBLE
        }
    }

    /**
     * The action depends on the current label. With the search label, it hides the cursor and
     * keyboard and sends the raw field text (not the replaceBlank result) to the presenter. With
     * the cancel label, it hides the keyboard and closes the screen. Any other text does nothing.
     */
    private fun onCancelTextClicked(it: Any) {
        val text = searchAndCancelView.text
        if (text == searchText) {
            searchEditText.isCursorVisible = false
            KeyboardUtils.hideKeyboard(this)
            val searchContent = searchEditText.text.toString()
            presenter.search(searchContent)
        } else if (text == cancelText) {
            KeyboardUtils.hideKeyboard(this)
            finish()
        }
    }

    private fun onRecordingUpdated(it: RecordingUpdatedEvent) {
        this.refreshAdapter()
    }

    private fun onRecordingRemoved(it: RecordingRemovedEvent) {
        this.refreshAdapter()
    }

    /**
     * Only IME_ACTION_SEARCH is handled, and other editor actions are ignored. If the replaceBlank
     * result is empty, a toast is shown instead of searching. Otherwise the unmodified text goes
     * to the presenter.
     */
    private fun onSearchEditorAction(event: EditorActionEvent) {
        val inputText = event.view().text.toString()
        if (event.actionId() == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(StringUtils.replaceBlank(inputText))) {
                showShort(ResourceUtils.getString(R.string.capture_bgm_input_text_empty))
            } else {
                searchEditText.isCursorVisible = false
                KeyboardUtils.hideKeyboard(this)
                presenter.search(inputText)
            }
        }
    }

    /**
     * Brings back the cursor that a search or the keyboard-show listener hid, and opens the
     * keyboard.
     */
    private fun onSearchEditFocused(it: Any) {
        searchEditText.isCursorVisible = true
        KeyboardUtils.showKeyboard(searchEditText)
    }

    /**
     * After the field is cleared, resetSearchInput shows the cursor and reopens the keyboard so
     * the user can type a new query.
     */
    private fun onClearSearchClicked(it: Any) {
        searchEditText.setText("")
        this.resetSearchInput()
    }

    /**
     * Iterates what adapter.y() returns, if it is non-null. Each SearchModel whose recordingId
     * equals the event id gets playing set to true and is updated on its own; other items are not
     * touched.
     */
    private fun onPlayingSongChanged(event: PlayingSongChangedEvent) {
        adapter.y()?.forEach {
            if (it is PlayListSearchSMComponent.SearchModel && it.recordingId == event.id) {
                it.playing = true
                adapter.updateItem(it)
            }
        }
    }

    private fun onSongListUpdated(it: PlayStateEvent) {
        refreshAdapter()
    }

    private fun onRecordingsSynced(it: RecordingsSyncedEvent) {
        refreshAdapter()
    }

    private fun onRecordingsChanged(it: RecordingsChangedEvent) {
        refreshAdapter()
    }

    /**
     * When the keyboard appears, the cursor is hidden; the hide callback does nothing.
     */
    private fun initViews() {
        globalLayoutListener = globalLayoutListener ?: KeyboardUtils.addKeyboardListener(
            this,
            object : KeyboardUtils.KeyboardListener {
                override fun onKeyboardShow(height: Int) {
                    searchEditText.isCursorVisible = false
                }

                override fun onKeyboardHide(height: Int) {

                }
            })

        backIv.setOnClickListener(this::onBackClicked)
        // A click on the container's warning repeats the search with the field's current text
        // through onSearchButtonClicked.
        container.setWarningClickListener(this::onSearchButtonClicked)
        adapter.B(PlayListSearchSMComponent(object :
            PlayListSearchSMComponent.InteractionListener {
            // Whether the recording counts as in the playlist comes from the current media source.
            // A missing source, or a recording without an id (which is checked as ""), counts as
            // not in the playlist.
            override fun onItemClick(recording: Recordings) {
                val inPlaylist = IDualPlayer.currentMediaSource()?.containsRecording(
                    recording.recording?.id ?: ""
                ) ?: false
                // A recording that is already present toggles the controller between pause and
                // play instead of restarting.
                if (inPlaylist) {
                    if (AudioPlayerController.instance().isPlaying()) {
                        AudioPlayerController.instance().pause()
                    } else {
                        AudioPlayerController.instance().play()
                    }
                } else {
                    // A new recording starts with extras built from the signed-in user. Its trend
                    // log is tagged with the search source, and its grade is parsed to an integer
                    // by NumberUtils.
                    val extras = PlayExtras.fromLogRecord(
                        LogRecordBean(
                            AccountManager2.instance().userId, AccountManager2.instance().userName, 0
                        )
                    )
                    extras.trendLog = TweetTrendLogBean(
                        "source_playlist_add_song_search",
                        "source_playlist_add_song_search",
                        "-1",
                        NumberUtils.parseInteger(recording.recording?.grade),
                        recording.rInfo,
                        ""
                    )
                    PlayerHelper.playRecording(recording, extras, "source_playlist_add_song_search")
                }
                // The analytics event is sent on every tap, in both branches. It records the
                // playlist id from the intent, which is 0 when the extra is absent, along with the
                // recording's smId.
                AnalyticsTracker.instance().trackEvent(
                    "playlist_add_song", "play_btn", sourceName,
                    mutableMapOf<String, Any>(
                        "playlist_id" to (intent.getLongExtra("play_list_id", 0)),
                        "sm_id" to (recording.recording?.smId!!),
                        "search_area" to "mine"
                    )
                )
            }

            override fun onAddClick(recordings: Recordings?) {
                presenter.updateRecordings(recordings)
            }

        }))
        // Pull-to-refresh is turned off, so searches start only from the button, the keyboard
        // action or the warning click.
        swipeRefresh.isEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Only an empty string is rejected here. Text made only of spaces is sent to the presenter as
     * it is.
     */
    private fun onSearchButtonClicked(view: View) {
        if (searchEditText.text.toString().isNullOrEmpty()) {
            showShort(ResourceUtils.getString(R.string.capture_bgm_input_text_empty))
        } else {
            presenter.search(searchEditText.text.toString())
        }
    }

    private fun resetSearchInput() {
        searchEditText.isCursorVisible = true
        KeyboardUtils.showKeyboard(searchEditText)
    }

    /**
     * Rebinds every row without changing the item list. All recording and play-state events use it
     * so rows redraw against the current state.
     */
    private fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    override fun showEmptyState() {
        // The message is set before the empty state is shown, so that state displays the no-result
        // text.
        container.setEmptyViewMsg(ResourceUtils.getString(R.string.playlist_find_no_result))
        container.showEmptyState()
    }

    override fun showError(error: String) {
        container.showWarningMessage(error)
    }

    override fun setLoading(loading: Boolean) {
        container.setLoadingVisible(loading)
    }

    override fun showNetworkError() {
        container.showWarningWithIcon(ResourceUtils.getString(R.string.network_error))
    }

    /**
     * Passes the results to adapter.u, then switches the container to its content state.
     */
    override fun showRecordings(data: List<Any>) {
        adapter.u(data)
        container.showContentState()
    }

    /**
     * The presenter receives the launching intent through bindIntent, so it gets the extras that
     * start puts in.
     */
    override fun createPresenter(): PlayListSearchPresenter {
        return PlayListSearchPresenterImpl().apply {
            bindIntent(intent)
        }
    }

    /**
     * initViews and bindEvents run after setContentView because they use views bound from this
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setPageTag(pageTag)
        presenter.setSubPageName(intent.getStringExtra("subPageName"))
        setContentView(R.layout.ac_playlist_record_search)
        this.initViews()
        this.bindEvents()
    }

    override fun onDestroy() {
        // Hides the keyboard before the screen is torn down so it does not stay open over the next
        // screen.
        KeyboardUtils.hideKeyboard(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Does nothing when the context is null. Otherwise it launches this screen with the
         * playlist id and the sub page name as extras, which onCreate and the presenter read.
         */
        fun start(context: Context?, id: Long, subPageName: String) {
            context?.let {
                val intent = Intent(it, PlayListSearchActivity::class.java)
                intent.putExtra("play_list_id", id)
                intent.putExtra("subPageName", subPageName)
                it.startActivity(intent)
            }
        }
    }
}
