/*
 * Displays a section heading row by inflating the title layout and writing TitleModel.title into
 * its single TextView. It has no click handling, and onViewAttached is empty.
 */
package rings.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ringslib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import delegate.AdapterDelegate

class TitleAdapter :
    AdapterDelegate<TitleAdapter.TitleViewHolder, TitleAdapter.TitleModel>() {

    override fun onCreateViewHolder(parent: ViewGroup): TitleViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.rings_list_title_component, parent, false).let { TitleViewHolder(it) }
    }

    override fun onBindViewHolder(
        holder: TitleViewHolder,
        model: TitleModel
    ) {
        // The text is overwritten on every bind, so a recycled holder shows only the title of the
        // model bound now.
        holder.tvListTitle.text = model.title
    }

    override fun onViewAttached(holder: TitleViewHolder, model: TitleModel) {

    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvListTitle: TextView by bindView(R.id.tv_list_title)

    }

    class TitleModel(val title: String, private var currentRingTitle: Boolean = false)
}
