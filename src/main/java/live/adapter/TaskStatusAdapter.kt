/*
 * Shows level rows, each an icon URL loaded into an ImageView. Taps on the row's status text go to
 * an optional StatusClickListener, which receives the model's level.
 */
package live.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import yl.ImageLoader

class TaskStatusAdapter(private val listener: StatusClickListener?) : ViewHolderDelegate<TaskStatusAdapter.StatusViewHolder, TaskStatusAdapter.Model>() {

    override fun createViewHolder(parent: ViewGroup): StatusViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.M1, parent, false)
        return StatusViewHolder(view)
    }

    override fun onBindViewHolder(holder: StatusViewHolder, model: Model) {
        val context = holder.itemView.context
        ImageLoader.with(context).load(model.icon).into(holder.levelIcon)
        // Only the status text is clickable, and the listener is set on each bind so it captures
        // the model currently bound to this reused holder.
        holder.statusText.setOnClickListener { onItemClick(model, it) }
    }

    private fun onItemClick(model: Model, view: View) {
        // With a null listener the tap does nothing; the value sent is the model's level, not an
        // adapter position.
        listener?.onLevelClick(model.level)
    }


    data class Model(
        var level: Int,
        var icon: String?
    )


    class StatusViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val levelIcon: ImageView = view.findViewById(R.id.E6)
        val statusText: TextView = view.findViewById(R.id.a9)
    }

    interface StatusClickListener {
        fun onLevelClick(position: Int)
    }
}
