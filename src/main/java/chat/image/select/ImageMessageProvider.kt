/*
 * Binds chat image messages into a row that holds a static image, a logo, a sending spinner, a
 * failure mark and an SVGA view. bindViewHolder sizes the content box, loads the image through
 * ImageLoader and, when the message carries an SVGA animation, plays that animation once before
 * showing the static image. The model's ready and playing flags and the svgaView tag, which holds
 * the model bound to the row, are shared with SvgaVideoCallback and SvgaPlaybackCallback, so a
 * recycled row does not start or finish another message's animation. Tapping the failure mark
 * resends by the message id stored in its tag, and tapping the image opens a preview.
 */
package chat.image.select

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import app.chat.share.ChatViewHolder
import chat.group.AlbumNavigator
import chat.group.ImageSizeUtils
import chat.menu.ChatInteraction
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.common.view.svga.SvgaCacheManager
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setHeight
import com.lorrenia.quasato.core.toolkit.ext.setMarginStart
import com.lorrenia.quasato.core.toolkit.ext.setWidth
import com.lorrenia.quasato.core.toolkit.ext.toUri
import com.lorrenia.quasato.general.R as GeneralR
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import svgafile.SvgaFileUtils
import image.ImageLoader

class ImageMessageProvider(
    interceptInteraction: InterceptInteraction?,
    private val mInteraction: ChatInteraction?,
) : BaseChatItemAdapter<ImageMessageProvider.ImageViewHolder, ImageMessageProvider.ImageMessageModel>(interceptInteraction, null) {

    override fun bindViewHolder(
        viewHolder: ImageViewHolder,
        model: ImageMessageModel
    ) {
        // Common binding runs first, so a message without a thumbnail still gets it before the
        // early return below.
        super.bindCommon(viewHolder, model)
        if (model.thumbnailUri==null){
            return
        }
        viewHolder.fail.setTag(GeneralR.id.tag_message_id, model.messageId)
        val context = viewHolder.itemView.context
        if (model.svgaBean != null) {
            // A rebind of the same model during playback leaves the running animation alone. A
            // playing model shown in a row now tagged with another model is marked ready, so it
            // skips replay and takes the static path.
            if (model.playing && viewHolder.svgaView.tag == model) {
                //如果在播放 同一个对象 直接退出了
                return
            } else if (model.playing && viewHolder.svgaView.tag != model) {
                //正在播放 但是model 却不一样 此时需要清理掉
                model.ready = true
            }
            // The tag lets SvgaVideoCallback check, when parsing completes, whether this row still
            // belongs to the model.
            viewHolder.svgaView.tag = model
        }
        val localImgPath = FileUtils.getLocalPath(model.thumbnailUri)
        //1. 是否有宽高
        val imageSize: Rect = computeImageSize(localImgPath, model)
        // Only right and bottom are overwritten, so the box is 136dp square only when the rect
        // starts at 0,0. For example, a rect from computeImageSize starting at left 10 would give
        // a width of 136dp minus 10.
        if (model.svgaBean != null || model.isIpGif) {
            imageSize.bottom = ResourceUtils.dp2px(136)
            imageSize.right = ResourceUtils.dp2px(136)
        }
        viewHolder.content.setWidth(imageSize.width())
        viewHolder.content.setHeight(imageSize.height())
        //2. 加载图片
        loadImage(context, model, imageSize, viewHolder)
        if (model.svgaBean != null) {
            // When the animation has not yet played, the static views are hidden and image taps go
            // to a no-op. The return below skips the margins, logo, status and preview listener on
            // this pass.
            if (!model.ready) {
                model.playing = true
                //开始播放 加载svga
                viewHolder.image.visibility = View.GONE
                viewHolder.logo.visibility = View.GONE
                viewHolder.svgaView.visibility = View.VISIBLE
                viewHolder.image.setOnClickListener {
                    onEmptyClick(it)
                }
                try{
                    // An exception from the path lookup or the loading is caught and dropped, and
                    // the method still returns with the SVGA view shown.
                    SvgaCacheManager.loadSvga(SvgaFileUtils.getFilePath(model.svgaBean?.svga),
                        SvgaVideoCallback(viewHolder, model))
                } catch (e:Exception){
                }
                return
            }
        }
        if (model.thumbnailUri == null) return
        viewHolder.fail.setTag(GeneralR.id.tag_message_id, model.messageId)
        // Private conversations get no start margin. Every other conversation type gets 3dp on the
        // avatar and 5dp on the content.
        viewHolder.avatar.setMarginStart((if (model.conversationType == Conversation.ConversationType.PRIVATE) 0 else ResourceUtils.dp2px(3)))
        viewHolder.content.setMarginStart((if (model.conversationType == Conversation.ConversationType.PRIVATE) 0 else ResourceUtils.dp2px(5)))
        viewHolder.logo.setColorFilter(Color.WHITE)
        ImageLoader.with(viewHolder.logo).load(model.imgLogo).into(viewHolder.logo)
        // Every status other than SENDING and FAILED hides both the spinner and the failure mark.
        when (model.status) {
            Message.SentStatus.SENDING -> {
                viewHolder.loading.visibility = View.VISIBLE
                viewHolder.fail.visibility = View.GONE
            }
            Message.SentStatus.FAILED -> {
                viewHolder.loading.visibility = View.GONE
                viewHolder.fail.visibility = View.VISIBLE
            }
            else -> {
                //成功的状态
                viewHolder.loading.visibility = View.GONE
                viewHolder.fail.visibility = View.GONE
            }
        }
        viewHolder.image.setOnClickListener {
            onImageClick(model, context, it)
        }
        // The visibilities are restored explicitly because a recycled row may still show the SVGA
        // view from an earlier bind.
        viewHolder.image.visibility = View.VISIBLE
        viewHolder.logo.visibility = View.VISIBLE
        viewHolder.svgaView.visibility = View.GONE
    }


    /**
     * A width or height that is null counts as 0, so either one missing or non-positive falls back
     * to reading the size from the local file. The GIF and non-GIF branches take the same steps.
     */
    private fun computeImageSize(
        localImgPath: String,
        model: ImageMessageCell.ImageMessageModel
    ): Rect {
        val imageSize: Rect
        if (model.isGif) {
            //有宽高信息
            if (model.width ?: 0 > 0 && model.height ?: 0 > 0) {
                //有宽高的等比例压缩
                imageSize = ImageSizeUtils.getScaledSize(model.width!!, model.height!!)
            } else {
                imageSize = ImageSizeUtils.getImageSize(localImgPath)
            }
        } else {
            //1. 是否有宽高
            if (model.width ?: 0 > 0 && model.height ?: 0 > 0) {
                //有宽高的等比例压缩
                imageSize = ImageSizeUtils.getScaledSize(model.width!!, model.height!!)
            } else {
                //2. 没有宽高
                imageSize = ImageSizeUtils.getImageSize(localImgPath)
            }
        }
        return imageSize
    }


    private fun loadImage(
        context: Context,
        model: ImageMessageModel,
        imageSize: Rect,
        holder: ImageViewHolder
    ) {
        // The local URL is preferred, and the remote media URL is used only when the local one is
        // null.
        var uri: Any? = model.localUrl
        if (uri == null) {
            uri = model.mediaUrl
        }
        // Both requests are overridden to the content box size and center-cropped, so the decoded
        // bitmap matches the box set in bindViewHolder. GIFs decode as ARGB_8888 at high priority,
        // and static images load with animation turned off.
        if (model.isGif) {
            ImageLoader.with(context)
                .load(uri)
                .placeholder(ColorDrawable(-1118734))
                .apply(
                    RequestOptions()
                        .override(imageSize.width(), imageSize.height())
                        .centerCrop()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .priority(Priority.HIGH)
                )
                .into(holder.image)
        } else {
            ImageLoader.with(context)
                .load(uri)
                .placeholder(ColorDrawable(-1118734))
                .dontAnimate()
                .override(imageSize.width(), imageSize.height())
                .centerCrop()
                .into(holder.image)
        }
    }


    private fun onImageClick(model: ImageMessageModel, context: Context, view: View) {
        var uri = model.localUrl
        if (uri == null) {
            uri = model.mediaUrl
        }
        // The URL preference matches loadImage, and isGif tells the preview how to show the file.
        AlbumNavigator.openImagePreview(context, uri.toUri(), model.isGif)
    }

    override fun createViewHolder(viewGroup: ViewGroup): ImageViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.chat_item_image_message, viewGroup, false)
        val holder = ImageViewHolder(view)
        // The resend listener is set once per holder and reads the message id that each bind
        // writes into the tag.
        holder.fail.setOnClickListener { onMessageClick(it) }
        return holder
    }

    private fun onMessageClick(view: View) {
        val tag = view.getTag(GeneralR.id.tag_message_id)
        tag?.let {
            // The tag is cast to Long, so messageId must be stored as a Long. A row without a tag
            // does nothing.
            mInteraction?.onResend(tag as Long)
        }
    }

    open class ImageViewHolder(itemView: View) : ChatViewHolder(itemView) {
        val loading by bindView<ProgressBar>(R.id.loading)
        val fail by bindView<ImageView>(R.id.fail)

        /** The sending spinner and the failed mark, as the select-messages page's image row calls them. */
        fun uploadStreak(): View = loading
        fun uploadError(): View = fail

    }


    /**
     * The empty body replaces the preview listener while an animation plays, so taps during
     * playback do nothing.
     */
    private fun onEmptyClick(view: View) {
    }


    /**
     * Adds no members and takes all of its fields from ImageMessageCell.ImageMessageModel.
     */
    class ImageMessageModel : ImageMessageCell.ImageMessageModel()


    class SvgaVideoCallback(
        private var holder: ImageViewHolder,
        private var model: ImageMessageModel
    ) : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            // If the row has been rebound to another model, this model is marked played so that
            // its next bind shows the static image.
            if (holder.svgaView.tag != model) {
                model.ready = true
                model.playing = false
                return
            }
            var drawable = SVGADrawable(videoItem)
            holder.svgaView.setImageDrawable(drawable)
            // The last frame stays after stopping, and the animation runs only one time.
            holder.svgaView.clearsAfterStop = false
            holder.svgaView.loops = 1
            // A model marked ready while parsing was in progress gets the drawable but is never
            // started.
            if (!model.ready) {
                holder.svgaView.startAnimation()
                holder.svgaView.setCallback(SvgaPlaybackCallback(model, holder))
            }
        }


        /**
         * Parse errors are ignored, so ready and playing keep their values and the SVGA view stays
         * shown.
         */
        override fun onError() {
        }

        class SvgaPlaybackCallback(private var model: ImageMessageModel, private var holder: ImageViewHolder) : SVGACallback {
            override fun onRepeat() {
            }

            override fun onPause() {
            }

            /**
             * Only this callback acts. It marks the model played and swaps the row back to the
             * static image and logo, so later binds skip the animation.
             */
            override fun onFinished() {
                model.ready = true
                model.playing = false
                holder.image.visibility = View.VISIBLE
                holder.logo.visibility = View.VISIBLE
                holder.svgaView.visibility = View.GONE
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        }

    }


}
