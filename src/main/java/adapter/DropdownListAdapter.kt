package adapter

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

/**
 * The suggestions under an e-mail field: the text typed so far completed with each of [domains]
 * ("gmail.com" or "@gmail.com") that starts with what is typed after the "@".
 */
class DropdownListAdapter(context: Context, resource: Int, private val domains: Array<String>) :
    ArrayAdapter<String>(context, resource, ArrayList<String>()) {

    private val filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val text = constraint?.toString().orEmpty()
            val suggestions = if (text.isEmpty()) emptyList() else {
                val local = text.substringBefore('@')
                val typed = text.substringAfter('@', "")
                domains.map { it.removePrefix("@") }
                    .filter { it.startsWith(typed, ignoreCase = true) && "$local@$it" != text }
                    .map { "$local@$it" }
            }
            return FilterResults().apply {
                values = suggestions
                count = suggestions.size
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            clear()
            @Suppress("UNCHECKED_CAST")
            (results?.values as? List<String>)?.let { addAll(it) }
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter = filter
}
