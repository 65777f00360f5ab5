package com.lorrenia.ktvlib.fragment

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.fragment.app.Fragment
import com.lorrenia.ktvlib.PartyBaseActivity
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.base.viewmodel.PartyBaseViewModel
import com.lorrenia.ktvlib.base.viewmodel.RoomViewModel
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.utils.MessageHandler
import com.lorrenia.ktvlib.utils.TweetExhibitAdapter
import com.lorrenia.quasato.core.mvp.base.BaseUshowFragment
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.online.utils.FragmentUtils
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import fz.EventBus
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import log.LogParams
import partyroom.AppHolder
import roomgather.RoomGatherViewModel
import service.ServiceLocator
import session.UserManager
import app.session.UserPrefs
import errorreport.ErrorReporter as ActivityLauncher
import vl0.o_2
import zl0.a_2
import zl0.b_2

abstract class PartyBaseFragment :
    BaseUshowFragment(),
    LogParams,
    MessageHandler {
    companion object {
        // Lifecycle trail of party fragments, reported when the room data is missing
        @JvmStatic
        private val routePath = StringBuilder()
    }

    var activityRef: WeakReference<PartyBaseActivity<*, *>>? = null
    private var hasJoinHandled = false
    private var progressDialog: ProgressDialog? = null
    protected val compositeDisposable = a_2()
    private var timeoutDisposable: b_2? = null

    @get:JvmName("roomManagerValue")
    protected val roomManager = AppHolder.getRoomManager()

    fun getDisposable() = timeoutDisposable

    fun getRoomManager() = roomManager

    fun roomManager() = roomManager

    /**
     * Evaluated once, when the fragment is constructed and before it is attached, so getRoom()
     * finds no activity to finish here and later room changes are not reflected.
     */
    @get:JvmName("roomIdValue")
    protected val roomId: Long = getRoom().id

    fun getRoomId() = roomId

    private var listener: ViewListener? = null

    fun setViewListener(listener: ViewListener?) {
        this.listener = listener
    }

    interface ViewListener {
        fun onViewCreated2(view: View, savedInstanceState: Bundle?)
        fun onResume()
    }

    private var viewCallback: Callback? = null

    /** The room content page's name for the view listener (arch.NewContentFragment hides its loading on it). */
    fun setViewCallback(callback: Callback?) {
        viewCallback = callback
    }

    interface Callback {
        fun onViewReady(view: View, savedInstanceState: Bundle?)
        fun onResume()
    }

    protected fun getRoom(): RoomBean {
        val roomBean = roomManager.getRoomBean()
        if (roomBean == null) {
            // No room data: close the page and report how this fragment was reached
            activity?.runOnUiThread { finishWithResult() }
            ActivityLauncher.report(
                "103006008",
                TweetExhibitAdapter.getLogMessage(),
                hashMapOf("RoutePath" to routePath.toString())
            )
            // The placeholder id of 0 is what isRoomEmpty() tests for.
            return RoomBean().apply { id = 0L }
        }
        return roomBean
    }

    protected fun getRoomExtra() = roomManager.getRoomExtraBean().apply {
        if (this == null) {
            // A missing extra bean is reported to the activity's handler, and null is still
            // returned to the caller.
            sendMessage(810036)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // routePath is shared by every party fragment and only grows, so the report holds the
        // whole create and destroy trail since the process started.
        routePath.append(this::class.java.simpleName).append(":onCreate")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        var activity = this.activity
        if (activity is PartyBaseActivity<*, *>) {
            activityRef = WeakReference(activity)
            activityRef?.get()?.getMessageCenter()?.register(this)
        }
    }

    override fun onDestroyView() {
        activityRef?.get()?.getMessageCenter()?.unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        compositeDisposable.e()
        // After this, sendMessage and notifyPartyState do nothing.
        activityRef?.clear()
        routePath.append(this::class.java.simpleName).append(":onDestroy")
        super.onDestroy()
    }

    override fun getPageName(): String? {
        return (activity as? LogParams)?.getPageName()
    }

    override fun getSourceName(): String? {
        return (activity as? LogParams)?.getSourceName()
    }

    protected fun hasFragmentWithTag(tag: String): Boolean {
        // A tag counts if either the parent or the child fragment manager holds it.
        return FragmentUtils.hasFragment(fragmentManager, tag) || FragmentUtils.hasFragment(
            childFragmentManager,
            tag
        )
    }

    protected fun isFragmentReady(fragment: Fragment?): Boolean {
        return if (fragment == null) {
            false
        } else {
            fragment.isAdded && fragment.view != null
        }
    }

    protected fun isRoomEmpty(): Boolean {
        val room = getRoom()
        return room.id == 0L
    }

    protected fun isViewReady() = isFragmentReady(this)

    open fun dismissProgressDialog() {
        try {
            // The field is cleared only after a successful dismiss. An exception from dismiss is
            // printed, not rethrown.
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    open fun finishWithResult() {
        activity?.let {
            // When this is the last activity in the task and the main page is gone, home is opened
            // first so finishing does not leave the app.
            if (it.isTaskRoot) {
                if (!UserManager.isMainPageAlive()) {
                    DeeplinkRouter.open(it, DeepLinks.getHomeUrl())
                }
            }
            it.setResult(
                10001, Intent()
            )
            it.finish()
        }
    }

    protected fun startTimeoutTimer() {
        val prefs = UserPrefs
        if (prefs.purseMissionRegister == 1 && prefs.purseMissionKtv == 0) {
            timeoutDisposable =
                o_2.just(0).delay(30, TimeUnit.SECONDS).subscribe {
                    postRoomEvent(it)
                }
            addDisposable(timeoutDisposable)
        }
    }

    private fun postRoomEvent(it: Int) {
        EventBus.getDefault().post(RoomGatherViewModel())
    }

    open fun onJoinRoom(joinRoomRes: JoinRoomRes, isMaster: Boolean, isReconnected: Boolean) {
        onJoinRoomResult(joinRoomRes, isMaster, isReconnected)
    }

    override fun onStart() {
        super.onStart()
        // onJoinRoom is delivered at most once per fragment instance even though onStart repeats.
        // The flag is set even when no join result exists yet, so that case is never retried.
        if (!hasJoinHandled) {
            hasJoinHandled = true
            val app = AppHolder
            // A member role of 2 is passed to onJoinRoom as isMaster.
            val masterLeft = app.getMemberRole() == 2
            val viewModel = ServiceLocator.get(PartyBaseViewModel::class.java)
            app.getJoinRoomRes()?.let {
                onJoinRoom(it, masterLeft, viewModel.isReconnected())
            }
            // The room joined again after the gateway connection dropped (its online event, not one before) is the page's rejoin.
            var before = viewModel.getOnlineEvent().value != null
            viewModel.getOnlineEvent().observe(this) {
                if (before) {
                    before = false
                } else {
                    app.getJoinRoomRes()?.let { res -> onJoinRoom(res, app.getMemberRole() == 2, true) }
                }
            }
        }
    }

    override fun dispatchMessage(message: Message) {
    }

    override fun handleMessage(message: Message) {
    }

    open fun onBackPressed() = false

    fun sendMessageArg1(what: Int, arg1: Int) {
        sendMessage(what, null, arg1)
    }

    /**
     * Silently dropped when the activity is gone or it has no party handler. Unset args default to
     * 0 and obj to null.
     */
    fun sendMessage(what: Int, obj: Any? = null, arg1: Int = 0, arg2: Int = 0) {
        activityRef?.get()?.getMessageCenter()?.let {
            it.getPartyMainHandler()?.run {
                it.sendMessage(this.obtainMessage(what, arg1, arg2, obj))
            }
        }
    }

    fun sendMessageWhat(what: Int) {
        sendMessage(what)
    }

    override fun onResume() {
        super.onResume()
        listener?.onResume()
        viewCallback?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.onViewCreated2(view, savedInstanceState)
        viewCallback?.onViewReady(view, savedInstanceState)
    }

    /** The room's view model of this type, kept for the room while the app is in it (KtvRoomManager). */
    fun <T : KtvBaseViewModel> obtainViewModel(clazz: Class<T>): T = KtvRoomManager.getViewModel(roomId, clazz)

    fun <T : androidx.lifecycle.ViewModel> getViewModel(clazz: Class<T>): T = KtvRoomManager.getViewModel(roomId, clazz)

    /** The room's view models made so far (KtvRoomManager's). */
    protected fun roomViewModels() = KtvRoomManager.getBucketViewModel(roomId).roomViewModels()

    /** The room's view model of this type, under the name the KTV room's sing result page calls it. */
    fun <T : androidx.lifecycle.ViewModel> getRoomComponent(clazz: Class<T>): T = KtvRoomManager.getViewModel(roomId, clazz)

    /** The room's data (its extras among them), under the name the singing-king bar calls it. */
    fun getRoomController() = roomManager

    /** The room's song data (the song being sung and its data): the room's singing view model. */
    fun getPartyDataManager(): ktvroom.KtvRoomPresenter = KtvRoomManager.getViewModel(roomId, ktvroom.KtvRoomPresenter::class.java)

    protected fun <T : KtvBaseViewModel> createViewModel(clazz: Class<T>): T = obtainViewModel(clazz)

    /** Hooks around a page's view setup. */
    protected open fun beforeInitViews() {}

    protected open fun afterInitViews() {}

    /** The page is attached and its view is up. */
    protected fun isPageActive() = isAdded && view != null

    protected fun notifyPartyState(state: Int) {
        activityRef?.get()?.getMessageCenter()?.notifyState(state)
    }

    // The names the room content page (arch.NewContentFragment) and the room modes call.
    fun isViewAlive() = isViewReady()

    fun roomBean(): RoomBean = getRoom()

    fun roomData() = roomManager

    fun getRoomData() = roomManager

    @get:JvmName("currentPageNameValue")
    val currentPageName: String? get() = getPageName()

    fun getCurrentPageName(): String? = getPageName()

    // The room's data as the room's info bar (BaseRoomInfoFragment) reads it.
    fun getRoomDataManager() = roomManager

    protected fun getRoomExtraBean() = roomManager.getRoomExtraBean()

    /** [onJoinRoom] under the name the room's info bars, menu and showy layer override; it hands on its arguments. */
    open fun onJoinRoomResult(res: JoinRoomRes, switchRoom: Boolean, change: Boolean) {}

    fun currentRoomId(): Long = roomId

    /** The joined room's state (its extras, mode), as the KTV singer's page names it. */
    fun roomContext() = roomManager

    /** How the room is shown: NewContentFragment.create's view type (1 the room page, 2 the room feed). */
    fun viewType(): Int = arguments?.getInt("ktv_view_type") ?: 0

    fun <T : KtvBaseViewModel> viewModel(clazz: Class<T>): T = obtainViewModel(clazz)

    /** The room's own view model (its extras, its mode page's state). */
    fun roomViewModel(): RoomViewModel = obtainViewModel(RoomViewModel::class.java)

    fun sendEvent(what: Int, obj: Any?) = sendMessage(what, obj)

    /** Whether the page shows a song's chorus invitation (the KTV viewer's KtvChorusInitView): no setting turns it off. */
    open fun shouldShowShutParty(): Boolean = true

    /** A child page of the room, given this page's arguments (the room and its view type). */
    fun <T : Fragment> createFragment(clazz: Class<T>): T =
        clazz.getDeclaredConstructor().newInstance().also { it.arguments = Bundle(arguments ?: Bundle()) }

    /** The room's join answer: first join, a later update, and a rebind of the page to a room already joined. */
    open fun onRoomJoined(res: JoinRoomRes) {}

    open fun onRoomUpdated(res: JoinRoomRes) {}

    open fun onRoomBound(res: JoinRoomRes) {}
}
