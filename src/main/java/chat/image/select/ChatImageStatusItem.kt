/*
 * Binds an image message that carries a send status into a selectable chat row without an avatar.
 * onCreateViewHolder inflates the status layout and attaches check-limit handling once per holder.
 * onBindViewHolder binds the selection, computes one display Rect, loads the picture at that size
 * and sizes the container to it. It then loads the logo and maps the send status onto the upload
 * indicators. Sizing and loading follow the same rules as ChatImageItem; this item differs in its
 * holder type and in the status indicators.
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
import io.rong.imlib.model.Message

/**
 * 带状态的图片消息选择类
 *
 */
class ChatImageStatusItem(private val selectMsgListener: SelectMessageListener) :
        BaseChatItemAdapter<ChatImageStatusItem.ChatImageStatusHolder, ChatImageStatusItem.ChatImageStatusModel>(null, null) {

    override fun onCreateViewHolder(viewGroup: ViewGroup): ChatImageStatusHolder {
        val rootView = LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_item_image_status_select, viewGroup, false)
        val holder = ChatImageStatusHolder(rootView)
        // This runs once per holder, not on each bind.
        SelectMessageBinder.bindCheckLimit(holder.itemView, holder.cbCheckBox, selectMsgListener)
        return holder
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(viewHolder: ChatImageStatusHolder, model: ChatImageStatusModel) {
        // The context comes from the row itself because this layout has no avatar view. Binding
        // stops if the context is null.
        val context = viewHolder.itemView.context ?: return
        SelectMessageBinder.bindSelectMessage(viewHolder.itemView, viewHolder.cbCheckBox, model, selectMsgListener)
        val localImgPath = UriUtils.getPath(model.thumbnailUri)
        val rect = computeTargetRect(localImgPath, model)
        // When isValid reports false, only the image request is skipped; margins, size and status
        // are still applied.
        if (context.isValid()) {
            loadImage(context, model, rect, viewHolder)
        }

        // Only non-private conversations get a 5dp start margin on the image container.
        viewHolder.imageContainer().setMarginStart(
                if (model.conversationType == Conversation.ConversationType.PRIVATE) 0 else ResourceUtils.dpToPx(5))
        // The container takes the Rect's size, which matches the override used for the image
        // request.
        viewHolder.imageContainer().setLayoutWidth(rect.width())
        viewHolder.imageContainer().setLayoutHeight(rect.height())
        ImageLoader
                .withView(viewHolder.logoView())
                .load(model.imgLogo)
                .into(viewHolder.logoView())

        // Every branch sets both indicators, so neither keeps a visibility from an earlier bind of
        // this holder. SENDING shows only the upload streak, FAILED shows only the error mark, and
        // any other status hides both.
        when (model.status) {
            Message.SentStatus.SENDING -> {
                viewHolder.uploadStreak().visibility = View.VISIBLE
                viewHolder.uploadError().visibility = View.GONE
            }

            Message.SentStatus.FAILED -> {
                viewHolder.uploadStreak().visibility = View.GONE
                viewHolder.uploadError().visibility = View.VISIBLE
            }

            else -> {
                viewHolder.uploadError().visibility = View.GONE
                viewHolder.uploadStreak().visibility = View.GONE
            }
        }
    }

    private fun loadImage(context: Context, item: ChatImageStatusModel, rect: Rect, holder: ChatImageStatusHolder) {
        // A local copy, when one is set, is used instead of the remote media URL.
        val uri = item.localUrl ?: item.mediaUrl
        // GIFs use RequestOptions with ARGB_8888 decoding and high priority, and still images skip
        // the animation. Both are scaled to the Rect and center-cropped over a solid color
        // placeholder.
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
     * Stored dimensions are used only when both are positive, with null counted as 0. For example,
     * width 0 with height 480 falls back to the local thumbnail path. The GIF and non-GIF branches
     * follow the same rule.
     */
    private fun computeTargetRect(localImgPath: String?, item: ChatImageStatusModel): Rect {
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

    /**
     * The holder extends ImageMessageProvider's view holder, while the model extends
     * ImageMessageCell's model. The check box comes from cb_check_box in the inflated status
     * layout.
     */
    class ChatImageStatusHolder(itemView: View) : ImageMessageProvider.ImageViewHolder(itemView) {
        val cbCheckBox by bindView<InterceptableCheckBox>(R.id.cb_check_box)
    }

    class ChatImageStatusModel : ImageMessageCell.ImageMessageModel()
}
