package drawable

/** Glide's animated (GIF) drawable under the name the party square's programme card imports. */
typealias AnimatedDrawable = com.bumptech.glide.load.resource.gif.GifDrawable
