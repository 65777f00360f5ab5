/*
 * Renders each UserItems entry as a fixed divider row inflated from item_duet_aggregate_divider;
 * binding is empty because the layout shows no data.
 */
package app.duet

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R

class DuetDividerDelegate : ViewHolderDelegate<DuetDividerHolder, UserItems>() {
    override fun createViewHolder(parent: ViewGroup): DuetDividerHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_duet_aggregate_divider, parent, false)
        return DuetDividerHolder(view)
    }

    override fun onBindViewHolder(holder: DuetDividerHolder, item: UserItems) {
    }
}
