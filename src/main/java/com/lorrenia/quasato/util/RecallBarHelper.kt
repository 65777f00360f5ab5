package com.lorrenia.quasato.util

import com.lorrenia.quasato.manager.MainTabsManager

/** The user-recall bar on the main screen: set up once the main tabs are known. */
object RecallBarHelper {
    private var tabCount = 0

    @JvmStatic
    fun init() {
        tabCount = MainTabsManager.getTabKeys().size
    }

    @JvmStatic
    fun isReady(): Boolean = tabCount > 0
}
