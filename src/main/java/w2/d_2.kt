package w2

/** Glide's CustomViewTarget (a target bound to a view, whose load is cleared with the view) under the short name these importers use. */
typealias d_2<T, Z> = com.bumptech.glide.request.target.CustomViewTarget<T, Z>
