/*
 * Shows one privilege level item as an icon with a title and subtitle. Row clicks are forwarded
 * with the item to an optional PartyUserClickListener.
 */
package com.lorrenia.ktvlib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.ktv.bean.KtvRoomPrivilegeLevelItem
import databinding.KtvPrivilegeLevelInfoBinding
import image.ImageLoader
import listener.PartyUserClickListener

class PrivilegeLevelBinder(private val itemClickListener: PartyUserClickListener?) : ViewHolderDelegate<PrivilegeLevelBinder.PrivilegeLevelHolder, KtvRoomPrivilegeLevelItem>() {
    override fun createViewHolder(container: ViewGroup): PrivilegeLevelHolder {
        val binder = KtvPrivilegeLevelInfoBinding.inflate(LayoutInflater.from(container.context), container, false)
        return PrivilegeLevelHolder(binder.root)
    }

    override fun onBindViewHolder2(viewHolder: PrivilegeLevelHolder, bean: KtvRoomPrivilegeLevelItem) {
        // The listener is replaced on each bind, so a reused row reports its current item. With a
        // null listener, clicks do nothing.
        viewHolder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(it, bean)
        }
        viewHolder.itemView.context?.run {
            // Only an explicit false for isOpen shows iconMissUrl; true or null shows iconUrl.
            ImageLoader.with(viewHolder.itemView.context)
                .load(if (bean.isOpen == false) bean.iconMissUrl else bean.iconUrl)
                .into(viewHolder.icon)
        }

        // Null titles are written as empty text, so a reused row drops the previous item's labels.
        viewHolder.desc.text = bean.iconTitle ?: ""
        viewHolder.descSuffix.text = bean.iconSubTitle ?: ""
    }

    class PrivilegeLevelHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val icon: ImageView by bindView(R.id.Y9)
        val desc: TextView by bindView(R.id.Uq)
        val descSuffix: TextView by bindView(R.id.Yq)

    }
}
