/*
 * Shows a description card whose note line appears only when the model carries note text.
 * onBindViewHolder sets the description and then decides the note's visibility.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class DescCardAdapter : ViewHolderDelegate<DescCardAdapter.DescViewHolder, DescCardAdapter.Model>() {

    override fun createViewHolder(viewGroup: ViewGroup): DescViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.live_verified_desc, viewGroup, false)
        return DescViewHolder(view)
    }

    override fun onBindViewHolder(holder: DescViewHolder, model: Model) {
        holder.txtDesc.text = model.desc

        // Hiding the note first resets a recycled holder that showed a note for an earlier model.
        // Null and empty notes both leave it GONE.
        holder.txtNoteContent.visibility = View.GONE
        if (!model.noteContent.isNullOrEmpty()) {
            holder.txtNoteContent.text = model.noteContent
            holder.txtNoteContent.visibility = View.VISIBLE
        }
    }

    class DescViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val txtDesc: TextView by bindView(R.id.Jg)
        val txtNoteContent: TextView by bindView(R.id.ah)
    }

    data class Model(
        @JvmField val desc: String,
        @JvmField val noteContent: String?
    ) {
        /**
         * Computed once from the data class hashCode when the model is built. That hash covers
         * only desc and noteContent, because this property is declared in the body. It is a var,
         * so callers may overwrite it.
         */
        @JvmField
        var hashKey: String = hashCode().toString()
    }
}
