package imagetarget

/** Glide's drawable target for an ImageView under the name the 3D feed card imports. */
typealias ImageViewTarget = com.bumptech.glide.request.target.DrawableImageViewTarget
