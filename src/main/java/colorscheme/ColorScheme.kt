package colorscheme

/** The text and background colours (colour resources) of a push's own layout, to suit the notification shade. */
interface ColorScheme {
    fun titleColor(): Int
    fun contentColor(): Int
    fun backgroundColor(): Int
}
