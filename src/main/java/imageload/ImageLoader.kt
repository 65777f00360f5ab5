package imageload

/** The app's image loader under the name the supernova card imports. */
typealias ImageLoader = imageloader.ImageLoader
