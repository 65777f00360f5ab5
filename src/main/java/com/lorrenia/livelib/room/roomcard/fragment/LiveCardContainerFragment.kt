/*
 * Hosts a live room card by placing seven child fragments (media, chat, PK, multi-player viewers,
 * song lyrics, call viewers and room info) into fixed containers in a single child transaction
 * during view setup. It also listens for login events and, when an event arrives while this card's
 * room is the current one, logs the current session in again, exits the room and re-enters it
 * after a delay. Handler messages toggle the gateway and video status views. The room status flag
 * shows in debug builds or when the config enables it.
 */
package com.lorrenia.livelib.room.roomcard.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.base.fragment.BaseLiveFragment
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.online.smgateway.GatewayConnectionState
import com.lorrenia.quasato.user.model.LoginEvent
import com.lorrenia.quasato.user.UserManager
import m00.FeedSource
import m00.LiveSessionHolder
import m00.RoomManager
import sz.LiveCardContainerBinding
import u10.LiveCardViewModel
import wg.RoomInfoBuilder
import xq.AppInfo
import ca0.AppConfig

/**
 * Live Card的定制容器
 */
class LiveCardContainerFragment : BaseLiveFragment<LiveCardContainerBinding>() {

    private val viewModel: LiveCardViewModel by lazy { createViewModel() }

    /**
     * 观众席位
     */
    private fun addCallViewerFragment(transaction: FragmentTransaction) {
        val fragment = createFragment(LiveCardCallViewerFragment::class.java)
        transaction.replace(R.id.I1, fragment)
    }

    /**
     * 聊天
     */
    private fun addChatFragment(transaction: FragmentTransaction) {
        val fragment = createFragment(LiveCardChatFragment::class.java)
        transaction.replace(R.id.J1, fragment)
    }

    /**
     * 直播间信息
     */
    private fun addLiveHouseFragment(transaction: FragmentTransaction) {
        val fragment = createFragment(LiveCardLiveHouseFragment::class.java)
        transaction.replace(R.id.Z1, fragment)
    }

    /**
     * 歌词
     */
    private fun addSongLyricFragment(transaction: FragmentTransaction) {
        val fragment = createFragment(LiveCardSongLyricFragment::class.java)
        transaction.replace(R.id.b2, fragment)
    }

    /**
     * 视频播放区
     */
    private fun addMediaFragment(transaction: FragmentTransaction) {
        val fragment = createFragment(LiveCardMediaFragment::class.java)
        transaction.replace(R.id.c2, fragment)
    }

    /**
     * 多人房听众
     */
    private fun addMultiPlayViewerFragment(transaction: FragmentTransaction) {
        val fragment = createFragment(LiveMultiPlayViewerFragment::class.java)
        transaction.replace(R.id.d2, fragment)
    }

    /**
     * PK信息
     */
    private fun addPkFragment(transaction: FragmentTransaction) {
        val fragment = createFragment(LiveCardPkFragment::class.java)
        transaction.replace(R.id.e2, fragment)
    }

    /**
     * All replacements share one transaction, so the children are attached together; replace
     * removes whatever sits in each container, so a second call swaps in new instances instead of
     * stacking them.
     */
    private fun addChildFragments() {
        val transaction = childFragmentManager.beginTransaction()
        // 播放器
        addMediaFragment(transaction)
        // 聊天
        addChatFragment(transaction)
        addPkFragment(transaction)
        addMultiPlayViewerFragment(transaction)
        addSongLyricFragment(transaction)
        // 嘉宾信息
        addCallViewerFragment(transaction)
        // 房间文本信息
        addLiveHouseFragment(transaction)
        // Commits synchronously and tolerates an already-saved state, so the children exist before
        // initViews returns.
        transaction.commitNowAllowingStateLoss()
    }

    private fun createViewModel(): LiveCardViewModel {
        // Looks the room up by this fragment's anchorUid; ViewModelProvider hands back the same
        // instance for this fragment on later calls.
        val roomManager = RoomManager.getRoom(anchorUid)
        return ViewModelProvider(this, roomManager.viewModelFactory()).get(LiveCardViewModel::class.java)
    }

    /**
     * Acts only when the current room has this fragment's anchorUid, a session exists and the
     * room's live model is loaded; otherwise it returns silently.
     */
    private fun onLoginEvent(event: LoginEvent) {
        // 不是当前房间的session
        if (RoomManager.getCurrentRoom().anchorUid != anchorUid) return
        val session = LiveSessionHolder.getCurrentSession() ?: return
        val model = roomManager.liveModel ?: return
        // Room info is set before login so the re-login carries this live id and creator uid.
        session.setRoomInfo(RoomInfoBuilder().setLiveId(model.live_id).setCreatorUid(model.creatorUid))
        session.login(session.getLoginParams(), model.getCreatorPeerInfo(), "re_login", UserManager.getCurrentUserId())
        RoomManager.exitRoom()
        // Re-entry is deferred 3000 ms on the root view; reloadLiveFeed re-checks the context
        // because the fragment may be gone by then.
        binding.root.postDelayed({ reloadLiveFeed() }, 3000)
    }

    private fun reloadLiveFeed() {
        // Skips re-entering the room when the context is no longer alive.
        if (context.isContextAlive()) {
            RoomManager.enterRoom(roomManager.liveModel, FeedSource.LIVE_FEED)
        }
    }

    override fun updateRoomStatusFlag() {
        super.updateRoomStatusFlag()
        // Visible when AppInfo reports a debug build or AppConfig enables the flag; GONE
        // otherwise, so it takes no layout space.
        binding.roomStatusFlag.visibility =
            if (AppInfo.isDebug() || AppConfig.isRoomStatusFlagEnabled()) View.VISIBLE else View.GONE

    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // The safe calls skip the padding update when no binding is set; the children are added
        // after it.
        bindingOrNull?.topBar?.updatePadding()
        addChildFragments()
    }

    override fun initObservers() {
        super.initObservers()
        // Each emitted LoginEvent goes to onLoginEvent, and the subscription is handed to
        // addDisposable.
        addDisposable(UserManager.getLoginEventObservable().subscribe { onLoginEvent(it) })
    }

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        // A null message or an unlisted what leaves both status views unchanged.
        when (msg?.what) {
            6006 -> {
                // 网关异常或正常
                binding.gatewayStatus.visibility = if (GatewayConnectionState.isConnected()) View.GONE else View.VISIBLE
            }
            3003 -> {
                // Only hides the video status view; nothing in this class shows it again.
                binding.videoStatus.visibility = View.GONE
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        LiveCardContainerBinding.inflate(inflater, container, false)

}
