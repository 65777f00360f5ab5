package com.lorrenia.quasato.splash.adsplash

/** One of the app's own splash ads (shared.models') under the name the splash code imports. */
typealias SplashAdBean = com.lorrenia.quasato.shared.models.SplashAdBean
