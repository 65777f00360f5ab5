/*
 * Abstract cell component for image messages; subclasses pick the model type.
 * ChatImageModel.update copies image fields and extra flags from a MissiveEntity. onBindContent
 * sizes the container, loads the image through Glide, and then either plays an SVGA overlay or
 * shows the image with its logo and a tap-to-preview action. SVGA progress is kept on the model in
 * svgaPlaying and svgaFinished. ivSvga.tag records which model a holder currently shows, so a
 * parse result that arrives for a holder rebound to another model is not drawn.
 */
package com.lorrenia.chatlib.chat.component.image

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatSVGABean
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.component.viewholder.ChatImageViewHolder
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.utils.ChatUtils
import com.lorrenia.chatlib.utils.ImageSizeUtils
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.content.ImageContentEntity
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.UriUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.toUri
import java.io.File
import svgacache.SvgaCacheHelper
import svgaparse.SvgaLoader
import svgaparse.SvgaParseCallback

abstract class ChatImageCellComponentBase<M : ChatImageCellComponentBase.ChatImageModel> :
    BaseCellComponent<ChatImageCellComponentBase.ViewHolder, M>() {

    /**
     * The model's width and height are used only when both are positive; otherwise the file at
     * localImgPath is measured. The gif and non-gif branches do the same thing. If getRectByPath
     * returns null, the !! throws NullPointerException.
     */
    private fun getImageRect(
        localImgPath: String?,
        msgImage: ChatImageModel
    ): Rect {
        return if (msgImage.gif) {
            (if ((msgImage.width ?: 0) > 0 && (msgImage.height ?: 0) > 0) {
                ImageSizeUtils.getRectBySize(
                    msgImage.width!!,
                    msgImage.height!!
                )
            } else {
                ImageSizeUtils.getRectByPath(localImgPath)
            })!!
        } else {
            (if ((msgImage.width ?: 0) > 0 && (msgImage.height ?: 0) > 0) {
                ImageSizeUtils.getRectBySize(
                    msgImage.width!!,
                    msgImage.height!!
                )
            } else {
                ImageSizeUtils.getRectByPath(localImgPath)
            })!!
        }
    }

    private fun loadImage(
        ctx: Context?,
        msgImage: ChatImageModel,
        imgRect: Rect,
        viewHolder: ViewHolder,
    ) {
        // localUrl takes precedence, so a local file is loaded instead of the remote mediaUrl when
        // both are set.
        val path = msgImage.localUrl ?: msgImage.mediaUrl
        if (msgImage.gif) {
            val url = path
            val requestOptions = RequestOptions()
                .override(imgRect.width(), imgRect.height())
                .t()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .priority(Priority.HIGH)
            // No request is made when ctx is null or fails isContextValid. Both branches request
            // the image at imgRect's size with a ColorDrawable placeholder. The gif branch also
            // asks for ARGB_8888 decoding at high priority.
            ctx?.takeIf { it.isContextValid() }
                ?.let { Glide.with(it) }
                ?.load(url)
                ?.q0(ColorDrawable(0xB3E5E5E5.toInt()))
                ?.apply(requestOptions)
                ?.into(viewHolder.messageImg)
        } else {
            val url = path
            ctx?.takeIf { it.isContextValid() }
                ?.let { Glide.with(it) }
                ?.load(url)
                ?.q0(ColorDrawable(0xB3E5E5E5.toInt()))
                ?.m()
                ?.override(imgRect.width(), imgRect.height())
                ?.c()
                ?.into(viewHolder.messageImg)
        }
    }

    override fun getContentBackGround() = com.lorrenia.quasato.general.R.color.chat_image_content_bg
    override fun createContentViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.chat_cell_image,
                parent,
                false
            )!!
        )
    }

    override fun onBindContent(viewHolder: ViewHolder, model: M) {
        val ctx = viewHolder.itemView.context ?: return

        // If this model is already playing in this holder, the bind stops so playback does not
        // restart. If it was playing but the holder last showed another model, it is marked
        // finished so the static image is shown instead of a replay. In both remaining cases the
        // holder is then tagged with this model.
        model.svgaBean?.let {
            if (model.svgaPlaying && viewHolder.ivSvga.tag == model) {
                return
            }
            if (model.svgaPlaying && viewHolder.ivSvga.tag != model) {
                model.svgaFinished = true
            }
            viewHolder.ivSvga.tag = model
        }

        viewHolder.itemView.tag = model.mediaUrl
        val localImgPath = UriUtils.getPath(model.thumbnailUri)
        val imgRect = getImageRect(localImgPath, msgImage = model)
        // Only right and bottom are set, so width() and height() become 136dp only when the rect's
        // left and top are zero.
        if (model.svgaBean != null || model.ipGif) {
            imgRect.bottom = ResourceUtils.dp2px(136)
            imgRect.right = ResourceUtils.dp2px(136)
        }
        viewHolder.imgContainer.setLayoutWidth(imgRect.width())
        viewHolder.imgContainer.setLayoutHeight(imgRect.height())
        loadImage(ctx, model, imgRect, viewHolder)
        // 需要播放SVG
        if (model.svgaBean != null && !model.svgaFinished) {

            // This is set before parsing starts, so a rebind of the same model to the same holder
            // during the parse returns early at the top.
            model.svgaPlaying = true
            viewHolder.messageImg.visibility = View.GONE
            viewHolder.ivLogo.visibility = View.GONE
            viewHolder.ivSvga.visibility = View.VISIBLE
            // The empty listener replaces the preview action a reused holder may still carry from
            // an earlier model.
            viewHolder.messageImg.setOnClickListener {
            }
            // An exception from the cache lookup or the parser is swallowed. svgaPlaying stays
            // true and messageImg stays hidden.
            try {
                val path = SvgaCacheHelper.getCachePath(model.svgaBean?.svga)
                SvgaLoader.parse(path, ImageSvgaParseCallback(path, viewHolder, model))
            } catch (ignore: Exception) {

            }
        } else {
            viewHolder.ivLogo?.takeIf { it.context.isContextValid() }
                ?.let { Glide.with(it) }
                ?.load(model.logoUrl)
                ?.into(viewHolder.ivLogo)
            // The preview uses mediaUrl, not localUrl, and passes the gif flag along.
            viewHolder.messageImg.setOnClickListener {
                ChatUtils.previewImage(
                    it.context,
                    model.mediaUrl.toUri(),
                    model.gif
                )
            }
            viewHolder.messageImg.visibility = View.VISIBLE
            viewHolder.ivLogo.visibility = View.VISIBLE
            viewHolder.ivSvga.visibility = View.GONE
        }
    }

    /**
     * Per-message state that outlives view holders. svgaFinished starts true, so onBindContent
     * plays an SVGA only after that flag has been set to false.
     */
    open class ChatImageModel : MessageModel() {
        var svgaPlaying: Boolean = false
        var logoUrl: String? = null
        var svgaBean: ChatSVGABean? = null
        var ipGif: Boolean = false
        var gifId : String? = null
        var thumbnailUri: Uri? = null
        var mediaUrl: String? = null
        var localUrl: String? = null
        var width: Int? = null
        var height: Int? = null
        var gif: Boolean = false
        /**
         * Taken from messageId when the object is built; update does not refresh it.
         */
        var messageIdSnapshot: Long = messageId
        var svgaFinished = true

        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            (missive?.content as? ImageContentEntity)?.let {
                this.thumbnailUri = it.thumbnail.toUri()
                this.mediaUrl = it.mediaUrl
                this.localUrl = it.localUrl
                this.width = it.width
                this.height = it.height
                // svgaBean is assigned only when the cached SVGA file exists, so an uncached
                // animation is treated as absent. A missing file leaves any earlier svgaBean in
                // place.
                SvgaCacheHelper.getCachePath(extraBean.svgaBean?.svga).let { path ->
                    File(path).run {
                        if (exists()) {
                            this@ChatImageModel.svgaBean = extraBean.svgaBean
                        }
                    }
                }
                // These flags are refreshed only when the content is an ImageContentEntity.
                gif = extraBean.isGif
                logoUrl = extraBean.imgLogo
                ipGif = extraBean.isIpGif
                gifId = extraBean.gifId
            }
        }
    }

    open class ViewHolder(itemView: View) : ChatImageViewHolder(itemView)

    class ImageSvgaParseCallback(
        s: String,
        private val holder: ViewHolder,
        private val model: ChatImageModel,
    ) : SvgaParseCallback(s) {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            // The holder was rebound to another model during parsing. This model is marked done so
            // a later bind shows its static image.
            if (holder.ivSvga.tag != model) {
                model.svgaFinished = true
                model.svgaPlaying = false
                return
            }
            val drawable = SVGADrawable(videoItem)
            holder.ivSvga.run {
                setImageDrawable(drawable)
                // One loop, and the view is not cleared when playback stops.
                clearsAfterStop = false
                loops = 1
                // The playback callback is attached only while the model is still unfinished.
                if (!model.svgaFinished) {
                    A()
                    callback = SvgaPlaybackCallback(model, holder)
                }
            }
        }

        class SvgaPlaybackCallback(
            private val model: ChatImageModel,
            private val holder: ViewHolder
        ) : SVGACallback {

            override fun onStep(frame: Int, percentage: Double) {

            }

            /**
             * Restores the static image views and marks the model done so later binds skip the
             * SVGA. It acts on the holder it was created with and does not check that holder's
             * tag.
             */
            override fun onFinished() {
                model.svgaFinished = true
                model.svgaPlaying = false
                holder.messageImg.visibility = View.VISIBLE
                holder.ivLogo.visibility = View.VISIBLE
                holder.ivSvga.visibility = View.GONE
            }

            override fun onRepeat() {

            }

            override fun onPause() {

            }
        }
    }
}
