// Stand-in for the PAG template engine's lyric line (the engine renders natively and is not rebuilt): a line's
// singer (player), start and duration (ms) and its words.
package lyriclayer

class AtUserModel {
    var player: Int = 1
    var start: Int = 0
    var duration: Int = 0
    var words: ArrayList<WordModel> = arrayListOf()

    class WordModel {
        var start: Int = 0
        var length: Int = 0
        var text: String? = null
    }
}
