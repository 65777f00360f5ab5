package w2

/** Glide's Target under the short name these importers use. */
typealias k_2<R> = com.bumptech.glide.request.target.Target<R>
