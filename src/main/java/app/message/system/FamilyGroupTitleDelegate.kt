/*
 * Shows a family-group title row in a list. createViewHolder inflates layout_family_group_title
 * into a TitleHolder, and onBindViewHolder2 copies the model's tip string into that holder's title
 * text view, with no click handling.
 */
package app.message.system

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class FamilyGroupTitleDelegate : ViewHolderDelegate<FamilyGroupTitleDelegate.TitleHolder, FamilyGroupTitleDelegate.TitleModel>() {

    override fun createViewHolder(parent: ViewGroup): TitleHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_family_group_title, parent, false)
        return TitleHolder(view)
    }

    override fun onBindViewHolder2(holder: TitleHolder, model: TitleModel) {
        holder.vTitle.text = model.tip
    }

    class TitleHolder(view: View) : RecyclerView.ViewHolder(view) {
        val vTitle: TextView by bindView(R.id.title)
    }

    class TitleModel(tip: String) {
        /**
         * The tip first holds the object's hash code as text, then init overwrites it with the
         * constructor argument, so after construction it always equals the passed tip.
         */
        @JvmField
        var tip: String = this.hashCode().toString()

        init {
            this.tip = tip
        }
    }
}
