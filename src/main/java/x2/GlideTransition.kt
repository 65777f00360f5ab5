package x2

/** Glide's Transition under the name the programme list imports. */
typealias GlideTransition<R> = com.bumptech.glide.request.transition.Transition<R>
