package g2

/** Glide's Transformation (a change to a loaded resource, with its cache key) under the short name its importers use. */
typealias l_2<T> = com.bumptech.glide.load.Transformation<T>
