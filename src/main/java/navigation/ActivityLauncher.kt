package navigation

/** The app's screen launcher (launcher.ActivityLauncher) under the name the web bridge and feedback import. */
typealias ActivityLauncher = launcher.ActivityLauncher
