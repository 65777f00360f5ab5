/*
 * Shows the room's chat for an anchor, refreshing history on every onLiveShow and forwarding four
 * chat-logic streams (full list, single new message, a Boolean/Int pair and an Int/Int/Boolean
 * triple) to chatView. The streams are watched with observeForever, which no lifecycle owner
 * stops. For this reason each LiveData and its observer is kept in a field, and onDestroyView
 * removes them in pairs. Each handler calls requireBinding, so the observers have to be removed
 * before the view is gone.
 */
package com.lorrenia.livelib.room.roomcard.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.livelib.bean.RoomChatMsgBean
import com.lorrenia.livelib.room.base.fragment.BaseLiveFragment
import com.lorrenia.livelib.room.logic.common.LiveRoomChatLogic
import room.RoomManager
import binding.LiveCardChatBinding
import viewmodel.ChatViewModel

class LiveCardChatFragment : BaseLiveFragment<LiveCardChatBinding>() {
    /**
     * The same observer instances must be kept, because removeObserver only detaches the exact
     * object that was added.
     */
    private var messageListObserver: Observer<List<RoomChatMsgBean>>? = null
    private var messageObserver: Observer<RoomChatMsgBean>? = null
    private var pairObserver: Observer<Pair<Boolean, Int>>? = null
    private var tripleObserver: Observer<Triple<Int, Int, Boolean>>? = null
    /**
     * Kept so that onDestroyView removes each observer from the same LiveData it was added to.
     */
    private var messageListLiveData: LiveData<List<RoomChatMsgBean>>? = null
    private var newMessageLiveData: LiveData<RoomChatMsgBean>? = null
    private var stateLiveData: MutableLiveData<Pair<Boolean, Int>>? = null
    private var rangeLiveData: MutableLiveData<Triple<Int, Int, Boolean>>? = null

    /**
     * Scoped to this fragment through the factory RoomManager returns for anchorUid; chatLogic is
     * built from it on first use.
     */
    private val chatViewModel by lazy { createChatViewModel() }
    private val chatLogic by lazy { createChatLogic() }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LiveCardChatBinding {
        return LiveCardChatBinding.inflate(inflater, container, false)
    }

    override fun onLiveShow() {
        super.onLiveShow()
        startChat()
    }

    private fun startChat() {
        chatLogic.refreshChatHistory()
    }

    private fun createChatViewModel(): ChatViewModel {
        return ViewModelProvider(this,
            RoomManager.forAnchor(anchorUid).viewModelFactory()).get(ChatViewModel::class.java)
    }

    private fun createChatLogic(): LiveRoomChatLogic {
        return chatViewModel.createLogic()
    }

    override fun observeData() {
        super.observeData()
        // New observer objects are created on every call and stored in the fields, which replaces
        // any earlier ones.
        messageListObserver = Observer<List<RoomChatMsgBean>> { this.showMessageList(it) }
        messageObserver = Observer<RoomChatMsgBean> { this.appendMessage(it) }
        pairObserver = Observer<Pair<Boolean, Int>> { this.updateState(it) }
        tripleObserver = Observer<Triple<Int, Int, Boolean>> { this.updateRange(it) }
        messageListLiveData = chatLogic.feedListSubject
        // observeForever keeps delivering after the view stops; only onDestroyView ends delivery.
        messageListLiveData?.observeForever(messageListObserver!!)
        newMessageLiveData = chatLogic.chatMsgSubject
        newMessageLiveData?.observeForever(messageObserver!!)
        stateLiveData = chatLogic.pairLiveData
        stateLiveData?.observeForever(pairObserver!!)
        rangeLiveData = chatLogic.rangeLiveData
        rangeLiveData?.observeForever(tripleObserver!!)
    }

    /**
     * Replaces the whole list shown, unlike appendMessage, which adds a single message.
     */
    private fun showMessageList(msgs: List<RoomChatMsgBean>) {
        requireBinding().chatView.showMessages(msgs)
    }

    private fun appendMessage(msg: RoomChatMsgBean) {
        requireBinding().chatView.addMessage(msg)
    }

    private fun updateState(pair: Pair<Boolean, Int>) {
        requireBinding().chatView.updateState(pair.first, pair.second)
    }

    /**
     * Passes the triple's three values on in order to chatView.updateRange.
     */
    private fun updateRange(triple: Triple<Int, Int, Boolean>) {
        requireBinding().chatView.updateRange(triple.first, triple.second, triple.third)
    }

    /**
     * Each observer is removed only if one was created, and then both references are cleared. All
     * four are detached before super.onDestroyView runs.
     */
    override fun onDestroyView() {
        if (messageListObserver != null) {
            messageListLiveData?.removeObserver(messageListObserver!!)
        }
        messageListLiveData = null
        messageListObserver = null
        if (messageObserver != null) {
            newMessageLiveData?.removeObserver(messageObserver!!)
        }
        newMessageLiveData = null
        messageObserver = null
        if (pairObserver != null) {
            stateLiveData?.removeObserver(pairObserver!!)
        }
        stateLiveData = null
        pairObserver = null
        if (tripleObserver != null) {
            rangeLiveData?.removeObserver(tripleObserver!!)
        }
        rangeLiveData = null
        tripleObserver = null
        super.onDestroyView()
    }
}
