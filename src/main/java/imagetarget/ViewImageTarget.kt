package imagetarget

/** Glide's target that puts a load into an ImageView, under the name the invite avatars and the number bomb import. */
typealias ViewImageTarget<Z> = com.bumptech.glide.request.target.ImageViewTarget<Z>
