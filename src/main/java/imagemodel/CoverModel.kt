package imagemodel

/** A cover image's URL as Glide's model (GlideUrl), for preloading covers. */
typealias CoverModel = com.bumptech.glide.load.model.GlideUrl
