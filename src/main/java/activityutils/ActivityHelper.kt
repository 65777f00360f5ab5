package activityutils

/** The activity checks ([com.lorrenia.quasato.core.toolkit.ActivityUtils.isAlive]) under the name the private chat calls. */
typealias ActivityHelper = com.lorrenia.quasato.core.toolkit.ActivityUtils
