package span

/** Android's image span (from a drawable, or a resource with its alignment) under the name these importers use. */
typealias ImageSpan2 = android.text.style.ImageSpan
