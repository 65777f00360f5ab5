/*
 * Shows a system gift notice row. createViewHolder inflates the ItemChorusServerGiftBinding
 * layout, and bindItem copies the item's richContent into the text view and sets a fixed drawable
 * on the image view. The binder keeps no state between binds.
 */
package com.lorrenia.ktvlib.binder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.bean.MessageChorusServerGiftBean
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.shared.view.R
import vs.ItemChorusServerGiftBinding

/**
 *系统通知（礼物消息）
 */
class MessageChorusServerGiftBinder :
    BaseItemViewBinder<MessageChorusServerGiftBean, MessageChorusServerGiftBinder.CommentViewHolder>() {
    class CommentViewHolder(val binding: ItemChorusServerGiftBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("CheckResult")
    override fun bindItem(holder: CommentViewHolder, item: MessageChorusServerGiftBean) {
        holder.binding.textView.text = item.richContent
        /**
         * The image is a fixed resource, so every row shows the same icon whatever the item holds.
         */
        holder.binding.imageView.setImageResource(R.drawable.J2)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommentViewHolder {
        val root = ItemChorusServerGiftBinding.inflate(inflater, parent, false)
        return CommentViewHolder(root)
    }
}
