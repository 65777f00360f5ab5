package dialoglist

import android.content.Context
import android.widget.ArrayAdapter

/** The rows of a list dialog: the text of each string resource in [items], one line each. */
class DialogListAdapter(items: List<Int>, context: Context?) : ArrayAdapter<String>(
    requireNotNull(context) { "a list dialog needs a context" },
    android.R.layout.simple_list_item_1,
    items.map { context.getString(it) }
)
