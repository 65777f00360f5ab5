package imagetarget

/** Glide's target that puts a load into an ImageView, under the name the family cover's loads extend. */
typealias ImageTarget<Z> = com.bumptech.glide.request.target.ImageViewTarget<Z>
