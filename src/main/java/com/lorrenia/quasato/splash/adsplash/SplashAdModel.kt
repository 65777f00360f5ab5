package com.lorrenia.quasato.splash.adsplash

/** The app's own splash ads (shared.models') under the name the splash code imports. */
typealias SplashAdModel = com.lorrenia.quasato.shared.models.SplashAdModel
