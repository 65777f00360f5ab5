package itemtouch

/** A list that its rows can be dragged within: moves an item, and says whether there is more than one to order. */
interface ItemMoveListener {
    fun moveItem(fromPosition: Int, toPosition: Int)

    fun hasMultipleRecordings(): Boolean
}
