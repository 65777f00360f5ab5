package chat.menu

import com.lorrenia.chatlib.chat.model.SelectMessageModel

/** Hears the ticks of the select-messages page: whether one more may be ticked, and each change. */
interface SelectMessageListener {
    fun canSelect(isChecked: Boolean): Boolean

    fun onMessageSelected(model: SelectMessageModel)
}
