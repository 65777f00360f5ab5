package colorscheme

/** A phone maker's own shade: the system's primary and secondary text colours. */
class VendorColorScheme : ColorScheme {
    override fun titleColor(): Int = android.R.color.primary_text_light
    override fun contentColor(): Int = android.R.color.secondary_text_light
    override fun backgroundColor(): Int = android.R.color.background_light
}
