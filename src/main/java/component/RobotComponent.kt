/*
 * Shows each practice robot as one TextView inflated from item_practice_robot, labelled with its
 * name or key, and passes the bound model to the constructor's onItemClick callback when that view
 * is tapped.
 */
package component

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoComponent

/** A practice robot in the room's robot row; a tap hands its model to [onItemClick]. */
class RobotComponent(private val onItemClick: (Model) -> Unit) : LegoComponent<RobotComponent.ViewHolder, RobotComponent.Model>() {

    class Model(val key: String?, val name: String?)

    class ViewHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)

    override fun getViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_practice_robot, parent, false) as TextView)

    override fun onBindData(holder: ViewHolder, model: Model) {
        /**
         * The name is shown when present; otherwise the key is. If both are null, the TextView
         * shows empty text.
         */
        holder.nameView.text = model.name ?: model.key
        /**
         * The click listener is set again on every bind, so a recycled holder reports the model it
         * holds now rather than an earlier one.
         */
        holder.nameView.setOnClickListener { onItemClick(model) }
    }
}
