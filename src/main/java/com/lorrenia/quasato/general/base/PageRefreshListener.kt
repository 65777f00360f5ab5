package com.lorrenia.quasato.general.base

/** A page that reloads its list when asked; [isFirst] asks for the first page. */
interface PageRefreshListener {
    fun onRefresh(isFirst: Boolean)
}
