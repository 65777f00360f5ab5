package a6

/** Glide's CustomTarget under the short name these importers use. */
typealias c_2<T> = com.bumptech.glide.request.target.CustomTarget<T>
