/*
 * Binds a FriendModel to a row with an avatar, a name, an optional tip and an invite checkbox, and
 * reports checkbox taps through InviteToggleListener. When there is no avatar URL, the avatar
 * shows the name as text; otherwise the image is loaded into it. The adapter never writes to
 * FriendModel. A tap only reports the opposite of the model's current invited flag.
 */
package user.invite

import adapter.ViewHolderDelegate
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.view.SMTextAvatarImageView
import image.ImageLoader
import target.ViewResourceTarget

class InviteFriendAdapter : ViewHolderDelegate<InviteFriendAdapter.InviteFriendViewHolder, InviteFriendAdapter.FriendModel>() {

    @JvmField
    var listener: InviteToggleListener? = null

    override fun createViewHolder(parent: ViewGroup): InviteFriendViewHolder {
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_third_party_friend, parent, false)
        return InviteFriendViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: InviteFriendViewHolder, model: FriendModel) {
        holder.username.text = model.name

        holder.tip.text = model.tip
        // A null or empty tip hides the view entirely with GONE, so no blank space is left.
        holder.tip.visibility = if (model.tip.isNullOrEmpty()) View.GONE else View.VISIBLE

        holder.invite.isChecked = model.invited

        // Cleared on every bind so a recycled row does not keep the previous friend's image while
        // the new one loads.
        holder.avatar.setDrawable(ColorDrawable(Color.TRANSPARENT))
        if (model.avatarUrl.isNullOrEmpty()) {
            holder.avatar.setText(model.name)
        } else {
            ImageLoader.with(holder.avatar)
                    .asBitmap().load(model.avatarUrl)
                    .into(object : ViewResourceTarget<Bitmap>(holder.avatar) {

                        override fun onResourceLoaded(bitmap: Bitmap?) {
                            // A null bitmap leaves the transparent placeholder in place.
                            bitmap?.let { holder.avatar.setBitmap(it) }
                        }
                    })
        }

        // A new click listener is set on each bind so it captures this row's model. The adapter's
        // listener is read at click time. Example: invited=false is reported as onToggle(true,
        // model).
        holder.invite.setOnClickListener {
            listener?.onToggle(!model.invited, model)
        }

    }

    class FriendModel {
        @JvmField
        var invited: Boolean = false
        @JvmField
        var name: String? = null
        @JvmField
        var avatarUrl: String? = null
        @JvmField
        var tip: String? = null
    }

    interface InviteToggleListener {
        fun onToggle(checked: Boolean, model: FriendModel)
    }


    class InviteFriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val avatar by bindView<SMTextAvatarImageView>(R.id.img_avatar)
        val invite by bindView<AppCompatCheckBox>(R.id.ckb_invite)
        val username by bindView<TextView>(R.id.tv_username)
        val tip by bindView<TextView>(R.id.tv_tip)

    }

}
