package com.lorrenia.common.view

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow

/** The lock screen's settings menu: a list of items dropped under its button. */
class LockScreenPopupMenu(context: Context?) : ListPopupWindow(requireNotNull(context) { "a menu needs a context" }) {

    /** How the menu looks: its width in pixels. */
    class Config {
        var width: Int = 0
    }

    private val items = ArrayList<String>()
    private val adapter = ArrayAdapter(context!!, android.R.layout.simple_list_item_1, items)

    init {
        setAdapter(adapter)
        isModal = true
    }

    fun setStyle(config: Config) {
        if (config.width > 0) width = config.width
    }

    /** Puts [text] at [position], once: an item already there is replaced. */
    fun addItem(position: Int, text: String) {
        if (position < items.size) items[position] = text else items.add(text)
        adapter.notifyDataSetChanged()
    }

    fun show(anchor: View) {
        anchorView = anchor
        show()
    }
}
