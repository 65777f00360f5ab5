/*
 * Binds reward entries, each an icon URL and a count string, into list rows for a
 * ViewHolderDelegate. createViewHolder inflates the row and looks up its two views once per
 * holder. onBindViewHolder then loads the icon asynchronously into the ImageView and copies the
 * count text as is.
 */
package live.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.R.drawable
import com.lorrenia.livelib.R
import yl.ImageLoader

class AnchorTaskRewardAdapter : ViewHolderDelegate<AnchorTaskRewardAdapter.RewardViewHolder, AnchorTaskRewardAdapter.Model>() {

    override fun createViewHolder(parent: ViewGroup): RewardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.L1, parent, false)
        return RewardViewHolder(view)
    }

    override fun onBindViewHolder(holder: RewardViewHolder, model: Model) {
        val requestBuilder = ImageLoader.with(holder.itemView.context).load(model.iconUrl)
        // The same drawable is passed as both placeholder and error image, so a slow load and a
        // failed load look the same; centerCrop fills the icon view.
        requestBuilder.placeholder(drawable.D0).error(drawable.D0).centerCrop().into(holder.icon)
        holder.count.text = model.num

    }

    data class Model(
        var iconUrl: String?,
        var num: String?
    )

    class RewardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.F6)
        val count: TextView = view.findViewById(R.id.Z8)
    }
}
