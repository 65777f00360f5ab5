package animator

/** The playlist pages' item animator: the lists' animations, a changed row redrawn in place. */
class ListItemAnimator : CustomItemAnimator()
