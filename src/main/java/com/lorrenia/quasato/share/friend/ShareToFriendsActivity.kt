/*
 * A screen where the user picks friends or groups and shares one kind of content with them, chosen
 * by the "share_to_friend_type" intent extra. The companion launchers and ShareToFriendsIntents
 * set that extra, and createPresenter maps it to a presenter subclass. Control runs one way:
 * search typing, the IME search key, the share button and CheckFriendEvent selections are passed
 * to the presenter. The presenter then calls back through the FriendShareView methods to fill the
 * friend list, the horizontal avatar row and the loading, error and empty states. Views are wired
 * in onContentChanged, which setContentView triggers, so that setup finishes before onCreate
 * subscribes to events and asks the presenter to load. The overridden finish can route back to
 * MainActivity for recording shares.
 */
package com.lorrenia.quasato.share.friend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.util.StickyHeaderRecyclerViewContainer
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.chatinterfacelib.bean.ChatRecordingBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareBean
import com.lorrenia.quasato.chatinterfacelib.bean.ChatShareCommunityBean
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.share.friend.FriendsAdapter
import com.lorrenia.quasato.share.model.CheckFriendEvent
import com.lorrenia.quasato.user.model.UserModel
import keyboard.KeyboardUtils
import eventbus.EventBus
import app.deeplink.DeeplinkRouter
import app.deeplink.DeepLinks
import animator.SlideItemAnimator
import refresh.LoadMoreHelper
import schedulers.RxSchedulers

class ShareToFriendsActivity : MVPActivity<FriendSharePresenter, FriendShareView>(), FriendShareView, LoadMoreHelper.LoadMoreListener, FriendCheckCallback {
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val btnShare: Button by bindView(R.id.btn_share)
    private val friendsList: RecyclerView by bindView(R.id.rv_friends)
    private val avatarContainer: RecyclerView by bindView(R.id.avatar_container)
    private val container: ContentContainer by bindView(R.id.container)
    private val searchEdit: EditText by bindView(R.id.et_search)
    private val searchIcon: ImageView by bindView(R.id.iv_search)
    private val stickyContainer: StickyHeaderRecyclerViewContainer by bindView(R.id.sticky_container)
    private val friendsAdapter: FriendsAdapter by lazy { FriendsAdapter(this) }
    private val progressDelegate: LoadingView2 by lazy { LoadingView2(this) }

    /**
     * -1 marks a missing extra, and onCreate closes the screen at once on that value.
     */
    private val shareType: Int by lazy {
        intent.getIntExtra("share_to_friend_type", -1)
    }
    /**
     * Read lazily, so finish() can still check it even when onCreate exits early.
     */
    private val shareSource: String?  by lazy {
        intent.getStringExtra("key_share_source")
    }

    private val avatarAdapter: FriendShareListAdapter by lazy { FriendShareListAdapter(this) }
    private val selectionManager: LoadMoreHelper = LoadMoreHelper()

    /**
     * Known types are 1 (song recording), 2 (chat recording), 3 (VIP), 4 and 5 (chat share beans,
     * with different presenters), and 6 (user card). Any other value, including -1, falls back to
     * SongShareFriendPresenter.
     */
    override fun createPresenter(): FriendSharePresenter {
        // The share type extra selects which presenter handles the share
        val presenter = when (shareType) {
            3 -> ShareSongsFriendPresenter()
            1 -> SongShareFriendPresenter()
            2 -> ChatRecordingShareFriendPresenter()
            4 -> ChatFriendShare()
            5 -> ChatShareToFriendsPresenter()
            6 -> UserCardShareFriendPresenter()
            else -> SongShareFriendPresenter()
        }
        return presenter
    }

    companion object {
        /**
         * Uses the same extras and type 2 as ShareToFriendsIntents.createChatRecordingIntent, plus
         * a share source. With the source "shareRecord", finish() goes on to MainActivity.
         */
        fun launchRecordingShare(context: Context, vid: String?, sid: String?, chatRecordingBean: ChatRecordingBean?, shareSource: String?) =
            context.startActivity(Intent(context, ShareToFriendsActivity::class.java).apply {
                putExtra("key_recording_id", vid)
                putExtra("key_song_id", sid)
                putExtra("key_share_chat_recording_bean", chatRecordingBean)
                putExtra("key_share_source", shareSource)
                putExtra("share_to_friend_type", 2)
            })

        /**
         * Type 5 maps to ChatShareToFriendsPresenter. Type 4, from createChatShareIntent, carries
         * the same bean extra but uses ChatFriendShare.
         */
        fun launchChatShare(context: Context, sample: ChatShareBean?) =
            context.startActivity(Intent(context, ShareToFriendsActivity::class.java).apply {
                putExtra("key_share_chat_share_bean", sample)
                putExtra("share_to_friend_type", 5)
            })

        /** Shares a community: its card goes as a chat share card with the community's link. */
        fun start(context: Context, community: ChatShareCommunityBean) = launchChatShare(
            context, ChatShareBean(
                null, null, null, false, null, community.communityId.toString(), community.title,
                community.desc, community.cover, true, community.buttonText, community.link
            )
        )

        /**
         * Type 6 sends the UserModel under its own extra key, which UserCardShareFriendPresenter
         * handles.
         */
        fun launchUserShare(context: Context, share: UserModel?) =
            context.startActivity(Intent(context, ShareToFriendsActivity::class.java).apply {
                putExtra("key_share_chat_share_user_bean", share)
                putExtra("share_to_friend_type", 6)
            })
    }

    /**
     * Events are observed on the main thread because the handler touches the presenter, which
     * updates views. The subscription is handed to addDisposable rather than kept in a field.
     */
    private fun initRxBus() {
        addDisposable(EventBus.getInstance().toObservable(CheckFriendEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe { onCheckFriendEvent(it) })
    }

    private fun onCheckFriendEvent(event: CheckFriendEvent) {
        // Events without an id are dropped. The event's checked flag is passed through, unlike
        // onFriendChecked, which always sends false.
        presenter.onFriendSelected(event.id ?: return, event.isGroup, event.checked)
    }

    /**
     * Returning false on an empty query, or for other actions, leaves the key to the default IME
     * handling. A non-empty search is consumed and the keyboard is hidden.
     */
    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (searchEdit.text.isNullOrEmpty()) {
                return false
            }
            // A submitted query goes to onFilterChanged, which is separate from the onSearchQuery
            // call made on every text change.
            presenter.onFilterChanged(searchEdit.text.toString())
            KeyboardUtils.hideKeyboard(this)
            return true
        }
        return false
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Reached from the empty-state button set in onContentChanged. This screen closes after the
     * deep link opens.
     */
    private fun onFindFriendClicked(view: View) {
        DeeplinkRouter.open(this, DeepLinks.getFindFriendUrl())
        finish()
    }

    private fun onShareClicked(view: View) {
        presenter.onShare()
    }

    /**
     * The search icon shows only when the result list is empty. The results fill the horizontal
     * avatar row, not the main friend list.
     */
    private fun showModels(models: List<Any>) {
        if (models.isEmpty()) {
            searchIcon.isVisible = true
        } else {
            searchIcon.isGone = true
        }
        avatarAdapter.submitItems(models)
    }

    /**
     * Wired as the warning button only by showError, so a retry reloads through onSearch.
     */
    private fun onRetryClicked(view: View) {
        container.showLoadingIfHidden()
        presenter.onSearch()
    }

    override fun setShareButtonText(text: String?) {
        btnShare.text = text
    }

    /**
     * Runs after setContentView and the presenter's first onSearch, so every bound view already
     * exists here.
     */
    fun initViews() {
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // afterTextChanged may receive null, and that case is skipped rather than sent as
                // an empty query.
                if (text == null) return
                presenter.onSearchQuery(text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        searchEdit.setOnEditorActionListener { v, actionId, event -> onEditorAction(v,actionId, event) }
        avatarContainer.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        avatarContainer.adapter = avatarAdapter
        avatarContainer.itemAnimator = SlideItemAnimator()
        // Asks the presenter to refresh once the views are ready. The activity's own onRefresh
        // does nothing.
        presenter.onRefresh()
    }

    /**
     * Only this callback hops to the UI thread, so it is the one path the presenter may call from
     * a background thread.
     */
    override fun showSearchResults(models: List<Any>) {
        runOnUiThread {
            showModels(models)
        }
    }

    override fun showItem(model: Any) {
        friendsAdapter.updateItem(model)
    }

    override fun onShareSuccess() {
        finish()
    }

    /**
     * dialogContent is not shown; a fixed success string is used instead. The availability check
     * stops a toast and finish() on a screen that is already closing.
     */
    override fun showSuccessMessage(dialogContent: String) {
        if (!ActivityUtils.isAvailable(this)) return
        showShort(ResourceUtils.getString(R.string.share_to_friend_success_default))
        finish()
    }

    override fun showToast(toast: String?) {
        toast?.let { showShort(it) }
    }

    override fun showLoading() {
        progressDelegate.show(false, false)
    }

    /**
     * The transition is set before super.finish() so the slide-down animation plays. For the
     * "shareRecord" source, CLEAR_TOP brings an existing MainActivity forward, clears the
     * activities above it and hands it the "publish_record" action.
     */
    override fun finish() {
        overridePendingTransition(R.anim.slide_down_anim_in, R.anim.slide_down_anim_out)
        if ("shareRecord" == shareSource) {
            val mainIntent = Intent(this, MainActivity::class.java)
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            mainIntent.action = "publish_record"
            startActivity(mainIntent)
        }
        super.finish()
    }

    /**
     * With no friends loaded, the whole list becomes a warning with a reconnect button. This
     * replaces the find-friend message and click handler from onContentChanged, so an empty list
     * later shows the reconnect warning. When items already exist, a toast appears and they stay
     * visible.
     */
    override fun showError(toast: String?) {
        if (friendsAdapter.items.isEmpty()) {
            container.setWarningMessage(toast)
            container.setWarningButtonText(ResourceUtils.getString(R.string.RECONNECT))
            container.setWarningClickListener { onRetryClicked(it) }
            container.showWarningOnly()
        } else {
            toast?.let { showShort(it) }
            container.showContentState()
        }
    }

    /**
     * An empty result shows only the warning and does not clear the adapter. In every case the
     * load-more row is hidden and paging is re-enabled or disabled by the presenter's flag.
     */
    override fun showFriendList(models: List<Any>, loadMoreEnable: Boolean) {
        if (models.isEmpty()) {
            container.showWarningOnly()
        } else {
            container.showContentState()
            friendsAdapter.submitItems(models)
        }
        selectionManager.hideLoadingItem()
        selectionManager.setLoadMoreEnabled(loadMoreEnable)
    }

    /**
     * setContentView calls this, so toolbar, warning, adapter and paging setup all happen inside
     * onCreate before initRxBus.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        setSupportActionBar(toolbar)
        // 3: sharing VIP with friends
        if (shareType == 3) {
            btnShare.text = ResourceUtils.getString(R.string.OK)
            setTitle(R.string.share_vip_to_friends)
        } else {
            btnShare.text = ResourceUtils.getString(R.string.SHARE)
            setTitle(R.string.share)
        }
        toolbar.setNavigationOnClickListener { onBackClicked(it) }
        container.setWarningMessage(ResourceUtils.getString(R.string.share_to_friend_no_friend))
        container.setWarningButtonText(ResourceUtils.getString(R.string.title_activity_find_friend))
        container.setWarningClickListener { onFindFriendClicked(it) }
        friendsList.adapter = friendsAdapter
        friendsList.itemAnimator = SlideItemAnimator()
        // Section rows of the friend adapter stay pinned at the top while the list scrolls.
        stickyContainer.addStickyViewType(friendsAdapter.sectionViewType)
        selectionManager.setLoadMoreListener(this)
        // Paging callbacks reach onLoadMore, which forwards them to the presenter.
        selectionManager.attachRecyclerView(friendsList)
        btnShare.setOnClickListener { onShareClicked(it) }
        container.showLoadingIfHidden()
    }

    override fun hideLoading() {
        progressDelegate.hide()
    }

    override fun onRefresh() = Unit

    override fun onLoadMore() {
        presenter.onLoadMore()
    }

    override fun getPageName() = "share_to_friend"

    /**
     * The order matters: the views come first, then the event subscription, then the intent for
     * the presenter to read its payload, and only then the initial search and refresh.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shareType == -1) {
            finish()
            return
        }
        setContentView(R.layout.activity_share_to_friends)
        initRxBus()
        presenter.setIntent(intent)
        presenter.onSearch()
        initViews()
    }

    /**
     * Always reports the entry as not checked, so this path can only deselect. A null id is
     * ignored.
     */
    override fun onFriendChecked(id: String?, isGroup: Boolean) {
        if (id != null)
            presenter.onFriendSelected(id, isGroup, false)
    }
}
