package virtualchar

/** The profile's virtual character button: its position on screen (x, y) and its size. */
class VirtualCharacterPositionEvent(val position: IntArray, val width: Int, val height: Int)
