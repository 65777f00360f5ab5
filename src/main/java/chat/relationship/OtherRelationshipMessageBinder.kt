/*
 * Renders relationship messages from the other side, inflating the "other" layout and aligning the
 * card to START. The model is stored as a view tag at bind time, so the one click listener set in
 * createViewHolder acts on whichever model was bound last. A tap opens the sender's user page,
 * unless the target user is an expand-friends contact who is not a friend; then only a toast
 * shows.
 */
package chat.relationship

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chat.group.AlbumNavigator
import chatuser.ChatUserRepository
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.view.ChatRelationshipMessageBgView
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.R as GeneralR

/**
 * 发起关系的message binder
 */
class OtherRelationshipMessageBinder(interceptInteraction: InterceptInteraction) : RelationshipMessageBinder<OtherRelationshipMessageBinder.OtherRelationshipMessageModel>(interceptInteraction) {

    class OtherRelationshipMessageModel : RelationshipMessageModel()


    override fun createViewHolder(viewGroup: ViewGroup): RelationshipViewHolder {
        return RelationshipViewHolder(LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.chat_item_relationship_other, viewGroup, false)).also { vh ->
            vh.clickView().setOnClickListener {
                onMessageClick(it)
            }
        }
    }

    private fun onMessageClick(view: View) {
        (view.getTag(GeneralR.id.tag_message_model) as? OtherRelationshipMessageModel)?.let { model ->
            val userBean = ChatUserRepository.getInstance().getUser(model.targetId)
            // A user missing from the repository does not block the tap; only a known non-friend
            // expand-friends user does.
            if (userBean != null && userBean.isExpandFriends && !userBean.isFriend) {
                ToastUtils.showShortRes(R.string.chat_not_friend_tip)
                return
            }

            AlbumNavigator.openUserPage(view.context, model.senderIMId)
        }
    }

    override fun bindViewHolder(holder: RelationshipViewHolder, model: OtherRelationshipMessageModel) {
        super.bindView(holder, model)
        // onMessageClick finds the model through this tag; without it the cast yields null and the
        // tap does nothing.
        holder.clickView().setTag(GeneralR.id.tag_message_model, model)
        holder.lytCard.align = ChatRelationshipMessageBgView.Align.START
    }

    override fun getModelClass(): Class<*> {
        return OtherRelationshipMessageModel::class.java
    }

}
