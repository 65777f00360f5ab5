/*
 * Binds an image message row that links to a URL: onBindData tags the row with the model's
 * actionUrl, and a row click hands that URL to the listener's onUrlClick.
 */
package com.lorrenia.quasato.message.component.follow

import android.view.View
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.follow.EnterShareRankingModel

/**
 * 进入分享排行榜
 */
class EnterShareRankingComponent(
    val listener: MessageLegoAdapter.MessageListener?
) : ImageComponent<MessageImageHolder, EnterShareRankingModel>() {
    /**
     * Does not call super, so avatar clicks also skip the base handling and do nothing at all.
     */
    override fun onAvatarClicked(v: View) {
        //no op
    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        if (v.tag is String) {
            listener?.onUrlClick(v.tag as String)
        }
    }

    override fun onBindData(holder: MessageImageHolder, model: EnterShareRankingModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.actionUrl
    }
}
