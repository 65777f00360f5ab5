/*
 * Declares the stranger-settings actions a StrangerSettingsView presenter must supply: clearing or
 * reading all stranger messages, loading and changing the silent setting, and the unread-number
 * flag.
 */
package com.lorrenia.chatlib.inbox.stranger

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class StrangerSettingsPresenter : BasePresenter<StrangerSettingsView>() {

    override fun getViewClass(): Class<StrangerSettingsView> = StrangerSettingsView::class.java

    abstract fun clearAllStrangerMessages()

    abstract fun markAllStrangerMessagesRead()

    /**
     * 获取陌生人静音设置
     */
    abstract fun enableStrangerSilent()

    /**
     * 修改陌生人静音
     */
    abstract fun toggleStrangerSilent(silent: Boolean)

    abstract fun updateStrangerBlockSetting(block: Boolean)
}
