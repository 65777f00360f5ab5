/*
 * Binds draft items into rows of a profile list, showing selection state, failure state, body text
 * with hashtag spans, a timestamp and a cover image. onCreateViewHolder attaches the click
 * handlers once per holder, and they read holder.item when tapped, so bind sets that item before
 * anything else. Select mode hides the action button, turns off long press and sends row taps to
 * the select frame's handler. That handler flips isSelected on the item and reports the change.
 */
package com.lorrenia.quasato.profile.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory
import ic0.DraftItem
import app.session.UserManager
import yl.ImageLoader

/**
 * The long-click and select listeners may be null and are only reached through safe calls, while
 * the click listener is always required.
 */
class ProfileDraftBinder(mItemClickListener: ListItemBinder.OnItemClickListener, mItemLongClickListener: ListItemBinder.OnItemLongClickListener?, mItemSelectListener: ListItemBinder.OnItemSelectListener?) : ListItemBinder<DraftItem, ProfileDraftBinder.ProfileDraftViewHolder>(mItemClickListener, mItemLongClickListener, mItemSelectListener) {

    override fun bind(holder: ProfileDraftViewHolder, myDraftTweetDraft: DraftItem) {
        // The listeners from onCreateViewHolder read this field at tap time, so after recycling
        // they act on the draft bound now rather than an earlier one.
        holder.item = myDraftTweetDraft
        val draftTweetBody = myDraftTweetDraft.content.body
        if (myDraftTweetDraft.isSelectMode) {
            holder.selectDeleteFrame.visibility = View.VISIBLE
            holder.selectDeleteIcon.isSelected = myDraftTweetDraft.isSelected
        } else {
            holder.selectDeleteFrame.visibility = View.GONE
        }
        if (myDraftTweetDraft.isFailed) {
            holder.failedIcon.visibility = View.VISIBLE
            holder.titleText.setTextColorRes(R.color.common_base_color)
        } else {
            holder.failedIcon.visibility = View.GONE
            holder.titleText.setTextColorRes(R.color.black_32333B)
        }
        // In select mode long press is turned off and taps toggle selection instead, so only one
        // gesture acts on the row.
        holder.itemView.isLongClickable = !myDraftTweetDraft.isSelectMode
        holder.actionButton.visibility = if (myDraftTweetDraft.isSelectMode) View.GONE else View.VISIBLE
        // Timestamp, title, file size, button text and cover are only updated when the body is
        // non-null.
        if (draftTweetBody != null) {
            holder.timestampText.text = DateFormatter.format(myDraftTweetDraft.content.timestamp, "yyyy-MM-dd HH:mm")
            val draftTweetBodyText = draftTweetBody.text
            // The check is true for null or empty text: null gives null != false, "" gives true !=
            // false, and "hi" gives false, which renders hashtags.
            if (draftTweetBodyText?.isEmpty() != false) {
                holder.titleText.text = ResourceUtils.getString(R.string.playlist_desc_empty)
            } else {
                HashtagSpanFactory.setText(HashtagSpanFactory.build(draftTweetBodyText), holder.titleText)
            }
            holder.fileSizeText.visibility = View.GONE
            holder.actionButton.setText(R.string.send)
            var imageUrl = draftTweetBody.cover
            // Without a cover, image drafts show their first image and text or repost drafts the user's avatar
            if (imageUrl == null) {
                if (draftTweetBody.type == "image") {
                    // getOrNull(0) yields null for a missing or empty media list, and any type
                    // other than the three checked also leaves the URL null, which hides the cover
                    // below.
                    imageUrl = draftTweetBody.media?.getOrNull(0)?.url
                } else if (draftTweetBody.type == "text") {
                    imageUrl = UserManager.currentUser()?.avatar
                } else if (draftTweetBody.type == "repost") {
                    imageUrl = UserManager.currentUser()?.avatar
                }
            }
            // Visibility is set in both branches because a recycled holder may still have the
            // other state from its last row.
            if (imageUrl != null) {
                holder.coverImage.visibility = View.VISIBLE
                // In Glide, frame(0L) asks for the frame at time zero when the URL is a video. The
                // placeholder image also covers loading and failed loads.
                ImageLoader.with(holder.itemView.context)
                        .load(imageUrl)
                        .c()
                        .apply(RequestOptions().frame(0L))
                        .placeholder(R.drawable.song_place_holder)
                        .error(R.drawable.song_place_holder)
                        .into(holder.coverImage)
            } else {
                holder.coverImage.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ProfileDraftViewHolder {
        val view = inflater.inflate(R.layout.item_profile_detail_draft, parent, false)
        val holder = ProfileDraftViewHolder(view)
        holder.itemView.setOnClickListener {
            if (holder.item?.isSelectMode == true) {
                // Forwarding to the frame's handler makes a tap anywhere on the row toggle
                // selection the same way as tapping the select icon.
                holder.selectDeleteFrame.callOnClick()
            } else {
                itemClickListener.onItemClick(it, holder.item?.content)
            }
        }
        holder.itemView.setOnLongClickListener {
            itemLongClickListener?.onItemLongClick(it, holder.item)
            // Returning true consumes the long press even when no listener is set, so no ordinary
            // click fires afterward.
            true
        }
        holder.selectDeleteFrame.setOnClickListener {
            // The flag is flipped on the item itself, so it survives rebinding. With a null item
            // nothing changes and the icon shows unselected.
            holder.item?.isSelected = !(holder.item?.isSelected ?: false)
            holder.selectDeleteIcon.isSelected = holder.item?.isSelected ?: false
            itemSelectListener?.onItemSelect(it, holder.item)
        }
        holder.actionButton.setOnClickListener { itemClickListener.onItemClick(it, holder.item?.content) }
        return holder
    }

    class ProfileDraftViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Stays null until the first bind, and every listener reads it with safe calls.
         */
        var item: DraftItem? = null
        /**
         * Each view is looked up once, on first access, and the result is cached for later binds.
         */
        val selectDeleteFrame: FrameLayout by lazy {
            view.findViewById<FrameLayout>(R.id.fl_select_delete)
        }
        val selectDeleteIcon: ImageView by lazy {
            view.findViewById<ImageView>(R.id.iv_select_delete)
        }
        val coverImage: ImageView by lazy {
            view.findViewById<ImageView>(R.id.img_cover)
        }
        val failedIcon: ImageView by lazy {
            view.findViewById<ImageView>(R.id.img_failed_icon)
        }
        val titleText: TextView by lazy {
            view.findViewById<TextView>(R.id.txt_title)
        }
        private val gradeText: TextView by lazy {
            view.findViewById<TextView>(R.id.txt_grade)
        }
        private val markerImage: ImageView by lazy {
            view.findViewById<ImageView>(R.id.img_marker)
        }
        private val typeImage: ImageView by lazy {
            view.findViewById<ImageView>(R.id.img_type)
        }
        val fileSizeText: TextView by lazy {
            view.findViewById<TextView>(R.id.txt_filesize)
        }
        val timestampText: TextView by lazy {
            view.findViewById<TextView>(R.id.txt_timestamp)
        }
        val actionButton: TextView by lazy {
            view.findViewById<TextView>(R.id.btn_action)
        }
    }
}
