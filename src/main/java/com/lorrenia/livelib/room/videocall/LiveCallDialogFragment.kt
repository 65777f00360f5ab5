/*
 * Bottom-anchored dialog for live voice or video calls in a room. A broadcaster gets a tabbed
 * pager, while an audience member gets a waitlist fragment plus a join or quit button. The call
 * mode and user count come from the arguments set by createInstance. Child fragments report call
 * state back through LiveCallStateListener. These reports are forwarded, tagged with the call
 * mode, to the LiveCallListener the host sets. Any LiveCallEvent on RxBus closes the dialog. The
 * host should call setConnected before the view is created, because the button state is read once
 * in setupViews and later changes only through onConnectStateChanged.
 */
package com.lorrenia.livelib.room.videocall

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveConnectUserModel
import com.lorrenia.livelib.room.fragment.LiveCallStateListener
import com.lorrenia.quasato.core.mvp.base.BaseDialogFragment
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import fz.RxBus
import ll.AppConfig
import live.event.LiveCallEvent
import live.pk.RandomPkManager
import app.session.UserManager
import s50.LiveConfig
import vx.AnalyticsTracker
import live.ui2.LiveCallPagerAdapter

/**
 * 直播通话弹框
 */
class LiveCallDialogFragment : BaseDialogFragment(), View.OnClickListener, LiveCallStateListener {
    /**
     * Drives the join button's text and colour and whether the back arrow shows. It is written by
     * setConnected and by onConnectStateChanged.
     */
    private var isConnected = false
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var liveCallUserLayout: View
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: ViewPager
    private lateinit var liveCallAudienceLayout: View
    private lateinit var tvJoin: TextView
    private lateinit var tvWaitlistCount: TextView
    private var pagerAdapter: LiveCallPagerAdapter? = null
    private var waitFragment: LiveVideoCallWaitFragment? = null

    private var userNum = 0
    /**
     * Values are read from the arguments. A mode of 0 shows the video title and 1 the audio title,
     * while any other value leaves the title as laid out.
     */
    private var callMode = 0
    private var listener: LiveCallListener? = null

    /**
     * Makes the window full width, a fixed height from resources, pinned to the bottom, with a
     * transparent background so the layout's own shape shows.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let { window ->
            val windowParams = window.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ResourceUtils.getDimensionPixelSize(R.dimen.live_call_dialog_height)
                gravity = Gravity.BOTTOM
            }
            window.attributes = windowParams
            window.setWindowAnimations(R.style.LiveCallDialogAnimation)
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }

        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments default to 0, so a fragment created without createInstance behaves as
        // a video call with no users.
        userNum = arguments?.getInt("user_num") ?: 0
        callMode = arguments?.getInt("call_mode") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_live_call_dialog, container)
    }

    /**
     * Runs after the dialog is shown, re-applying the size and setting dimAmount to 0 so the room
     * behind is not darkened.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.attributes = window.attributes.apply {
                dimAmount = 0f
            }

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionPixelSize(R.dimen.live_call_dialog_height))
        }
    }

    /**
     * All lateinit views must be bound before setupViews, since it touches them immediately and an
     * unbound lateinit would throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivBack = view.findViewById(R.id.live_call_back)
        tvTitle = view.findViewById(R.id.live_call_title)
        liveCallUserLayout = view.findViewById(R.id.layout_videocall_user)
        tabLayout = view.findViewById(R.id.live_tab_layout)
        viewPager = view.findViewById(R.id.live_view_pager)
        liveCallAudienceLayout = view.findViewById(R.id.layout_videocall_audience)
        tvJoin = view.findViewById(R.id.txt_join)
        tvWaitlistCount = view.findViewById(R.id.txt_waitlist_count)
        setupViews()
        subscribeToCallEvents()
    }

    /**
     * Any LiveCallEvent closes the dialog. The isAdded check skips fragments that are no longer
     * attached, and the disposable is registered so the subscription ends with the fragment.
     */
    private fun subscribeToCallEvents() {
        RxBus.getDefault()
            .toObservable(LiveCallEvent::class.java)
            .observeOn(yl0.a_2.a())
            .subscribe { callEvent ->
                if (isAdded) {
                    dismissAllowingStateLoss()
                }
            }
            .apply { addDisposable(this) }
    }

    private fun setupViews() {
        ivBack.setOnClickListener(this)

        // The branch is chosen once, when the view is set up. Only the broadcaster path creates
        // pagerAdapter and only the audience path creates waitFragment, so the other stays null.
        if (LiveConfig.isBroadcaster()) {
            liveCallUserLayout.visibility = View.VISIBLE
            liveCallAudienceLayout.visibility = View.GONE

            pagerAdapter = LiveCallPagerAdapter(childFragmentManager, this, userNum, callMode)
            viewPager.adapter = pagerAdapter
            tabLayout.setViewPager(viewPager)
        } else {
            tvJoin.setOnClickListener(this)
            liveCallUserLayout.visibility = View.GONE
            liveCallAudienceLayout.visibility = View.VISIBLE

            // The wait fragment reports its state to this dialog, so its callbacks arrive in
            // onUserConnected, onWaitlistUpdated and onConnectStateChanged.
            waitFragment = LiveVideoCallWaitFragment.newInstance(userNum, callMode)
            waitFragment?.let { fragment ->
                fragment.setCallStateListener(this)

                childFragmentManager.beginTransaction().apply {
                    if (!fragment.isAdded) {
                        add(R.id.layout_videocall_wait_container, fragment, LiveVideoCallWaitFragment::class.java.name)
                    } else {
                        show(fragment)
                    }

                    setCustomAnimations(R.anim.live_call_enter, R.anim.live_call_exit)
                    commitAllowingStateLoss()
                }
            }

            updateJoinButton()
            // The join button is hidden when the room config marks call joining as hidden.
            updateJoinVisibility(LiveConfig.isCallJoinHidden())
        }

        if (callMode == 0) {
            tvTitle.text = ResourceUtils.getString(R.string.live_video_call_title)
        } else if (callMode == 1) {
            tvTitle.text = ResourceUtils.getString(R.string.live_audio_call_title)
        }
    }

    /**
     * Sends a live_room analytics event carrying the live, broadcaster and current user ids. The
     * event name is chosen by the flag passed in.
     */
    private fun trackConnectEvent(isJoin: Boolean) {
        val params = hashMapOf<String, Any?>().apply {
            put("live_id", LiveConfig.getLiveId())
            put("broadcaster_id", LiveConfig.getBroadcasterId())
            put("user_id", UserManager.getUserId())
        }

        val event = if (isJoin) "join_connect" else "quit_connect"
        AnalyticsTracker.getInstance().trackEvent("live_room", event, null, params)
    }

    /**
     * When connected, the button offers quitting and the back arrow is hidden; otherwise it offers
     * joining and back is shown.
     */
    private fun updateJoinButton() {
        if (isConnected) {
            tvJoin.setText(R.string.live_call_quit)
            tvJoin.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.live_call_quit_text))
            ivBack.visibility = View.GONE
        } else {
            tvJoin.setText(R.string.live_call_join)
            tvJoin.setTextColor(ResourceUtils.getColor(com.lorrenia.common.R.color.live_call_join_text))
            ivBack.visibility = View.VISIBLE
        }
    }

    private fun updateJoinVisibility(isUpgrade: Boolean) {
        if (isUpgrade) {
            tvJoin.visibility = View.GONE
        } else {
            tvJoin.visibility = View.VISIBLE
        }
    }

    /**
     * A positive count is appended in brackets, for example 3 gives the waitlist label followed by
     * "(3)". A count of zero shows the bare label.
     */
    private fun updateWaitlistCount(count: Int) {
        if (count > 0) {
            tvWaitlistCount.text =
                ResourceUtils.getString(R.string.live_call_waitlist) + "(${count})"
        } else {
            tvWaitlistCount.text = ResourceUtils.getString(R.string.live_call_waitlist)
        }
    }

    /**
     * An active random PK is cancelled before the selection is passed on. The model is stamped
     * with this dialog's call mode, so the host sees which call type it belongs to.
     */
    override fun onUserConnected(connectUserModel: LiveConnectUserModel?, dataType: Int) {
        if (AppConfig.isDebug()) {
            tagName
            "dataType=$dataType; userInfo=${GsonUtils.toJson(connectUserModel)}"
        }

        if (RandomPkManager.isRandomPkActive()) RandomPkManager.cancelRandomPk2()
        connectUserModel?.connectMode = callMode
        listener?.onUserSelected(callMode, connectUserModel, dataType)
    }

    override fun onWaitlistUpdated(userList: List<LiveConnectUserModel>?) {
        // A null list is shown as a count of 0 but is still forwarded as null.
        updateWaitlistCount(userList?.size ?: 0)
        listener?.onWaitlistChanged(callMode, userList)
    }

    /**
     * Stores the new state and refreshes the button immediately, then forwards the stored value to
     * the host.
     */
    override fun onConnectStateChanged(isConnected: Boolean) {
        this.isConnected = isConnected
        updateJoinButton()
        listener?.onConnectStateUpdated(this.isConnected, callMode)
    }

    /**
     * Returns 0 when there is no wait fragment, which is always the case on the broadcaster side.
     */
    fun getWaitlistCount(): Int {
        return waitFragment?.getWaitlistCount() ?: 0
    }

    /**
     * Only stores the flag without refreshing the button, so it takes visible effect at the next
     * setupViews or state change.
     */
    fun setConnected(connected: Boolean) {
        this.isConnected = connected
    }

    fun setListener(listener: LiveCallListener?) {
        this.listener = listener
    }

    /**
     * A join-button tap records analytics, asks the host to leave when connected or to join
     * otherwise, and then always closes the dialog.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.live_call_back -> listener?.onBackClicked()
            R.id.txt_join -> {
                trackConnectEvent(isConnected)
                if (isConnected) {
                    listener?.onLeaveRequested(callMode)
                } else {
                    listener?.onJoinRequested(callMode)
                }
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Drops the host callback so later child-fragment reports cannot reach a host that may be
     * gone.
     */
    override fun onDestroy() {
        listener = null
        super.onDestroy()
    }

    companion object {
        /**
         * The mode is stored as call_mode and videoCallCount as user_num, the keys onCreate reads
         * back.
         */
        fun createInstance(mode: Int, videoCallCount: Int): LiveCallDialogFragment {
            val fragment = LiveCallDialogFragment()
            val bundle = Bundle()
            bundle.putInt("call_mode", mode)
            bundle.putInt("user_num", videoCallCount)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Implemented by the host. Every call-related callback receives the dialog's call mode so one
     * host can tell video and audio dialogs apart.
     */
    interface LiveCallListener {
        fun onBackClicked()

        fun onLeaveRequested(callMode: Int)

        fun onJoinRequested(callMode: Int)

        fun onUserSelected(callMode: Int, model: LiveConnectUserModel?, inviteDataType: Int)

        fun onWaitlistChanged(callMode: Int, connectUserModels: List<LiveConnectUserModel>?)

        fun onConnectStateUpdated(isConnected: Boolean, callMode: Int)
    }
}
