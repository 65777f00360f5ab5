/*
 * Runs the chat message page. It hosts two child fragments, an inbox list and a stranger chat
 * list, plus a pull-to-refresh layout, a connection banner with a reconnect link and a tip asking
 * the user to turn on push. The presenter and the inbox child report back through the callback
 * overrides, which update the inboxLoaded and chatListReady flags and the refresh gates. While the
 * page is shown, refreshRunnable refreshes the conversations every REFRESH_TIME; onPageHidden
 * stops it. The views bind in onViewCreated, so every callback that touches them assumes that step
 * has already run.
 */
package com.lorrenia.quasato.message.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.ButterKnife
import com.google.android.material.appbar.AppBarLayout
import com.melodi.android.melodi.R
import com.lorrenia.common.view.ContentContainer
import com.lorrenia.quasato.core.mvp.MVPFragment
import com.lorrenia.quasato.core.toolkit.PushSettingsNavigator
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.message.presenter.MessageUnreadPresenter
import com.lorrenia.quasato.push.NotifyForbiddenDialogFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import badge.BadgeHelper
import app.messagecenter.FamilyCountPresenter
import app.messagecenter.FamilyCountView
import app.session.LoginAccount
import chat.ChatShareSender
import chat.MessageInboxView
import chat.MessageListView
import chat.MessageRefreshView
import chat.StrangerChatView
import notice.PushNoticeGate
import analytics.LogRecorder

class MessageFragment : MVPFragment<FamilyCountPresenter, FamilyCountView>(), FamilyCountView,
    MessageInboxView,
    MessageRefreshView {
    private val refreshLayout: SwipeRefreshLayout by bindView<SwipeRefreshLayout>(R.id.refresh_layout)
    private val appBarLayout: AppBarLayout by bindView<AppBarLayout>(R.id.app_bar_layout)
    private val conStrangerContentContainer: ContentContainer by bindView<ContentContainer>(R.id.conversations_stranger_content_container)
    /**
     * The connection views bind optionally and are nullable, so every access uses ?. and the
     * banner updates do nothing when the layout has no such views.
     */
    private val connectionContainer: View? by bindOptionalView<View?>(R.id.message_connection_container)
    private val connectionProgressBar: ProgressBar? by bindOptionalView<ProgressBar?>(R.id.message_connection_progress_bar)
    private val connectionTvContent: TextView? by bindOptionalView<TextView?>(R.id.message_connection_tv_content)
    private val mTvChatTitle: TextView by bindView<TextView>(R.id.tv_chat_title)
    private val turnPushContainer: RelativeLayout by bindView<RelativeLayout>(R.id.rlt_turn_push_container)
    private val turnImgClose: ImageView by bindView<ImageView>(R.id.img_turn_close)
    private val turnTvTip: TextView by bindView<TextView>(R.id.tv_turn_tip)
    private val turnTvTSet: TextView by bindView<TextView>(R.id.tv_turn_set)


    private var pageVisible = false
    /**
     * This is the inbox child, set in showInboxFragment. It is null until then, so each ?. call on
     * it before that does nothing.
     */
    private var listPresenter: MessageListView? = null
    private var strangerFragment: StrangerChatView? = null
    /**
     * Starts as null, so the first unread count reported never marks the badge for refresh.
     */
    private var lastCount: Int? = null
    /**
     * Together with inboxLoaded, this flag decides the title and placeholder visibility in
     * updateEmptyViews.
     */
    private var chatListReady = false
    private var inboxLoaded = false
    /**
     * Set from the inbox item count by enableRefresh and disableRefresh. setRefreshEnabled ANDs it
     * with its argument, so scrolling alone cannot turn refresh back on after disableRefresh.
     */
    private var refreshEnabled = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each run reposts itself, so once posted it repeats every REFRESH_TIME until onPageHidden
     * calls removeCallbacks.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            listPresenter?.refreshConversations()
            handler.postDelayed(this, REFRESH_TIME)
        }
    }
    /**
     * Holds the last value from onRefreshAllowedChanged. The app bar offset listener reads it on
     * every offset change.
     */
    private var refreshAllowed = true

    private fun loadData() {
        presenter.loadData()
    }

    private fun disableRefresh() {
        refreshEnabled = false
        refreshLayout.isEnabled = false
        listPresenter?.onRefreshDisabled()
    }

    /**
     * Only a non-null result is kept and committed. A result that is not a Fragment is still
     * stored but never added. commitNowAllowingStateLoss runs at once and does not throw after the
     * state has been saved.
     */
    private fun addStrangerFragment() {
        val tx = childFragmentManager.beginTransaction()
        ChatShareSender.createStrangerChatFragment(this, "message")?.also {
            strangerFragment = it
            (it as? Fragment)?.also { fragment ->
                tx.add(R.id.fragment_out_stranger, fragment, "fragment_chat_stranger")
            }
            tx.commitNowAllowingStateLoss()
        }
    }

    /**
     * The span covers the whole SET string. LinkMovementMethod must be set for the ClickableSpan
     * to get taps. A tap logs "open_push" and then opens the push settings.
     */
    private fun setupPushLink() {
        val clickString = ResourceUtils.getString(R.string.SET)
        val spannableStringBuilder = SpannableStringBuilder(clickString)
        val clickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                LogRecorder.get()
                    .click(className(), "open_push", sourceName, null)
                PushSettingsNavigator.openSettings(activity)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FF366BA0")
                ds.isUnderlineText = true
            }
        }
        spannableStringBuilder.setSpan(
            clickSpan,
            0,
            clickString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        turnTvTSet?.isClickable = false
        turnTvTSet?.isLongClickable = false
        turnTvTSet?.movementMethod = LinkMovementMethod.getInstance()
        turnTvTSet?.text = spannableStringBuilder
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        // Hides the tip and stores the time it was closed in LoginAccount.pushTurnTipCloseTime.
        turnImgClose.setOnClickListener {
            turnPushContainer.visibility = View.GONE
            LoginAccount.pushTurnTipCloseTime = System.currentTimeMillis()
            LogRecorder.get()
                .click(className(), "refuse_push", sourceName, null)
        }
        // Runs from setupListeners, after showInboxFragment in onViewCreated, so the stranger
        // fragment is added after the inbox fragment.
        addStrangerFragment()
    }

    private fun updatePushNotice() {
        // The tip is shown only while the connection banner is not visible, so this method never
        // shows both at once.
        val isConnectionShown = connectionContainer?.visibility == View.VISIBLE
        if (!isConnectionShown && PushNoticeGate.shouldShowTip()) {
            // The show event is logged only on the change from hidden to visible. The count and
            // time below are written on every call where shouldCountShow holds.
            if (turnPushContainer.visibility != View.VISIBLE) {
                LogRecorder.get()
                    .show(className(), "turn_on_push_notice", sourceName, null)
            }
            turnPushContainer.visibility = View.VISIBLE
            if (PushNoticeGate.shouldCountShow()) {
                LoginAccount.pushTurnTipCount += 1
                LoginAccount.lastPushTurnTipTime = System.currentTimeMillis()
            }
        } else {
            turnPushContainer.visibility = View.GONE
        }
    }

    private fun setRefreshEnabled(enable: Boolean) {
        // Example: with refreshEnabled true and the app bar collapsed by 20 px, the listener
        // passes false, so refresh stays off.
        refreshLayout.isEnabled = refreshEnabled && enable
    }

    private fun showReconnectText(strValue: String) {
        val strClick = ResourceUtils.getString(R.string.common_reconnect)
        // The reconnect label follows strValue after one space. The span below covers only the
        // label.
        val spannableStringBuilder = SpannableStringBuilder(strValue).append(" ").append(strClick)
        val indexKey = StringUtils.indexOf(spannableStringBuilder, strClick)
        // If the label is not found, the plain strValue is shown with no link.
        if (indexKey > -1) {
            spannableStringBuilder.setSpan(
                ReconnectSpan(),
                indexKey,
                indexKey + strClick.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            connectionTvContent?.isClickable = false
            connectionTvContent?.isLongClickable = false
            connectionTvContent?.movementMethod = LinkMovementMethod.getInstance()
            connectionTvContent?.text = spannableStringBuilder
        } else {
            connectionTvContent?.text = strValue
        }
    }

    private fun updateEmptyViews() {
        // The title shows only when both flags are true, and the placeholder only when both are
        // false. Example: inboxLoaded true and chatListReady false hide both.
        mTvChatTitle.visibility = if (inboxLoaded && chatListReady) View.VISIBLE else View.GONE
        conStrangerContentContainer.visibility =
            if (inboxLoaded || chatListReady) View.GONE else View.VISIBLE
    }

    /**
     * Shows the existing inbox fragment if it is hidden (one already shown needs no transaction: a
     * list refresh may come while the child fragments are being paused). It creates and adds the
     * fragment only when listPresenter is not yet a Fragment.
     */
    private fun showInboxFragment() {
        // Set before the early return, so a fragment that is already visible still counts as
        // loaded.
        inboxLoaded = true
        if ((listPresenter as? Fragment)?.isHidden == false) return
        val tx = childFragmentManager.beginTransaction()
        // tx.show returns the transaction, so a null shown means listPresenter is not a Fragment
        // and a new inbox must be created.
        val shown = (listPresenter as? Fragment)?.let { tx.show(it) }
        if (shown == null) {
            // If the created inbox is not a Fragment, it is stored but not added, and the next
            // call creates another.
            ChatShareSender.createInboxFragment(this, "message", false).also {
                listPresenter = it
                (it as? Fragment)?.also { fragment ->
                    tx.add(R.id.fl_message_content, fragment, "fragment_tag_inbox")
                }
            }
        }
        tx.commitNowAllowingStateLoss()
    }

    private fun enableRefresh() {
        refreshEnabled = true
        refreshLayout.isEnabled = true
        // Reloads with false, where the swipe listener reloads with true.
        listPresenter?.reload(false)
    }

    override fun createPresenter(): FamilyCountPresenter {
        return MessageUnreadPresenter()
    }

    fun pageName(): String? {
        return INBOX_LOG_PAGE
    }

    fun className(): String {
        return INBOX_LOG_CLASS
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        setupPushLink()
        conStrangerContentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.chat_conversations_stranger_empty_tip_new))
        conStrangerContentContainer.setEmptyDrawable(R.drawable.iv_no_message_content_new)
        conStrangerContentContainer.showEmptyState()
        refreshLayout.setColorSchemeResources(R.color.control_tray_control)
        refreshLayout.setOnRefreshListener {
            listPresenter?.reload(true)
        }
        // AppBarLayout reports an offset of 0 when fully expanded and a negative offset while
        // collapsing. Swiping therefore works only when the bar is fully expanded and
        // refreshAllowed is true.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset -> setRefreshEnabled(refreshAllowed && verticalOffset >= 0) })
        // The inbox is added before setupListeners adds the stranger fragment.
        showInboxFragment()
        setupListeners()
    }

    override fun onVisible(visible: Boolean) {
        super.onVisible(visible)
        pageVisible = visible
        NotifyForbiddenDialogFragment.Companion.checkAndLoad(activity)
    }

    override fun onPageShown(inView: Boolean) {
        super.onPageShown(inView)
        updatePushNotice()
        loadData()
        // Refreshes at once only if a hide time is recorded and the page was hidden for at least
        // REFRESH_TIME. Example: hidden for 6 minutes gives an immediate refresh. Hidden for 2
        // minutes waits a full 5 minutes, not the remaining 3.
        if (LoginAccount.lastChatPageInvisibleTime != 0L && System.currentTimeMillis() - LoginAccount.lastChatPageInvisibleTime >= REFRESH_TIME) {
            handler.post(refreshRunnable)
        } else {
            handler.postDelayed(refreshRunnable, REFRESH_TIME)
        }
        // onPageReshown is called only when inView is false.
        if (!inView) {
            listPresenter?.onPageReshown()
        }
        AnalyticsTracker.track("social_messagechatpage_show")
    }

    override fun onPageHidden() {
        super.onPageHidden()
        // onPageShown compares against this time to decide when to refresh.
        LoginAccount.lastChatPageInvisibleTime = System.currentTimeMillis()
        handler.removeCallbacks(refreshRunnable)
        LogRecorder.get().record(className(), "page_open", null, null, null)
    }

    override fun onUnreadCountChanged(value: Int) {
        // Example: null to 3 sets no flag, 3 to 5 sets it, and 5 to 5 does not.
        if (lastCount != null && lastCount!!.toInt() != value) {
            BadgeHelper.getInstance().setNeedRefresh(true)
        }
        lastCount = value
    }

    override fun onRefreshAllowedChanged(allowRefresh: Boolean) {
        refreshAllowed = allowRefresh
        setRefreshEnabled(allowRefresh)
    }

    override fun onChatListNotEmpty() {
        chatListReady = true
        updateEmptyViews()
    }

    override fun onChatListEmpty() {
        chatListReady = false
        updateEmptyViews()
    }

    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    /**
     * Treated like a failed load: the spinner stops, the inbox counts as not loaded and swiping is
     * enabled again.
     */
    override fun onInboxEmpty() {
        refreshLayout.isRefreshing = false
        inboxLoaded = false
        enableRefresh()
        updateEmptyViews()
    }

    override fun onInboxLoaded(itemCount: Int) {
        refreshLayout.isRefreshing = false
        showInboxFragment()
        // Example: 9 items keep pull-to-refresh and reload the list. 10 or more disable it and
        // call onRefreshDisabled.
        if (itemCount < 10) {
            enableRefresh()
        } else {
            disableRefresh()
        }
        updateEmptyViews()
    }

    override fun onInboxLoadFailed() {
        refreshLayout.isRefreshing = false
        inboxLoaded = false
        enableRefresh()
        updateEmptyViews()
    }

    override fun showUnreadCount(connectionStatus: Int) {
        // Any status outside the three listed cases shows the failure text with the reconnect
        // link.
        when (connectionStatus) {
            // connected
            1 -> {
                connectionContainer?.visibility = View.GONE
                listPresenter?.onConnected()
            }
            // connecting
            152 -> {
                connectionContainer?.visibility = View.VISIBLE
                connectionProgressBar?.visibility = View.VISIBLE
                connectionTvContent?.visibility = View.VISIBLE
                connectionTvContent?.text =
                    ResourceUtils.getString(R.string.message_im_connecting)
            }
            // logged in elsewhere
            3 -> {
                connectionContainer?.visibility = View.VISIBLE
                connectionProgressBar?.visibility = View.GONE
                connectionTvContent?.visibility = View.VISIBLE
                showReconnectText(ResourceUtils.getString(R.string.message_im_connect_multi_login))
            }
            else -> {
                connectionContainer?.visibility = View.VISIBLE
                connectionProgressBar?.visibility = View.GONE
                connectionTvContent?.visibility = View.VISIBLE
                showReconnectText(ResourceUtils.getString(R.string.message_im_connect_failure))
            }
        }
        // Runs after every status, so the push tip follows the banner's new visibility.
        updatePushNotice()
    }

    /**
     * A nested class, not an inner one, so it holds no reference to the fragment. A tap calls
     * ChatShareSender.reconnect.
     */
    private class ReconnectSpan : ClickableSpan() {
        override fun onClick(p0: View) {
            ChatShareSender.reconnect()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#FF366BA0")
            ds.isUnderlineText = true
        }
    }

    companion object {
        private const val INBOX_LOG_PAGE = "messagechatpage"
        private const val INBOX_LOG_CLASS = "notification_chat"
        /**
         * 5 × 60 × 1000 = 300000 ms, used both as the repeat interval and as the hidden-time
         * threshold in onPageShown.
         */
        private const val REFRESH_TIME = 5 * 60 * 1000L
    }
}
