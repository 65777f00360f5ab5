/*
 * Shows the video of call participants to a viewer of an anchor's room, in either a multi-seat
 * view or a split view, depending on which mode the call logic reports. Four LiveData streams from
 * that logic drive the screen: the full participant list, single call updates, a seat index to
 * stop and speaking levels for each uid. The list and single updates both end in showVideoCall,
 * which sends each model to the multi or split path. The participant list is requested on every
 * onLiveShow and again 3000 ms after each login event. multiView and splitView are built on first
 * use and kept in fields, and clearSplitView resets splitView so a later split call can build a
 * new one.
 */
package com.lorrenia.livelib.room.roomcard.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.livelib.bean.LiveParticipantsResponse
import com.lorrenia.livelib.room.base.fragment.BaseLiveFragment
import com.lorrenia.livelib.room.roomcard.logic.LiveCardCallViewerLogic
import com.lorrenia.livelib.room.videocall.model.VideoCallModel
import com.lorrenia.livelib.room.videocall.view.CallRole
import com.lorrenia.livelib.room.videocall.view.LiveCallMultiView
import com.lorrenia.livelib.room.videocall.view.LiveCallSplitView
import com.lorrenia.livelib.room.videocall.view.LiveCallVideoView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.LoginEvent
import room.RoomManager
import bus.EventDispatcher
import event.CallSizeEvent
import binding.LiveCardCallViewerBinding
import viewmodel.CallViewModel

class LiveCardCallViewerFragment : BaseLiveFragment<LiveCardCallViewerBinding>() {

    /**
     * Set only by initMultiView. findVideoView dereferences it with !!, so showMultiVideo creates
     * it before calling findVideoView.
     */
    private var multiView: LiveCallMultiView? = null
    /**
     * While this is non-null, showSplitVideo returns early, so only the first split call is shown
     * until clearSplitView sets it back to null.
     */
    private var splitView: LiveCallSplitView? = null
    /**
     * Scoped to this fragment, using the view-model factory that RoomManager gives for anchorUid;
     * callLogic is built from it, so the first use of callLogic also creates the view model.
     */
    private val callViewModel by lazy { buildViewModel() }
    private val callLogic by lazy { buildCallLogic() }

    private fun buildViewModel(): CallViewModel {
        return ViewModelProvider(this,
            RoomManager.forAnchor(anchorUid).viewModelFactory()).get(CallViewModel::class.java)
    }

    private fun buildCallLogic(): LiveCardCallViewerLogic = callViewModel.createLogic()

    /**
     * Resets the view to the AUDIENCE role and asks the container to lay out again; it runs after
     * each create, show or stop so the layout follows the current seats.
     */
    private fun applyAudienceLayout() {
        multiView?.setType(CallRole.AUDIENCE)
        bindingOrNull()?.multiContainer?.requestLayout()
    }

    private fun initMultiView() {
        val context = context ?: return
        //移除已有container
        if ((bindingOrNull()?.multiContainer?.childCount ?: 0) > 0) {
            bindingOrNull()?.multiContainer?.removeAllViews()
        }
        multiView = LiveCallMultiView(context, CallRole.AUDIENCE, null)
        bindingOrNull()?.multiContainer?.addView(multiView)
        applyAudienceLayout()
    }

    private fun showVideoCall(videoCallModel: VideoCallModel, spk: Boolean) {
        val context = context ?: return
        if (!context.isValidContext()) {
            return
        }
        // Multi mode is checked first; if the logic reports neither mode, the model is dropped.
        if (callLogic.isMultiMode()) {
            showMultiVideo(videoCallModel, spk)
        } else if (callLogic.isSplitMode()) {
            showSplitVideo(videoCallModel, spk)
        }
    }

    private fun showMultiVideo(videoCallModel: VideoCallModel, spk: Boolean) {
        if (multiView == null) {
            initMultiView()
        } else {
            applyAudienceLayout()
        }
        val view = findVideoView(videoCallModel)
        view?.bindVideoCall(videoCallModel, spk)
        // Deferred with post so that notifyCallSize reads the index0 width after the layout
        // request above, not inside this same call.
        multiView?.post {
            updateLayout()
        }
    }

    private fun updateLayout() {
        notifyCallSize()
    }

    private fun showSplitVideo(videoCallModel: VideoCallModel, spk: Boolean) {
        val context = context ?: return
        // A second split call while one is shown is ignored, including its spk value.
        if (splitView != null) {
            return
        }
        if (!context.isValidContext()) {
            return
        }
        splitView = LiveCallSplitView(context, null, 0, true, view)
        bindingOrNull()?.splitContainer?.addView(splitView)
        splitView?.setData(videoCallModel.userInfo)
        splitView?.getParticipantVideoView()?.bindVideoCall(videoCallModel, spk)
        // Paired with postLiveEvent(111), which stopCallView sends when the split view is removed.
        postLiveEvent(110)
    }

    /**
     * Index 0 maps to index0 and every other value maps to index1; for example, index 1 and index
     * 2 both resolve to index1.
     */
    private fun findVideoView(videoCallModel: VideoCallModel?): LiveCallVideoView? {
        return if (videoCallModel == null) {
            null
        } else if (videoCallModel.index == 0) {
            multiView!!.index0
        } else {
            multiView!!.index1
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LiveCardCallViewerBinding {
        return LiveCardCallViewerBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeLoginEvents()
    }

    private fun subscribeLoginEvents() {
        addDisposable(UserManager.loginEvents()
            .subscribe {
                handleLogin(it)
            })
    }

    private fun handleLogin(event: LoginEvent) {
        // The re-request is timed on the root view, and requireBinding is called when the event
        // arrives, not when the delay ends.
        requireBinding().root.postDelayed({
            resumeCallAfterLogin()
        }, 3000L)
    }

    private fun resumeCallAfterLogin() {
        callLogic.requestParticipants(true)
    }

    override fun onLiveShow() {
        super.onLiveShow()
        callLogic.requestParticipants(true)
    }

    override fun observeData() {
        super.observeData()
        // Bound to viewLifecycleOwner, so these observers stop when the view is destroyed.
        callLogic.participantsResult.observe(viewLifecycleOwner,
            Observer(this::onParticipantsChanged))
        callLogic.videoCallResult.observe(viewLifecycleOwner,
            Observer(this::onVideoCallChanged))
        callLogic.seatIndex.observe(viewLifecycleOwner, Observer(this::onIndexChanged))
        callLogic.speakingLevels
            .observe(viewLifecycleOwner, Observer(this::updateCallerState))
    }

    /**
     * All shown calls are stopped before the list is replayed. When pair.first is true, the split
     * view is also cleared and the current user is skipped; for example, a list of [me, B] then
     * shows only B.
     */
    private fun onParticipantsChanged(pair: Pair<Boolean, LiveParticipantsResponse>) {
        if (pair.first) {
            clearSplitView()
        }
        if (callLogic.isMultiMode()) {
            multiView?.index0?.stopCall()
            multiView?.index1?.stopCall()
        }
        if (callLogic.isSplitMode()) {
            splitView?.getParticipantVideoView()?.stopCall()
        }
        applyAudienceLayout()
        pair.second.data?.userList?.forEach {
            val userInfo = UserInfo.parseFromUserModel(it)
            userInfo.followState = if (it.isFollowed) 1 else 0
            if (pair.first && TextUtils.equals(it.userID, UserManager.currentUid())) {
                return@forEach
            }
            // A null userID becomes an empty string, and spk is always false for calls rebuilt
            // from the list.
            showVideoCall(VideoCallModel(index = it.index,
                it.userID ?: "",
                it.isVideo,
                userInfo = userInfo,
                callMode = callLogic.callMode), false)
        }
    }

    private fun onVideoCallChanged(it: Pair<VideoCallModel, Boolean>) {
        showVideoCall(it.first, it.second)
    }

    private fun onIndexChanged(it: Int) {
        stopCallView(it)
    }

    /**
     * Only the multi view gets speaking updates; the split view is not touched.
     */
    private fun updateCallerState(it: Pair<String, Int>) {
        val uid = it.first
        val state = it.second
        multiView?.stopVideo(uid, state)
    }

    /**
     * The reported size stays 0 unless the multi view has an active caller. For example, with
     * index0 360 px wide, it posts event 68 with (1, 360) and then CallSizeEvent(360, anchorUid).
     * CallSizeEvent is posted even when multiView is null.
     */
    private fun notifyCallSize() {
        var sizes = 0
        if (multiView != null) {
            if (multiView!!.hasActiveCaller()) {
                sizes = multiView!!.index0.width
                postLiveEvent(68, 1, multiView!!.index0.width)
            } else {
                postLiveEvent(68, 0)
            }
        }
        EventDispatcher.getDefault()
            .post(CallSizeEvent(sizes, anchorUid))
    }

    /**
     * In multi mode the index picks the seat: 0 stops index0 and any other value stops index1. In
     * split mode the index is ignored, and the split call is stopped and removed.
     */
    private fun stopCallView(index: Int) {
        if (callLogic.isMultiMode()) {
            val view = if (index == 0) multiView?.index0 else multiView?.index1
            if (view != null) {
                val uid = view.getCallerUid()
                view.stopCall()
            }
        }
        if (callLogic.isSplitMode()) {
            val uid = splitView?.getParticipantVideoView()?.getCallerUid()
            splitView?.getParticipantVideoView()?.stopCall()
            clearSplitView()
            postLiveEvent(111)
        }
        applyAudienceLayout()
        notifyCallSize()
    }

    private fun clearSplitView() {
        // The field is cleared as well as the container, so that showSplitVideo can build a new
        // split view next time.
        splitView = null
        bindingOrNull()?.splitContainer?.removeAllViews()
    }
}
