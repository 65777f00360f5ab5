package com.lorrenia.shoplib.dialog

/**
 * Keeps which item of the purchase dialog's SKU list is selected. select sets it quietly (the
 * dialog refreshes itself after); a tap on another row goes through onSelect, which moves the
 * selection and reports the old and new positions so both rows are redrawn.
 */
class SkuSelector<T>(private val onChanged: (oldPos: Int, newPos: Int) -> Unit) {

    var selectedItem: T? = null
        private set

    private var selectedPos = -1

    fun select(position: Int, item: T) {
        selectedPos = position
        selectedItem = item
    }

    fun onSelect(position: Int, item: T) {
        if (position < 0 || position == selectedPos) return
        val oldPos = selectedPos
        select(position, item)
        onChanged(oldPos, position)
    }

    fun isSelected(item: T): Boolean = selectedItem == item
}
