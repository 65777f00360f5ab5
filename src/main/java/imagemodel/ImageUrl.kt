package imagemodel

/** A network image's URL as Glide's model (GlideUrl) under the name these importers use. */
typealias ImageUrl = com.bumptech.glide.load.model.GlideUrl
