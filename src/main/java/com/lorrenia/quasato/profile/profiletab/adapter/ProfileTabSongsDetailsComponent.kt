/*
 * Renders one playlist row in a profile tab list and opens that playlist's detail screen when the
 * row is tapped. getViewHolder attaches the click handler once per holder, and that handler reads
 * whatever model onBindData last stored in holder.model. Binding therefore decides which playlist
 * a later tap acts on. Deleted playlists, and playlists without an id, show a toast instead of
 * opening the screen. onViewVisible only records that the row has been seen, using the model's
 * shown flag.
 */
package com.lorrenia.quasato.profile.profiletab.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.playlist.PlayListDetailActivity
import com.lorrenia.quasato.shared.models.PlayListDetailModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.databinding.ItemProfileTabSongsDetailsBinding
import listener.MoreListener

class ProfileTabSongsDetailsComponent(val listener: MoreListener? = null) :
    TraceLegoComponent<ProfileTabSongsDetailsComponent.ViewHolder, ProfileTabSongsDetailsComponent.ProfileTabSongsDetailsModel>() {

    /**
     * playlist may be null, and every read of it goes through a safe call; shown starts false and
     * is changed only by onViewVisible.
     */
    class ProfileTabSongsDetailsModel(@JvmField var playlistId: Long?, @JvmField var playlist: PlayListDetailModel? = null, @JvmField var shown: Boolean = false)

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) :
        BindingModelViewHolder<ItemProfileTabSongsDetailsBinding, ProfileTabSongsDetailsComponent.ProfileTabSongsDetailsModel>(inflater, container, ItemProfileTabSongsDetailsBinding::inflate)

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(viewGroup.context), viewGroup)
        /**
         * The handler is attached once, when the holder is created, and reads holder.model only at
         * tap time, so a recycled holder acts on the row currently bound to it.
         */
        holder.itemView.setOnDebouncedClick {
            // The deleted check runs first, so a deleted playlist shows the deleted message even
            // when it still has an id.
            if (holder.model?.playlist?.isDeleted == true) {
                ToastUtils.show(ResourceUtils.getString(R.string.playlist_deleted))
                return@setOnDebouncedClick
            }
            val playListId = holder.model?.playlist?.playListId
            // An unbound holder or a null playlist also ends up here, because the safe-call chain
            // yields null.
            if (playListId == null) {
                ToastUtils.show(ResourceUtils.getString(R.string.playlist_unavailable))
                return@setOnDebouncedClick
            }
            PlayListDetailActivity.start(holder.itemView.context, playListId)
        }
        return holder
    }

    override fun onBindData(holder: ViewHolder, model: ProfileTabSongsDetailsModel) {
        // The click handler from getViewHolder reads this stored model.
        holder.model = model
        holder.binding.tvName.text = model.playlist?.name
        if (model.playlist?.isCollect == true) { // 收藏的歌单展示作者名
            val userName = model.playlist?.author?.stageName
            holder.binding.tvPlayCount.text = userName
            // A null or empty stage name hides the line instead of leaving a blank gap.
            holder.binding.tvPlayCount.visibility = if (!TextUtils.isEmpty(userName)) View.VISIBLE else View.GONE
        } else {
            // Totals above 99 are capped, so 120 becomes "99+" while 42 stays "42"; a null total
            // counts as 0 for the comparison.
            val songTotalStr = if ((model.playlist?.songTotal ?: 0) > 99) "99+" else "${model.playlist?.songTotal}"
            holder.binding.tvPlayCount.text = ResourceUtils.getString(R.string.playlist_song_count, songTotalStr)
        }
        // The Glide request is built only when the view's context reports isAlive; otherwise the
        // whole chain short-circuits to null and the cover is left unchanged.
        holder.binding.ivCover.context?.let {
            if (it.isAlive) {
                Glide.with(it)
            } else {
                null
            }
        }?.load(model.playlist?.cover)?.p0(R.drawable.playlist_cover_default)?.p(R.drawable.playlist_cover_default)
            ?.G0(RoundedCorners(ResourceUtils.dp2px(6)))
            ?.m()?.into(holder.binding.ivCover)

        holder.binding.flPrivateStatus.visibility = if (model.playlist?.isPrivatePlaylist == true) View.VISIBLE else View.GONE
        // Deleted rows are drawn at half opacity, which matches the click rule that blocks opening
        // them.
        holder.itemView.alpha = if (model.playlist?.isDeleted == true) 0.5f else 1.0f
    }

    override fun onViewVisible(holder: ViewHolder, model: ProfileTabSongsDetailsModel) {
        // The flag changes only once per model; every later visibility callback returns here.
        if (model.shown) return
        model.shown = true
    }
}
