/*
 * Shows a list of users to pick from. Each row shows an avatar, a selection mark and a count
 * badge. UserViewHolder is inner so it can call itemClick. A tap does not change the UserItem; it
 * passes the user's ID and the flipped selection to itemClick, leaving the owner to update
 * isSelected and rebind.
 */
package app.gift.ui

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder as RecyclerViewHolder
import com.lorrenia.live.R
import com.lorrenia.quasato.user.model.BaseUserModel
import databinding.ItemUserSelectBinding

/**
 * 选择用户
 */
class UserSelectAdapter(val itemClick: (userId: String, select: Boolean) -> Unit) :
        ViewHolderDelegate<UserSelectAdapter.UserViewHolder, UserSelectAdapter.UserItem>() {

    override fun onBindViewHolder2(viewHolder: UserViewHolder, model: UserItem) {
        viewHolder.bind(model)
    }

    override fun createViewHolder(container: ViewGroup): UserViewHolder {
        // Inflated with the parent but not attached to it, so the root gets layout params from
        // container while RecyclerView adds the view itself.
        val m = ItemUserSelectBinding.inflate(LayoutInflater.from(container.context), container, false)
        return UserViewHolder(m)
    }

    /**
     * 选择用户item
     */
    inner class UserViewHolder(private val binding: ItemUserSelectBinding) : RecyclerViewHolder(binding.root) {

        private var item: UserItem? = null

        init {
            // Reads item when the tap happens, so a recycled holder reports the user it currently
            // shows; a tap before any bind does nothing.
            binding.root.setOnClickListener {
                item?.also {
                    // Example: tapping a selected user calls itemClick(userID, false).
                    itemClick.invoke(it.user.userID, !it.isSelected)
                }
            }
        }

        fun bind(model: UserItem) {
            this.item = model
            binding.avatar.loadAvatar(model.user.avatar, false)
            binding.select.visibility = if (model.isSelected) View.VISIBLE else View.GONE

            // showNum picks the badge: negative hides both badges, 0 shows only emptyBadge, and a
            // positive value shows countText with the number, e.g. 3 shows "3".
            if (model.user.showNum >= 0) {
                if (model.user.showNum == 0) {
                    binding.emptyBadge.visibility = View.VISIBLE
                    binding.countText.visibility = View.GONE
                } else {
                    binding.emptyBadge.visibility = View.GONE
                    binding.countText.visibility = View.VISIBLE
                    binding.countText.text = model.user.showNum.toString()
                }
                // Both badge backgrounds are set whichever one is visible, so the badge style
                // follows the selection after any rebind.
                if (model.isSelected) {
                    binding.emptyBadge.setBackgroundResource(R.drawable.bg_user_count_selected)
                    binding.countText.setBackgroundResource(R.drawable.bg_user_count_selected)
                } else {
                    binding.emptyBadge.setBackgroundResource(R.drawable.bg_user_count_normal)
                    binding.countText.setBackgroundResource(R.drawable.bg_user_count_normal)
                }
            } else {
                binding.emptyBadge.visibility = View.GONE
                binding.countText.visibility = View.GONE
            }
        }
    }

    /**
     * isSelected is mutable; bind reads it to style the row, and a tap sends its negation to
     * itemClick.
     */
    class UserItem(val user: BaseUserModel, var isSelected: Boolean)
}
