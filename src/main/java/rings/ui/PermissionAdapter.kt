/*
 * Shows one permission per row with its primary and summary text, and a ViewAnimator that switches
 * between two children depending on whether the permission is granted. Grant-button taps go to the
 * optional listener. The click handler is attached once, when the holder is created, and reads the
 * holder's model field at tap time. Binding must therefore store the model on the holder before a
 * tap can report the right row.
 */
package rings.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.recyclerview.widget.RecyclerView
import listener.OnItemClickListener
import adapter.ViewHolderDelegate
import com.lorrenia.ringslib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView

class PermissionAdapter(private val listener: OnItemClickListener?) :
    ViewHolderDelegate<PermissionAdapter.PermissionViewHolder, PermissionAdapter.Model>() {

    override fun createViewHolder(parent: ViewGroup): PermissionViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_permission, parent, false)
            .let { PermissionViewHolder(it) }
            .apply {
                // The lambda captures the holder, not a model, so a recycled holder reports
                // whatever model was bound to it last; before the first bind it passes null.
                btnGrants.setOnClickListener { view ->
                    listener?.onItemClick(view, model)
                }
            }
    }

    override fun onBindViewHolder2(
        holder: PermissionViewHolder,
        model: Model
    ) {
        holder.model = model
        holder.txtPrimary.text = model.primary
        holder.txtSummary.text = model.summary
        // Child 1 shows for a granted permission and child 0 otherwise, so the action layout needs
        // at least two children in that order.
        holder.lytAction.displayedChild = if (model.granted) 1 else 0
    }

    class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtPrimary: TextView by bindView(R.id.txt_primary)

        val txtSummary: TextView by bindView(R.id.txt_summary)

        val lytAction: ViewAnimator by bindView(R.id.lyt_action)

        val btnGrants: Button by bindView(R.id.btn_grants)

        /**
         * Written by onBindViewHolder2 and read by the grant button's click handler.
         */
        var model: Model? = null
    }

    /**
     * granted is mutable; rebinding a row after changing it flips the action view.
     */
    data class Model(
        val permission: String,
        val primary: String,
        val summary: String,
        var granted: Boolean
    )
}
