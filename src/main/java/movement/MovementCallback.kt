package movement

/**
 * What a draggable layout (the anchor's camera preview, MovementLayout) tells of a touch: a drag
 * starting, each move, and its end at the layout's final position; a touch that ends without a
 * drag is a click.
 */
interface MovementCallback {
    fun onDragStart()

    fun onMove(x: Float, y: Float)

    fun onClick()

    fun onMoveEnd(x: Float, y: Float)
}
