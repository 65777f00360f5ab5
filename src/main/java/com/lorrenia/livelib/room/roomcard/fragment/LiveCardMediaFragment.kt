/*
 * Attaches the shared stream session held by LiveSessionHolder to this fragment's video frame. It
 * also keeps the blur mask, scenario background and screenshot views in step with view-model
 * state. On resume it picks a full bind (bindStream) or a lighter reattach (rebindStream),
 * depending on whether the held session belongs to this room's creator, whether it is active or
 * loaded, and RTN support with renderViewType 0. Message 71 binds, or starts the loaded session
 * with a config built from roomManager.liveModel. LiveData from four factory-built view models
 * drive the views, and stream errors, play errors and a false RTN state reset the holder.
 * isCoverVisible, set from cover state, decides whether rebindStream adjusts screen height.
 */
package com.lorrenia.livelib.room.roomcard.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.jalbetec.MediaStreamHelper
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveExceptionBean
import com.lorrenia.livelib.room.base.fragment.BaseLiveFragment
import com.lorrenia.livelib.room.roomcard.logic.LiveCardMediaLogic
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.live.R as LiveR
import hj0.BlurTransformation
import kotlin.math.min
import m00.RoomManager
import m00.LiveSessionHolder
import m10.SafeAreaHelper
import ra0.EventBus
import sz.ActivityViewExtensions
import tz.FriendRelationFormatter
import tz.ActivityChecker
import z10.PublishViewModel
import u10.LiveRoomViewModel
import u10.LiveMediaViewModel
import u10.MediaViewModel
import u10.LiveHouseViewModel
import wg.RoomInfoBuilder
import xa0.NotchCallback
import xa0.NotchHelper
import pl0.RtnConfigHolder

class LiveCardMediaFragment : BaseLiveFragment<ActivityViewExtensions>() {

    /**
     * Each view model is built on first use from the factory of RoomManager.forUser(anchorUid) and
     * scoped to this fragment, so anchorUid is read at that moment and not at construction.
     */
    private val liveMediaViewModel by lazy { createLiveMediaViewModel(this) }
    private val mediaViewModel by lazy { createMediaViewModel(this) }
    private val liveRoomViewModel by lazy { createLiveRoomViewModel(this) }
    private val mediaControlViewModel by lazy { createMediaControlViewModel(this) }

    /**
     * True only while coverState last emitted 3; rebindStream skips the screen-height update while
     * it is true.
     */
    private var isCoverVisible: Boolean = false

    override fun onViewReady() {
        super.onViewReady()
        // Glide is only obtained when the mask view's context passes isContextValid; otherwise the
        // null-safe chain skips the whole blurred profile-image load.
        val glide = if (binding.ivVideoMask?.context?.isContextValid() == true) binding.ivVideoMask?.let {
            Glide.with(it)
        } else null
        glide?.load(roomManager.liveModel?.creator?.profileImage)
            ?.placeholder(LiveR.drawable.I)?.transform(
                BlurTransformation(
                    context, 5, 2
                )
            )?.into(binding.ivVideoMask)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ActivityViewExtensions {
        return ActivityViewExtensions.inflate(inflater)
    }

    override fun onPageCreated(savedInstanceState: Bundle?) {
        super.onPageCreated(savedInstanceState)
        // A new NotchListener is registered on every onPageCreated call, against a window that is
        // null if the fragment has no activity.
        NotchHelper.addListener(activity?.window, NotchListener())
    }

    override fun onObserveData() {
        super.onObserveData()
        // Every observer is bound to viewLifecycleOwner, so the callbacks stop when the view is
        // destroyed and never reach a dead binding.
        mediaViewModel.logic.coverState.observe(viewLifecycleOwner) { onMediaControlBinded(this, it) }
        liveMediaViewModel.scenario.observe(viewLifecycleOwner) { onScenarioChanged(this, it) }
        liveRoomViewModel.streamError.observe(viewLifecycleOwner) { onStreamError(it) }
        liveRoomViewModel.playError.observe(viewLifecycleOwner) { onPlayError(it) }
        liveMediaViewModel.sizeChanges.observe(viewLifecycleOwner) { onMediaSizeChanged(this, it) }
        liveMediaViewModel.maskVisible.observe(viewLifecycleOwner) { setMaskVisible(this, it) }
        mediaControlViewModel.rtnState.observe(viewLifecycleOwner) { onRtnStateChanged(this, it) }
    }

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        when (msg?.what) {
            // An already active stream is left alone. RTN rooms reset and rebind fully. Otherwise
            // an unloaded stream gets a full bind, and a loaded one is restarted with a fresh
            // config only when the creator peer id is non-empty.
            71 -> {
                if (LiveSessionHolder.isStreamActive()) return
                val live = roomManager.liveModel
                if (live?.isSupportRTN() == true) {
                    LiveSessionHolder.reset()
                    bindStream()
                    return
                }
                // The token is taken only when msg.obj is an ActivityChecker; any other payload
                // passes null to startStream.
                val accessToken = (msg.obj as? ActivityChecker)?.accessToken
                val peerId = roomManager.liveModel?.getCreatorPeerInfo()
                if (!LiveSessionHolder.isStreamLoaded()) {
                    bindStream()
                    return
                }
                if (!peerId.isNullOrEmpty()) {
                    // Re-reads the live model, shadowing the outer live, and returns from
                    // handleMessage if it has become null.
                    val live = roomManager.liveModel ?: return
                    LiveSessionHolder.getSession()?.let {
                        val config = it.streamConfig
                        config.streamType = live.streamType
                        config.rtcType = live.getRTCType()
                        config.peerId = peerId
                        config.isRtnEnabled = live.isSupportRTN()
                        config.rtnStreamerInfo = live.getCreatorPeerRtnInfo()
                        val info = RoomInfoBuilder().setRoomID(live.live_id).setAnchorID(live.creatorUid)
                        it.setRoomInfo(info)
                        it.startStream(config, peerId, accessToken, UserManager.getCurrentUserId())
                        // The render mode is applied after startStream, and only when
                        // RtnConfigHolder supplies one.
                        val renderMode = RtnConfigHolder.getRenderMode()
                        if (renderMode != null) it.setRenderMode(renderMode.toInt())
                    }
                }
            }

            7042 -> {
                // The listener sends each bitmap to showScreenShot, which drops it once the
                // fragment is no longer added.
                LiveSessionHolder.setScreenShotListener { bitmap -> showScreenShot(this, bitmap) }
            }

            3003 -> {
                // Posts the same anchorUid event that bindStream and rebindStream post when
                // playback is already running or the room is closed.
                EventBus.getDefault().post(FriendRelationFormatter(anchorUid))
            }
        }
    }

    /**
     * Example: a session owned by this creator that is active, with RTN supported and
     * renderViewType 1, goes to rebindStream; with renderViewType 0 it is reset and bound fully. A
     * session of another creator, or no session, always gets bindStream.
     */
    override fun onResume() {
        super.onResume()
        val session = LiveSessionHolder.getSession()
        if (session != null && LiveSessionHolder.isCreatorSession(roomManager.liveModel?.creatorUid)) {
            if (LiveSessionHolder.isStreamActive()) {
                val live = roomManager.liveModel
                if (live?.isSupportRTN() == true && live.renderViewType == 0) {
                    LiveSessionHolder.reset()
                    bindStream()
                } else rebindStream()
            } else {
                if (!LiveSessionHolder.isStreamLoaded()) {
                    bindStream()
                    return
                }
                val live = roomManager.liveModel
                if (live?.isSupportRTN() == true && live.renderViewType == 0) {
                    LiveSessionHolder.reset()
                    bindStream()
                } else rebindStream()
            }
        } else {
            bindStream()
        }
    }

    /**
     * Full bind: stores the live model, stops if the holder is not ready, routes player and room
     * state into this fragment's LiveData, starts the stream into flVideoFrame and sets session
     * mode 1.
     */
    private fun bindStream() {
        val live = roomManager.liveModel ?: return
        LiveSessionHolder.setLiveModel(live)
        if (!LiveSessionHolder.isReadyForStream()) return
        roomManager.streamManager.setNeedLogVideoLoadTime(true)
        LiveSessionHolder.setPlayerState(liveMediaViewModel.mediaState)
        LiveSessionHolder.setRoomState(mediaViewModel.streamInfo)
        LiveSessionHolder.startRtnStream(live.creator?.userID, binding.flVideoFrame, live.isSupportRTN())
        LiveSessionHolder.setSessionMode(1)
        // If playback is already running or the room is closed, the event is posted; otherwise the
        // blur mask is shown, and the maskVisible observer can hide it later.
        if (LiveSessionHolder.isPlaying() || roomManager.isClosed) {
            EventBus.getDefault().post(FriendRelationFormatter(anchorUid))
        } else {
            binding.ivVideoMask.visibility = View.VISIBLE
        }
    }

    /**
     * Reuses the existing session without restarting it. Only its render view, audio mode and
     * state sinks move to this fragment, and nothing happens when no session exists.
     */
    private fun rebindStream() {
        val session = LiveSessionHolder.getSession() ?: return
        LiveSessionHolder.setSessionMode(1)
        LiveSessionHolder.setPlayerState(liveMediaViewModel.mediaState)
        LiveSessionHolder.setRoomState(mediaViewModel.streamInfo)
        session.setAudioMode(0)
        session.setRenderView(binding.flVideoFrame)
        // Screen height is pushed only while no cover is shown and session.state is 1. Mode 2 uses
        // the full safe-area height; any other mode uses the top inset for the current screen mode
        // and notch.
        if (!isCoverVisible && session.state == 1) {
            if (session.mode == 2) {
                session.setScreenHeight(SafeAreaHelper.getHeight())
            } else {
                session.setScreenHeight(
                    SafeAreaHelper.getInsets(
                        ScreenUtils.screenMode(), PublishViewModel.getNotchTop()
                    ).top
                )
            }
        }
        if (!session.isStarted || roomManager.isClosed) {
            EventBus.getDefault().post(FriendRelationFormatter(anchorUid))
        }
    }

    /**
     * Scenarios 4, 2 and 5 each set their drawable and show the view. Any other value, including
     * null, makes it INVISIBLE and keeps the old background. It returns quietly once the binding
     * is gone.
     */
    private fun applyScenarioBackground(scenario: Int?) {
        val view = bindingOrNull?.ivScenarioBackground ?: return
        when (scenario) {
            4 -> view.setBackgroundResource(R.drawable.F1)
            2 -> view.setBackgroundResource(R.drawable.S0)
            5 -> view.setBackgroundResource(R.drawable.g)
        }
        view.visibility = if (scenario == 2 || scenario == 4 || scenario == 5) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Acts only when size.width equals the current screen mode. The height is capped, so a notch
     * height of 120 with size.height 80 gives 80.
     */
    private fun updateScreenShotSize(size: LiveCardMediaLogic.ViewerSizeChange) {
        val mode = ScreenUtils.screenMode()
        if (size.width == mode) {
            val notchHeight = min(PublishViewModel.getNotchHeight(AppContextHolder.getContext()), size.height)
            binding.ivMediaScreenShot.setLayoutHeight(notchHeight)
            binding.ivMediaScreenShot.setTopMarginPx(size.marginTop)
        }
    }

    /**
     * Stores the new notch top, then passes the screen mode and notch height to MediaStreamHelper
     * as the display area.
     */
    private class NotchListener : NotchCallback {
        override fun onNotchChanged(isResetHeight: Boolean, notchTop: Int, titleHeight: Int) {
            PublishViewModel.setNotchTop(notchTop)
            MediaStreamHelper.setDisplayArea(
                ScreenUtils.screenMode(),
                PublishViewModel.getNotchHeight(AppContextHolder.getContext())
            )
        }
    }

    companion object {
        private fun createLiveMediaViewModel(fragment: LiveCardMediaFragment) =
            RoomManager.forUser(fragment.anchorUid).getFactory().let {
                ViewModelProvider(fragment, it).get(LiveMediaViewModel::class.java)
            }

        private fun createMediaViewModel(fragment: LiveCardMediaFragment) =
            RoomManager.forUser(fragment.anchorUid).getFactory().let {
                ViewModelProvider(fragment, it).get(MediaViewModel::class.java)
            }

        private fun createLiveRoomViewModel(fragment: LiveCardMediaFragment) =
            RoomManager.forUser(fragment.anchorUid).getFactory().let {
                ViewModelProvider(fragment, it).get(LiveRoomViewModel::class.java)
            }

        private fun createMediaControlViewModel(fragment: LiveCardMediaFragment) =
            RoomManager.forUser(fragment.anchorUid).getFactory().let {
                ViewModelProvider(fragment, it).get(LiveHouseViewModel::class.java)
            }

        private fun showScreenShot(fragment: LiveCardMediaFragment, bitmap: Bitmap?) {
            if (!fragment.isAdded) return
            fragment.binding.ivMediaScreenShot.setImageBitmap(bitmap)
        }

        /**
         * The size change goes to the logic layer first, then the screenshot view is resized from
         * the same values.
         */
        private fun onMediaSizeChanged(fragment: LiveCardMediaFragment, it: LiveCardMediaLogic.ViewerSizeChange) {
            fragment.mediaViewModel.logic.postViewerSizeChange(it)
            fragment.updateScreenShotSize(it)
        }

        private fun setMaskVisible(fragment: LiveCardMediaFragment, z: Boolean) {
            fragment.binding.ivVideoMask.visibility = if (z) View.VISIBLE else View.GONE
        }

        /**
         * Only false triggers a reset followed by a full bind; true is ignored.
         */
        private fun onRtnStateChanged(fragment: LiveCardMediaFragment, b: Boolean) {
            if (!b) {
                LiveSessionHolder.reset()
                fragment.bindStream()
            }
        }

        /**
         * Cover state 3 shows the background with drawable g, and any other value, null included,
         * clears and hides it. This view is shared with applyScenarioBackground, so whichever
         * observer fires last decides what is shown.
         */
        private fun onMediaControlBinded(fragment: LiveCardMediaFragment, num: Int?) {
            fragment.isCoverVisible = num == 3
            if (!fragment.isCoverVisible) {
                fragment.bindingOrNull?.ivScenarioBackground?.apply {
                    background = null
                    visibility = View.GONE
                }
            } else {
                fragment.bindingOrNull?.ivScenarioBackground?.apply {
                    setBackgroundResource(R.drawable.g)
                    visibility = View.VISIBLE
                }
            }
        }

        private fun onScenarioChanged(fragment: LiveCardMediaFragment, num: Int?) {
            fragment.applyScenarioBackground(num)
        }

        /**
         * Stream and play errors only reset the holder; a new bind comes later from onResume,
         * message 71 or a false RTN state.
         */
        private fun onPlayError(it: LiveExceptionBean) {
            LiveSessionHolder.reset()
        }

        private fun onStreamError(it: LiveExceptionBean) {
            LiveSessionHolder.reset()
        }
    }
}
