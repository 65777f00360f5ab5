package com.lorrenia.quasato.startup.loader

/** The app's stored settings ([app.prefs.AppPrefs]) as the start code names them. */
typealias AppPrefs = app.prefs.AppPrefs
