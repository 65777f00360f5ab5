package com.lorrenia.quasato.shared.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListPopupWindow
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx

/** A small menu that drops from a view: items added by [addItem], shown by [show]. */
open class ActionPopup(context: Context) : ListPopupWindow(context) {
    private var itemAdapter: PopupItemAdapter? = null

    init {
        isModal = true
        width = 160.dpToPx()
    }

    fun setAdapter(adapter: PopupItemAdapter) {
        itemAdapter = adapter
        super.setAdapter(adapter)
    }

    /** Adds the item [text] under [id] (the id an item click reports). */
    fun addItem(id: Int, text: String?) {
        itemAdapter?.add(id, text ?: "")
    }

    /** An item of the menu by its text alone (its id is its position). */
    open class Item(val text: String?)

    fun addItem(item: Item) {
        val adapter = itemAdapter ?: PopupItemAdapter().also { setAdapter(it) }
        adapter.add(adapter.count, item.text ?: "")
    }

    /** [listener] is told of the item picked: the list, its row, its position and its id. */
    fun setOnItemSelectedListener(listener: (AdapterView<*>?, View?, Int, Long) -> Unit) {
        setOnItemClickListener { parent, view, position, id -> listener(parent, view, position, id) }
    }

    fun show(anchor: View) {
        anchorView = anchor
        show()
    }

    /** The popup's items, one line of text each. */
    class PopupItemAdapter : BaseAdapter() {
        private val items = mutableListOf<Pair<Int, String>>()

        fun add(id: Int, text: String) {
            items.add(id to text)
            notifyDataSetChanged()
        }

        override fun getCount(): Int = items.size

        override fun getItem(position: Int): String = items[position].second

        override fun getItemId(position: Int): Long = items[position].first.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView as? TextView ?: TextView(parent.context).apply {
                setTextColor(Color.parseColor("#FF212121"))
                setBackgroundColor(Color.WHITE)
                val pad = 12.dpToPx()
                setPadding(pad, pad, pad, pad)
            }
            view.text = getItem(position)
            return view
        }
    }
}
