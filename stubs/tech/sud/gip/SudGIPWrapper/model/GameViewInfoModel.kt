/*
 * Stands in for the Sud game engine's (tech.sud.gip, an outside game SDK not served on Maven Central) view info
 * model: the game view's safe area, which the room's game page sets (its rect's insets).
 */
package tech.sud.gip.SudGIPWrapper.model

class GameViewInfoModel {
    var viewGameRect: GameViewRectModel? = null

    /** The insets of the game view that the game leaves free (px from each edge). */
    class GameViewRectModel {
        var left: Int = 0
        var top: Int = 0
        var right: Int = 0
        var bottom: Int = 0
    }
}
