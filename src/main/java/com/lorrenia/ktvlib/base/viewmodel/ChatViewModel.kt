package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.ktvlib.feature.turntable.bean.MessageTurntableStatus
import com.lorrenia.quasato.online.bean.MessageBaseBean

/**
 * A party room's chat: the messages its chat page lists, which the room's pages add (the menus' turntable result,
 * ...). One for the app (ServiceLocator), as the menus and the chat pages take it. No file of the first commit holds
 * it: written from its callers (BaseMenuFragment, MultiVoiceMenuFragment, BaseRoomChatFragment's subclasses).
 */
class ChatViewModel : ViewModel() {
    private val messages = ArrayList<MessageBaseBean>()
    private val messagesData = MutableLiveData<List<MessageBaseBean>>(emptyList())
    private val modeState = MutableLiveData<Int>()

    fun getMessages(): List<MessageBaseBean> = messages

    /** The messages as the chat list shows them, each change a new list. */
    fun getMessagesData(): LiveData<List<MessageBaseBean>> = messagesData

    /** The chat's mode state, as the multi-seat chat reads it when the seats change. */
    fun getModeState(): LiveData<Int> = modeState

    /** A message joins the chat after its text is made (a message that needs it is preloaded). */
    fun addMessage(message: MessageBaseBean) {
        if (message.needPreload()) message.preload()
        synchronized(messages) {
            messages.add(message)
            messagesData.postValue(ArrayList(messages))
        }
    }

    /** The turntable's round result, as the voice room's menu hands it on. */
    fun showTurntableResult(message: MessageTurntableStatus) = addMessage(message)
}
