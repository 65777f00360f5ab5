/*
 * Displays a row of top-ranked user avatars. Each bind loads the user's avatar as a circle. The
 * overlay frame is shown only for the first three adapter positions, with a different drawable for
 * each of those positions, and is hidden for every later one. Tapping the avatar passes the user's
 * id to the callback given to the adapter.
 */
package com.lorrenia.quasato.friendship.lovespace.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.Glide
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.click
import com.lorrenia.quasato.friendship.lovespace.bean.User

class TopRankAdapter(private val itemClick: (userId: String) -> Unit) :
    ViewHolderDelegate<TopRankAdapter.TopRankViewHolder, TopRankAdapter.Model>() {
    data class Model(val data: User)


    override fun createViewHolder(viewGroup: ViewGroup): TopRankViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_blessing_top_rank_component, viewGroup, false)
        return TopRankViewHolder(view)
    }

    override fun onBindViewHolder(holder: TopRankViewHolder, model: Model) {
        holder.bind(model,itemClick)
    }

    class TopRankViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val avatarImg: ImageView by bindView(R.id.avatar)
        private val avatarBgImg: ImageView by bindView(R.id.avatar_fg)


        fun bind(model: Model, itemClick: (userId: String) -> Unit) {
            // The rank comes from the holder's current adapter position, not from the model, so
            // the frame follows the item's place in the list.
            val index = this.bindingAdapterPosition
            // Visibility is set on every bind in both directions, so a recycled holder moved past
            // position 2 does not keep a frame from an earlier row.
            if (index <= 2) {
                avatarBgImg.visibility = View.VISIBLE
            } else {
                avatarBgImg.visibility = View.GONE
            }
            Glide.with(avatarImg).asBitmap().placeholder(R.drawable.user_avatar_default)
                .load(model.data.avatar).circleCrop().into(avatarImg)
            // Position 0 gets the rank1 frame, 1 gets rank2 and 2 gets rank3; any other position
            // leaves the previous image on the now hidden overlay.
            when (index) {
                0 -> {
                    avatarBgImg.setImageResource(R.drawable.bg_love_space_top_rank1)
                }

                1 -> {
                    avatarBgImg.setImageResource(R.drawable.bg_love_space_top_rank2)
                }

                2 -> {
                    avatarBgImg.setImageResource(R.drawable.bg_love_space_top_rank3)
                }

            }
            // The listener is reassigned on each bind, so it always reports the id of the user
            // currently bound.
            avatarImg.click {
                itemClick(model.data.id)
            }
        }
    }
}
