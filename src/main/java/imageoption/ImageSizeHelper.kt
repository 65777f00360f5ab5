package imageoption

/** The image sizes and Glide options under the name these importers use. */
typealias ImageSizeHelper = imaging.ImageSizing
