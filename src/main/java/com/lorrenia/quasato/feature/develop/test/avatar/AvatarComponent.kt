package com.lorrenia.quasato.feature.develop.test.avatar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.feature.develop.R
import com.lorrenia.quasato.shared.view.R as SharedR
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.user.model.VerifiedInfoModel
import jz0.SvgaCallback

class AvatarComponent : LegoComponent<AvatarComponent.ViewHolder, AvatarComponent.AvatarModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_test_avatar, viewGroup, false)
        )
    }

    /**
     * A null verifiedInfoModel passes a null verified type, and a null decorationId goes to
     * getDecoration unchanged.
     */
    override fun onBindData(holder: ViewHolder, model: AvatarModel) {
        holder.avatarView.also { avatarView ->
            with(model) {
                avatarView.setAvatarSize(widthInPx, heightInPx)
                avatarView.setBadgeType(verifiedInfoModel?.verifiedType)
                avatarView.loadAvatarResource(SharedR.drawable.H2)
                avatarView.setAvatarDecoration(SvgaCallback.getDecoration(decorationId))
            }
        }
        // Shows the raw pixel sizes under each avatar; a 48 px row reads "avatar width : 48px".
        holder.infoText.text = "avatar width : ${model.widthInPx}px \n" +
                "avatar height : ${model.heightInPx}px \n"
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup runs once per holder, on first bind, and is reused when the holder is
         * rebound.
         */
        val avatarView by lazy { itemView.findAvatarView() }
        val infoText by lazy { itemView.findInfoText() }

        companion object {
            private fun View.findAvatarView(): AvatarView = this.findViewById(R.id.i)
            private fun View.findInfoText(): TextView = this.findViewById(R.id.s3)
        }
    }

    data class AvatarModel(
        val widthInPx: Int,
        val heightInPx: Int,
        val decorationId: Int?,
        val verifiedInfoModel: VerifiedInfoModel?
    ) {
        /**
         * Prints as "Model(...)" instead of the data class default "AvatarModel(...)".
         */
        override fun toString(): String =
            "Model(widthInPx=$widthInPx, heightInPx=$heightInPx, decorationId=$decorationId, verifiedInfoModel=$verifiedInfoModel)"
    }
}
