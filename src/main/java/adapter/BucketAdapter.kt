package adapter

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CursorAdapter
import android.widget.TextView
import com.lorrenia.quasato.shared.album.bean.BucketBean

/** The album's folders (a bucket cursor) in its folder popup, one row each with its name and count; the picked row shows selected. */
class BucketAdapter(context: Context) : CursorAdapter(context, null, 0) {
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val bucket = BucketBean.valueOf(cursor)
        (view as TextView).text = "${bucket.title.orEmpty()} (${bucket.count})"
        view.isSelected = cursor.position == selectedPosition
    }
}
