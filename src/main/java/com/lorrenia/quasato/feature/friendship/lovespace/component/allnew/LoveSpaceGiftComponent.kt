/*
 * Builds a list row that shows a gift image with an optional count badge and reports taps on the
 * image back to the caller. getViewHolder inflates the row layout, and onBindData hands each
 * Model, together with the click callback given to the constructor, to ViewHolder.bind. That
 * method loads the image, sets the count label and wires the click.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.component.allnew

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.friendship.R
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceGiftReq

class LoveSpaceGiftComponent(private val itemClick: (LoveSpaceGiftReq) -> Unit) :
    LegoComponent<LoveSpaceGiftComponent.ViewHolder, LoveSpaceGiftComponent.Model>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.love_space_gift_row, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        holder.bind(model, itemClick)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val imgView: ImageView by bindView(R.id.k1)
        private val countTxt: TextView by bindView(R.id.S)

        @SuppressLint("SetTextI18n")
        fun bind(model: Model, itemClick: (LoveSpaceGiftReq) -> Unit) {
            // Glide is started only while the image view's context is still alive; otherwise the
            // whole chain is skipped and the image view is left as it was.
            imgView.takeIf { isContextAlive(it.context) }?.let {
                Glide.with(it)
            }?.asDrawable()
                ?.placeholder(R.drawable.n)
                ?.load(model.data.gift.giftImg)
                ?.centerCrop()
                ?.into(imgView)
            // A count of zero or below hides the label entirely, and GONE also frees its space in
            // the layout.
            if (model.data.count <= 0) {
                countTxt.visibility = View.GONE
            } else {
                // Large counts are capped in the text: 150 shows "x99+" and 7 shows "x7". The Any
                // type lets one variable hold either the String or the Int.
                val giftCount: Any = if (model.data.count > 99) "99+" else model.data.count
                countTxt.visibility = View.VISIBLE
                countTxt.text = "x$giftCount"
            }
            // The lambda captures this bind's model, so a tap reports the data that was bound last
            // time.
            imgView.setOnDebouncedClick {
                itemClick.invoke(model.data)
            }
        }
    }

    data class Model(val data: LoveSpaceGiftReq)
}
