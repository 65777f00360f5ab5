/*
 * Callback for an item picked by string, optionally with a label.
 */
package com.lorrenia.ktvlib.component

interface RoomItemListener {
    fun onItemPicked(item: String)
    fun onItemPickedWithLabel(item: String, label: String)
}
