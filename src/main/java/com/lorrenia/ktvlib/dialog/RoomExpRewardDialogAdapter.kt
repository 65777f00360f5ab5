/*
 * Shows a horizontal list of reward entries, each with an icon and a description, sized so that
 * four items fit across the screen. onCreateViewHolder inflates the item layout. onBindViewHolder
 * sets the item's width, starts the icon load through Glide and fills in the text. ViewHolder
 * looks up its child views lazily, only the first time they are used.
 */
package com.lorrenia.ktvlib.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.live.R as LiveR
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.ktv.bean.KtvRoomTodayExpInfoBean

class RoomExpRewardDialogAdapter(private val context: Context, private val data: List<KtvRoomTodayExpInfoBean.RewardsBean.Reward>) : RecyclerView.Adapter<RoomExpRewardDialogAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Width is a quarter of what is left after 96dp, converted to pixels, is taken from the
        // screen width. For example, a 1080px screen at density 3 gives (1080 - 288) / 4 = 198px.
        // Integer division drops any remainder.
        val itemWidth = (ScreenUtils.getScreenWidth() - ResourceUtils.dpToPx(48 + 48)) / 4
        // The item was inflated against the parent, so it already has layoutParams, and its width
        // is changed in place.
        holder.itemView.layoutParams.width = itemWidth
        val rewardItem = data[position]

        // The icon load runs only when the context passes isValidContext, but the description
        // below is set either way.
        if (context.isValidContext()) {
            val requestManager = if (context.isValidContext()) Glide.with(context) else null
            // The placeholder drawable shows until rewardIcon finishes loading.
            requestManager?.load(rewardItem.rewardIcon)?.placeholder(LiveR.drawable.Z)?.into(holder.iconView)
        }
        holder.descriptionView.text = rewardItem.rewardDesc
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.d6, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * findViewById runs once, on first access, and the result is cached for later binds.
         */
        val iconView: ImageView by lazy {
            findIconView(view)
        }
        val descriptionView: TextView by lazy {
            findDescriptionView(view)
        }

        companion object {
            private fun findIconView(view: View): ImageView {
                return view.findViewById(R.id.ge)
            }

            private fun findDescriptionView(view: View): TextView {
                return view.findViewById(R.id.mB)
            }
        }
    }
}
