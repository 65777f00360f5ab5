/*
 * Binds room entries into a strip of avatars in a RecyclerView, treating the row at position 0 as
 * the user's own room and every other row as a recommended room. Position 0 calls onClickMyRoom
 * when tapped, has no start margin or border, and shows a mode icon only when one is set. Other
 * rows overlap their neighbour through a negative margin, open the entry's deepLink through
 * onItemClick, and may show a mode animation instead of the icon. reportRecommendType turns an
 * entry's recommendType into tracker show and click events.
 */
package com.lorrenia.ktvlib.square.component

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.load.resource.bitmap.k_2
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.live.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.ktv.bean.square.RoomContent
import analytics.AnalyticsTracker
import image.ImageLoader
import databinding.RoomItemBinding

class RoomAdapter(
    private val onItemClick: (String?) -> Unit,
    private val onClickMyRoom: () -> Unit
) : ViewHolderDelegate<RoomAdapter.RoomViewHolder, RoomContent>() {

    /**
     * Replaced on each createViewHolder, so only the latest holder is kept.
     */
    private var lastViewHolder: RoomViewHolder? = null

    override fun createViewHolder(viewGroup: ViewGroup): RoomViewHolder {
        val binding = RoomItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return RoomViewHolder(binding, binding.root)
            .also { lastViewHolder = it }
    }

    /**
     * Maps five recommendType values to element names under the home_party_square page. For
     * example, "city" with isShow false logs a click for same_city_room. isShow defaults to true,
     * so passing only the type logs a show. Any other value logs nothing.
     */
    fun reportRecommendType(recommendType: String, isShow: Boolean = true) {
        when (recommendType) {
            "recommend" -> {
                if (isShow) {
                    AnalyticsTracker.instance().logShow("home_party_square", "hot_room", null, null)
                } else {
                    AnalyticsTracker.instance().logClick("home_party_square", "hot_room", null, null)

                }
            }
            "history" -> {
                if (isShow) {
                    AnalyticsTracker.instance().logShow("home_party_square", "history_room", null, null)
                } else {
                    AnalyticsTracker.instance().logClick("home_party_square", "history_room", null, null)
                }
            }
            "city" -> {
                if (isShow) {
                    AnalyticsTracker.instance().logShow("home_party_square", "same_city_room", null, null)
                } else {
                    AnalyticsTracker.instance().logClick("home_party_square", "same_city_room", null, null)

                }
            }
            "friend" -> {
                if (isShow) {
                    AnalyticsTracker.instance().logShow("home_party_square", "friend_room", null, null)
                } else {
                    AnalyticsTracker.instance().logClick("home_party_square", "friend_room", null, null)

                }
            }
            "family" -> {
                if (isShow) {
                    AnalyticsTracker.instance().logShow("home_party_square", "family_room", null, null)
                } else {
                    AnalyticsTracker.instance().logClick("home_party_square", "family_room", null, null)

                }
            }
            else -> Unit
        }
    }

    override fun onBindViewHolder2(viewHolder: RoomViewHolder, model: RoomContent) {
        // The avatar is loaded for every row, before the position-specific branch, with drawable d
        // as placeholder.
        ImageLoader.with(viewHolder.itemView.context)
            .load(model.profileImage)
            .apply(RequestOptions.bitmapTransform(k_2()))
            .placeholder(R.drawable.d)
            .into(viewHolder.binding.ivAvatar)

        // The branch depends on the holder's position at bind time, so the first row always gets
        // the own-room layout, whatever the model holds.
        if (viewHolder.position == 0) {
            viewHolder.itemView.setOnClickListener {
                onClickMyRoom()
            }
            (viewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams).marginStart = ResourceUtils.dpToPx(0)
            viewHolder.binding.ivAvatar.setBorderWidth(0)
            // The animated avatar view is hidden here, so the own-room row never shows a mode
            // animation.
            viewHolder.binding.bavAvatar.visibility = View.GONE
            if (!StringUtils.isEmpty(model.modeIcon)) {
                ImageLoader.with(viewHolder.itemView.context).load(model.modeIcon)
                    .apply(RequestOptions.bitmapTransform(k_2()))
                    .placeholder(R.drawable.e)
                    .into(viewHolder.binding.ivRoomIcon)
                viewHolder.binding.ivRoomIcon.visibility = View.VISIBLE
            } else {
                viewHolder.binding.ivRoomIcon.visibility = View.GONE
            }
        } else {
            (viewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams).marginStart = ResourceUtils.dpToPx(-23)
            // Made visible first; bindModeAnimation below hides it again when an animation is
            // present, so this order matters.
            viewHolder.binding.ivRoomIcon.visibility = View.VISIBLE
            // A click first hands deepLink to onItemClick, then logs a click for the entry's
            // recommendType if it has one.
            viewHolder.itemView.setOnClickListener {
                onItemClick(model.deepLink)
                model.recommendType?.let {
                    reportRecommendType(it, false)
                }
            }

            // Unlike the first row, the mode icon here is loaded even when modeIcon is empty.
            ImageLoader.with(viewHolder.itemView.context).load(model.modeIcon)
                .apply(RequestOptions.bitmapTransform(k_2()))
                .placeholder(R.drawable.e)
                .into(viewHolder.binding.ivRoomIcon)
            // A show event is logged on every bind of a non-first row, so a row that scrolls back
            // into view logs again.
            model.recommendType?.let { reportRecommendType(it) }
            bindModeAnimation(viewHolder, model)
        }
        viewHolder.binding.tvDesc.text = model.descText
    }

    private fun bindModeAnimation(holder: RoomViewHolder, content: RoomContent) {
        // A non-empty modeAnimation swaps the static icon for the animated avatar view, passing
        // the profile image and the animation value to setData. An empty or null value shows the
        // icon and hides the animated view.
        if (!TextUtils.isEmpty(content.modeAnimation)) {
            holder.binding.ivRoomIcon.visibility = View.GONE
            holder.binding.bavAvatar.visibility = View.VISIBLE
            holder.binding.bavAvatar.setData(
                content.profileImage,
                -1,
                content.modeAnimation,
                2,
                content.modeAnimation
            )
        } else {
            holder.binding.ivRoomIcon.visibility = View.VISIBLE
            holder.binding.bavAvatar.visibility = View.GONE
        }
    }

    class RoomViewHolder(val binding: RoomItemBinding, itemView: View) : RecyclerView.ViewHolder(itemView)
}
