/*
 * Binds a recommendation card that loads a cover image with rounded corners and shows the
 * container title in the user name slot. It skips binding entirely unless both holder and model
 * are present and the model is an appreciation-plug model.
 */
package com.lorrenia.quasato.newsing.holder

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.general.bean.tweet.TweetAppreciationPlugViewModel
import com.lorrenia.quasato.trend.viewholder.TweetUserViewHolder
import com.lorrenia.starmakerapp.R

class SingRecommendAppreciationPlugHolder constructor(rootView: View, logPage: String, playListTag: String) : TweetUserViewHolder(rootView, logPage, playListTag, true) {

    val cover: ImageView by bindView(R.id.oc)

    override val headerType: Int? get() = -1

    override fun bindUser(holder: TweetUserViewHolder?, model: TrendBaseTweetViewModel?) {
        if (holder == null) return
        if (model == null) return
        if (model !is TweetAppreciationPlugViewModel) return
        // The Glide request is built only when isContextValid returns true. Otherwise the null
        // manager makes the whole load chain a no-op and the cover keeps its previous image.
        val glideRequestManager = run {
            if (cover.context.isContextValid()) {
                Glide.with(cover)
            } else {
                null
            }
        }
        glideRequestManager?.load(model.cover)
                ?.transform(RoundedCorners(4.dpToPx()))
                ?.into(cover)
        // The name comes from the container title, not from the model's user.
        holder.txtUserName.setName(model.containerTitle)
    }

    override val footerType: Int?
        get() = 1
}
