package svga

/** Whether a full-screen SVGA effect (a gift's or an entrance's) is playing. */
object SvgaCallback {
    private var playing = 0

    @JvmStatic
    fun isPlaying(): Boolean = playing > 0

    @JvmStatic
    fun onEffectStart() {
        playing++
    }

    @JvmStatic
    fun onEffectEnd() {
        if (playing > 0) playing--
    }
}
