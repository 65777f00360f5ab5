package drawable

/** Glide's animated (GIF) drawable, whose loop count the room's image targets set. */
typealias AnimatedImageDrawable = com.bumptech.glide.load.resource.gif.GifDrawable
