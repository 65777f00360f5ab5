package transition

/** Glide's Transition under the name these importers use. */
typealias Transition<R> = com.bumptech.glide.request.transition.Transition<R>
