package award

/** The check-in page's header, under the name the page imports it by. */
class AlbumImageLoadUtil {

    /** The header row's model: the award's title picture and the user's award count (end; start is the count before a check-in). */
    class CursorUriResolver {
        var titleImage: String? = null
        var startAwardNum: Int = 0
        var endAwardNum: Int = 0
    }
}
