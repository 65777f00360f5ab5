/*
 * Renders user rows with a name, tail lights, an avatar and a remove control, and forwards taps to
 * a UserActionListener. onBindViewHolder fills the views from the model's UserInfo and installs
 * two click handlers. Tapping the tvRemove view calls onPrimaryClick, and tapping the whole row
 * calls onSecondaryClick. Each goes through a private helper that does nothing when the listener
 * is null.
 */
package live.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.livelib.R
import com.lorrenia.livelib.room.holder.BaseChatHolder
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R.color
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.TailLightUtils

class UserListAdapter(
    private val listener: UserListAdapter.UserActionListener?
) : ViewHolderDelegate<UserListAdapter.UserViewHolder, UserListAdapter.UserModel2>() {

    /**
     * The view argument is not used; only the model is forwarded.
     */
    private fun handlePrimaryClick(adapter: UserListAdapter, model: UserModel2, view: View) {
        adapter.listener?.onPrimaryClick(model)
    }

    private fun handleSecondaryClick(adapter: UserListAdapter, model: UserModel2, view: View) {
        adapter.listener?.onSecondaryClick(model)
    }

    override fun createViewHolder(viewGroup: ViewGroup): UserViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.live_user_list_item, viewGroup, false)
        return UserViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: UserViewHolder, model: UserModel2) {
        BaseChatHolder.bindUserName(viewHolder.tvUserName, model.userInfo, color.p)
        viewHolder.tailLightView.setTailLights(TailLightUtils.buildTailLights(model.userInfo, true, -3, -1, -11))

        viewHolder.imgAvatar.loadAvatar(
            model.userAvatar, model.userInfo.verifiedType
        )

        // The handlers are replaced on every bind, so each captures the model currently shown. A
        // recycled holder therefore reports its current row's model, not an earlier one.
        with(viewHolder) {
            tvRemove.setOnClickListener {
                handlePrimaryClick(
                    this@UserListAdapter,
                    model,
                    it
                )
            }
            itemView.setOnClickListener {
                handleSecondaryClick(
                    this@UserListAdapter,
                    model,
                    it
                )
            }
        }
    }

    class UserViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val tvUserName: LinearGradientTextView by bindView(R.id.rg)
        val imgAvatar: BadgeAvatarView by bindView(R.id.O4)
        val tailLightView: TailLightView by bindView(R.id.P8)
        val tvRemove: TextView by bindView(R.id.Mf)
    }

    /**
     * When binding, this adapter reads only userAvatar and userInfo. userId and userName are not
     * read here.
     */
    data class UserModel2(
        @JvmField val userId: Long,
        @JvmField val userName: String,
        @JvmField val userAvatar: String,
        @JvmField val userInfo: UserInfo
    )

    /**
     * Both callbacks receive the whole bound model, so implementations can tell rows apart by any
     * of its fields.
     */
    interface UserActionListener {
        fun onPrimaryClick(model: UserModel2)
        fun onSecondaryClick(model: UserModel2)
    }
}
