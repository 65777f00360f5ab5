/*
 * Pairs a position with an optional text label; both are mutable.
 */
package app.bgm.song

class BgmSongTag {
    @JvmField var position: Int = 0
    @JvmField var label: String? = null
}
