package spans

/** The image-in-text span under the name this package's importers use. */
typealias DrawableSpan = span.DrawableSpan
