package navigationbar

/** The navigation bar helpers ([com.lorrenia.quasato.core.toolkit.NavigationBarUtils]) under the capture page's name. */
typealias NavigationBarUtils = com.lorrenia.quasato.core.toolkit.NavigationBarUtils
