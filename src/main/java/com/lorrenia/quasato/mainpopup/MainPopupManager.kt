/*
 * Tracks one host screen's lifecycle and forwards it, together with login, session and popup
 * events from the event bus, to a controller built for that screen's activity. attach registers
 * this singleton as a lifecycle observer and creates the controller with this object as its gate.
 * onCreate subscribes to the bus and onDestroy drops the controller and every subscription. The
 * controller, the subscription set and the dialogShowing flag live in one object, so a later
 * attach replaces the earlier controller. All bus handlers run on the main thread, and each one
 * does nothing while no controller exists.
 */
package com.lorrenia.quasato.mainpopup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lorrenia.quasato.user.model.LoginCancelEvent
import com.lorrenia.quasato.user.model.LoginEvent
import disposables.CompositeDisposable
import disposables.Disposable
import eventbus.EventBus
import popup.PopupManager
import popup.PopupVisibilityEvent
import popupdata.ActivityChecker
import popupdata.PopupDataEvent
import popupstate.PopupStateEvent
import schedulers.Schedulers
import session.SessionChangedEvent

/**
 * MainPopup Manager，用于管理当前Activity的MainPopup显示
 * - 会根据当前Lifecycle状态触发/重置检测流程
 * - 支持Activity生命周期管理
 * - 支持MainPopup显示状态管理
 * - 使用独立的协调器管理复杂流程
 * - 监听MainPopup弹框状态，避免弹框重叠
 * - 响应Popup可见性变化，适时调整显示策略
 */
object MainPopupManager : MainPopupGate, DefaultLifecycleObserver {

    /**
     * Stays null when the owner is neither a FragmentActivity nor a Fragment, when a Fragment has
     * no activity yet, and after onDestroy.
     */
    private var controller: MainPopupController? = null

    /* 当前扩展弹框是否展示中 */
    var dialogShowing: Boolean = false
        /**
         * Set only from PopupStateEvent.isShowing, and set even while no controller exists.
         */
        private set

    /* 启用主弹窗 */
    override fun enablePopups() {
        setPopupEnabled(true)
    }

    /* 当前是否可以展示主弹窗 */
    override fun canShowPopups(): Boolean {
        return !isPopupEnabled() && !dialogShowing
    }

    /* 禁用主弹窗 */
    override fun disablePopups() {
        setPopupEnabled(false)
    }

    fun setPopupEnabled(value: Boolean) {
        // The flag is stored in PopupManager, so enabling or disabling is global and outlives
        // attach and onDestroy of this manager.
        PopupManager.isEnabled = value
    }

    fun isPopupEnabled(): Boolean = PopupManager.isEnabled

    fun attach(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(this)
        // The controller gets this object as its gate, so it can call back into canShowPopups and
        // the enable and disable methods.
        controller = findActivity(lifecycleOwner)?.let {
            MainPopupControllerImpl(activity = it, gate = MainPopupManager)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Subscriptions are added on every onCreate and removed only in onDestroy, so each create
        // must be matched by a destroy or each event will be handled more than once.
        subscribeEvents()
        controller?.onCreate()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        controller?.onResume()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        controller?.onDestroy()
        controller = null
        // Clearing after the controller is dropped means no bus event reaches a destroyed screen,
        // and the same composite is used again on the next onCreate.
        clearDisposables()
        super.onDestroy(owner)
    }

    /**
     * One composite holds the subscriptions of whichever host is currently attached.
     */
    private val disposables = CompositeDisposable()

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    private fun clearDisposables() {
        disposables.clear()
    }

    private fun findActivity(lifecycleOwner: LifecycleOwner): FragmentActivity? {
        // A Fragment that is not yet attached returns a null activity, which leaves the controller
        // null.
        return when (lifecycleOwner) {
            is FragmentActivity -> lifecycleOwner
            is Fragment -> lifecycleOwner.activity
            else -> null
        }
    }

    private fun subscribeEvents() {
        // observeOn moves every callback to the main thread, so the controller and dialogShowing
        // are only touched there.
        EventBus.getDefault()
            .observe(LoginEvent::class.java)
            .observeOn(Schedulers.mainThread())
            .subscribe(MainPopupManager::onLoginEvent)
            ?.let(::addDisposable)

        // This is a sticky subscription, unlike the login, visibility, session and state streams.
        EventBus.getDefault()
            .observeSticky(PopupDataEvent::class.java)
            .observeOn(Schedulers.mainThread())
            .subscribe(MainPopupManager::onPopupDataEvent)
            ?.let(::addDisposable)

        EventBus.getDefault()
            .observe(PopupVisibilityEvent::class.java)
            .observeOn(Schedulers.mainThread())
            .subscribe(MainPopupManager::onPopupVisibilityEvent)
            ?.let(::addDisposable)

        EventBus.getDefault()
            .observe(SessionChangedEvent::class.java)
            .observeOn(Schedulers.mainThread())
            .subscribe(MainPopupManager::onSessionChanged)
            ?.let(::addDisposable)

        EventBus.getDefault()
            .observe(LoginCancelEvent::class.java)
            .observeOn(Schedulers.mainThread())
            .subscribe(MainPopupManager::onLoginCancelled)
            ?.let(::addDisposable)

        // This sticky ActivityChecker stream is what drives onPopupClosed.
        EventBus.getDefault()
            .observeSticky(ActivityChecker::class.java)
            .observeOn(Schedulers.mainThread())
            .subscribe(MainPopupManager::onPopupClosed)
            ?.let(::addDisposable)

        EventBus.getDefault()
            .observe(PopupStateEvent::class.java)
            .observeOn(Schedulers.mainThread())
            .subscribe(MainPopupManager::onPopupStateChanged)
            ?.let(::addDisposable)
    }

    /**
     * 登录时
     */
    private fun onLoginEvent(event: LoginEvent) {
        // Passes the user ID and the account activation flag through unchanged.
        controller?.onLogin(event.userID, event.isAccountNeedActive)
    }

    /**
     * session变化时
     */
    private fun onSessionChanged(event: SessionChangedEvent) {
        controller?.onSessionChanged()
    }

    /**
     * 登录取消时
     */
    private fun onLoginCancelled(event: LoginCancelEvent) {
        controller?.onLoginCancelled()
    }

    /**
     * popup关闭时
     */
    private fun onPopupClosed(event: ActivityChecker) {
        controller?.onPopupClosed()
    }

    /**
     * MainPopup状态变化时
     */
    private fun onPopupStateChanged(event: PopupStateEvent) {
        dialogShowing = event.isShowing
    }

    /**
     * 接收到Popup数据时
     */
    private fun onPopupDataEvent(event: PopupDataEvent) {
        // The popup key and its data are handed over as received, with no filtering here.
        controller?.onPopupData(event.key, event.data)
    }

    /**
     * Popup可见性变化时
     */
    private fun onPopupVisibilityEvent(event: PopupVisibilityEvent) {
        controller?.onPopupVisibility(event.isVisible)
    }

}
