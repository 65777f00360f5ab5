/*
 * Shows picture items as fixed-width ranked cells with a cover image and the user's stage name.
 * onCreateItemViewHolder sets each cell's width once, when it is inflated, and onBindViewHolder
 * fills the views from the item at the bound position.
 */
package com.lorrenia.quasato.trend.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.adapter.SubListAdapter
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.general.bean.tweet.PictureItemBean
import com.lorrenia.starmakerapp.R
import java.util.Locale

class PictureChartAdapter(context: Context, listener: SubListAdapter.OnItemClickListener, private val itemSize: Int) : SubListAdapter<PictureItemBean, PictureChartAdapter.ViewHolder>(context, listener) {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView by bindView(R.id.Ac)
        val rank: TextView by bindView(R.id.yO)
        val videotag: ImageView by bindView(R.id.sd)
        val title: TextView by bindView(R.id.XO)
        val stagename: TextView by bindView(R.id.MO)

    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.n7, parent, false)
        // The cast assumes the parent gives RecyclerView layout params to views inflated against
        // it.
        val p = (view.layoutParams as RecyclerView.LayoutParams)
        // An itemSize of 0 or less falls back to a third of the screen width, using integer
        // division; a 1080 px screen gives 360 px cells.
        if(itemSize <= 0) {
            p.width = (ScreenUtils2.getScreenWidth() / 3)
        } else {
            p.width = itemSize
        }
        return ViewHolder(view);
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = items[position];

        // Glide is used only when the adapter context exists and passes isValid; otherwise the
        // cover is not loaded.
        val context = this.context?.takeIf { it.isValid() }?.let { Glide.with(it) }
        // A missing image or URL is passed to Glide as an empty string.
        context?.load(data.image?.pictureUrl?:"")?.into(holder.cover)

        // Rank is 1-based, so position 0 shows 1. Ranks 1 to 9 get one badge background and 10 or
        // more get the other.
        val rid = holder.adapterPosition + 1
        holder.rank.text = String.format(Locale.getDefault(), "%1\$d", rid)
        holder.rank.setBackgroundResource(if (rid < 10) R.drawable.l else R.drawable.k)

        // The video tag is hidden for every item, and the stage-name view below is cleared,
        // because the title already shows the stage name.
        holder.videotag.visibility = View.INVISIBLE

        holder.title.text = data.user?.stageName
        holder.stagename.text = ""
    }


}
