/*
 * Renders a bare View as a full-width spacer that starts at zero height. Each bind sets the height
 * from the model, in pixels.
 */
package mironix

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent

/** A blank full-width row of a billboard list, as tall as its model asks. */
class BillboardSpacerAdapter : LegoComponent<BillboardSpacerAdapter.Holder, BillboardSpacerAdapter.Model>() {

    override fun getViewHolder(parent: ViewGroup): Holder =
        Holder(View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0) })

    override fun onBindData(holder: Holder, model: Model) {
        // Assigning layoutParams back, rather than only changing height, makes the view lay out
        // again.
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply { height = model.height }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class Model(val height: Int)
}
