package transition

/** Glide's Transition under the name the turntable table's rows import. */
typealias LoadTransition<R> = com.bumptech.glide.request.transition.Transition<R>
