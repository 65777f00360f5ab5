package a6

/** Glide's CustomViewTarget under the short name these importers use. */
typealias d_2<T, Z> = com.bumptech.glide.request.target.CustomViewTarget<T, Z>
