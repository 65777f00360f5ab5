/*
 * Binds one ranked contributor row: the contributor's avatar with badge or pendant, tail lights
 * and styled name, then the score text and a rank label whose rank number gets its own text size.
 * bind is the entry point and calls bindAvatar before bindRankIndex, and both write into the views
 * of the holder passed in rather than reading anything from this instance.
 */
package app.almelin.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.core.toolkit.ext.findView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.component.FamilyContributorAdapter
import com.lorrenia.quasato.familylib.utils.bindTailLights
import com.lorrenia.quasato.familylib.utils.bindUserName
import com.lorrenia.quasato.general.R.color
import com.lorrenia.quasato.general.R.dimen
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.user.model.UserModel
import services.GoogleServices
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.core.toolkit.StringUtils

class AlmeLinItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val rankIndexText by findView<TextView>(R.id.h5)
    private val iconIv by findView<BadgeAvatarView>(R.id.Y1)
    private val nameTv by findView<LinearGradientTextView>(R.id.z4)
    private val tailLightView by findView<TailLightView>(R.id.y3)
    val starNumTv by findView<TextView>(R.id.Y5)
    val startIv by findView<ImageView>(R.id.X5)

    private fun bindRankIndex(holder: AlmeLinItemViewHolder, model: FamilyContributorAdapter.ContributorModel) {
        holder.starNumTv.text = model.rankScore
        val rank = model.rank ?: -1
        // A null rank is formatted as -1, and indexOf then looks for the first place the rank's
        // digits appear in the formatted string.
        val rankIndex = ResourceUtils.getString(R.string.b0, rank)
        val orderIndexStartIndex = rankIndex.indexOf(rank.toString())
        // The resized range is one character long when GoogleServices.isAvailable() is true and
        // otherwise runs to the end of the string; for example, rank 12 found at index 4 of a
        // 6-character string gives an end of 5 or 6.
        val orderIndexEndIndex = if (GoogleServices.isAvailable()) orderIndexStartIndex + 1 else rankIndex.length
        // applySize wraps the text in a SpannableStringBuilder and applies the dimen.l dimension,
        // truncated to an int, to the range from start to end.
        holder.rankIndexText.text = StringUtils.applySize(SpannableStringBuilder(rankIndex), orderIndexStartIndex, orderIndexEndIndex, ResourceUtils.getDimension(dimen.l).toInt())
    }

    private fun bindAvatar(user : UserModel, holder: AlmeLinItemViewHolder ){
        // Missing verification info falls back to type -1, and both avatar paths below receive
        // that value.
        val type = user.verifiedInfo?.verifiedType ?: -1
        // With pendant info, the avatar gets the pendant's url, type and small webp resource along
        // with the honour icon; without it, only the avatar url, honour icon and type are used.
        user.portraitPendantInfo?.let { info ->
            holder.iconIv.setAvatarInfo(
                user.avatar,
                type,
                info.url,
                info.type,
                info.webpRes?.smallRes,
                honourIcon = user.honourIcon
            )
        } ?: run {
            holder.iconIv.setAvatarUrlWithBadge(user.avatar,user.honourIcon,type)
        }
        holder.tailLightView.bindTailLights(user)
        holder.nameTv.bindUserName(user, color.z)
    }

    fun bind(holder: AlmeLinItemViewHolder?, model: FamilyContributorAdapter.ContributorModel?) {
        // Returns without touching any view when the model, holder or user is null, so a recycled
        // row keeps its earlier content in those cases.
        if (model == null) return
        if (holder == null) return
        val user = model.user ?: return
        bindAvatar(user,holder)
        bindRankIndex(holder, model)
    }
}
