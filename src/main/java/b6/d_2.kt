package b6

/** Glide's Transition under the short name these importers use. */
typealias d_2<R> = com.bumptech.glide.request.transition.Transition<R>
