package w2

/** Glide's CustomTarget (a target of a given size that is not a view) under the short name these importers use. */
typealias c_2<T> = com.bumptech.glide.request.target.CustomTarget<T>
