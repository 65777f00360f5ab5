package avatar

/** The rooms' avatar loader under the name the stage views import. */
typealias AvatarLoader = com.lorrenia.ktvlib.utils.AvatarLoader
