package transition

/** Glide's Transition under the name the programme views import. */
typealias ImageTransition<R> = com.bumptech.glide.request.transition.Transition<R>
