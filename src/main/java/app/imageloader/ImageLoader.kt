package app.imageloader

/** The app's image loader under the name this package's importers use. */
typealias ImageLoader = imageloader.ImageLoader
