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

    /** The main tab the first launch opens on ("lastsession_tab": the one left last time), or null. */
    @JvmStatic val firstLaunchTabName: String? get() = MainTabsManager.firstLaunchTab()

    /** The index of the main tab with this key, or -1. */
    @JvmStatic fun tabIdOf(tabKey: String): Int = MainTabsManager.getTabIndex(tabKey)

    /** The main tab whose current page a RefreshCurrentEvent refreshes: the moment (trend) tab. */
    @JvmStatic val refreshTabId: Int get() = MainTabsManager.getMomentTabIndex()
}
