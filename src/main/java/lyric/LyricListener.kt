package lyric

/** The live lyric panel's buttons: play or pause the song, sound effects, the ordered songs, close. */
interface LyricListener {
    fun onPlayToggle()
    fun onEffect()
    fun onOrder()
    fun onClose()
}
