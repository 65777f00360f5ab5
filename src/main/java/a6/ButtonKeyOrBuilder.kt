package a6

/** Glide's target that shows a drawable in an ImageView, under the name these importers use. */
typealias ButtonKeyOrBuilder = com.bumptech.glide.request.target.DrawableImageViewTarget
