/*
 * Binds an image message into a selectable chat row that has a check box, an avatar, an image
 * container and a logo. onCreateViewHolder inflates the row and attaches check-limit handling once
 * per holder. onBindViewHolder runs for each message: it binds the selection state, works out one
 * display Rect, loads the picture at that size and resizes the container to match.
 * computeTargetRect must run before loadImage and the layout calls, because both read the same
 * Rect. The listener passed in is shared by every row this item creates.
 */
package chat.image.select

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.SelectMessageBinder
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import chat.group.ImageSizeUtils
import chat.menu.SelectMessageListener
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.UriUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setMarginStart
import com.lorrenia.quasato.general.view.InterceptableCheckBox
import imageloader.ImageLoader
import io.rong.imlib.model.Conversation

/**
 * 图片消息选择类
 *
 */
class ChatImageItem(private val selectMsgListener: SelectMessageListener)
    : BaseChatItemAdapter<ChatImageItem.ChatImageHolder, ChatImageItem.ChatImageModel>(null, null) {

    class ChatImageModel : ImageMessageCell.ImageMessageModel()

    class ChatImageHolder(itemView: View) : ImageMessageCell.ImageMessageViewHolder(itemView) {
        val cbCheckBox by bindView<InterceptableCheckBox>(R.id.cb_check_box)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup): ChatImageHolder {
        val rootView = LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_item_image_select, viewGroup, false)
        val holder = ChatImageHolder(rootView)
        holder.avatarView().setBorder(R.color.avatar_border, 0.5f)
        // Check-limit handling is attached here, once per holder, while the per-message selection
        // is bound later through bindSelectMessage.
        SelectMessageBinder.bindCheckLimit(holder.itemView, holder.cbCheckBox, selectMsgListener)
        return holder
    }

    /**
     * Binds selection, avatar, image, margins and container size for one message. When isValid
     * reports false for the context, only the image request is skipped and the layout sizing still
     * runs.
     */
    @SuppressLint("CheckResult")
    override fun onBindViewHolder(viewHolder: ChatImageHolder, model: ChatImageModel) {
        val context = viewHolder.avatarView().context ?: return
        SelectMessageBinder.bindSelectMessage(viewHolder.itemView, viewHolder.cbCheckBox, model, selectMsgListener)
        viewHolder.avatarView().loadAvatar(model.userAvatar)
        val localImgPath = UriUtils.getPath(model.thumbnailUri)
        // The same Rect sets the decode size in loadImage and the container's width and height
        // below, so the picture and its frame match.
        val rect = computeTargetRect(localImgPath, model)
        if (context.isValid()) {
            loadImage(context, model, rect, viewHolder)
        }

        // Private chats get no start margin on either view. Other conversation types get 3dp on
        // the avatar and 5dp on the image container.
        viewHolder.avatarView().setMarginStart(
            if (model.conversationType == Conversation.ConversationType.PRIVATE) 0 else ResourceUtils.dpToPx(3))
        viewHolder.imageContainer().setMarginStart(
            if (model.conversationType != Conversation.ConversationType.PRIVATE) ResourceUtils.dpToPx(5) else 0)
        viewHolder.imageContainer().setLayoutWidth(rect.width())
        viewHolder.imageContainer().setLayoutHeight(rect.height())
        ImageLoader
            .withView(viewHolder.logoView())
            .load(model.imgLogo)
            .into(viewHolder.logoView())
    }

    private fun loadImage(context: Context, item: ChatImageModel, rect: Rect, holder: ChatImageHolder) {
        // A local copy, when one is set, is used instead of the remote media URL.
        val uri = item.localUrl ?: item.mediaUrl
        // GIFs go through RequestOptions with ARGB_8888 decoding and high priority. Both branches
        // scale to the Rect and center-crop over a solid color placeholder.
        if (item.isGif) {
            ImageLoader.withContext(context)
                .load(uri)
                .placeholder(ColorDrawable(0xFFEEEDF2.toInt()))
                .apply(
                    RequestOptions()
                        .override(rect.width(), rect.height())
                        .centerCrop()
                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                        .priority(Priority.HIGH)
                )
                .into(holder.imageView())
        } else {
            // Still images skip the transition animation.
            ImageLoader.withContext(context)
                .load(uri)
                .placeholder(ColorDrawable(0xFFEEEDF2.toInt()))
                .dontAnimate()
                .override(rect.width(), rect.height())
                .centerCrop()
                .into(holder.imageView())
        }
    }

    /**
     * The stored width and height are used only when both are above zero, with null read as 0.
     * Otherwise the size comes from the local thumbnail path. For example, width 640 with a null
     * height fails the check and falls back to the path. The GIF and non-GIF branches apply the
     * same rule.
     */
    private fun computeTargetRect(localImgPath: String?, item: ChatImageModel): Rect {
        return if (item.isGif) {
            if ((item.width ?: 0) > 0 && (item.height ?: 0) > 0) ImageSizeUtils.getDisplayRectBySize(
                item.width!!,
                item.height!!
            ) else ImageSizeUtils.getDisplayRectByPath(localImgPath)
        } else if ((item.width ?: 0) > 0 && (item.height ?: 0) > 0) ImageSizeUtils.getDisplayRectBySize(
            item.width!!,
            item.height!!
        ) else ImageSizeUtils.getDisplayRectByPath(localImgPath)
    }

}
