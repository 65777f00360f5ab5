package target

/** Glide's drawable image-view target, under the name the room's image targets import. */
typealias DrawableImageViewTarget = com.bumptech.glide.request.target.DrawableImageViewTarget
