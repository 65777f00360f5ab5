/*
 * Shows one fixed-height image row per video from a list given at construction; a null list shows
 * no rows.
 */
package adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.melodi.android.melodi.R
import image.ImageLoader

/** The covers of a profile's short videos, in the profile tab's video section. */
class VideoTabAdapter(private val videos: List<TweetBean>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ImageView(parent.context).apply {
            // Each row fills the width and is 120 dp high, converted to pixels by DensityUtils.
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dp(120))
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val video = videos?.get(position)
        // The cover url comes from the tweet's cover, else from the first video's cover. If both
        // are null, the loader is given null with the placeholder set.
        val cover = video?.cover?.url ?: video?.videos?.firstOrNull()?.coverUrl
        // The cast holds because onCreateViewHolder always makes the row view an ImageView.
        ImageLoader.with(holder.itemView).load(cover)
            .placeholder(R.drawable.trend_song_cover_place_holder).into(holder.itemView as ImageView)
    }

    override fun getItemCount(): Int = videos?.size ?: 0
}
