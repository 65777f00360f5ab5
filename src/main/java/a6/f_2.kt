package a6

/** Glide's ImageViewTarget under the short name these importers use. */
typealias f_2<Z> = com.bumptech.glide.request.target.ImageViewTarget<Z>
