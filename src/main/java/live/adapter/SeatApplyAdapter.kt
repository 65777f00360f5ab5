/*
 * Binds seat-apply rows, each showing a numbered user with name style, avatar and tail lights,
 * plus an agree button. The manage area's visibility follows a flag set through setManageVisible.
 * A row whose applyState is 1 gets a disabled button with different text. Every other row forwards
 * taps on the button to ApplyActionListener with that user.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setPressedAlpha as applyClickEffect
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.TailLightUtils
import com.lorrenia.quasato.online.utils.applyNameStyle
import com.lorrenia.quasato.online.utils.bindAvatar
import adapter.ViewHolderDelegate

class SeatApplyAdapter(private val callback: ApplyActionListener) :
    ViewHolderDelegate<SeatApplyAdapter.SeatApplyViewHolder, UserInfo>() {

    /**
     * The flag defaults to true and is read only in onBindViewHolder, so rows already bound keep
     * their old visibility until they are bound again.
     */
    private var manageVisible: Boolean = true

    interface ApplyActionListener {
        fun onApplyClicked(user: UserInfo)
    }

    class SeatApplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View by bindView(R.id.Ec)
        val tvNumber: TextView by bindView(R.id.tf)
        val tvName: LinearGradientTextView by bindView(R.id.lf)
        val civAvatar: BadgeAvatarView by bindView(R.id.o0)
        val tailLightView: TailLightView by bindView(R.id.Ad)
        val vManageContainer: View by bindView(R.id.Lh)
        val tvAgree: TextView by bindView(R.id.Md)

    }

    override fun createViewHolder(viewGroup: ViewGroup): SeatApplyViewHolder {
        return SeatApplyViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.J, viewGroup, false)
        )
    }

    override fun onBindViewHolder(holder: SeatApplyViewHolder, item: UserInfo) {
        holder.tvAgree.applyClickEffect()
        // The number is 1-based from the holder's adapter position, so the third row shows "3".
        holder.tvNumber.text = (holder.adapterPosition + 1).toString()
        holder.tvName.text = item.nickName
        holder.tvName.applyNameStyle(item)
        bindAvatar(holder.civAvatar, item, true)
        holder.tailLightView.tailLights = TailLightUtils.getTailLights(item)
        if (manageVisible) {
            holder.vManageContainer.visibility = View.VISIBLE
        } else {
            holder.vManageContainer.visibility = View.GONE
        }

        // Only applyState 1 takes the disabled branch, and every other value re-enables the
        // button, which matters because holders are recycled.
        if (item.applyState == 1) {
            holder.tvAgree.text = ResourceUtils.getString(R.string.s)
            holder.tvAgree.isEnabled = false
        } else {
            holder.tvAgree.text = ResourceUtils.getString(R.string.p)
            holder.tvAgree.isEnabled = true
        }

        // The listener is reset on each bind so it always refers to the user currently shown in
        // that holder.
        holder.tvAgree.setOnClickListener {
            callback.onApplyClicked(item)
        }
    }

    fun setManageVisible(visible: Boolean) {
        this.manageVisible = visible
    }

}
