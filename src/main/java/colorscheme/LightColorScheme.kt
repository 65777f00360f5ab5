package colorscheme

/** Dark text on a light shade. */
class LightColorScheme : ColorScheme {
    override fun titleColor(): Int = android.R.color.black
    override fun contentColor(): Int = android.R.color.darker_gray
    override fun backgroundColor(): Int = android.R.color.white
}
