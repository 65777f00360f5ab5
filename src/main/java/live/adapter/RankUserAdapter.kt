/*
 * Binds leaderboard rows, each showing a user's avatar and a formatted spend amount, tinted and
 * badged by the row's position. createViewHolder attaches one click handler per holder. That
 * handler reads the UserInfo that onBindViewHolder stores in the item view's tag and passes it to
 * the RankClickListener. RankItem is filled from a UserInfo through bindUserInfo. Its pendant
 * fields decide whether the avatar shows a pendant or a rank badge.
 */
package live.adapter

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.onlinelib.R.drawable

class RankUserAdapter(
    private var clickListener: RankUserAdapter.RankClickListener?
) : ViewHolderDelegate<RankUserAdapter.RankViewHolder, RankUserAdapter.RankItem>() {

    companion object {
        /**
         * A row whose tag is not a UserInfo, including a null tag, produces no callback.
         */
        private fun onRankItemClick(callBack: RankClickListener, it: View) {
            (it.tag as? UserInfo)?.let { info ->
                callBack.onUserClick(info)
            }
        }
    }

    /**
     * Positions 0, 1 and 2 map to three badge images, and any larger position falls back to the
     * third. The bind path only calls this for positions below 3.
     */
    private fun getBadgeDrawable(position: Int): Int {
        return when (position) {
            0 -> drawable.X0
            1 -> drawable.Y0
            2 -> drawable.Z0
            else -> drawable.Z0
        }
    }

    /**
     * A spend of zero or less always gets color F, whatever the position. Otherwise positions 0, 1
     * and 2 get C, D and E, and later positions get F. For example, spend 500 at position 1 gives
     * D, and spend 0 at position 1 gives F.
     */
    private fun getRankColor(spend: Long, position: Int): Int {
        if (spend <= 0) {
            return R.color.F
        } else return when (position) {
            0 -> R.color.C
            1 -> R.color.D
            2 -> R.color.E
            else -> R.color.F
        }
    }

    override fun createViewHolder(parent: ViewGroup): RankViewHolder {
        return RankViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.d3, parent, false)).apply {
            // The listener is read once here, so a holder created while clickListener is null
            // never gets a click handler.
            clickListener?.let { callBack ->
                itemView.setOnClickListener {
                    onRankItemClick(callBack, it)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RankViewHolder, item: RankItem) {
        val spend = item.spend ?: 0L
        // Rank comes from the holder's layoutPosition, not from the item, so the color follows
        // where the row sits in the list.
        val rankColor = getRankColor(spend, holder.layoutPosition)
        (holder.monetaryText.background as? GradientDrawable)?.setColor(ResourceUtils.getColor(rankColor))
        // A null spend leaves the text null, while the color above treats it as 0.
        holder.monetaryText.text = item.spend?.let { NumberFormatUtils.formatNumber(it) }
        holder.itemView.tag = item.userInfo
        // The smaller scale is set on every bind, so a reused holder that showed a badge does not
        // keep the larger 0.65 scale.
        holder.avatarView.setAvatarScaleWithBadge(0.5f)
        // A pendant, given by either a URL or a small resource, takes priority over the rank
        // badge. For example, the user at position 0 with a pendant URL gets the pendant and no
        // badge.
        if (item.pendantUrl == null && item.pendantSmallRes == null) {
            // Only the top three users who spent something get a rank badge
            val rankBadge: Bitmap? = if (holder.layoutPosition < 3 && (item.spend ?: 0L) > 0) {
                val badge = ResourceUtils.getBitmap(getBadgeDrawable(holder.layoutPosition))
                holder.avatarView.setAvatarScaleWithBadge(0.65f)
                badge
            } else {
                null
            }
            holder.avatarView.setAvatarInfoWithBadgeBitmap(
                item.avatarUrl,
                item.userInfo?.verifiedType,
                rankBadge,
                item.userInfo?.extraBean?.honourIcon
            )
        } else {
            holder.avatarView.setAvatarInfo(
                item.avatarUrl,
                item.userInfo?.verifiedType,
                item.pendantUrl,
                item.pendantType,
                item.pendantSmallRes,
                false,
                item.userInfo?.extraBean?.honourIcon
            )
        }
    }

    class RankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: BadgeAvatarView = itemView.findViewById(R.id.m3)
        val monetaryText: TextView = itemView.findViewById(R.id.hf)
    }

    interface RankClickListener {
        fun onUserClick(userInfo: UserInfo)
    }

    class RankItem {
        var userInfo: UserInfo? = null
            private set
        @JvmField
        var userId: Long? = null
        @JvmField
        var avatarUrl: String? = null
        @JvmField
        var pendantUrl: String? = null
        @JvmField
        var pendantType: Int? = null
        @JvmField
        var spend: Long? = null
        @JvmField
        var pendantSmallRes: String? = null
        /**
         * Copies the avatar, pendant and spend fields out of the given UserInfo. Passing null
         * clears every field to null.
         */
        fun bindUserInfo(it: UserInfo?) {
            userId = it?.uid
            avatarUrl = it?.profile_image
            pendantUrl = it?.extraBean?.portraitPendantInfo?.url
            pendantSmallRes = it?.extraBean?.portraitPendantInfo?.webpRes?.smallRes
            pendantType = it?.extraBean?.portraitPendantInfo?.type
            spend = it?.spentAmount
            userInfo = it
        }
    }

}
