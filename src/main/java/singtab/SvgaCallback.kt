package singtab

/** The host of a song list tab (its parent fragment or activity): told when the empty list's text is tapped. */
interface SvgaCallback {
    fun onEmptyButtonClick()
}
