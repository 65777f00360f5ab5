package screen

/** The screen's sizes under the name the live logics import. */
typealias ScreenInfo = com.lorrenia.quasato.core.toolkit.ScreenUtils
