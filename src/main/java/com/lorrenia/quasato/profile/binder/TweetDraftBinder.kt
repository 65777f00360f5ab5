/*
 * Binds saved tweet drafts to rows of a RecyclerView list, showing a title, time, pin state,
 * selection checkbox and thumbnail for each. Click handlers are attached once per holder in
 * onCreateViewHolder and read the row's current item from holder.draft, which onBindViewHolder
 * sets on every bind. In select mode, taps on the row or its check area flip the item's selected
 * flag and report to the select listener, while taps on the row outside select mode and taps on
 * the action text report to the click listener.
 */
package com.lorrenia.quasato.profile.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.shared.publish.tweet.db.DraftComposer
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import ka0.DateFormatUtil
import ot0.DraftTweetItem

class TweetDraftBinder(mItemClickListener: BaseBinder.OnItemClickListener, mItemLongClickListener: BaseBinder.OnItemLongClickListener?, mItemSelectListener: BaseBinder.OnItemSelectListener?) : BaseBinder<DraftTweetItem, TweetDraftBinder.ViewHolder>(mItemClickListener, mItemLongClickListener, mItemSelectListener) {

    /**
     * Each view is looked up on first access and then cached; a lookup fails with an exception if
     * the layout lacks the id or the view has another type.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val checkContainer: FrameLayout by lazy { findCheckContainer(view) }

        val checkBox: ImageView by lazy { findCheckBox(view) }
        val thumbnail: ImageView by lazy { findThumbnail(view) }
        val topIcon: ImageView by lazy { findTopIcon(view) }
        val titleText: TextView by lazy { findTitleText(view) }
        private val subtitleText: TextView by lazy { findSubtitleText(view) }
        private val moreIcon: ImageView by lazy { findMoreIcon(view) }
        private val lockIcon: ImageView by lazy { findLockIcon(view) }
        val hintText: TextView by lazy { findHintText(view) }
        val timeText: TextView by lazy { findTimeText(view) }
        val actionText: TextView by lazy { findActionText(view) }

        /**
         * Item most recently bound to this holder; the listeners read it at click time, so it is
         * null only before the first bind.
         */
        var draft: DraftTweetItem? = null

        companion object {
            private fun findCheckContainer(view: View) =
                    view.findViewById<View>(R.id.S9) as FrameLayout

            private fun findCheckBox(view: View) =
                    view.findViewById<View>(R.id.Bj) as ImageView

            private fun findThumbnail(view: View) =
                    view.findViewById<View>(R.id.Ac) as ImageView

            private fun findTopIcon(view: View) =
                    view.findViewById<View>(R.id.Fc) as ImageView

            private fun findTitleText(view: View) =
                    view.findViewById<View>(R.id.XO) as TextView

            private fun findSubtitleText(view: View) =
                    view.findViewById<View>(R.id.fO) as TextView

            private fun findMoreIcon(view: View) =
                    view.findViewById<View>(R.id.Qc) as ImageView

            private fun findLockIcon(view: View) =
                    view.findViewById<View>(R.id.md) as ImageView

            private fun findHintText(view: View) =
                    view.findViewById<View>(R.id.cO) as TextView

            private fun findTimeText(view: View) =
                    view.findViewById<View>(R.id.VO) as TextView

            private fun findActionText(view: View) =
                    view.findViewById<View>(R.id.w1) as TextView
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Inflated with attachToRoot false so the RecyclerView can add the row itself.
        val view = inflater.inflate(R.layout.r9, parent, false)
        return ViewHolder(view).apply {
            // Listeners are attached once here and reused across binds, which is why they read
            // holder.draft instead of capturing an item.
            itemView.setOnClickListener { onItemClick(this, this@TweetDraftBinder, it) }
            itemView.setOnLongClickListener { onItemLongClick(this@TweetDraftBinder, this, it) }
            checkContainer.setOnClickListener { onCheckClick(this, this@TweetDraftBinder, it) }
            actionText.setOnClickListener { onActionClick(this@TweetDraftBinder, this, it) }
        }
    }

    private fun onItemClick(holder: ViewHolder, binder: TweetDraftBinder, v: View) {
        // In select mode a row tap is forwarded to the check container, so toggling and the select
        // callback run in one place.
        if (holder.draft?.selectMode ?: false) {
            holder.checkContainer.callOnClick()
        } else {
            binder.itemClickListener.onItemClick(v, holder.draft)
        }
    }

    private fun onItemLongClick(binder: TweetDraftBinder, holder: ViewHolder, v: View): Boolean {
        binder.itemLongClickListener?.onItemLongClick(v, holder.draft)
        // The long press is consumed even when no long-click listener was given.
        return true
    }

    private fun onCheckClick(holder: ViewHolder, binder: TweetDraftBinder, v: View) {
        // Flips the flag on the item itself, so the new state survives rebinding; if no item is
        // bound, the checkbox ends up unselected and the listener receives null.
        holder.draft?.apply {
            selected = !(holder.draft?.selected ?: false)
        }
        holder.checkBox.isSelected = holder.draft?.selected ?: false
        binder.itemSelectListener?.onItemSelect(v, holder.draft)
    }

    private fun onActionClick(binder: TweetDraftBinder, holder: ViewHolder, v: View) {
        binder.itemClickListener.onItemClick(v, holder.draft)
    }

    override fun onBindViewHolder(holder: ViewHolder, myDraftTweetDraft: DraftTweetItem) {
        // Set first so the click handlers created in onCreateViewHolder act on this item.
        holder.draft = myDraftTweetDraft
        val draft: DraftComposer? = myDraftTweetDraft.draftInfo.composer
        // Holders are reused, so every visibility and color is set in both branches to clear state
        // left by an earlier item.
        if (myDraftTweetDraft.selectMode) {
            holder.checkContainer.visibility = View.VISIBLE
            holder.checkBox.isSelected = myDraftTweetDraft.selected
        } else {
            holder.checkContainer.visibility = View.GONE
        }
        if (myDraftTweetDraft.pinned) {
            holder.topIcon.visibility = View.VISIBLE
            holder.titleText.setTextColorRes(SharedR.color.G0)
        } else {
            holder.topIcon.visibility = View.GONE
            holder.titleText.setTextColorRes(SharedR.color.f)
        }
        // Long press and the action text are both turned off while selecting, leaving
        // tap-to-toggle as the only row action.
        holder.itemView.isLongClickable = !myDraftTweetDraft.selectMode
        holder.actionText.visibility = if (!myDraftTweetDraft.selectMode) View.VISIBLE else View.GONE
        // When the item has no composer, only the selection, pin and action-visibility states
        // above are updated for the row.
        if (null != draft) {
            holder.timeText.text = ka0.DateFormatUtil.format(myDraftTweetDraft.draftInfo.time, "yyyy-MM-dd HH:mm")
            // Drafts from source 2 show their title and always get a thumbnail
            if (draft.draftFrom == 2) {
                if (!draft.title.isNullOrEmpty()) {
                    holder.titleText.text = draft.title
                } else {
                    holder.titleText.text = ResourceUtils.getString(SharedR.string.YW)
                }
            } else {
                if (!draft.text.isNullOrEmpty()) {
                    // Non-empty text is split into hashtag parts and set on the title by
                    // HashtagUtils; empty text falls back to a string resource.
                    val textList = HashtagUtils.parseHashtags(draft.text)
                    HashtagUtils.setHashtagText(textList, holder.titleText)
                } else {
                    holder.titleText.text = ResourceUtils.getString(SharedR.string.qW)
                }
            }
            holder.hintText.visibility = View.GONE
            holder.actionText.setText(SharedR.string.T70)
            // An explicit previewPath wins; otherwise the first image's path for image drafts, or
            // the current user's avatar for text and repost drafts not from source 2. For example,
            // a "text" draft from source 1 with no previewPath uses the avatar, and if no user is
            // signed in the path is null and the thumbnail is hidden.
            val previewPath = draft.previewPath ?: when {
                draft.type == "image" -> {
                    draft.images?.getOrNull(0)?.path
                }
                draft.type == "text" || draft.type == "repost" -> {
                    if (draft.draftFrom == 2) {
                        null
                    } else {
                        UserManager.currentUser()?.avatar
                    }
                }
                else -> null
            }
            if (draft.draftFrom == 2) {
                holder.thumbnail.visibility = View.VISIBLE
                if (previewPath != null) {
                    // Glide is started only when the row's context passes isValid; otherwise the
                    // thumbnail keeps whatever it last showed.
                    holder.itemView.context?.takeIf { it.isValid }?.let {
                        // frame(0L) asks Glide for the frame at time zero, which matters when the
                        // path points to a video.
                        Glide.with(it).load(previewPath)?.c()?.apply(RequestOptions().frame(0L))?.p0(SharedR.drawable.M)
                            ?.p(SharedR.drawable.M)?.into(holder.thumbnail)
                    }
                } else {
                    holder.itemView.context?.takeIf { it.isValid }?.let {
                        // A source-2 draft with no preview path loads a bundled drawable, so its
                        // thumbnail is never left empty.
                        Glide.with(it).load(R.drawable.b1)?.c()?.apply(RequestOptions().frame(0L))
                            ?.into(holder.thumbnail)
                    }
                }
            } else if (previewPath != null) {
                holder.thumbnail.visibility = View.VISIBLE
                holder.itemView.context?.takeIf { it.isValid }?.let {
                    Glide.with(it).load(previewPath)?.c()?.apply(RequestOptions().frame(0L))
                        ?.p0(SharedR.drawable.M)?.p(SharedR.drawable.M)
                        ?.into(holder.thumbnail)
                }
            } else {
                // Other drafts with no preview path drop the thumbnail from the layout entirely.
                holder.thumbnail.visibility = View.GONE
            }
        }
    }
}
