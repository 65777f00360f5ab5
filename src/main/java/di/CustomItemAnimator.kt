package di

/** The lists' item animator under the package some sing components import. */
typealias CustomItemAnimator = animator.CustomItemAnimator
