/*
 * Shows family live rooms as fixed-width avatar cells, each styled by its live type and marked
 * with an optional label icon. The click handler is set once per view holder when it is created,
 * and it reads the model that onBindViewHolder stores as a view tag, so a recycled cell acts on
 * its current item. A tap first routes through the deeplink resolved with "familyhomepage", then
 * reports room id, url and type to the listener. Items whose type is neither 0 nor 1 are hidden
 * with GONE instead of being removed from the list.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import app.deeplink.FamilyUrlResolver
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.familyinterface.bean.FamilyLiveBean
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.user.R as UserR
import imageloader.ImageLoader

class FamilyLiveAdapter(private val onLiveClick: OnLiveClickListener) : ViewHolderDelegate<FamilyLiveAdapter.LiveViewHolder, FamilyLiveAdapter.LiveItemModel>() {

    override fun onCreateViewHolder(parent: ViewGroup): LiveViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.family_live_normal, parent, false)
        return LiveViewHolder(view).apply {
            itemView.setOnClickListener {
                // The bound model is stored as a view tag in onBindViewHolder
                (it.getTag(GeneralR.id.tag_live_model) as? LiveItemModel)?.let { model ->
                    DeeplinkRouter.route(it.context, FamilyUrlResolver.resolve(model.liveBean?.url, "familyhomepage"))
                    // Calling toString on a nullable roomId gives the text "null" when the id is
                    // missing, so the callback still runs.
                    onLiveClick?.onLiveItemClick(model.liveBean?.roomId.toString(), model.liveBean?.url, model.liveBean?.type)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: LiveViewHolder, model: LiveItemModel) {
        // The model is stored before branching, so the click handler set at creation finds it even
        // for items that end up hidden.
        holder.itemView.setTag(GeneralR.id.tag_live_model, model)

        // A null bean or type falls to the else branch and hides the cell, while 1 and 0 each pick
        // a matching avatar ring, type text and type background.
        when (model.liveBean?.type ?: "") {
            1 -> {
                // Both visible branches set VISIBLE again so that a recycled cell hidden for an
                // earlier item shows up once more.
                holder.itemView.visibility = View.VISIBLE
                loadAvatar(holder, model.liveBean?.profileImage)
                holder.avatarImg.setBackgroundResource(GeneralR.drawable.bg_live_avatar_type1)
                holder.typeName.setText(R.string.live_type1_name)
                holder.typeName.setBackgroundResource(GeneralR.drawable.bg_live_type_name_type1)
            }
            0 -> {
                holder.itemView.visibility = View.VISIBLE
                loadAvatar(holder, model.liveBean?.profileImage)
                holder.avatarImg.setBackgroundResource(GeneralR.drawable.bg_live_avatar_type0)
                holder.typeName.setText(R.string.live_type0_name)
                holder.typeName.setBackgroundResource(GeneralR.drawable.bg_live_type_name_type0)
            }
            else -> {
                holder.itemView.visibility = View.GONE
            }
        }

        // The label is bound for every item, including cells that were just hidden.
        bindLabel(holder, model)
    }

    private fun loadAvatar(holder: LiveViewHolder, url: String?) {
        // Loads the avatar url into the circular view with the default avatar as placeholder,
        // cropped to fill and without an animation.
        ImageLoader.with(holder.avatarImg)
                .load(url)
                .placeholder(UserR.drawable.default_avatar)
                .dontAnimate()
                .centerCrop()
                .into(holder.avatarImg)
    }

    private fun bindLabel(holder: LiveViewHolder, model: LiveItemModel) {
        // Visibility is reset first so that a label hidden for an earlier item shows again on
        // reuse, and a null labelType counts as 0 and hides it.
        holder.label.visibility = View.VISIBLE
        when (model.liveBean?.labelType ?: 0) {
            1 -> {
                holder.label.setImageResource(GeneralR.drawable.ic_live_label_type1)
            }
            2 -> {
                holder.label.setImageResource(GeneralR.drawable.ic_live_label_type2)
            }
            else -> {
                holder.label.visibility = View.GONE
            }
        }
    }

    class LiveViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarImg: CircleImageView by bindView(R.id.avatar_img)
        val typeName: TextView by bindView(R.id.type_name)
        val label: ImageView by bindView(R.id.label)

        /**
         * Example: on a screen 1080px wide each cell is 216px wide, and integer division drops any
         * remainder.
         */
        init {
            // Five items fit across the screen width
            itemView.layoutParams.width = ScreenUtils2.getScreenWidth() / 5
        }
    }

    class LiveItemModel(@JvmField val liveBean: FamilyLiveBean)

    interface OnLiveClickListener {
        fun onLiveItemClick(id: String, url: String?, type: Int?)
    }

    companion object
}
