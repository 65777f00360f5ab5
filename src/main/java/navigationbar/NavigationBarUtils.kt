package navigationbar

/** The screen helpers that measure the navigation bar from a context ([com.lorrenia.quasato.core.toolkit.ScreenUtils]) under the capture page's name. */
typealias NavigationBarUtils = com.lorrenia.quasato.core.toolkit.ScreenUtils
