package interpolator

/** A view sliding in: fast at first, settling at its place (Android's decelerate curve) under the name its importers use. */
typealias SlideInInterpolator = android.view.animation.DecelerateInterpolator
