package w2

/** Glide's SimpleTarget (a target that only takes the loaded resource) under the short name these importers use. */
@Suppress("DEPRECATION")
typealias i_2<T> = com.bumptech.glide.request.target.SimpleTarget<T>
