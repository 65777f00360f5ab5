/*
 * A list component that builds its row in code as a bare full-width TextView, with no layout file,
 * and binds a category name held in a mutable wrapper into it.
 */
package live.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent

/** A category's title row in the live's sticker panel (StickersDialogFragment): the category's name across the row. */
class CategoryHeaderItem : LegoComponent<CategoryHeaderItem.ViewHolder, CategoryHeaderItem.StringValueHolder>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(TextView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindData(holder: ViewHolder, model: StringValueHolder) {
        // A null name binds as empty text, so a reused row never keeps its last title.
        holder.title.text = model.value ?: ""
    }

    class ViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    class StringValueHolder(@JvmField var value: String?)
}
