package com.lorrenia.quasato.manager

/** The content configuration under the name the settings pages import. */
typealias ConfigManager = ContentConfigManager
