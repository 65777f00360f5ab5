package com.lorrenia.quasato.online

/** A home tab page that reloads its content when asked (the tab bar's tab tapped again). */
interface RefreshableTab {
    fun onRefreshRequested()
}
