/*
 * Renders one picture URL inside a ranking description's nested list. Each row's width is fixed
 * when the holder is created, and binding loads the URL into the row's image view with Glide,
 * center-cropped.
 */
package com.lorrenia.quasato.online.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.onlinelib.R

class RankPicDelegate : ViewHolderDelegate<RankPicDelegate.RankPicViewHolder, String>() {

    class RankPicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val picView: ImageView by bindView(R.id.pic_view)
    }

    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun createViewHolder(viewGroup: ViewGroup): RankPicViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_rank_pic, viewGroup, false)
        val layoutParams = inflater.layoutParams
        // The width is set once per holder and overrides the width from the layout file. For
        // example, if screenWidth returns 1080 and dp(40) returns 120, every row is 960 wide.
        layoutParams.width = ScreenUtils.screenWidth() - ResourceUtils.dp(40)
        inflater.layoutParams = layoutParams
        return RankPicViewHolder(inflater)
    }

    override fun onBindViewHolder(viewHolder: RankPicViewHolder, data: String) {
        viewHolder.picView?.let {
            // The request is bound to the application context rather than to the view's context,
            // so it follows the app's lifecycle instead of the hosting screen's.
            Glide.with(App.INSTANCE)
                    .load(data)
                    .centerCrop()
                    .into(it)
        }
    }
}
