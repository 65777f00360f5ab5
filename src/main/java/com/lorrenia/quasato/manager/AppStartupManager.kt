package com.lorrenia.quasato.manager

import com.lorrenia.quasato.bean.MainTabBean

/** The app's start-up state: the main tabs as MainTabsManager builds them. */
object AppStartupManager {
    @JvmStatic fun getMainTabs(): List<MainTabBean> = MainTabsManager.reBuildMainTabs()

    /** The index of the library (sing) tab among the main tabs, or -1. */
    @JvmStatic fun getLibraryTab(): Int = MainTabsManager.getSingTabIndex()

    /** Builds the main tabs before the main screen lays them out. */
    @JvmStatic fun initialize() {
        MainTabsManager.reBuildMainTabs()
    }
}
