/*
 * Drives the chat panel of a heartbeat chorus room. It turns the game view model's notify flow
 * into chat entries and reacts to follow events by hiding follow prompts already in the list. The
 * game view model is obtained lazily. The view-creation hook registers this fragment as message
 * listener, utils listener and view model listener, and the view-destruction hook clears only the
 * message listener. Notifies are collected while the lifecycle is at least CREATED, and the follow
 * subscription is handed to addDisposable.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lorrenia.ktvlib.base.fragment.BaseRoomChatFragment
import com.lorrenia.ktvlib.base.view.RoomChatView
import com.lorrenia.ktvlib.base.viewmodel.ChatViewModel as PartyChatViewModel
import com.lorrenia.ktvlib.bean.HeartbeatChorusFollowMsg
import com.lorrenia.ktvlib.bean.HeartbeatChorusPickMsg
import com.lorrenia.ktvlib.heartchorus.bean.BaseHeartbeatNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStartNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStatus
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusPickDoneNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusPickMessageNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSingStartNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusTriggerPickNotify
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowEvent
import fw.HeartbeatChorusManager
import roomchat.ChatHelper
import roomchat.FriendRelationFormatter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import user.CurrentUserIdProvider
import bw.HeartbeatChorusUtils

class HeartbeatChorusChatFragment :
    BaseRoomChatFragment(),
    PartyChatViewModel.MessageListener,
    HeartbeatChorusUtils.Listener,
    HeartbeatChorusViewModel.Listener {

    /**
     * Resolved on first access through the companion helper, so obtainViewModel runs at most once
     * per fragment instance.
     */
    private val viewModel by lazy {
        createViewModel(this)
    }

    /**
     * Alias that reads the same lazy instance.
     */
    private val vm: HeartbeatChorusViewModel
        get() = viewModel

    override fun onStateChanged() {
    }

    override fun filterMessage(message: MessageBaseBean): Boolean {
        // The filtering decision is delegated entirely to the view model.
        return vm.shouldFilterMessage(message)
    }

    override fun initEvent() {
        super.initEvent()
        // Collection pauses whenever the lifecycle drops below CREATED, and launching in
        // lifecycleScope cancels it when the fragment is destroyed.
        vm.getNotifyFlow().flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach {
                when (it) {
                    is HeartbeatChorusGameStartNotify -> {
                        // Players and audience get different start tips.
                        if (vm.isPlayer()) {
                            getChatViewModel().addSystemMessage(
                                ResourceUtils.getString(R.string.heartbeat_chorus_game_start_player_tip)
                            )
                        } else {
                            getChatViewModel().addSystemMessage(
                                ResourceUtils.getString(R.string.heartbeat_chorus_game_start_audience_tip)
                            )
                        }
                    }

                    is HeartbeatChorusSingStartNotify -> {
                        // Only non-players are told that singing began.
                        if (!vm.isPlayer()) {
                            getChatViewModel().addSystemMessage(
                                ResourceUtils.getString(R.string.heartbeat_chorus_sing_start_tip)
                            )
                        }
                    }
                    is HeartbeatChorusPickMessageNotify -> {
                        // A tip is added only when code is 1; any other code adds nothing to the
                        // chat.
                        if (it.code == 1) {
                            getChatViewModel().addSystemMessage(
                                ResourceUtils.getString(R.string.heartbeat_chorus_pick_message_tip)
                            )
                        }
                    }
                    is HeartbeatChorusPickDoneNotify -> {
                        vm.onPickDone()
                    }
                    is HeartbeatChorusTriggerPickNotify -> {
                        // The picking user is the current user: show the cost, otherwise show the pick message
                        if (UserManager.isCurrentUser(it.user?.uid?.toString())) {
                            // The notify's own price wins when positive. For example, pickGold 0
                            // with a config pickGold of 20 shows 20, and with no config it shows
                            // 0. Free picks show no cost tip at all.
                            var pickCost = it.pickGold
                            if (pickCost <= 0) {
                                pickCost = HeartbeatChorusManager.getConfig()?.pickGold ?: 0
                            }
                            if (!it.isFree) {
                                getChatViewModel().addSystemMessage(
                                    ResourceUtils.getFormattedString(
                                        R.string.heartbeat_chorus_pick_cost_tip,
                                        pickCost.toString()
                                    )
                                )
                            }
                        } else {
                            // Another user picked, so a pick message from that user to the current
                            // user is added to the list.
                            getChatViewModel().addMessage(
                                HeartbeatChorusPickMsg().apply {
                                    roomId = getRoomId()
                                    fromUser = it.user
                                    toUser = CurrentUserIdProvider.getCurrentUser()
                                }
                            )
                        }
                    }
                }
            }
            .launchIn(lifecycleScope)

        // Handing the subscription to addDisposable ties its release to the base fragment's
        // disposal handling.
        addDisposable(UserManager.getFollowEventObservable().subscribe {
            handleFollowEvent(it)
        })
    }

    private fun handleFollowEvent(it: FollowEvent) {
        // Unfollow events are ignored.
        if (!it.isFollow) {
            return
        }

        // Only a follow of the user returned by the provider counts. Nothing happens if that
        // lookup yields null, and the ids are compared as strings.
        val user = vm.getUserInfoProvider().getUserInfo(false) ?: return
        if (it.userID != user.uid.toString()) {
            return
        }

        vm.onFollowed()

        // Tracks whether any follow message was changed, so the list is refreshed only when
        // something actually changed.
        var hasLast = false
        getChatViewModel().getMessages().forEach { msgBaseBean ->
            if (msgBaseBean is HeartbeatChorusFollowMsg) {
                // Clearing showFollow on every follow message hides the follow action on all of
                // them, not just the newest.
                msgBaseBean.showFollow = false
                hasLast = true
            }
        }
        if (hasLast) {
            getChatView()?.notifyDataChanged()
        }
    }

    override fun onHeartTypeChanged(newType: HeartbeatChorusGameStatus.HeartType) {
        // The whole list is refreshed because existing items may render differently for the new
        // heart type.
        getChatView()?.notifyDataChanged()
    }

    override fun createChatHelper(): ChatHelper {
        // The chat helper is built from the current room bean.
        return FriendRelationFormatter(roomBean())
    }

    fun getFirstItemOffset(): Int {
        return 0
    }

    fun getLastItemOffset(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the listener stops the chat view model from calling back into this fragment
        // after its view is gone.
        getChatViewModel().setMessageListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered only after the base view setup, so callbacks arrive once the chat view
        // exists.
        getChatViewModel().setMessageListener(this)

        HeartbeatChorusUtils.register(this)
        vm.addListener(this)
    }

    companion object {
        private fun createViewModel(shared: HeartbeatChorusChatFragment): HeartbeatChorusViewModel {
            return shared.obtainViewModel(HeartbeatChorusViewModel::class.java)
        }
    }
}
