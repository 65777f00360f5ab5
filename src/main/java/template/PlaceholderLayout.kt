package template

/**
 * One video position of a group template: its number, its frame, whether the user films it, and whether a material
 * is picked for it. The two flags between come from the capture presenter, which passes false for both.
 */
class PlaceholderLayout(
    val num: Int, val x: Int, val y: Int, val width: Int, val height: Int,
    val isUserPosition: Boolean, val flag1: Boolean, val flag2: Boolean, val isSelected: Boolean
)
