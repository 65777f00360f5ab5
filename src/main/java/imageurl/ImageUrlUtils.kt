package imageurl

/** The image addresses helper under the name this package's importers use. */
typealias ImageUrlUtils = app.image.ImageUrlUtils
