package l2

/** Glide's GlideUrl (a URL model with a stable cache key) under the short name these importers use. */
typealias g_2 = com.bumptech.glide.load.model.GlideUrl
