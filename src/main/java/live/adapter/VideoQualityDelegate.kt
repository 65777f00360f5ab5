/*
 * Binds one choice in a video quality list. The selection state drives the container's selected
 * flag and the text color. Tapping an unselected row passes its quality value to the optional
 * listener, and tapping the selected row does nothing.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.R as CommonR
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.dialog.LiveVideoQualityDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class VideoQualityDelegate(private var listener: LiveVideoQualityDialogFragment.QualitySelectListener?)
    : ViewHolderDelegate<VideoQualityDelegate.VideoQualityViewHolder, VideoQualityDelegate.VideoQualityItem>() {

    override fun onCreateViewHolder(parent: ViewGroup): VideoQualityViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.Q1, parent, false)
        return VideoQualityViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoQualityViewHolder, model: VideoQualityItem) {
        // The selected flag on the container lets its drawable states reflect the choice, while
        // the text color is set separately below.
        holder.rlytQuality.isSelected = model.isSelected

        if (model.isSelected) {
            holder.tvQuality.setTextColor(ResourceUtils.getColor(CommonR.color.Y))
        } else {
            holder.tvQuality.setTextColor(ResourceUtils.getColor(CommonR.color.Z))
        }

        holder.tvQuality.text = model.qualityText

        // The listener is replaced on each bind. The lambda reads model.isSelected at tap time, so
        // changing the mutable field after binding changes tap behavior but not the visuals until
        // the row is rebound.
        holder.itemView.setOnClickListener {
            if (!model.isSelected) {
                listener?.onQualitySelected(model.quality)
            }
        }
    }

    class VideoQualityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once when the holder is created, not lazily.
         */
        val rlytQuality: RelativeLayout = itemView.findViewById(R.id.gc)
        val tvQuality: TextView = itemView.findViewById(R.id.tg)
    }

    /**
     * Fields are mutable, so the caller can flip isSelected and rebind instead of building new
     * items.
     */
    class VideoQualityItem (
        @JvmField var quality: Int,
        @JvmField var qualityText: String,
        @JvmField var isSelected: Boolean
    )
}
