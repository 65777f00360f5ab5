package com.lorrenia.quasato.splash.ad

/** The splash handler ([app.splash2.SplashAdLifecycleCallbacks]) under the name the splash callbacks use for the self splash. */
typealias ActivityStack = app.splash2.SplashAdLifecycleCallbacks
