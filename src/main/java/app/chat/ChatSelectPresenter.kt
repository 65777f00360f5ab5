/*
 * Abstract presenter contract for selecting chat messages: callers report each selected message
 * model, read the selection back as ChatSelectBean items, and then delete it or cancel it.
 */
package app.chat

import com.lorrenia.chatlib.chat.model.SelectMessageModel
import com.lorrenia.quasato.chatinterfacelib.bean.ChatSelectBean
import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class ChatSelectPresenter : BasePresenter<GroupSettingsView>() {
    override fun getViewClass(): Class<*> = GroupSettingsView::javaClass.javaClass

    /**
     * 是否是批量选择
     */
    abstract fun isMultiSelect(): Boolean

    /**
     * 当前选中哪些消息
     */
    abstract fun onMessageSelected(messageModel: SelectMessageModel)

    /**
     * 当前消息选中了哪些
     */
    abstract fun getSelectedItems(): List<ChatSelectBean>

    /**
     * 删除选中消息
     */
    abstract fun deleteSelected()

    /**
     * 取消选中
     */
    abstract fun cancelSelect()
}
