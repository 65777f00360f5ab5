/*
 * Binds a static task progress row from an immutable Model: the name, a bar with max and current
 * value, and a "curr/max" label. The bar drawable depends on whether the task is verified, and
 * nothing is animated.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView

class TaskProgressDelegate : ViewHolderDelegate<TaskProgressDelegate.TaskProgressViewHolder, TaskProgressDelegate.Model>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup): TaskProgressViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.live_verified_task, viewGroup, false)
        return TaskProgressViewHolder(view)
    }

    override fun onBindViewHolder(holder: TaskProgressViewHolder, model: Model) {
        // The drawable is set on every bind, so a recycled row never keeps the other state's
        // drawable.
        if (model.isVerified) {
            holder.pgbProgress.progressDrawable = ResourceUtils.getDrawable(R.drawable.x1)
        } else {
            holder.pgbProgress.progressDrawable = ResourceUtils.getDrawable(R.drawable.y1)
        }
        // Max goes before progress because ProgressBar clamps progress to the current max. If the
        // previous max was 10 and the new values are max 50 and curr 30, setting progress first
        // would clamp it to 10.
        holder.pgbProgress.max = model.max
        holder.pgbProgress.progress = model.curr
        holder.txtName.text = model.name
        // Built from the raw numbers, so the label shows curr even when it exceeds max, while the
        // bar clamps it.
        holder.txtProgress.text = "${model.curr}/${model.max}"
    }

    class TaskProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtName: TextView by bindView(R.id.Yg)
        val txtProgress: TextView by bindView(R.id.gh)
        val pgbProgress: ProgressBar by bindView(R.id.Na)
    }

    data class Model(
        @JvmField val name: String,
        @JvmField val max: Int,
        @JvmField val curr: Int,
        @JvmField val isVerified: Boolean
    )
}
