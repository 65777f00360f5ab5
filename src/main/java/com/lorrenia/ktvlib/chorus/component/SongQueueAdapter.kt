/*
 * Renders the song queue with each song's requester avatar, singer, name and queue number. For
 * each row it decides from the current user's room role and the song whether the move-to-top and
 * delete buttons appear. Taps on them go to callbacks set through setOnTopListener and
 * setOnDeleteListener, with the position read at click time.
 */
package com.lorrenia.ktvlib.chorus.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.hide
import com.lorrenia.quasato.core.toolkit.ext.visible as show
import com.lorrenia.quasato.online.manager.MultiPlayerManager
import com.lorrenia.quasato.online.smgateway.bean.Song
import com.lorrenia.quasato.online.utils.NotifyUtils
import databinding.ChorusSongItemBinding

class SongQueueAdapter : ViewHolderDelegate<SongQueueAdapter.SongQueueViewHolder, Song>() {

    class SongQueueViewHolder(val binding: ChorusSongItemBinding) : RecyclerView.ViewHolder(binding.root)


    private var onTopClickListener: ((Int, Song) -> Unit)? = null
    private var onDeleteClickListener: ((Int, Song) -> Unit)? = null

    /**
     * True when the current user is host, operator or admin.
     */
    private fun canManageQueue(): Boolean {
        return MultiPlayerManager.isHost() || MultiPlayerManager.isOperator() || MultiPlayerManager.isAdmin()
    }

    private fun canDelete(bean: Song): Boolean {
        // Managers can delete any song; other users only songs whose addUid matches the current
        // user id.
        return canManageQueue() || bean.addUid == NotifyUtils.currentUserId()
    }

    private fun canMoveToTop(song: Song): Boolean {
        // Status 2 is the same value that swaps the queue number for the status animation in
        // onBindViewHolder.
        return canManageQueue() && song.status != 2
    }

    override fun createViewHolder(viewGroup: ViewGroup): SongQueueViewHolder {
        return SongQueueViewHolder(ChorusSongItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHoder: SongQueueViewHolder, data: Song) {
        viewHoder.binding.civAvatar.loadAvatar(data.userInfo?.userAvatar)
        viewHoder.binding.ibTop.setOnClickListener {

            onTopClickListener?.invoke(viewHoder.bindingAdapterPosition, data)
        }
        viewHoder.binding.tvSinger.text = data.singerName
        viewHoder.binding.btDelete.setOnClickListener {
            onDeleteClickListener?.invoke(viewHoder.bindingAdapterPosition, data)
        }
        viewHoder.binding.tvSongName.text = data.songName.toString()
        // The number is 1-based and written in full-width digits, so adapter position 0 shows 1.
        // It is set only at bind time, so inserting or removing rows above needs a rebind to
        // renumber.
        viewHoder.binding.tvPosition.text = StringUtils.toFullWidth((viewHoder.bindingAdapterPosition + 1).toString())
        // Rows with status 2 show the animation in place of the number.
        if (2 == data.status) {
            viewHoder.binding.lavStatus.show()
            viewHoder.binding.tvPosition.hide()
        } else {
            viewHoder.binding.lavStatus.hide()
            viewHoder.binding.tvPosition.show()
        }
        // 当前登录用户是房主、操作或管理员 并且 歌曲状态为非正在演唱的歌曲
        // 当前用户位置大于1 即用户不是正在演唱或准备演唱的用户
        if (canMoveToTop(data) && viewHoder.bindingAdapterPosition > 1) {
            viewHoder.binding.ibTop.show()
        } else {
            viewHoder.binding.ibTop.hide()
        }
        if (canDelete(data)) {
            viewHoder.binding.btDelete.show()
        } else {
            viewHoder.binding.btDelete.hide()
        }
    }


    /**
     * Passing null clears the callback, and taps on delete are then ignored.
     */
    fun setOnDeleteListener(listener: ((Int, Song) -> Unit)?) {
        this.onDeleteClickListener = listener
    }

    fun setOnTopListener(listener: ((Int, Song) -> Unit)?) {
        this.onTopClickListener = listener
    }
}
