/*
 * Renders each DuetTitleModel as a section heading above the celebrity or digital star items,
 * using item_duet_aggregate_history_title.
 */
package app.duet

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R

class DuetTitleDelegate : ViewHolderDelegate<DuetTitleHolder, DuetTitleModel>() {
    override fun createViewHolder(parent: ViewGroup): DuetTitleHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_duet_aggregate_history_title, parent, false)
        return DuetTitleHolder(view)
    }

    override fun onBindViewHolder(holder: DuetTitleHolder, item: DuetTitleModel) {
        // The title string was already resolved from resources by the data source, so it is set
        // here as given.
        holder.title.text = item.title
    }
}
