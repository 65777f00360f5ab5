package util

/** The room avatars' loader under the name this package's importers use. */
typealias AvatarLoader = com.lorrenia.ktvlib.utils.AvatarLoader
