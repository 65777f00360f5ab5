package pq0

/** The rooms' avatar loader under the name the queue and chat rows import. */
typealias AvatarLoader = com.lorrenia.ktvlib.utils.AvatarLoader
