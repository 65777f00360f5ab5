package com.lorrenia.quasato.general.recorder.ui.lyric.shortvideo

/** The switching one-line lyric view that the detail and recorder screens import under this package. */
typealias SwitcherLyricView = com.lorrenia.baserecord.general.ui.lyric.shortvideo.SwitcherLyricView
