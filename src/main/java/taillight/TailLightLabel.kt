package taillight

/** A room's tag as the party rows show it: its text and text colour on a gradient from the first colour to the second. */
class TailLightLabel {
    var gradientColors: Pair<Int, Int>? = null
    var labelText: String? = null
    var labelTextColor: String? = null
}
