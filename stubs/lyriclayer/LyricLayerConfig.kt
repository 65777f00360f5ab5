// Stand-in for the PAG template engine's lyric layer style (the engine renders natively and is not rebuilt): the
// layer's size, text colours and size, alignment, lines, its time offset in the song and its duet style.
package lyriclayer

class LyricLayerConfig {
    var width: Int = 0
    var height: Int = 0
    var textColor: Int = 0
    var textSelectedColor: Int = 0
    var textForegroundColor: Int = 0
    var textSize: Int = 0
    var textAlign: Int = 0
    var lyricStyle: Int = 0
    var lyricLine: Int = 0
    var textLineSpace: Float = 1f
    var focusTextSizeScale: Float = 1f
    var lyricShader: Boolean = false
    var lyricRtl: Boolean = false
    var starTimeOffset: Long = 0L
    var duet: DuetStyle? = null

    class DuetStyle {
        var sentenceCount: Int = 0
        var sentenceSpace: Int = 0
        var headerHeight: Int = 0
        var backgroundCorner: Int = 0
        var backgroundHorizontalPadding: Int = 0
        var backgroundVerticalPadding: Int = 0
        var angleOffset: Int = 0
        var angleWidth: Int = 0
        var angleHeight: Int = 0
        var playerA: PlayerColors? = null
        var playerB: PlayerColors? = null
        var playerAB: PlayerColors? = null
    }

    class PlayerColors {
        var backgroundColor: Int = 0
        var textColor: Int = 0
    }
}
