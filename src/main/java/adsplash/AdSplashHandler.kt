package adsplash

/** The splash handler ([app.splash2.SplashAdLifecycleCallbacks]) under the name the splash callbacks import. */
typealias AdSplashHandler = app.splash2.SplashAdLifecycleCallbacks
