/*
 * Binds plain section-title rows, setting each row's text from a single-string Model.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import adapter.ViewHolderDelegate

class TitleItemAdapter : ViewHolderDelegate<TitleItemAdapter.TitleViewHolder, TitleItemAdapter.Model>() {
    class TitleViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val txtTitle: TextView by bindView(R.id.qh)

    }

    /**
     * As a data class, two Models with the same title are equal.
     */
    data class Model(val title: String)

    override fun createViewHolder(viewGroup: ViewGroup): TitleViewHolder {
        return TitleViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.live_verified_title, viewGroup, false))
    }

    /**
     * Only the text is set; the row has no click handling.
     */
    override fun onBindViewHolder(holder: TitleViewHolder, item: Model) {
        holder.txtTitle.text = item.title
    }
}
