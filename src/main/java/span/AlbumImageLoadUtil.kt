package span

/** Android's image span (a drawable, or a resource, with its alignment) under the name these importers use. */
typealias AlbumImageLoadUtil = android.text.style.ImageSpan
