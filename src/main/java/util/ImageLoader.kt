package util

/** The app's image loader under the name the message cells import. */
typealias ImageLoader = imageloader.ImageLoader
