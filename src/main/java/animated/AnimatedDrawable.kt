package animated

/** A drawable that plays (an animated cover: Glide's GIF, an animated image) under the name the family cover checks for. */
typealias AnimatedDrawable = android.graphics.drawable.Animatable
