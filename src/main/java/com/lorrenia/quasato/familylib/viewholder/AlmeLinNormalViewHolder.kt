/*
 * Binds one normal ranking row: the member's avatar, tail light and coloured name, then the score
 * and a formatted rank label whose number is sized on its own. bind checks that the model, the
 * holder and the model's user are all non-null, then runs bindUser followed by bindRank. Both
 * helpers write to the holder passed in, not to this instance's views, so a caller may bind a
 * different holder through this object.
 */
package com.lorrenia.quasato.familylib.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.component.AlmeLinNormalComponent
import com.lorrenia.quasato.familylib.utils.FamilyColorUtils
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.user.model.UserModel

import spans.SpanUtils

class AlmeLinNormalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val iconIv: StableAvatarView by bindView(R.id.icon_iv)
    private val nameTv: LinearGradientTextView by bindView(R.id.name_tv)
    val starNumTv: TextView by bindView(R.id.star_num_tv)
    private val rankIndexText: TextView by bindView(R.id.rank_index_text)
    private val tailLightView: TailLightView by bindView(R.id.tail_light_view)
    val startIv: ImageView by bindView(R.id.start_iv)


    private fun bindUser(userInfo: UserModel, holder: AlmeLinNormalViewHolder) {
        // A missing verifiedInfo or verifiedType falls back to -1 and is passed to both avatar
        // calls.
        val vType = userInfo.verifiedInfo?.verifiedType ?: -1
        val pendantInfo = userInfo.portraitPendantInfo
        // With a pendant the avatar is drawn with the pendant's url, type and small webp resource;
        // otherwise only the avatar, honour icon and verified type are used.
        if (pendantInfo != null) {
            holder.iconIv.setPendantAvatar(
                userInfo.avatar,
                vType,
                pendantInfo.url,
                pendantInfo.type,
                pendantInfo.webpRes?.smallRes,
                honourIcon = userInfo.honourIcon
            )
        } else {
            holder.iconIv.setAvatar(
                userInfo.avatar,
                userInfo.honourIcon,
                vType
            )
        }
        FamilyColorUtils.bindTailLight(holder.tailLightView, userInfo)
        FamilyColorUtils.setNameColor(holder.nameTv, userInfo, GeneralR.color.family_rank_name)
    }

    private fun bindRank(holder: AlmeLinNormalViewHolder, model: AlmeLinNormalComponent.NormalRankModel) {
        holder.starNumTv.text = model.rankScore
        // A null rank becomes -1, so the label is still formatted and shows -1 instead of being
        // skipped.
        val rank = (model.rank ?: -1)
        val rankIndex = rank
        // The !! throws if ResourceUtils returns null for the formatted string.
        val rankTextStr = ResourceUtils.getString(SharedR.string.family_rank_index, rankIndex)!!
        // Styles the rank number inside the formatted rank text with its own text size
        val index = rankTextStr.indexOf(rank.toString())
        // The span covers the first match of the rank's digits in the formatted text, for example
        // rank 12 found at index 3 gives the range 3 to 5.
        val end = index + rank.toString().length
        val boldRankText = SpanUtils.sizeSpan(
            index,
            end,
            rankTextStr,
            ResourceUtils.getDimension(GeneralR.dimen.family_rank_index_size).toInt()
        )
        holder.rankIndexText.text = boldRankText


    }


    /**
     * Returns without touching any view when the model, the holder or the user is null, so a row
     * with no user keeps whatever it last showed.
     */
    fun bind(holder: AlmeLinNormalViewHolder?, model: AlmeLinNormalComponent.NormalRankModel?) {
        model ?: return
        holder ?: return
        val userinfo = model.user
        userinfo ?: return
        bindUser(userinfo, holder)
        bindRank(holder, model)
    }

}
