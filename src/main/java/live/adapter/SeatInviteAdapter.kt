/*
 * Binds rows of users who can be invited to a seat. Each LiveSeatInviteUserInfo supplies the
 * nested userInfo used for name, avatar, tail lights and gender, and a status that chooses the
 * invite button's look and behaviour. Two paths reach SeatInviteListener: a row tap calls
 * onInviteUser with the user, and a button tap calls onInviteSeat with the whole item. All views
 * are set on every bind, so recycled holders carry nothing over.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.fragment.SeatInviteListener
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.LiveSeatInviteUserInfo
import com.lorrenia.quasato.online.utils.TailLightUtils
import com.lorrenia.quasato.online.utils.UserAvatarBinder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView

class SeatInviteAdapter(@JvmField val listener: SeatInviteListener):ViewHolderDelegate<SeatInviteAdapter.SeatInviteViewHolder,LiveSeatInviteUserInfo>() {

    override fun createViewHolder(viewGroup: ViewGroup): SeatInviteViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.live_seat_invite_item, viewGroup, false)
        return SeatInviteViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: SeatInviteAdapter.SeatInviteViewHolder, seatInviteUserInfo: LiveSeatInviteUserInfo) {
        val userInfo = seatInviteUserInfo.userInfo
        userInfo?.roles = seatInviteUserInfo.userInfo?.roles

        viewHolder.tvName.text = userInfo?.nickName

        //用户信息
        UserAvatarBinder.bind(viewHolder.civAvatar, userInfo, true)
        viewHolder.tailLightView.setTailLights(TailLightUtils.buildTailLights(userInfo, true))
        // The row click does nothing when the item has no userInfo.
        viewHolder.itemView.setOnClickListener {
            userInfo?.let { listener.onInviteUser(it) }
        }

        // 性別
        val genderIcon = seatInviteUserInfo.userInfo?.let { it.gender.iconForType() } ?: -1
        if (genderIcon > 0) {
            viewHolder.ivGender.visibility = View.VISIBLE
            viewHolder.ivGender.setImageResource(genderIcon)
        } else {
            // GONE collapses the icon's space and also resets a recycled holder that showed one
            // earlier.
            viewHolder.ivGender.visibility = View.GONE
        }
        // 邀请观众上麦
        if (seatInviteUserInfo.status == 0) {
            viewHolder.tvInviteIcon.setTextColor(ResourceUtils.getColor(R.color.I))
            viewHolder.tvInviteIcon.setBackgroundResource(R.drawable.H0)
            viewHolder.tvInviteIcon.setText(R.string.V1)
        } else {
            viewHolder.tvInviteIcon.setTextColor(ResourceUtils.getColor(R.color.c))
            viewHolder.tvInviteIcon.setBackgroundResource(R.drawable.I0)
            viewHolder.tvInviteIcon.setText(R.string.Z1)
        }
        viewHolder.tvInviteIcon.setOnClickListener {
            // Status is read again at tap time, so the button only invites while the bound item's
            // status is 0.
            if (seatInviteUserInfo.status == 0) {
                listener.onInviteSeat(seatInviteUserInfo)
            }
        }

    }

    class SeatInviteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: LinearGradientTextView by bindView(R.id.lf)
        val civAvatar: BadgeAvatarView by bindView(R.id.o0)
        val tailLightView: TailLightView by bindView(R.id.Ad)
        val rootView: View by bindView(R.id.Ec)
        val ivGender: ImageView by bindView(R.id.G3)
        val tvInviteIcon: TextView by bindView(R.id.Oe)
    }
}
