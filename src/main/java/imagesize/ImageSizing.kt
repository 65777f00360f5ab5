package imagesize

/** The feed's image sizes under the name these importers use. */
typealias ImageSizing = imaging.ImageSizing
