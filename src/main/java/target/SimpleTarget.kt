package target

/** Glide's SimpleTarget under the name these importers use. */
@Suppress("DEPRECATION")
typealias SimpleTarget<Z> = com.bumptech.glide.request.target.SimpleTarget<Z>
