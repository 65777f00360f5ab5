package a6

/** Glide's SimpleTarget under the short name these importers use (they override no onLoadCleared). */
typealias i_2<T> = com.bumptech.glide.request.target.SimpleTarget<T>
