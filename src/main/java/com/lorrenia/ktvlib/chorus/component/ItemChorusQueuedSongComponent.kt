/*
 * Binds Song entries into rows of a chorus room's queued-song list, showing the singer, the title,
 * the adder's avatar and a 1-based position. Its top and delete buttons pass clicks out through
 * onTopClick and onDeleteClick, together with the row's adapter position. Whether each button is
 * shown depends on the viewer's room role, fetched from KtvRoomManager for roomId, and on the
 * current user id.
 */
package com.lorrenia.ktvlib.chorus.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.online.smgateway.bean.Song
import pq0.CurrentUserIdProvider
import com.lorrenia.ktvlib.manage.KtvRoomController as RoleManager
import vs.ItemChorusQueuedSongBinding

class ItemChorusQueuedSongComponent(val roomId: Long) : LegoComponent<ItemChorusQueuedSongComponent.ViewHolder, Song>() {

    var onDeleteClick: ((position: Int, model: Song) -> Unit)? = null
    var onTopClick: ((position: Int, model: Song) -> Unit)? = null

    private fun getRoleManager(): RoleManager = KtvRoomManager.forRoom(roomId)

    /**
     * Owner, admin and co-host each count as a room manager. The controller is fetched again for
     * each of the three checks.
     */
    private fun isRoomManager(): Boolean {
        return getRoleManager().isOwner
                || getRoleManager().isAdmin
                || getRoleManager().isCoHost
    }

    /**
     * Managers may delete any song, and everyone else only songs whose addUid equals the current
     * user id.
     */
    private fun showDeleteButton(bean: Song): Boolean {
        return if (isRoomManager()) {
            true
        } else {
            bean.addUid == CurrentUserIdProvider.getCurrentUserId()
        }
    }

    private fun showTop(song: Song): Boolean {
        return isRoomManager() && song.status != 2
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding =
            ItemChorusQueuedSongBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
        return ViewHolder(binding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindData(viewHoder: ViewHolder, data: Song) {
        viewHoder.binding.apply {
            imgAvatar.setAvatarUrl(data.userInfo?.userAvatar)
            ibTop.setOnClickListener {
                // bindingAdapterPosition is read when the click happens, so it gives the row's
                // position at that moment rather than at bind time.
                onTopClick?.invoke(viewHoder.bindingAdapterPosition, data)
            }
            tvSongSinger.text = data.singerName
            btDelete.setOnClickListener {
                onDeleteClick?.invoke(viewHoder.bindingAdapterPosition, data)
            }
            tvSongTitle.text = data.songName.toString()
            // Shown 1-based, so adapter position 0 is displayed as 1.
            tvPosition.text = NumberFormatUtils.formatNumber((viewHoder.bindingAdapterPosition + 1).toString())
            // Status 2 shows the status animation in place of the position number. showTop also
            // excludes status 2.
            if (data.status == 2) {
                lavStatus.setVisible()
                tvPosition.setGone()
            } else {
                lavStatus.setGone()
                tvPosition.setVisible()
            }

            // Rows at adapter positions 0 and 1 never get a top button. For example, the third row
            // (position 2) shows it for a manager when its status is not 2.
            if (showTop(data) && viewHoder.bindingAdapterPosition > 1) {
                ibTop.setVisible()
            } else {
                ibTop.setGone()
            }

            if (showDeleteButton(data)) {
                btDelete.setVisible()
            } else {
                btDelete.setGone()
            }
        }
    }

    class ViewHolder(val binding: ItemChorusQueuedSongBinding) :
        RecyclerView.ViewHolder(binding.root)
}
