/*
 * Binds image messages in the chat list. ImageMessageModel is filled from an IM message's image
 * content and its JSON extra. bindViewHolder then sizes the image container, loads the picture
 * with ImageLoader, and chooses between a static image and a one-shot SVGA animation. The model's
 * ready and playing flags, together with the SVGA view's tag holding the bound model, let a rebind
 * or a recycled holder tell whether an animation is already running for that message. Tapping the
 * avatar opens the sender's album preview; tapping the image opens the full image.
 */
package chat.image.select

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.share.ChatViewHolder
import chat.group.AlbumNavigator
import chat.group.ImageSizeUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatSVGABean
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.chatlib.chat.component.base.CellInteraction
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.common.view.svga.SvgaCacheManager
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.content.ImageContentEntity
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.UriUtils
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.core.toolkit.ext.setHeight
import com.lorrenia.quasato.core.toolkit.ext.setMarginStart
import com.lorrenia.quasato.core.toolkit.ext.setWidth
import com.lorrenia.quasato.core.toolkit.ext.toUri
import chatuser.ChatUserRepository
import io.rong.imlib.model.Conversation
import java.io.File
import svgafile.SvgaFileUtils
import image.ImageLoader

class ImageMessageCell(interceptInteraction: InterceptInteraction,
                        cellInteraction: CellInteraction) : BaseChatItemAdapter<ImageMessageCell.ImageMessageViewHolder, ImageMessageCell.ImageMessageModel>(interceptInteraction, cellInteraction) {

    /**
     * Uses the message's own width and height when both are positive, so 800 and 600 go to
     * calcRect(800, 600); if either is null or 0, the size is read from the file at localImgPath
     * instead.
     */
    private fun computeImageRect(localImgPath: String?, model: ImageMessageModel): Rect {
        return if (model.isGif) {
            if ((model.width ?: 0) > 0 && (model.height ?: 0) > 0) {
                ImageSizeUtils.calcRect(model.width!!, model.height!!)
            } else {
                ImageSizeUtils.calcRectFromFile(localImgPath)
            }
        } else {
            if ((model.width ?: 0) > 0 && (model.height ?: 0) > 0) {
                ImageSizeUtils.calcRect(model.width!!, model.height!!)
            } else {
                ImageSizeUtils.calcRectFromFile(localImgPath)
            }
        }
    }

    private fun loadImage(context: Context, model: ImageMessageModel, expectRect: Rect, holder: ImageMessageViewHolder) {
        // A local copy is preferred over the remote mediaUrl whenever localUrl is set.
        val url = model.localUrl ?: model.mediaUrl

        // GIFs are decoded as ARGB_8888 at high priority, while other images skip the load
        // animation; both are resized to the computed rect and center-cropped so they fill the
        // container.
        if (model.isGif) {
            ImageLoader
                    .with(context)
                    .load(url)
                    .placeholder(ColorDrawable(-1118734))
                    .apply(RequestOptions().override(expectRect.width(), expectRect.height()).centerCrop().format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888).priority(Priority.HIGH))
                    .into(holder.imageView())
        } else {
            ImageLoader.with(context)
                    .load(url)
                    .placeholder(ColorDrawable(-1118734))
                    .dontAnimate().override(expectRect.width(), expectRect.height())
                    .centerCrop()
                    .into(holder.imageView())
        }
    }

    /**
     * The avatar listener reads the sender id from the tag that bindViewHolder sets, so taps on an
     * avatar whose tag is not a String are ignored.
     */
    override fun createViewHolder(viewGroup: ViewGroup): ImageMessageViewHolder {
        return ImageMessageViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_item_image_message_other, viewGroup, false)).apply {
            avatar().setOnClickListener { v ->
                val senderIMID = v.tag as? String ?: return@setOnClickListener
                val user = ChatUserRepository.getInstance().getChatUser(model()?.targetId)
                // Blocks the preview with a short toast only when the user for the model's
                // targetId is an expand-friends contact who is not a friend; an unknown user goes
                // on to the preview.
                if (user != null && user.isExpandFriends) {
                    if (!user.isFriend) {
                        showShortRes(R.string.p4)
                        return@setOnClickListener
                    }
                }
                AlbumNavigator.openPreview(v.context, senderIMID)
            }
            avatar().setBorder(R.color.c, .5f)
        }
    }

    /**
     * bindCommon runs first, and the context is taken from the avatar view; without a context
     * nothing else is bound.
     */
    override fun bindViewHolder(viewHolder: ImageMessageViewHolder, model: ImageMessageModel) {
        super.bindCommon(viewHolder, model)

        val context = viewHolder.avatar().context ?: return
        if (model.svgaBean != null) {
            // Rebinding the same holder while its animation runs returns before any resizing or
            // reload, so playback is not restarted.
            if (model.playing && viewHolder.svgaView().tag == model) {
                return
            }
            // The model is still marked playing, but this view holds a different model, so the
            // message is treated as finished and shown as its static image.
            if (model.playing && viewHolder.svgaView().tag != model) {
                model.ready = true
            }
            // The tag records which model the SVGA view belongs to; the parse callback compares
            // against it to detect recycling.
            viewHolder.svgaView().tag = model
        }
        viewHolder.itemView.tag = model.mediaUrl
        // The avatar click listener set in createViewHolder reads this sender id back from the
        // tag.
        viewHolder.avatar().tag = model.senderIMId
        val imgPath = UriUtils.getPath(model.thumbnailUri)

        //图片尺寸
        val expectRect = computeImageRect(imgPath, model)
        // Stickers and IP GIFs are forced to 136dp; setting right and bottom gives a 136dp square
        // when the rect starts at 0,0.
        if (model.svgaBean != null || model.isIpGif) {
            expectRect.bottom = ResourceUtils.dpToPx(136)
            expectRect.right = ResourceUtils.dpToPx(136)
        }
        viewHolder.imageContainer().setWidth(expectRect.width())
        viewHolder.imageContainer().setHeight(expectRect.height())

        //加载图片
        loadImage(context, model, expectRect, viewHolder)

        //SVGA 动画播放一次后显示原图
        if (model.svgaBean != null && !model.ready) {
            // ready defaults to true, so this branch runs only after ready has been set to false.
            // playing is set before loading so that a rebind into this same holder hits the early
            // return above.
            model.playing = true
            viewHolder.imageView().visibility = View.GONE
            viewHolder.logoView().visibility = View.GONE
            viewHolder.svgaView().visibility = View.VISIBLE
            // Replaces any image-detail listener left on this holder by an earlier bind.
            viewHolder.imageView().setOnClickListener { }
            try {
                SvgaCacheManager.loadSvga(SvgaFileUtils.getFilePath(model.svgaBean?.svga), object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        // If the holder was rebound to another message before parsing finished,
                        // the animation is dropped and this message is marked done, so its next
                        // bind shows the static image.
                        if (viewHolder.svgaView().tag != model) {
                            model.ready = true
                            model.playing = false
                            return
                        }
                        val svgaDrawable = SVGADrawable(videoItem)
                        viewHolder.svgaView().setImageDrawable(svgaDrawable)
                        // Plays a single loop and keeps the last frame instead of clearing the
                        // view when it stops.
                        viewHolder.svgaView().clearsAfterStop = false
                        viewHolder.svgaView().loops = 1
                        if (!model.ready) {
                            viewHolder.svgaView().startAnimation()
                            viewHolder.svgaView().setCallback(object : SVGACallback {
                                // After the single loop, the flags are reset and the static image
                                // and logo replace the animation view in this holder.
                                override fun onFinished() {
                                    model.ready = true
                                    model.playing = false
                                    viewHolder.imageView().visibility = View.VISIBLE
                                    viewHolder.logoView().visibility = View.VISIBLE
                                    viewHolder.svgaView().visibility = View.GONE
                                }

                                override fun onPause() {

                                }

                                override fun onRepeat() {
                                }

                                override fun onStep(p0: Int, p1: Double) {
                                }

                            })
                        }
                    }

                    override fun onError() {
                    }
                })
            } catch (e: Exception) {
            }
        } else {
            // Private chats get no start margin, while other conversation types get 3dp on the
            // avatar and 5dp on the image container; these margins are set only on this
            // non-animation path.
            viewHolder.avatar().setMarginStart(if (model.conversationType == Conversation.ConversationType.PRIVATE) 0 else ResourceUtils.dpToPx(3))
            viewHolder.imageContainer().setMarginStart(if (model.conversationType == Conversation.ConversationType.PRIVATE) 0 else ResourceUtils.dpToPx(5))
            // imgLogo is the empty string unless the message extra supplies a value.
            ImageLoader.with(viewHolder.logoView())
                    .load(model.imgLogo)
                    .into(viewHolder.logoView())
            // Opens the remote mediaUrl, not localUrl, and passes the GIF flag to the detail
            // screen.
            viewHolder.imageView().setOnClickListener { view -> AlbumNavigator.openImageDetail(view.context, Uri.parse(model.mediaUrl), model.isGif) }
            viewHolder.imageView().visibility = View.VISIBLE
            viewHolder.logoView().visibility = View.VISIBLE
            viewHolder.svgaView().visibility = View.GONE
        }
    }

    /**
     * The ready and playing flags live on the model rather than the holder, so they survive view
     * recycling.
     */
    open class ImageMessageModel : MessageModel() {
        @JvmField
        var thumbnailUri: Uri? = null
        @JvmField
        var localUrl: String? = null
        @JvmField
        var width: Int? = null
        @JvmField
        var height: Int? = null
        /**
         * Takes messageId as it stands when this object is constructed; update does not change it.
         */
        @JvmField
        var initialMessageId: Long = messageId
        @JvmField
        var mediaUrl: String = ""
        /**
         * true means no animation is pending for this message.
         */
        @JvmField
        var ready = true
        @JvmField
        var playing = false
        @JvmField
        var isGif = false
        /**
         * Set only when the extra names an SVGA file that exists on disk.
         */
        @JvmField
        var svgaBean: ChatSVGABean? = null
        @JvmField
        var imgLogo: String? = ""
        @JvmField
        var isIpGif = false

        /**
         * Only image content changes the image fields; any other content type leaves them as they
         * were.
         */
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            val content = missive?.content
            if (content is ImageContentEntity) {
                thumbnailUri = content.thumbnail.toUri()
                mediaUrl = content.mediaUrl
                localUrl = content.localUrl
                width = content.width
                height = content.height
                try {
                    // missive is non-null here because its content matched ImageContentEntity. A
                    // missing or malformed extra ends in an exception that is printed, leaving
                    // svgaBean, isGif, imgLogo and isIpGif at their earlier values.
                    val messageExtra = Gsons.gson().fromJson(missive!!.extra, MessageExtra::class.java)
                    val svgaFile = File(SvgaFileUtils.getFilePath(messageExtra.svgaBean?.svga))
                    if (svgaFile.exists()) {
                        svgaBean = messageExtra.svgaBean
                    }
                    isGif = messageExtra.isGif
                    imgLogo = messageExtra.imgLogo
                    isIpGif = messageExtra.isIpGif
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    open class ImageMessageViewHolder(itemView: View) : ChatViewHolder(itemView)
}
