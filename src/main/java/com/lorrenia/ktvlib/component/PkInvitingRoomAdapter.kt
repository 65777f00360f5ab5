/*
 * Renders one row for each room that can be invited, filling in the room and host text, a
 * circle-cropped host avatar, a cover image and an optional room-type icon from a mutable
 * PkInvitingRoomModel. Tapping the inviting text forwards the bound model to the listener given to
 * the constructor. That listener may be null, and then taps do nothing. Callers fill each model
 * field by field before it is bound.
 */
package com.lorrenia.ktvlib.component

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.ktv.bean.KtvRoomPkInvitingRoomBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import image.ImageLoader

class PkInvitingRoomAdapter(private val callback : OnInviteClickListener?) : ViewHolderDelegate<PkInvitingRoomAdapter.PkInvitingRoomViewHolder, PkInvitingRoomAdapter.PkInvitingRoomModel>() {

    class PkInvitingRoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvRoomName: TextView by bindView(R.id.Cr)
        val tvOnlineNum: TextView by bindView(R.id.Lq)
        val tvUserName: TextView by bindView(R.id.Ls)
        val tvInviting: TextView by bindView(R.id.nq)
        val tvWinRate: TextView by bindView(R.id.Ts)
        val imgCover: ImageView by bindView(R.id.b7)
        val imgAvatar: ImageView by bindView(R.id.K6)
        val imgRoomModel: ImageView by bindView(R.id.E7)
    }

    override fun onBindViewHolder(holder: PkInvitingRoomViewHolder, model: PkInvitingRoomModel) {
        holder.apply {
            tvRoomName.text = model.roomName // 房间名称
            tvOnlineNum.text = model.onlineNum.toString() // 房间观众数
            tvUserName.text = model.userName //房主名称
            // The formatted string is set even when winRate is null or empty; the check below then
            // hides the view, so that text never shows.
            tvWinRate.text = ResourceUtils.getString(R.string.J3, model.winRate) // 胜率描述
            if (model.winRate.isNullOrEmpty()) {
                tvWinRate.visibility = View.GONE
            } else {
                tvWinRate.visibility = View.VISIBLE
            }
            // Visibility is set on every bind, so a recycled holder never keeps the previous
            // room's icon.
            showRoomTypeIcon(holder, model)
            // The avatar is loaded as a bitmap and passed through CircleCrop, with the shared
            // placeholder shown until the image is ready.
            ImageLoader.with(imgAvatar).asBitmap().load(model.avatarUrl).placeholder(com.lorrenia.common.R.drawable.E0).transform(
                k_2()).into(imgAvatar) // 用户头像
            ImageLoader.with(imgCover).load(model.coverUrl).placeholder(R.drawable.J1).into(
                imgCover) // 房间封面
            // A new listener replaces the old one on each bind, so a recycled row always reports
            // the model currently bound to it.
            tvInviting.setOnClickListener {
                onItemClick(this@PkInvitingRoomAdapter, model, it)
            }
        }
    }

    /**
     * Shows the icon only when roomInfo exists and its roomTypeIcon is non-empty. A null roomInfo
     * makes the expression null, which TextUtils.isEmpty treats as empty, so the view is hidden.
     */
    private fun showRoomTypeIcon(holder: PkInvitingRoomViewHolder, model: PkInvitingRoomModel) {
        if (!TextUtils.isEmpty(model.roomInfo?.roomTypeIcon)) {
            ImageLoader.with(holder.itemView.context)
                    .load(model.roomInfo?.roomTypeIcon)
                    .into(holder.imgRoomModel)
            holder.imgRoomModel.visibility = View.VISIBLE
        } else {
            holder.imgRoomModel.visibility = View.GONE
        }
    }

    override fun createViewHolder(parent: ViewGroup): PkInvitingRoomViewHolder {
        return PkInvitingRoomViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.r3, parent, false)
        )
    }

    /**
     * Calls the listener held by the given adapter; nothing happens when the adapter was built
     * without one.
     */
    private fun onItemClick(
            adapter: PkInvitingRoomAdapter,
            model: PkInvitingRoomModel,
            view: View?
    ) {
        adapter.callback?.onInviteClick(model)
    }

    /**
     * Every field has a default of zero, false or null, so a model can be created empty and filled
     * in afterwards. Null text fields leave the matching TextView blank.
     */
    class PkInvitingRoomModel {
        var roomId = 0L
        var onlineNum = 0 // 房间在线观众数
        var count = 0
        var isInviting : Boolean = false
        var roomName: String? = null
        var coverUrl: String? = null
        var userName: String? = null // 房主名称
        var avatarUrl: String? = null // 房主头像
        var winRate : String? = null
        var roomInfo: KtvRoomPkInvitingRoomBean? = null
    }

    /**
     * Receives the model of the row whose inviting text was tapped.
     */
    interface OnInviteClickListener {
        fun onInviteClick(model: PkInvitingRoomModel)
    }
}
