/*
 * Binds a multi-gift message and returns the source and current name given at construction through
 * the base adapter's getters. A long press opens the profile whose id bindData stored on the
 * avatar. No tap handler is overridden here, so a tap follows the base adapter's behaviour.
 */
package app.message.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.getOrNull
import com.lorrenia.quasato.message.holder.MessageMultiGiftHolder
import com.lorrenia.quasato.message.model.follow.MultiGiftModel
import app.message.base.MessageAdapter
import app.message.router.LinkRouter

class MultiGiftItem(private val source: String,
                    private val currentName: String ) : MessageAdapter<MessageMultiGiftHolder, MultiGiftModel>() {

    override fun getSource(): String {
        return source
    }

    override fun getCurrentName(): String {
        return currentName
    }

    override fun onItemLongClick(v: View) {
        super.onItemLongClick(v)
        val userId = v.tag
        if (userId is String) {
            LinkRouter.openUserProfile(v.context, userId)
        }
    }

    override fun createHolder(parent: ViewGroup): MessageMultiGiftHolder {
        return MessageMultiGiftHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_type_multi_gift, parent, false))
    }

    override fun bindData(holder: MessageMultiGiftHolder, model: MultiGiftModel) {
        super.bindData(holder, model)
        holder.avatarImg.tag = model.userModels?.getOrNull(0)?.userId
        // Gift ids and pictures are mapped from the same list, so their indexes line up. Both are
        // null if recordingInfoModels is null.
        holder.setGifts(model.recordingInfoModels?.map { it.objectId }, model.recordingInfoModels?.map { it.objectPic })
    }
}
