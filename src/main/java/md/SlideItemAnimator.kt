package md

/** The list's slide-in item animator under the name this package's importers use. */
typealias SlideItemAnimator = animator.SlideItemAnimator
