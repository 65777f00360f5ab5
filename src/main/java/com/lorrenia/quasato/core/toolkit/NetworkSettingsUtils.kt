package com.lorrenia.quasato.core.toolkit

/** The network settings opener under the name the playlist square imports. */
typealias NetworkSettingsUtils = NetworkSettingsHelper
