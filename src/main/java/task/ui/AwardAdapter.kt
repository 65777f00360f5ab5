/*
 * Row delegate that shows one award as an icon and a count. createViewHolder inflates the row
 * layout and looks up both views once per holder, and onBindViewHolder fills them for each model.
 */
package task.ui

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.task.bean.AwardBean
import com.lorrenia.quasato.task.view.TaskStringHolder
import image.ImageLoader
import com.bumptech.glide.applyDefaults

class AwardAdapter: ViewHolderDelegate<AwardAdapter.AwardHolder, AwardBean>() {
    class AwardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.award_icon)
        val countView: TextView = itemView.findViewById(R.id.award_count)
    }

    override fun createViewHolder(parent: ViewGroup): AwardAdapter.AwardHolder {
        return AwardAdapter.AwardHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_task_award, parent, false))
    }

    override fun onBindViewHolder(holder: AwardHolder, model: AwardBean) {
        // The icon URL is the value from TaskStringHolder joined to the model's icon path with a
        // slash, and the image is loaded into the icon view.
        ImageLoader.with(holder.itemView.context)
                .load("${TaskStringHolder.value()}/${model.icon}")
                .applyDefaults()
                .into(holder.iconView)

        // The count is shown with an "x" prefix, so a num of 3 reads "x3".
        holder.countView.text = "${"x"}${model.num}"
    }
}
