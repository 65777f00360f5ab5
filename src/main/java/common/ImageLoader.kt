package common

/** The app's image loader, [imageloader.ImageLoader], under the name these importers use. */
typealias ImageLoader = imageloader.ImageLoader
