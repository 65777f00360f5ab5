/*
 * Shows one image per list row. createViewHolder inflates the row layout and finds its ImageView
 * once per holder. onBindViewHolder asks ImageLoader, using the row's own context, to load the
 * item's imgUrl into that view.
 */
package live.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.R
import yl.ImageLoader

class ImageAdapter : ViewHolderDelegate<ImageAdapter.ImageViewHolder, ImageAdapter.ImageItem>() {

    override fun createViewHolder(parent: ViewGroup): ImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.j0, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, model: ImageItem) {
        val context = holder.itemView.context
        ImageLoader.with(context).load(model.imgUrl).into(holder.image)
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.T3)
    }

    /**
     * imgUrl is nullable and handed to the loader unchanged; what a null URL shows is left to
     * ImageLoader.
     */
    class ImageItem(
        var imgUrl: String?
    )
}
