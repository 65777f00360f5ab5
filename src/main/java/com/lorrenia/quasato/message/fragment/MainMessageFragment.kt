/*
 * Runs the message tab. It inflates or reuses its binding, embeds an inbox child fragment that
 * shares this fragment's MessageViewModel and carries four header components, and wires the header
 * buttons for one-click read, inbox settings, add friend and the find-partner entry. Once the view
 * exists it subscribes to bus events. Connection status drives an offline banner, several chat,
 * login and push events refresh push settings, and tip events refresh the add-friend popup. The
 * push-permission tip is shown only while the banner is hidden and NotificationChecker allows it,
 * so both the connection handler and onPageVisible re-check it.
 */
package com.lorrenia.quasato.message.fragment

import android.graphics.Color
import android.os.Bundle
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
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.chatlib.chathelper.BrokerGuestType
import com.lorrenia.message.setting.InboxMessageSettingActivity
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.DialogLauncher
import com.lorrenia.quasato.core.toolkit.LifeCycleCompositeDisposable
import com.lorrenia.quasato.core.toolkit.LifeCycleDisposables
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindOptionalView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isActivityAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.message.fragment.message.components.MainMessageAdComponent
import com.lorrenia.quasato.message.fragment.message.components.MainMessageEntranceComponent
import com.lorrenia.quasato.message.fragment.message.components.MainMessageLiveRecommendComponent
import com.lorrenia.quasato.message.fragment.message.components.MainMessageTopEntrancesComponent
import com.lorrenia.quasato.message.fragment.message.viewmodel.MessageViewModel
import com.lorrenia.quasato.push.NotifyForbiddenDialogFragment
import com.lorrenia.quasato.push.util.PushPermissionHelper
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.starmakerapp.R
import databinding.MessageFragmentBinding
import databinding.RadarAnalysisListener
import mainpage.ActivityViewModel
import dialogs.DialogUtils
import inbox.InboxFragment
import inbox.UserProfileNavigator
import r71.b_2
import bus.RxEventBus
import chatevent.ChatUpdateEvent
import chatevent.ConnectionStatusEvent
import chatevent.LoginChangedEvent
import chatevent.StrangerStatusEvent
import popup.MessagePopup
import tips.PopupManager
import tips.RefreshTipEvent
import pushevent.PushSwitchEvent
import settings.PushSettings
import notification.NotificationChecker
import network.NetworkMonitor
import analytics.AnalyticsProvider
import com.lorrenia.chatlib.chathelper.BrokerChatHelper as ChatHelper

/**
 * layoutInflater is optional: when given, the init block inflates the binding early and
 * createBinding later returns that same instance instead of inflating again.
 */
class MainMessageFragment(layoutInflater: LayoutInflater? = null) : BaseFragment<MessageFragmentBinding>() {

    private var inboxFragment: InboxFragment? = null
    private var popup: MessagePopup? = null
    /**
     * Scoped to this fragment through ViewModelProvider(this), and the same instance is handed to
     * the inbox child in setupInboxFragment.
     */
    private val viewModel: MessageViewModel by lazy { createViewModel() }
    /**
     * Built from viewLifecycleOwner, so it may only be read after the fragment's view has been
     * created.
     */
    private val lifeCycleDisposable by lazy { createLifecycleDisposable() }
    /**
     * Shared with the host activity; it goes only to MainMessageAdComponent.
     */
    private val activityViewModel: ActivityViewModel by activityViewModels()
    /**
     * Keeps im_newmessagepage_page_show to one event per fragment instance, even though onResume
     * runs many times.
     */
    private var pageShowTracked = false

    private val turnPushContainer: RelativeLayout by bindView(R.id.turn_push_container)
    private val turnImgClose: ImageView by bindView(R.id.turn_img_close)
    private val turnTvTSet: TextView by bindView(R.id.turn_tv_set)
    /**
     * These connection views are optional in the layout, so every use goes through ?. and a
     * missing banner just skips the update.
     */
    private val connectionContainer: View? by bindOptionalView(R.id.connection_container)
    private val connectionProgressBar: ProgressBar? by bindOptionalView(R.id.connection_progress_bar)
    private val connectionTvContent: TextView? by bindOptionalView(R.id.connection_tv_content)

    companion object {
        fun newInstance(
            source: String?,
            layoutInflater: LayoutInflater?,
            showBack: Boolean = false
        ): MainMessageFragment {
            // The source and the back flag are stored in arguments under "SOURCE" and "show_back"
            // rather than in fields, so they are kept in the fragment's saved arguments.
            return MainMessageFragment(layoutInflater).apply {
                arguments = Bundle().apply {
                    putString("SOURCE", source)
                    putBoolean("show_back", showBack)
                }
            }
        }
    }

    // region Event
    private fun subscribeEvents() {
        // Unlike the other subscriptions, the tip refresh result goes to
        // PopupManager.subscribeManager rather than to this fragment's disposables.
        PopupManager.subscribeManager(
            RxEventBus.getDefault()
                .toObservable(RefreshTipEvent::class.java)
                .w0(q71.a_2.a())
                .O0 { refreshTipIfVisible(it) }
        )

        // Connection status is the only stream read through toStickyObservable, and its errors go
        // to ignoreConnectionError.
        RxEventBus.getDefault()
            .toStickyObservable(ConnectionStatusEvent::class.java)
            .w0(q71.a_2.a())
            .P0(::onConnectionStatus, ::ignoreConnectionError)
            .addToCompositeDisposable()
        RxEventBus.getDefault()
            .toObservable(PushSwitchEvent::class.java)
            .w0(q71.a_2.a())
            .O0 { onPushSwitchChanged(it) }
            .addToCompositeDisposable()
        RxEventBus.getDefault()
            .toObservable(ChatUpdateEvent::class.java)
            .w0(q71.a_2.a())
            .O0 { onSettingChanged(it) }
            .addToCompositeDisposable()
        RxEventBus.getDefault()
            .toObservable(LoginChangedEvent::class.java)
            .w0(q71.a_2.a())
            .O0 { onLoginChanged(it) }
            .addToCompositeDisposable()
        RxEventBus.getDefault()
            .toObservable(StrangerStatusEvent::class.java)
            .w0(q71.a_2.a())
            .P0(::onStrangerStatus, ::ignoreStrangerError)
            .addToCompositeDisposable()
    }

    private fun onSettingChanged(evt: ChatUpdateEvent) {
        enablePushNotify()
    }

    private fun onLoginChanged(evt: LoginChangedEvent) {
        enablePushNotify()
    }

    private fun onStrangerStatus(evt: StrangerStatusEvent) {
        // Only stranger-type status events refresh push settings; other guest types are dropped.
        if (evt.type == BrokerGuestType.STRANGER.value) {
            enablePushNotify()
        }
    }

    private fun ignoreStrangerError(err: Throwable) {

    }


    private fun refreshTipIfVisible(evt: RefreshTipEvent) {
        // popup exists only after the first add-friend click, and the refresh is skipped while the
        // fragment is not visible.
        if (isVisible) popup?.refresh()
    }

    private fun onConnectionStatus(evt: ConnectionStatusEvent) {
        updateConnectionStatus(evt.status)
    }

    private fun ignoreConnectionError(err: Throwable) {

    }

    private fun onPushSwitchChanged(evt: PushSwitchEvent) {
        enablePushNotify()
    }

    // endregion

    // region UI
    private fun setupNotificationLink() {
        val text = ResourceUtils.getString(SharedR.string.notify_setting_title)
        val spannableStringBuilder = SpannableStringBuilder(text)
        // The span covers the whole title, from 0 to text.length, so the entire line acts as one
        // link to the notification settings.
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                DialogLauncher.openNotificationSettings(activity)
                AnalyticsTracker2.track("social_messagechatpage_notificationsettings_click")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#FF366BA0")
                ds.isUnderlineText = true
            }
        }, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan; the view's own
        // click and long-click handling is turned off.
        turnTvTSet.isClickable = false
        turnTvTSet.isLongClickable = false
        turnTvTSet.movementMethod = LinkMovementMethod.getInstance()
        turnTvTSet.text = spannableStringBuilder
    }
    // endregion

    // region Action
    private fun onOneClickReadClick(v: View) {
        showConfirmDialog()
        AnalyticsTracker2.trackWithParams("im_newmessagepage_normalbutton_click", AnalyticsTracker2.EventBuilder()
            .put("element_name", "oneclickread"))
    }

    private fun onInboxSettingClick(v: View) {
        InboxMessageSettingActivity.launch(v.context)
    }

    private fun onAddFriendClick(b: MessageFragmentBinding, v: View) {
        // The click is tracked before the activity check, so it is counted even when no popup can
        // be shown.
        AnalyticsTracker2.trackWithParams("im_newmessagepage_normalbutton_click", AnalyticsTracker2.EventBuilder()
            .put("element_name", "addfriend"))
        val fragmentActivity = activity ?: return
        // The popup is created once, anchored to ivCreateConversation, and reused on later clicks
        // and tip refreshes.
        if (popup == null) popup = UserProfileNavigator.createAddFriendPopup(fragmentActivity, "Message", b.ivCreateConversation, AnalyticsProvider.provide())
        popup?.show()
    }

    private fun onTurnOffClick(v: View) {
        // Hides the tip at once and stores the current time as the tip close time in UserStore.
        turnPushContainer.visibility = View.GONE
        UserStore.setPushTipCloseTime(System.currentTimeMillis())
        AnalyticsTracker2.track("social_messagechatpage_notificationturnoff_click")
    }

    private fun onFindPartnerPromoClick(v: View) {
        openFindPartner()
    }

    private fun onFindPartnerEntryClick(v: View) {
        openFindPartner()
    }

    private fun onRefreshSignal(shouldRefresh: Boolean?) {
        // A null signal counts as no refresh.
        if (shouldRefresh == true) {
            inboxFragment?.refresh()
        }
    }

    private fun updateTurnPushVisibility() {
        // The push tip and the connection banner never show together. Example: while status 3
        // shows the banner, the tip stays GONE even if shouldShowPushTip() is true, and the show
        // event is tracked only when the tip becomes visible.
        if (connectionContainer?.visibility == View.VISIBLE || !NotificationChecker.shouldShowPushTip()) {
            turnPushContainer.visibility = View.GONE
        } else {
            turnPushContainer.visibility = View.VISIBLE
            AnalyticsTracker2.track("social_messagechatpage_notification_show")
        }
    }

    private fun enablePushNotify() {
        // All the bus handlers above end here, passing true to PushSettings' refresh.
        PushSettings.getInstance().refresh(true)
    }
    // endregion

    private fun showConnectionTip(text: String) {
        val linkText = ResourceUtils.getString(SharedR.string.message_server_connection_error_link)
        // Builds "tip + space + link". Example: with a tip of "Disconnected" and a link of "Help",
        // the text is "Disconnected Help"; if the search returns 13, the span covers 13 to 17.
        val spannableStringBuilder = SpannableStringBuilder(text).append(" ").append(linkText)
        val result = linkText.toString()
        val start = NumberFormatUtils.indexOf(spannableStringBuilder, result)
        // A negative index means the link text was not found, so the plain tip is shown with no
        // span and no link handling.
        if (start > -1) {
            spannableStringBuilder.setSpan(
                    ConnectionLinkSpan(),
                    start,
                    start + result.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            connectionTvContent?.isClickable = false
            connectionTvContent?.isLongClickable = false
            connectionTvContent?.movementMethod = LinkMovementMethod.getInstance()
            connectionTvContent?.text = spannableStringBuilder
        } else {
            connectionTvContent?.text = text
        }
    }

    /**
     * Nested rather than inner, so it holds no reference to the fragment; tapping opens the
     * connection help and draws in the same link style as the notification title.
     */
    class ConnectionLinkSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            UserProfileNavigator.showConnectionHelp()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#FF366BA0")
            ds.isUnderlineText = true
        }
    }

    private fun setupInboxFragment() {
        // The child is created fresh on each call, and it is added only when it can be cast to
        // Fragment; otherwise nothing is placed in inbox_container.
        val trans = childFragmentManager.p()
        inboxFragment = UserProfileNavigator.createInboxFragment("message", false)
        inboxFragment?.setViewModel(viewModel)
        // Headers are passed as one ordered list: live recommend, top entrances, entrance, then
        // the ad component, which needs the activity-scoped view model.
        inboxFragment?.setHeaderComponents(
                listOf(
                        MainMessageLiveRecommendComponent(),
                        MainMessageTopEntrancesComponent(),
                        MainMessageEntranceComponent(),
                        MainMessageAdComponent(activityViewModel)
                )
        )
        (inboxFragment as? Fragment)?.let { trans.c(R.id.inbox_container, it, "inbox_fragment_tag") }
        trans.l()
    }

    private fun showConfirmDialog() {
        // The dialog is built only while the host activity is alive, and each call inflates a new
        // dialog view.
        if (activity.isActivityAlive()) {
            activity?.let { fragmentActivity ->
                val views = RadarAnalysisListener.inflate(LayoutInflater.from(fragmentActivity))
                val dialog = DialogUtils.createCustomDialog(fragmentActivity, views.root, true)
                // The checkbox and the row around it both flip cbOption's selected state, so
                // tapping either toggles the same option.
                views.cbOption.setOnClickListener { onUrgingPushClick(it) }
                views.layoutOption.setOnClickListener { onMessagePrivateClick(views, it) }
                views.tvSubmit.setOnDebouncedClick {
                    // Submitting always marks all messages read through PushSettings; chat
                    // notifications are cleared only when cbOption is selected at that moment.
                    PushSettings.getInstance().markAllRead()
                    if (views.cbOption.isSelected) {
                        ChatHelper.clearChatNotifications()
                    }
                    dialog?.dismiss()
                }
                views.tvCancel.setOnDebouncedClick {
                    // Cancel uses cancel() and submit uses dismiss(), so only the cancel path and
                    // outside taps count as a cancellation.
                    dialog?.cancel()
                }
                dialog?.setCanceledOnTouchOutside(true)
                dialog?.setCancelable(true)
                dialog?.show()
            }
        }
    }

    private fun onUrgingPushClick(v: View) {
        // Here v is cbOption itself, so this toggles the same state as onMessagePrivateClick.
        v.isSelected = !v.isSelected
    }

    private fun onMessagePrivateClick(views: RadarAnalysisListener, view: View) {
        // The tapped view is ignored; the checkbox is toggled no matter which part of the row was
        // tapped.
        views.cbOption.apply {
            isSelected = !isSelected
        }
    }

    private fun openFindPartner() {
        com.therouter.i_2.d("sm://find_partner").F("channel_id", 37).z(context)
        AnalyticsTracker2.track("community_messagepage_buddy_click")
    }

    private fun createViewModel(): MessageViewModel {
        return ViewModelProvider(this@MainMessageFragment).get(MessageViewModel::class.java)
    }

    private fun updateConnectionStatus(status: Int) {
        // The banner shows only when the status is not 1 and NetworkMonitor reports no connection;
        // if the network is up, any status hides it.
        if (status != 1 && !NetworkMonitor.isConnected()) {
            when (status) {
                // 152 shows the spinner with the connecting text and no link, while 3 and every
                // other status hide the spinner and add the help link.
                152 -> {
                    connectionContainer?.visibility = View.VISIBLE
                    connectionProgressBar?.visibility = View.VISIBLE
                    connectionTvContent?.visibility = View.VISIBLE
                    connectionTvContent?.text = ResourceUtils.getString(SharedR.string.connection_connecting)
                }

                3 -> {
                    connectionContainer?.visibility = View.VISIBLE
                    connectionProgressBar?.visibility = View.GONE
                    connectionTvContent?.visibility = View.VISIBLE
                    val disconnectedTip = ResourceUtils.getString(SharedR.string.connection_disconnected)
                    showConnectionTip(disconnectedTip)
                }

                else -> {
                    connectionContainer?.visibility = View.VISIBLE
                    connectionProgressBar?.visibility = View.GONE
                    connectionTvContent?.visibility = View.VISIBLE
                    val allLostTip = ResourceUtils.getString(SharedR.string.connection_all_lost)
                    showConnectionTip(allLostTip)
                }
            }
        } else {
            connectionContainer?.visibility = View.GONE
        }
        // Runs after the banner's visibility is set, because the push tip depends on it.
        updateTurnPushVisibility()
    }

    private fun createLifecycleDisposable(): LifeCycleCompositeDisposable {
        return LifeCycleDisposables.create(viewLifecycleOwner.lifecycle)
    }

    override fun onResume() {
        super.onResume()
        // Tracked on the first resume only; the forbidden-notification dialog check still runs on
        // every resume.
        if (!pageShowTracked) {
            AnalyticsTracker2.track("im_newmessagepage_page_show")
            pageShowTracked = true
        }
        NotifyForbiddenDialogFragment.showIfNeeded(activity)
    }

    // region BaseFragment
    override fun onPageVisible(firstVisible: Boolean) {
        super.onPageVisible(firstVisible)
        // Each time the page becomes visible, push permission is checked and the tip re-evaluated,
        // so a permission change made in system settings shows up on return.
        PushPermissionHelper.check()
        updateTurnPushVisibility()
        AnalyticsTracker2.track("social_messagechatpage_show")
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireBinding().apply {
            ivOneClickRead.setOnClickListener { onOneClickReadClick(it) }
            // The inbox setting button gets a listener only when the feature is enabled; otherwise
            // it stays hidden and inert.
            if (UserManager.isInboxSettingEnabled()) {
                ivInboxSetting.visibility = View.VISIBLE
                ivInboxSetting.setOnClickListener { onInboxSettingClick(it) }
            } else {
                ivInboxSetting.visibility = View.GONE
            }
            ivCreateConversation.setOnClickListener { onAddFriendClick(this, it) }
            turnImgClose.setOnClickListener { onTurnOffClick(it) }
            findPartnerPromo.setOnClickListener { onFindPartnerPromoClick(it) }
            findPartnerEntry.setOnClickListener { onFindPartnerEntryClick(it) }
            // The find-partner group follows UserStore.isFindPartnerEnabled(), and its show event
            // is tracked only when the group is visible.
            groupFindPartner.visibility = if (UserStore.isFindPartnerEnabled()) View.VISIBLE else View.GONE
            if (UserStore.isFindPartnerEnabled()) {
                groupFindPartner.visibility = View.VISIBLE
                AnalyticsTracker2.track("community_messagepage_buddy_show")
            } else {
                groupFindPartner.visibility = View.GONE
            }
            setupNotificationLink()
        }
    }

    override fun initData() {
        viewModel.loadData()
        // Observed with viewLifecycleOwner, so refresh signals reach the inbox child only while
        // the view exists.
        viewModel.refreshEvent().observe(viewLifecycleOwner) { onRefreshSignal(it) }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MessageFragmentBinding {
        // Reuses the binding made by the init block when one exists; otherwise it inflates against
        // the container without attaching and keeps the result for later calls.
        var binding = binding
        if (binding == null) {
            binding = MessageFragmentBinding.inflate(inflater, container, false)
            this.binding = binding
        }
        return binding
    }

    override fun eventPageName(): String {
        return "messagechatpage"
    }

    // endregion
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscriptions start before the inbox child is added, so a sticky connection status can
        // update the banner as soon as the view exists.
        subscribeEvents()
        setupInboxFragment()
    }

    private fun b_2.addToCompositeDisposable() {
        // Passes the subscription result to the base fragment's addDisposable.
        addDisposable(this)
    }

    private var binding: MessageFragmentBinding? = null

    /**
     * This block sits after the binding declaration, so its assignment runs after the null
     * initializer and is not overwritten.
     */
    init {
        if (layoutInflater != null) {
            binding = MessageFragmentBinding.inflate(layoutInflater)
        }
    }
}
