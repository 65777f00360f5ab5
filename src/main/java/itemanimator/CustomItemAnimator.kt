package itemanimator

/** The lists' item animator under the name the story's music dialog imports. */
typealias CustomItemAnimator = animator.CustomItemAnimator
