package a6

/** Glide's DrawableImageViewTarget under the short name these importers use. */
typealias e_2 = com.bumptech.glide.request.target.DrawableImageViewTarget
