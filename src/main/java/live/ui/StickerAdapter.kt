/*
 * Shows sticker icons in a list through a delegated adapter. Disabled items are dimmed to half
 * alpha and ignore clicks. Clicks on enabled items pass the item's sticker, which may be null, to
 * the optional StickerSelectionListener.
 */
package live.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.StickerData
import com.lorrenia.livelib.sticker.StickerSelectionListener
import adapter.ViewHolderDelegate
import image.ImageLoader

class StickerAdapter(private val listener: StickerSelectionListener?) : ViewHolderDelegate<StickerAdapter.StickerViewHolder, StickerAdapter.StickerModel2>() {

    override fun onBindViewHolder(holder: StickerViewHolder, item: StickerModel2) {
        ImageLoader.with(holder.itemView.context)
            .load(item.sticker?.stickerIcon)
            .into(holder.imageView)
        // Alpha is set in both branches because holders are recycled, so a view dimmed for a
        // disabled item must be restored for an enabled one.
        if (item.disabled) {
            holder.itemView.alpha = 0.5f
        } else {
            holder.itemView.alpha = 1f
        }
        holder.itemView.setOnClickListener {
            // disabled is read when the click happens, so changing the model's flag without
            // rebinding still blocks or allows the click.
            if (item.disabled) {
                return@setOnClickListener
            }
            listener?.onStickerSelected(item.sticker)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): StickerViewHolder {
        return StickerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sticker, parent, false))
    }

    class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView = itemView.findViewById<ImageView>(R.id.iv_sticker)
    }

    class StickerModel2(@JvmField var sticker: StickerData?, @JvmField var disabled: Boolean)
}
