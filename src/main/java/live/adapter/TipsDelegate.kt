/*
 * Binds a single text tips row, inflating its layout and setting the model's string on the
 * holder's text view.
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

class TipsDelegate : ViewHolderDelegate<TipsDelegate.TipsViewHolder, TipsDelegate.Model>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup): TipsViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.live_verified_tips, viewGroup, false)
        return TipsViewHolder(view)
    }

    /**
     * Only the text changes, so a recycled holder needs nothing else reset.
     */
    override fun onBindViewHolder(holder: TipsViewHolder, model: Model) {
        holder.txtTips.text = model.tips
    }

    class TipsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTips: TextView by bindView(R.id.ph)
    }

    /**
     * Immutable holder for the one string shown in the row.
     */
    data class Model(@JvmField val tips: String)
}
