/*
 * Binds SearchSuggestBean suggestions to rows with a fixed song icon and the name highlighted by
 * the current keyword, and passes taps to an optional SuggestClickListener. The keyword lives in
 * the adapter and is applied on each bind, so setKeyword affects only rows bound after it.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.local.SearchSuggestBean
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import adapter.AdapterDelegate

class SearchSuggestAdapter(private val itemListener: SuggestClickListener?) :
    AdapterDelegate<SearchSuggestAdapter.SuggestViewHolder, SearchSuggestBean>() {

    private var keyword: String = ""
    /**
     * Resolved once when the adapter is constructed and reused for every bind.
     */
    private val highlightColor: Int =
        ResourceUtils.getColor(R.color.search_suggest_high_light_text)

    private fun onItemClick(model: SearchSuggestBean, view: View) {
        itemListener?.onClick(model)
    }

    override fun createViewHolder(parent: ViewGroup): SuggestViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_suggest, parent, false)
        return SuggestViewHolder(root)
    }

    override fun bindViewHolder(viewHolder: SuggestViewHolder, model: SearchSuggestBean) {
        viewHolder.ivIcon.setImageResource(R.drawable.search_suggest_song_icon)
        // The trim predicate it <= ' ' strips leading and trailing spaces and control characters
        // before highlighting, so "  love \n" becomes "love".
        viewHolder.tvName.text = AppContext.highlight(model.name.trim { it <= ' ' }, keyword, highlightColor)
        // Set on every bind so a tap passes the model currently shown in this row.
        viewHolder.itemView.setOnClickListener { onItemClick(model, it) }
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun onViewRecycled(viewHolder: SuggestViewHolder, model: SearchSuggestBean) {
    }

    inner class SuggestViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val ivIcon: ImageView by bindView(R.id.iv_icon)
        val tvName: TextView by bindView(R.id.tv_name)
    }

    interface SuggestClickListener {
        fun onClick(suggestBean: SearchSuggestBean)
    }
}
