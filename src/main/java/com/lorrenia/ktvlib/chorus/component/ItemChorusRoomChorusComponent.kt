/*
 * Binds each UserInfo into a chorus-member avatar row, drawing the avatar through UserInfoBinder
 * and forwarding a debounced tap on the whole row to onItemClickListener with that user. The
 * listener is read at tap time, so a tap does nothing while it is null, and a listener set after
 * binding still takes effect.
 */
package com.lorrenia.ktvlib.chorus.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import vs.ItemChorusRoomChorusBinding
import zx.UserInfoBinder

class ItemChorusRoomChorusComponent : LegoComponent<ItemChorusRoomChorusComponent.ViewHolder, UserInfo>() {

    var onItemClickListener: ((userInfo: UserInfo) -> Unit)? = null

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemChorusRoomChorusBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindData(holder: ViewHolder, data: UserInfo) {
        UserInfoBinder.bindUserInfo(holder.binding.imgAvatar, data)
        holder.itemView.setOnDebouncedClick {
            onItemClickListener?.invoke(data)
        }
    }

    class ViewHolder(val binding: ItemChorusRoomChorusBinding) : RecyclerView.ViewHolder(binding.root)

}
