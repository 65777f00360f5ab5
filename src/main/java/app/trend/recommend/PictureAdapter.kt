/*
 * Shows a ranked grid of pictures. newViewHolder inflates a cell and sets its width.
 * onBindViewHolder fills the cell from the PictureItemBean at that index with an image, a rank
 * number and the user's stage name. Items and context come from BaseListAdapter, and
 * PictureViewHolder binds its five views lazily by id.
 */
package app.trend.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.song.adapter.BaseListAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.discover.bean.PictureItemBean
import image.ImageLoader
import java.util.Locale

class PictureAdapter(context: Context, listener: BaseListAdapter.OnItemClickListener, private val itemSize: Int) :
    BaseListAdapter<PictureItemBean, PictureAdapter.PictureViewHolder>(context, listener) {
    override fun newViewHolder(parent: ViewGroup, viewType: Int): PictureViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_discover_pic_subitem, parent, false)
        // The cast relies on inflating with the parent and attachToRoot false, which gives the
        // root RecyclerView layout params.
        val params = view.layoutParams as RecyclerView.LayoutParams
        if (itemSize <= 0) {
            params.width = ScreenUtils2.getScreenWidth() / 3
        } else {
            params.width = itemSize
        }
        // the width ends up a third of the screen whatever itemSize is
        params.width = ScreenUtils2.getScreenWidth() / 3
        return PictureViewHolder(view)
    }

    override fun onBindViewHolder(holder: PictureViewHolder, i: Int) {
        val bean = items[i]
        // A missing image or URL is passed as an empty string, so the loader always gets a
        // non-null path.
        ImageLoader.with(context).load(bean.image?.pictureUrl ?: "").into(holder.cover)
        // The rank is one-based and comes from the holder's adapter position, not i, so position 0
        // shows 1.
        val rank = holder.adapterPosition + 1
        holder.rank.text = String.format(Locale.getDefault(), "%1\$d", rank)
        // Ranks 1 to 9 get the top-rank background, while rank 10 (position 9) and later get the
        // plain one.
        holder.rank.setBackgroundResource(if (rank < 10) R.drawable.bg_chart_work_rank_tops else R.drawable.bg_chart_work_rank)
        // INVISIBLE keeps the tag's space in the layout. The stage-name line is cleared so a
        // reused holder shows no stale text.
        holder.videotag.visibility = View.INVISIBLE
        holder.title.text = bean.user?.stageName
        holder.stagename.text = ""
    }

    class PictureViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView by bindView(R.id.img_cover)
        val rank: TextView by bindView(R.id.txt_rank)
        val videotag: ImageView by bindView(R.id.img_videotag)
        val title: TextView by bindView(R.id.txt_title)
        val stagename: TextView by bindView(R.id.txt_stagename)
    }
}
