package d20

import movement.MovementCallback

/**
 * What a live room sticker (StickerMovementView) tells of a touch, under the name it imports: the
 * draggable layouts' [MovementCallback], with a long press, and the drag's end under its other name.
 */
interface LiveRoomSession : MovementCallback {
    fun onLongPress() {}

    fun onDragEnd(x: Float, y: Float) = onMoveEnd(x, y)
}
