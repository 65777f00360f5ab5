/*
 * Builds tweet message rows from layout D8. A tap on the row reads the model that
 * BaseComponent.onBindData stored under R.id.J1 and opens its actionUrl.
 */
package com.lorrenia.quasato.message.component.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.base.BaseTweetMessageModel
import com.lorrenia.starmakerapp.R
import util.DeepLinkBuilder

@Suppress("PropertyName")
open class MessageTweetBaseComponent<VH : MessageEmptyHolder, M : BaseTweetMessageModel> : BaseComponent<VH, M>() {

    /**
     * 创建ViewHolder
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup): VH =
        MessageEmptyHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.D8, parent, false)
        ) as VH

    override fun onItemClicked(v: View) {
        super.onItemClicked(v)
        // If the view has no BaseModel tag, the tap does nothing. Because M is bounded by
        // BaseTweetMessageModel, the cast succeeds for any model bound through this component.
        v.getTagIfIsBaseModel()?.let { model ->
            DeepLinkBuilder.openUrl(v.context, (model as BaseTweetMessageModel).actionUrl)
        }
    }
}
