package recording

/** A screen that sings from its lists names its page and the source its plays carry: launcher.PageSourceProvider. */
typealias RecordingLauncherHost = launcher.PageSourceProvider
