/*
 * Fills one player card in a topic page list with a round avatar, online dot, name, optional
 * introduction, a flexbox row of colored labels, an optional three-column image grid, a gender tag
 * and a chat button. PlayerUserCardAdapter is a ViewHolderDelegate that inflates the card binding.
 * On every bind it gives the nested label and image lists new adapters while reusing two lazily
 * built decorations. Tapping the chat button opens a chat deep link, and tapping the button's
 * parent opens the profile and logs a click. Every bind logs an exposure event, and tapping a grid
 * image opens a preview screen at that index.
 */
package com.lorrenia.quasato.contentclassify.topic.game.components

import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.AppContextHolder as ApplicationHolder
import binding.PlayerUserCardBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as y_2
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.quarorix.post.activity.PostPreviewImageActivity as ImagePreviewActivity
import com.lorrenia.quasato.contentclassify.topic.game.model.PlayerUserCard
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isNullOrEmptyList
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import decoration.GridSpacingDecoration
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import graphics.TintColorFilter
import image.ImageLoader
import session.UserManager
import util.UserIdUtils

class PlayerUserCardAdapter(
    private val page: String,
    private val topicId: String
) : ViewHolderDelegate<PlayerUserCardAdapter.UserCardViewHolder, PlayerUserCard.UserCard>() {

    /**
     * One decoration is shared by all holders and built on the first bind with the application
     * context. Its drawable has no color, so only its reported intrinsic width of 6dp matters, as
     * the gap between labels.
     */
    private val labelDecoration: FlexboxItemDecoration by lazy {
        FlexboxItemDecoration(ApplicationHolder.instance.getContext()).apply {
            setOrientation(3)
            setDrawable(object : ColorDrawable() {
                override fun getIntrinsicWidth(): Int {
                    return ResourceUtils.dp(6)
                }
            })
        }
    }

    /**
     * One grid spacing decoration, shared by all holders, gives 8dp gaps for the three-column
     * image grid.
     */
    private val imageDecoration: GridSpacingDecoration by lazy {
        GridSpacingDecoration(3, ResourceUtils.dp(8), false)
    }

    override fun createViewHolder(parent: ViewGroup): UserCardViewHolder {
        val binding = PlayerUserCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserCardViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: UserCardViewHolder, item: PlayerUserCard.UserCard) {
        holder.binding.apply {
            // The avatar is center-cropped first and then circle-cropped, so the circle is cut
            // from a filled square.
            ImageLoader.with(ivAvatar)
                .load(item.user?.avatar)
                .transform(i_2(), k_2())
                .into(ivAvatar)
            // The current user's own card always counts as status 1, and other users default to 1
            // when no status is sent. Status 1 hides the dot with INVISIBLE, which keeps its
            // space, and any other value shows it.
            val onlineStatus = if (item.user?.userID != UserManager.getCurrentUserId()) {
                item.user?.onLineStatus ?: 1
            } else {
                1
            }
            if (onlineStatus == 1) {
                viewOnlineStatus.visibility = View.INVISIBLE
            } else {
                viewOnlineStatus.visibility = View.VISIBLE
            }
            tvName.text = item.user?.name ?: ""
            tvIntroduce.text = item.introduce ?: ""
            // The text is set first, but blank or whitespace-only introductions still hide the
            // view.
            if (item.introduce.isNullOrBlank()) {
                tvIntroduce.visibility = View.GONE
            } else {
                tvIntroduce.visibility = View.VISIBLE
            }
            // Holders are reused, so the decoration is removed before it is added again. Without
            // the removal, each rebind would stack another decoration and widen the gaps. The
            // layout manager and adapter are replaced on every bind.
            rvLabels.layoutManager = FlexboxLayoutManager(holder.itemView.context)
            rvLabels.removeItemDecoration(labelDecoration)
            rvLabels.addItemDecoration(labelDecoration)
            rvLabels.adapter = LabelAdapter(item.labels ?: emptyList())
            // Null or empty image lists only hide the grid.
            if (item.images.isNullOrEmptyList()) {
                rvImages.visibility = View.GONE
            } else {
                rvImages.layoutManager = GridLayoutManager(holder.itemView.context, 3)
                rvImages.removeItemDecoration(imageDecoration)
                rvImages.addItemDecoration(imageDecoration)
                rvImages.adapter = ImageAdapter(item.images ?: emptyList())
                rvImages.visibility = View.VISIBLE
            }

            // No chat button on the current user's own card
            val userId = item.user?.userID
            // A null user id fails this check, so the button still shows. Its click then does
            // nothing, because the id is read again inside let.
            if (userId != null && userId == UserManager.getCurrentUserId()) {
                btnChat.visibility = View.INVISIBLE
            } else {
                btnChat.visibility = View.VISIBLE
                btnChat.setOnClickListener {
                    item.user?.userID?.let {
                        DeeplinkRouter.open(
                            holder.itemView.context,
                            DeepLinks.getChatUrl(1, UserIdUtils.format(it))
                        )
                    }
                }
            }
            (btnChat.parent as View).setOnClickListener {
                // The button's parent acts as the card's tap area. It opens the profile with
                // source "Discover", even when the user id is null, and logs the click with the
                // holder's position at tap time.
                DeeplinkRouter.open(
                    holder.itemView.context,
                    DeepLinks.getProfileUrl(item.user?.userID, source = "Discover")
                )
                trackCardShow(holder.layoutPosition, item.user?.userID)
            }
            val user = item.user
            if (user != null) {
                // Only gender values 1 and 2 show the tag, and every other value hides the gender
                // layout.
                if (user.gender == 2 || user.gender == 1) {
                    holder.binding.layoutGender.visibility = View.VISIBLE
                    // Value 2 gets the girl background with the female icon, and value 1 gets the
                    // boy background with the male icon. The text is white for both.
                    val dra = if (user.gender == 2) {
                        holder.binding.tvGender.setTextColorRes(R.color.white)
                        holder.binding.tvGender.setBackgroundResource(R.drawable.bg_card_tag_sex_girl)
                        R.drawable.icon_cell_gender_female
                    } else if (user.gender == 1) {
                        holder.binding.tvGender.setTextColorRes(R.color.white)
                        holder.binding.tvGender.setBackgroundResource(R.drawable.bg_card_tag_sex_boy)
                        R.drawable.icon_cell_gender_male
                    } else {
                        holder.binding.tvGender.setTextColorRes(R.color.black_32333B)
                        holder.binding.tvGender.setBackgroundResource(R.drawable.bg_card_tag_sex_secret)
                        R.drawable.icon_cell_gender_secret
                    }
                    holder.binding.tvGender.apply {
                        // The text is cleared, so the tag shows only the icon with 4dp padding on
                        // each side.
                        setPadding(ResourceUtils.dpToPx(4f), 0, ResourceUtils.dpToPx(4f), 0)
                        text = ""
                        // The icon is tinted white. It needs explicit 14dp square bounds, because
                        // setCompoundDrawablesRelative draws a drawable at the bounds it already
                        // has.
                        val drawable = ResourceUtils.getDrawable(dra)
                        if (user.gender == 2 || user.gender == 1) {
                            drawable.colorFilter =
                                TintColorFilter(ResourceUtils.getColor(R.color.white))
                        }
                        drawable.setBounds(
                            0,
                            0,
                            ResourceUtils.dp(14),
                            ResourceUtils.dp(14)
                        )

                        setCompoundDrawablesRelative(drawable, null, null, null)
                    }
                } else {
                    holder.binding.layoutGender.visibility = View.GONE
                }
            }
        }
        // This runs on every bind, so scrolling a card back into view logs another exposure. The
        // keys are the position, the user id under feed_id, and the topic id.
        AnalyticsTracker.getInstance().logExposure(
            page, "Topic_RegularPlayCard_show",
            null,
            mapOf(
                "pos" to holder.layoutPosition,
                "feed_id" to item.user?.userID,
                "data_topic_id" to topicId,
            )
        )
    }

    /**
     * Logs a click under the same event name that the exposure uses, with the same three keys. The
     * card's tap listener calls it with the position at tap time.
     */
    fun trackCardShow(pos: Int, userId: String?) {
        AnalyticsTracker.getInstance().logClick(
            page, "Topic_RegularPlayCard_show",
            null,
            mapOf(
                "pos" to pos,
                "feed_id" to userId,
                "data_topic_id" to topicId,
            )
        )
    }

    class UserCardViewHolder(val binding: PlayerUserCardBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Each card bind creates a new LabelAdapter over that card's labels, with null lists treated
     * as empty.
     */
    private class LabelAdapter(private val labels: List<PlayerUserCard.UserCard.Label>) :
        RecyclerView.Adapter<LabelAdapter.LabelViewHolder>() {

        class LabelViewHolder(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
            return LabelViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_player_user_card_tag,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
            val label = labels[position]
            holder.itemView.findViewById<TextView>(R.id.tv_tag).apply {
                text = label.name ?: ""
                // Each label gets a GradientDrawable from the tag background resource, filled with
                // the label's color.
                val bgRes = ResourceUtils.getDrawable(R.drawable.ic_player_user_tag_bg) as GradientDrawable
                // A null color falls back to #845DFF. A string Color.parseColor rejects, such as
                // "violet", throws, is caught, and gets the same fallback.
                val color = label.color ?: "#845DFF"
                bgRes.setColor(try {
                    Color.parseColor(color)
                } catch (_: Exception) {
                    Color.parseColor("#845DFF")
                })
                background = bgRes
            }
        }

        override fun getItemCount(): Int = labels.size
    }

    /**
     * Holds the image URLs of one card, and the whole list is passed on to the preview screen.
     */
    private class ImageAdapter(
        private val images: List<String>
    ) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

        class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            return ImageViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_player_user_card_image,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            holder.itemView.findViewById<ImageView>(R.id.iv_image).apply {
                // The image is center-cropped and then given 8dp rounded corners, so the corners
                // sit on the final cropped shape.
                ImageLoader.with(this)
                    .load(images[position])
                    .transform(i_2(), y_2(ResourceUtils.dp(8)))
                    .into(this)
            }
            // The listener captures the bind position. That stays correct because this adapter's
            // list never changes, and the parent card replaces the whole adapter on rebind.
            holder.itemView.setOnClickListener {
                onImageClick(it, position)
            }
        }

        override fun getItemCount(): Int {
            return images.size
        }

        /**
         * The preview gets the full list and the tapped index, so it can open on that image among
         * the others.
         */
        private fun onImageClick(view: View, position: Int) {
            ImagePreviewActivity.start(
                view.context,
                images,
                position
            )
        }
    }
}
