/*
 * Shows a group's details on a card row and opens a group detail screen when the avatar is tapped.
 * createViewHolder inflates the card and gives the avatar a border. bindViewHolder fills the
 * avatar, name and intro and stores the group on the avatar's tag. openGroupDetail reads that tag
 * back to choose between the family group screen and the plain group screen. The follow view is
 * hidden for every holder when it is built.
 */
package app.chat.usercard

import adapter.ViewHolderDelegate
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.group.detail.ChatGroupDetailActivity
import com.lorrenia.chatlib.group.detail.FamilyChatGroupDetailActivity
import com.lorrenia.common.view.avatar.AvatarView
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView

class GroupCardAdapter : ViewHolderDelegate<GroupCardAdapter.GroupViewHolder, GroupCardAdapter.GroupModel>() {

    /**
     * group is lateinit, so binding a model whose group was never assigned throws; viewType is not
     * read in this adapter.
     */
    class GroupModel {
        var viewType: Int = 0
        lateinit var group: GroupDetailBean
    }

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val civAvatar: AvatarView by bindView(R.id.civ_avatar)
        val tvStageName: TextView by bindView(R.id.tv_stage_name)
        val tvIntro: TextView by bindView(R.id.tv_intro)
        private val tvFollow: TextView by bindView(R.id.tv_follow)

        init {
            tvFollow.visibility = View.GONE
        }
    }

    override fun createViewHolder(viewGroup: ViewGroup): GroupViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_chat_card_group, viewGroup, false)
        return GroupViewHolder(view).apply {
            civAvatar.setBorder(R.color.cardBgColor, 0.5f)
        }
    }

    override fun bindViewHolder(holder: GroupViewHolder, model: GroupModel) {

        model.group.let { group ->
            holder.civAvatar.tag = group
            holder.civAvatar.loadImage(group.image, R.drawable.ic_unknow_group)
            holder.tvStageName.text = group.groupName

            // isEmpty is true for both null and "", and either falls back to the default intro
            // string.
            if (TextUtils.isEmpty(group.description)) {
                holder.tvIntro.text = ResourceUtils.getString(R.string.user_card_default_intro)
            } else {
                holder.tvIntro.text = group.description
            }

            // The listener is replaced on every bind and captures this model.
            holder.civAvatar.setOnClickListener { view ->
                openGroupDetail(holder, model, view)
            }

        }

    }

    private fun openGroupDetail(holder: GroupCardAdapter.GroupViewHolder, model: GroupModel, view: View) {
        // A non-null familyId on the tagged bean routes to the family screen with ids taken from
        // model.group. Otherwise, including when the tag is not a GroupDetailBean, the plain
        // screen gets the bean's groupId, which may be null.
        val bean = view.tag as? GroupDetailBean
        if (bean?.familyId != null) {
            FamilyChatGroupDetailActivity.launch(holder.itemView.context, model.group.familyId, model.group.groupId)
        } else {
            ChatGroupDetailActivity.launch(view.context, bean?.groupId)
        }
    }

}
