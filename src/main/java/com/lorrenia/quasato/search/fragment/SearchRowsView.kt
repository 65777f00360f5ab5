package com.lorrenia.quasato.search.fragment

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The search panels' list: one text row per item, a tap hands the item on, and reaching the last
 * row asks for the next page once per page.
 */
class SearchRowsView(context: Context) : RecyclerView(context) {

    private val rows = mutableListOf<Pair<String, Any>>()
    var onRowClick: ((Any) -> Unit)? = null
    var onEndReached: (() -> Unit)? = null
    private var endAsked = false

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = RowsAdapter()
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val count = adapter?.itemCount ?: 0
                if (!endAsked && count > 0 && last >= count - 1) {
                    endAsked = true
                    onEndReached?.invoke()
                }
            }
        })
    }

    /** Shows [items] with [label] as each row's text; [append] adds them after the rows shown. */
    fun <T : Any> show(items: List<T>?, append: Boolean = false, label: (T) -> String?) {
        if (!append) rows.clear()
        items?.forEach { item -> rows.add((label(item) ?: "") to item) }
        endAsked = false
        adapter?.notifyDataSetChanged()
    }

    fun rowCount(): Int = rows.size

    /** Lists the rows through a tab's own [listAdapter] instead of the text rows; call [pageShown] after each page it is given. */
    fun useAdapter(listAdapter: Adapter<*>) {
        adapter = listAdapter
    }

    fun pageShown() {
        endAsked = false
    }

    fun rowText(position: Int): String = rows[position].first

    fun clickRow(position: Int) {
        onRowClick?.invoke(rows[position].second)
    }

    private inner class RowsAdapter : Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val text = TextView(parent.context)
            val pad = (16 * parent.resources.displayMetrics.density).toInt()
            text.setPadding(pad, pad / 2, pad, pad / 2)
            text.gravity = Gravity.CENTER_VERTICAL
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            text.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            return object : ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            (holder.itemView as TextView).text = rows[position].first
            holder.itemView.setOnClickListener {
                val at = holder.bindingAdapterPosition
                if (at != NO_POSITION) clickRow(at)
            }
        }

        override fun getItemCount(): Int = rows.size
    }
}
