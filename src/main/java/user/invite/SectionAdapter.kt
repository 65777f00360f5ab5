/*
 * Renders a SectionModel as a single title row. SectionModel compares and hashes by title alone,
 * so two separate instances with the same title are equal.
 */
package user.invite

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class SectionAdapter : ViewHolderDelegate<SectionAdapter.SectionViewHolder, SectionAdapter.SectionModel>() {


    override fun createViewHolder(viewGroup: ViewGroup): SectionViewHolder {
        val rootView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_section, viewGroup, false)
        return SectionViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: SectionViewHolder, model: SectionModel) {
        holder.tvTitle.text = model.title
    }


    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvTitle by bindView<TextView>(R.id.tv_title)


    }

    /**
     * equals and hashCode depend on the mutable title. A model should not be retitled while it is
     * held in a hash-based collection, or lookups there will miss it.
     */
    class SectionModel(@JvmField var title: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SectionModel) return false
            if (title != other.title) return false
            return true
        }

        override fun hashCode(): Int {
            return title.hashCode()
        }

        /**
         * Example: SectionModel("A") prints as Model(title=A).
         */
        override fun toString(): String {
            return "Model(title=$title)"
        }
    }

}
