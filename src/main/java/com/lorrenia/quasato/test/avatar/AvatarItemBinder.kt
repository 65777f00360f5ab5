/*
 * Binds one avatar test row by inflating item_test_avatar without attaching it to the parent, then
 * pushing a Model's size, verified type, decoration and a size label into the row's AvatarView and
 * TextView. The holder looks up its two views lazily, so each findViewById runs once per holder
 * and the result is reused on every later rebind of that recycled holder.
 */
package com.lorrenia.quasato.test.avatar

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as RecyclerViewHolder
import com.melodi.android.melodi.R
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.user.model.VerifiedInfoModel
import decoration.AvatarDecoration

class AvatarItemBinder : ViewHolderDelegate<AvatarItemBinder.AvatarViewHolder, AvatarItemBinder.Model>() {
    /**
     * Width and height are in pixels; decorationId and verifiedInfoModel may be null, and a null
     * verifiedInfoModel passes a null verified type to the view.
     */
    data class Model(val widthInPx: Int,
                     val heightInPx: Int,
                     val decorationId: Int?,
                     val verifiedInfoModel: VerifiedInfoModel?)

    override fun createViewHolder(viewGroup: ViewGroup): AvatarViewHolder {
        return AvatarViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_test_avatar, viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: AvatarViewHolder, data: Model) {
        viewHolder.avatarView.setAvatarSize(data.widthInPx, data.heightInPx)
        viewHolder.avatarView.setVerifiedType(data.verifiedInfoModel?.verifiedType)
        // The placeholder is set on every bind, not once at creation, so a recycled holder always
        // gets it back.
        viewHolder.avatarView.setPlaceholder(R.drawable.singer_place_holder)
        viewHolder.avatarView.setDecoration(AvatarDecoration.fromId(data.decorationId))
        // The label puts each dimension on its own line, e.g. a 48px model shows "avatar width :
        // 48px" then "avatar height : 48px".
        viewHolder.infoText.text = "avatar width : ${data.widthInPx}px \n" +
                "avatar height : ${data.heightInPx}px \n"

    }

    class AvatarViewHolder(itemView: View) : RecyclerViewHolder(itemView) {
        val avatarView: AvatarView by lazy { itemView.findViewById(R.id.avatar_view) }
        val infoText: TextView by lazy { itemView.findViewById(R.id.tv_info) }
    }
}
