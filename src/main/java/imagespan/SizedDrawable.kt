package imagespan

/** The sized inline-image drawable under the name the quoted-feed cell imports. */
typealias SizedDrawable = graphics.SizedDrawable
