package k5

/** The animated webp drawable of Glide's webp decoder, under the name these importers use. */
typealias AnimatedImageDrawable = com.bumptech.glide.integration.webp.decoder.WebpDrawable
