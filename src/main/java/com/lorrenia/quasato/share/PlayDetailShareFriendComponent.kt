/*
 * Binds each friend or group entry of the in-app share list to a row with an avatar, a name, a
 * selection mark and a group badge. It lets the user check up to five entries that have a user id.
 * onBindData loads the avatar with Glide, draws the checked state from FriendItem.isChecked, and
 * picks the badge from groupType. A tap flips isChecked on the model and adds or removes its id in
 * shareFriends, which all rows bound by this component share. It then calls the listener set
 * through setShareItemClickedEvent.
 */
package com.lorrenia.quasato.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid

/**
 * 点击分享 分享到站内好友
 *
 */
class PlayDetailShareFriendComponent :
    LegoComponent<PlayDetailShareFriendComponent.ViewHolder, PlayDetailShareFriendComponent.FriendItem>() {

    private var mShareItemClickedListener: FriendItemClickListener? = null

    fun setShareItemClickedEvent(listener: FriendItemClickListener) {
        mShareItemClickedListener = listener
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.play_detail_share_friend_item, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Holds the ids checked by tapping, and the five-entry limit is tested against its size.
     * Checking appends an id; unchecking removes one occurrence.
     */
    private var shareFriends : ArrayList<String> = ArrayList()

    /**
     * Compared with FriendItem.groupType at the end of onBindData to pick the badge drawable. Any
     * other value hides the badge.
     */
    val FAMILY_GROUP_ADMIN_GROUP = 1           // 厅管聊天
    val FAMILY_GROUP_CHAT_GROUP = 2            // 厅员聊天
    var FAMILY_GROUP_NORMAL = 0
        private set


    override fun onBindData(viewHolder: ViewHolder, model: FriendItem) {
        // An entry with a null or empty userId gets a fixed drawable and no Glide request.
        // Otherwise the load is skipped when the view has no context or isContextValid rejects it.
        // The placeholder depends on isGroup, and g0_2 receives 30dp converted to pixels.
        if (model.userId.isNullOrEmpty()) {
            viewHolder.iconImg.setImageResource(R.drawable.K)
        } else {
            viewHolder.itemView.context?.takeIf { isContextValid(it) }?.let { Glide.with(it) }
                ?.load(model.profileImage)
                ?.placeholder((if (model.isGroup) R.drawable.m else com.lorrenia.quasato.shared.view.R.drawable.H2))
                ?.transform(l_2(), g0_2(DensityUtils.dpToPx(30f)))
                ?.dontAnimate()
                ?.into(viewHolder.iconImg);
        }
        viewHolder.nameText.text = model.name
        // A checked entry shows its mark fully opaque and dims its avatar to half; an unchecked
        // entry is the reverse. Setting both on every bind keeps a recycled holder from showing
        // the previous item's state.
        viewHolder.ivSelectShare.alpha = if (model.isChecked) 1f else 0f
        viewHolder.iconImg.alpha = if (model.isChecked) 0.5f else 1f

        viewHolder.layout.setOnClickListener {
            // When five ids are already collected, tapping an unchecked entry that has a user id
            // only shows a toast formatted with 5 and returns. Example: after five checks a sixth
            // is refused, but unchecking one of the five drops the count to four and allows a new
            // check.
            if (shareFriends.size == 5 && !model.isChecked && !model.userId.isNullOrEmpty()){
                ToastUtils.showToast(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.O90, 5))
                return@setOnClickListener
            }
            // An entry without a user id is never toggled, yet the listener below is still called
            // for it.
            if (!model.userId.isNullOrEmpty()){
                model.isChecked = !model.isChecked
                viewHolder.ivSelectShare.alpha = if (model.isChecked) 1f else 0f
                viewHolder.iconImg.alpha = if (model.isChecked) 0.5f else 1f
                if (model.isChecked) {
                    model.userId?.let { it1 -> shareFriends.add(it1) }
                }else{
                    model.userId?.let { it1 -> shareFriends.remove(it1) }
                }
            }

            // The listener gets the model after isChecked has been flipped, so it sees the new
            // state.
            if (mShareItemClickedListener != null) {
                mShareItemClickedListener?.onItemClick(model)
            }
        }

        if (model.groupType == FAMILY_GROUP_ADMIN_GROUP){
            viewHolder.icMark.visibility = View.VISIBLE
            viewHolder.icMark.setImageResource(com.lorrenia.quasato.shared.resource.R.drawable.d)
        }else if(model.groupType == FAMILY_GROUP_CHAT_GROUP){
            viewHolder.icMark.visibility = View.VISIBLE
            viewHolder.icMark.setImageResource(com.lorrenia.quasato.shared.resource.R.drawable.e)
        }else{
            viewHolder.icMark.visibility = View.GONE
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconImg: ImageView by bindView<ImageView>(R.id.t0)
        val nameText: TextView by bindView<TextView>(R.id.u0)
        val ivSelectShare: ImageView by bindView<ImageView>(R.id.o1)
        val layout: RelativeLayout by bindView<RelativeLayout>(R.id.v0)
        val icMark: ImageView by bindView<ImageView>(R.id.p0)
    }

    /**
     * isChecked is a var because taps change it in place, so the selection survives rebinding the
     * same model.
     */
    data class FriendItem(val userId: String?,
                          val name: String?,
                          val profileImage: String?,
                          var isChecked: Boolean = false,
                          val isGroup: Boolean = false,
                          val groupType : Int = 0
    ) {
        override fun toString(): String =
            "Model(userId=$userId, name=$name, profileImage=$profileImage, isChecked=$isChecked, isGroup=$isGroup, groupType=$groupType)"
    }

    interface FriendItemClickListener {
        fun onItemClick(model: FriendItem)
    }

}
