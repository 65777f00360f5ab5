/*
 * Renders the header row above a playlist section and forwards its taps to the optional
 * MoreListener. getViewHolder wires two tap targets once per holder, and onBindData stores the
 * model that the row-wide tap reads later. When no listener is given, taps do nothing.
 */
package com.lorrenia.quasato.profile.profiletab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.databinding.ItemProfileTabSongsTitleBinding
import listener.MoreListener

class ProfileTabSongsTitleComponent(val listener: MoreListener? = null) :
    TraceLegoComponent<ProfileTabSongsTitleComponent.ViewHolder, ProfileTabSongsTitleComponent.ProfileTabSongsTitleModel>() {

    /**
     * playListType is compared with "my" when binding, and it is passed on to the listener when
     * the row is tapped.
     */
    class ProfileTabSongsTitleModel(@JvmField var title: String?, @JvmField var isMe: Boolean = false, @JvmField var playListType: String, @JvmField var isShow: Boolean = false)

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) : BindingModelViewHolder<ItemProfileTabSongsTitleBinding, ProfileTabSongsTitleModel>(inflater, container, ItemProfileTabSongsTitleBinding::inflate)

    /**
     * This row does no tracking when it becomes visible.
     */
    override fun onViewVisible(holder: ViewHolder, model: ProfileTabSongsTitleModel) {
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(viewGroup.context), viewGroup)
        // The create button is visible only when isMe is true, so this tap is reachable only on
        // the user's own profile.
        holder.binding.tvCreate.setOnDebouncedClick {
            listener?.onCreatePlaylistClick()
        }
        holder.itemView.setOnDebouncedClick {
            // Falls back to "collect" when no model has been bound yet.
            listener?.onPlaylistMoreClick(holder.model?.playListType ?: "collect")
        }
        return holder
    }

    override fun onBindData(holder: ViewHolder, model: ProfileTabSongsTitleModel) {
        holder.model = model
        holder.binding.tvTitle.text = model.title
        // Only the profile owner sees the create button.
        holder.binding.tvCreate.visibility = if (model.isMe) View.VISIBLE else View.GONE
        holder.binding.tvAction.text = ResourceUtils.getString(R.string.songs_title_action)
        // hidden only for the user's own "my" playlists
        holder.binding.tvAction.visibility = if (model.playListType == "my" && model.isMe) View.GONE else View.VISIBLE
    }
}
