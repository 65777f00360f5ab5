package component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.user.model.UserModel
import com.melodi.android.melodi.R

/**
 * A topic member's row: avatar, name and a follow button, which reads chat once the member is
 * followed. Clicks go to the [Listener], the screen that lists the members.
 */
class TopicMemberItem(private val listener: Listener) :
    ViewHolderDelegate<TopicMemberItem.ViewHolder, UserModel>() {

    interface Listener {
        fun onUserClicked(holder: ViewHolder, user: UserModel)
        fun onFollowClicked(holder: ViewHolder, user: UserModel)
    }

    class ViewHolder(val binding: ItemTopicMemberBinding) : RecyclerView.ViewHolder(binding.root)

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(ItemTopicMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, model: UserModel) {
        val binding = holder.binding
        binding.tvName.text = model.stageName
        Glide.with(binding.avatar).load(model.profileImage).centerCrop().into(binding.avatar)
        binding.followButton.setText(if (model.isFollowed) R.string.message_title_chat else R.string.follow)
        binding.root.setOnClickListener { listener.onUserClicked(holder, model) }
        binding.followButton.setOnClickListener {
            // A followed member's button opens the member as a click on the row does.
            if (model.isFollowed) listener.onUserClicked(holder, model) else listener.onFollowClicked(holder, model)
        }
    }
}
