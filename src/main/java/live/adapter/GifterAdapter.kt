/*
 * Binds gifter-ranking rows, where each GifterModel holds a possibly null gifter and an isEmpty
 * flag that marks a placeholder slot. createViewHolder inflates the row layout. onBindViewHolder
 * then picks the count and avatar backgrounds from the holder's adapter position, so styling
 * depends on the row's place in the list rather than on the data. Row taps go to the optional
 * OnGifterClickListener.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveAnchorTaskGifterBean
import com.lorrenia.quasato.core.toolkit.StringUtils

/**
 * 送礼榜
 */
class GifterAdapter(private var listener: OnGifterClickListener?) : ViewHolderDelegate<GifterAdapter.GifterViewHolder, GifterAdapter.GifterModel>() {
    /**
     * Avatar border drawables for the first three positions, applied only to non-empty models.
     */
    private val seatBorderRes = arrayListOf(R.drawable.i0, R.drawable.j0, R.drawable.k0)
    /**
     * Count backgrounds indexed by adapter position, covering positions 0 to 4; the last two
     * entries are the same drawable.
     */
    private val countBgRes = arrayListOf(R.drawable.D, R.drawable.E, R.drawable.F, R.drawable.G, R.drawable.G)

    override fun createViewHolder(parent: ViewGroup): GifterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.K1, parent, false)
        return GifterViewHolder(view)
    }


    override fun onBindViewHolder(holder: GifterViewHolder, model: GifterModel) {
        holder.avatarView.loadAvatarWithDefault(model.gifter?.profileImage, R.drawable.H)
        // Placeholder rows show a dash on a fixed background instead of a position-based one.
        if (!model.isEmpty) {
            holder.countView.text = StringUtils.formatCount(model.gifter?.todayIntegral ?: 0)
            holder.countView.setBackgroundResource(countBgRes[holder.adapterPosition])
        } else {
            holder.countView.text = "——"
            holder.countView.setBackgroundResource(R.drawable.I)
        }
        // For example, a non-empty model at position 1 gets seatBorderRes[1], while one at
        // position 3 gets a null background; clearing it stops a recycled holder from keeping an
        // earlier border.
        if (holder.adapterPosition < 3 && !model.isEmpty) {
            holder.avatarView.setBackgroundResource(seatBorderRes[holder.adapterPosition])
        } else {
            holder.avatarView.background = null
        }
        holder.itemView.setOnClickListener {
            // The gifter may be null, for example on placeholder rows, so listeners must handle
            // null.
            listener?.onGifterSelected(model.gifter)
        }
    }

    class GifterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarView : AvatarView = view.findViewById(R.id.m)
        val countView : TextView = view.findViewById(R.id.C0)
    }

    interface OnGifterClickListener {
        fun onGifterSelected(gifter: LiveAnchorTaskGifterBean?)
    }

    data class GifterModel(@JvmField var gifter : LiveAnchorTaskGifterBean?, @JvmField var isEmpty : Boolean ) {
        override fun toString(): String = "Model(gifter=$gifter, isEmpty=$isEmpty)"
    }
}
