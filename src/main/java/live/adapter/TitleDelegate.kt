/*
 * Binds a single title row by inflating its layout and setting the model's title on the one text
 * view.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class TitleDelegate : ViewHolderDelegate<TitleDelegate.TitleViewHolder, TitleDelegate.Model>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup): TitleViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.live_verified_title, viewGroup, false)
        return TitleViewHolder(view)
    }

    /**
     * Title text is the only per-item state, so overwriting it fully rebinds a recycled row.
     */
    override fun onBindViewHolder(holder: TitleViewHolder, model: Model) {
        holder.txtTitle.text = model.title
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTitle: TextView by bindView(R.id.qh)
    }

    /**
     * Immutable holder for the title string.
     */
    data class Model(@JvmField val title: String)
}
