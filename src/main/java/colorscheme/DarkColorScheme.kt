package colorscheme

/** Light text on a dark shade. */
class DarkColorScheme : ColorScheme {
    override fun titleColor(): Int = android.R.color.white
    override fun contentColor(): Int = android.R.color.secondary_text_dark
    override fun backgroundColor(): Int = android.R.color.background_dark
}
