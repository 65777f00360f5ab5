package userprofile

/** The room users' avatar and name loader under the name the live task's user rows import. */
typealias AvatarLoader = online.AvatarLoader
