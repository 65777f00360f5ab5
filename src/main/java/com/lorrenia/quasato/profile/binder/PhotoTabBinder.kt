/*
 * Binds PictureDetailModel items into photo cells that are half the screen wide, with a height
 * that follows the picture's height-to-width ratio, clamped to 0.6–1.4. Each bind loads the
 * picture, shows or hides the private icon from isPublic, and logs an analytics event with the
 * adapter position and image id. Clicks on the image open PictureDetailActivity. Other clicks on
 * the cell go to the constructor's listener with the holder's model.
 */
package com.lorrenia.quasato.profile.binder

import account.AccountManager2
import analytics.AnalyticsTracker
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.common.AppContext
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.quarorix.detail.activity.PictureDetailActivity
import com.lorrenia.quasato.quarorix.detail.model.PictureDetailModel
import imageloader.ImageLoader

class PhotoTabBinder(
    listener: OnItemClickListener,
    private val pageName: String,
    private val sourceName: String
) : ListItemBinder<PictureDetailModel, PhotoTabBinder.PhotoViewHolder>(
    listener
) {
    private var context: Context? = null
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PhotoViewHolder {
        context = parent.context
        val root = inflater.inflate(R.layout.item_profile_photo_tab, parent, false)
        val viewHolder = PhotoViewHolder(root)
        // The lambda captures the holder, so the listener gets whatever model the holder has when
        // it is clicked, not when it was created.
        viewHolder.itemView.setOnClickListener { v: View ->
            onHolderClick(
                viewHolder,
                v
            )
        }
        return viewHolder
    }

    private fun onHolderClick(viewHolder: PhotoViewHolder, view: View) {
        getItemClickListener().onItemClick(view, viewHolder.model)
    }

    override fun onBindViewHolder(
        viewHolder: PhotoViewHolder,
        pictureDetailModel: PictureDetailModel
    ) {
        val params =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        // The ratio is height divided by width. It is null when pictureModel, width or height is
        // null, and then the height stays WRAP_CONTENT.
        val ratio: Float? =
            pictureDetailModel.pictureModel?.width?.let {
                pictureDetailModel.pictureModel?.height?.toFloat()?.div(it)
            }
        params.width = ScreenUtils.getScreenWidth() / 2
        // Example: a 1080 px screen gives a width of 540. A picture 1000 wide and 2000 high has a
        // ratio of 2.0, which is clamped to give 540 * 1.4 = 756. A picture 800 wide and 600 high
        // (ratio 0.75) gets 405.
        if (ratio != null) {
            // 宽高比限制在 0.6 ~ 1.4 之间
            if (ratio > 1.4) {
                params.height = (params.width * 1.4).toInt()
            } else if (ratio < 0.6) {
                params.height = (params.width * 0.6).toInt()
            } else {
                params.height = (params.width * ratio).toInt()
            }
        }
        // The same LayoutParams instance sizes both the image and its container.
        viewHolder.image.layoutParams = params
        viewHolder.container.layoutParams = params
        ImageLoader.with(AppContext.getContext())
            .load(pictureDetailModel.pictureModel?.pictureUrl)
            .placeholder(0)
            .error(0)
            .centerCrop()
            .into(viewHolder.image)
        if (pictureDetailModel.pictureModel?.isPublic!!) {
            viewHolder.privateIcon.visibility = View.GONE
        } else {
            viewHolder.privateIcon.visibility = View.VISIBLE
        }
        // The image's own listener takes clicks on the image, so those open the detail screen and
        // do not reach the cell's item click listener.
        viewHolder.image.setOnClickListener {
            openPictureDetail(
                pictureDetailModel,
                it
            )
        }
        // The event is logged on every bind, so a cell that scrolls back into view logs it again.
        val map: MutableMap<String, Any?> = HashMap()
        map["index"] = viewHolder.adapterPosition
        map["image_id"] = pictureDetailModel.pictureModel?.id
        AnalyticsTracker.getInstance()
            .logEvent(
                AccountManager2.getInstance().getCurrentPage(), "",
                AccountManager2.getInstance().getSourcePage(), map
            )
    }

    private fun openPictureDetail(bean: PictureDetailModel, view: View) {
        // Nothing is opened when the picture has no id.
        bean.pictureModel?.id?.let {
            PictureDetailActivity.start(AppContext.getContext(), it)
        }
    }

    class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up on first access and then cached for the holder's lifetime.
         */
        val image by lazy {
            view.findViewById<AppCompatImageView>(R.id.iv_profile_photo_tab)
        }

        val privateIcon by lazy {
            view.findViewById<AppCompatImageView>(R.id.private_iv)
        }

        var model: PictureDetailModel? = null
            private set
        val container by lazy {
            view.findViewById<FrameLayout>(R.id.ll_profile_photo_tab)
        }
    }
}
