/*
 * Shows a share-ranking entry as an image row, and a click opens its actionUrl through the
 * listener. onBindData stores actionUrl as the item tag, which onItemClicked reads back, and
 * getBaseJumpUrl returns the same URL.
 */
package com.lorrenia.quasato.message.component.system

import android.view.View
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.component.base.ImageComponent
import com.lorrenia.quasato.message.holder.MessageImageHolder
import com.lorrenia.quasato.message.model.system.SystemEnterShareRankingModel

class SystemEnterShareRankingComponent(val listener: MessageLegoAdapter.MessageListener?) :
    ImageComponent<MessageImageHolder, SystemEnterShareRankingModel>() {
    override fun onAvatarClicked(v: View) {

    }

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        // A null tag, when the model has no actionUrl, or a missing listener means the click opens
        // nothing.
        val url = v.tag as? String
        url?.let {
            listener?.onUrlClick(it)
        }
    }

    override fun getBaseJumpUrl(model: SystemEnterShareRankingModel?): String?{
        return model?.actionUrl
    }

    override fun onBindData(holder: MessageImageHolder, model: SystemEnterShareRankingModel) {
        super.onBindData(holder, model)
        holder.itemView.tag = model.actionUrl
    }
}
