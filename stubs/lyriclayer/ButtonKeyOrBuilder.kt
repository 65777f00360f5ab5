// Stand-in for the PAG template engine's lyric layer (the engine renders natively and is not rebuilt): the lines it
// shows and how.
package lyriclayer

class ButtonKeyOrBuilder {
    var lines: List<AtUserModel> = emptyList()
    val config = LyricLayerConfig()
}
