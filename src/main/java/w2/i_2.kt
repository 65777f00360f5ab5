package w2

/** Glide's CustomTarget under the short name these importers use. */
typealias i_2<T> = com.bumptech.glide.request.target.CustomTarget<T>
