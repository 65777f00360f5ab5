package binder

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.quavarex.lego.LegoComponent

/** One GIF of a comment GIF grid, shown by its cover; a tap hands the GIF and its id to the listener. */
class GifItemBinder(private val listener: OnGifClickListener) : LegoComponent<GifItemBinder.Holder, GifItemBinder.GifItem>() {

    interface OnGifClickListener {
        fun onGifClick(gifItem: ChatGifBean, gifId: String?)
    }

    /** A GIF with the watermark its list came with ("" when none). */
    class GifItem(val gif: ChatGifBean, val watermarkUrl: String)

    class Holder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun getViewHolder(parent: ViewGroup): Holder {
        val size = (64 * parent.resources.displayMetrics.density).toInt()
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return Holder(imageView)
    }

    override fun onBindData(holder: Holder, model: GifItem) {
        val gif = model.gif
        if (holder.imageView.context.isContextValid()) {
            Glide.with(holder.imageView).load(gif.defaultCoverUrl ?: gif.url).into(holder.imageView)
        }
        holder.imageView.setOnClickListener { listener.onGifClick(gif, gif.tenorId ?: gif.ipId) }
    }
}
