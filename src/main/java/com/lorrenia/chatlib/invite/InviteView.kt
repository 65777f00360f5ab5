/*
 * Callbacks the invite presenter makes: the result of an ignore or a chat request, plus showing
 * and hiding loading.
 */
package com.lorrenia.chatlib.invite

import com.lorrenia.chatlib.inbox.ChatWelcomeModel
import com.lorrenia.quasato.core.mvp.MvpView

interface InviteView: MvpView {
    
    fun onInviteIgnored()
    
    fun onInviteChatSent(chat: ChatWelcomeModel?)
    
    
    fun showLoading()
    
    fun hideLoading()
}
