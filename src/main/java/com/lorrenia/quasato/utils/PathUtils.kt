package com.lorrenia.quasato.utils

/** [LoginUtils], the app's download paths, under the name the MIDI download imports. */
typealias PathUtils = LoginUtils
