package itemanimator

/** The lists' item animator (a changed item redrawn in place) under the name the EQ grid imports. */
typealias GridItemAnimator = animator.CustomItemAnimator
