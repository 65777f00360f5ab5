/*
 * Displays one gift record per row in a blessing ranking list. The delegate inflates the row
 * layout and wraps it in a holder. On each bind, the holder fills in the sender's avatar and name,
 * the send date, the gift icon and the gift count. Taps on the avatar go to the adapter's callback
 * with the sender's id; the adapter passes that callback into every bind call rather than storing
 * it in the holder.
 */
package com.lorrenia.quasato.friendship.lovespace.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.Glide
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.date.DateFormatType
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.click
import com.lorrenia.quasato.friendship.lovespace.bean.BlessingRankGiftRecord

class BlessingRankAdapter(private val itemClick: (userId: String) -> Unit) :
    ViewHolderDelegate<BlessingRankAdapter.BlessingRankViewHolder, BlessingRankAdapter.Model>() {
    /**
     * Wraps a single gift record. As a data class, two models are equal whenever their records are
     * equal.
     */
    data class Model(val data: BlessingRankGiftRecord)


    override fun createViewHolder(viewGroup: ViewGroup): BlessingRankViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_blessing_rank_component, viewGroup, false)
        return BlessingRankViewHolder(view)
    }

    override fun onBindViewHolder(holder: BlessingRankViewHolder, model: Model) {
        holder.bind(model,itemClick)
    }

    class BlessingRankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val avatar: ImageView by bindView(R.id.avatar)
        private val nickTxt: TextView by bindView(R.id.nick)
        private val dateTxt: TextView by bindView(R.id.date)
        private val giftIconImg: ImageView by bindView(R.id.ic_gift)
        private val giftCountTxt: TextView by bindView(R.id.gift_count)

        @SuppressLint("SetTextI18n")
        fun bind(model: Model,itemClick: (userId: String) -> Unit) {
            val sender = model.data.sender
            // The default avatar drawable shows while the sender's image loads, and the result is
            // cropped to a circle.
            Glide.with(avatar).asBitmap().placeholder(R.drawable.user_avatar_default).load(sender.avatar).circleCrop().into(avatar)
            nickTxt.text = model.data.sender.name
            // sendTime is multiplied by 1000 before formatting, so it is read as seconds and
            // passed on as milliseconds; for example, 60 becomes 60000.
            dateTxt.text = DateFormatter.format(model.data.sendTime * 1000, DateFormatType.YYYY_MM_DD_EN)
            Glide.with(giftIconImg).asBitmap().placeholder(R.drawable.default_gift_icon).centerCrop().load(model.data.gift.icon).into(giftIconImg)
            // The count gets an "x" prefix, so a count of 3 shows as "x3".
            giftCountTxt.text = "x${model.data.giftCount}"
            // The listener is replaced on every bind, so a recycled holder reports the sender of
            // the row it currently shows.
            avatar.click {
                itemClick(sender.id)
            }
        }
    }
}
