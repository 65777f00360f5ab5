/*
 * Fills the chat input with a suggestion addressed to a message's sender. showWelcome picks a
 * random welcome line and showQuestion a random question line from WelcomeTextStore. Both follow
 * one order: detach editTextWatcher, clear the input, insert the mention, add the line, set the
 * new-message state, show the refresh icon, reattach the watcher, then show the keyboard after 50
 * ms.
 */
package com.lorrenia.chatlib.chat

import android.view.View
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.quasato.general.view.insertAtUser
import com.lorrenia.quasato.general.view.replaceSelection
import keyboard.KeyboardUtils

class WelcomeTextCallback(
    private val fragment: ChatBaseFragment,
) : chat.menu.WelcomeTextListener {
    /**
     * Both helpers only show the soft keyboard on the input; they differ only in which method
     * posts them.
     */
    private fun scrollToWelcome(fragment: ChatBaseFragment) {
        KeyboardUtils.showSoftInput(fragment.editMessage)
    }

    private fun scrollToQuestion(fragment: ChatBaseFragment) {
        KeyboardUtils.showSoftInput(fragment.editMessage)
    }

    override fun showWelcome(model: MessageModel) {
        // Detaching first keeps the clearing and filling below from reaching editTextWatcher.
        fragment.editMessage.removeTextChangedListener(fragment.editTextWatcher)
        fragment.editMessage.setText("")
        insertAtUser(fragment.editMessage, model.senderName, model.senderId)
        // With no stored text or no welcome array, only the mention is left in the input. An empty
        // array makes random() throw.
        val welcomeText = chat.group.WelcomeTextStore.instance.getWelcomeText()
        welcomeText
                ?.welcome
                ?.let { array ->
                    replaceSelection(
                            fragment.editMessage,
                            array.random()
                    )
                }
        // State 1 marks a welcome suggestion; ClearSuggestionWatcher resets it to 0 on the next
        // edit.
        fragment.setNewMessageState(1)
        // The refresh icon stays visible until an edit hides it through ClearSuggestionWatcher.
        fragment.ivEditMessageRefresh.visibility = View.VISIBLE
        fragment.editMessage.addTextChangedListener(fragment.editTextWatcher)
        // The delay is posted on the input view, so the keyboard request runs on the UI thread
        // after the text is set.
        fragment.editMessage.postDelayed({ scrollToWelcome(fragment) }, 50)
    }

    override fun showQuestion(model: MessageModel) {
        fragment.editMessage.removeTextChangedListener(fragment.editTextWatcher)
        fragment.editMessage.setText("")
        insertAtUser(fragment.editMessage, model.senderName, model.senderId)
        val welcomeText = chat.group.WelcomeTextStore.instance.getWelcomeText()
        // With no stored text or no question array, only the mention is left; an empty array makes
        // random() throw.
        welcomeText
                ?.question
                ?.let { array ->
                    replaceSelection(
                            fragment.editMessage,
                            array.random()
                    )
                }
        // State 2 marks a question suggestion, unlike the 1 used by showWelcome.
        fragment.setNewMessageState(2)
        fragment.ivEditMessageRefresh.visibility = View.VISIBLE
        fragment.editMessage.addTextChangedListener(fragment.editTextWatcher)
        fragment.editMessage.postDelayed({ scrollToQuestion(fragment) }, 50)
    }
}
