package transformation

/** Glide-transformations' rounded corners (radius, margin) under the name these importers use. */
typealias RoundedCornersTransformation = jp.wasabeef.glide.transformations.RoundedCornersTransformation
