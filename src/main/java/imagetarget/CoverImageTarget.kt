package imagetarget

/** Glide's target that shows a loaded cover in its image view, under the name the family home imports. */
typealias CoverImageTarget = com.bumptech.glide.request.target.DrawableImageViewTarget
