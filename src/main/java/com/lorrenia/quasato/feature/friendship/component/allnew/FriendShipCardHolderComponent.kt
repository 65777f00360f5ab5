/*
 * Shows placeholder cards for finding a friend, unlocking and deleting, and reports taps as a type
 * string plus extra data. The companion's factory functions build Models that pair a type with a
 * background drawable, optional text and a payload. onBindData stores the Model in the view's tag
 * and registers the component itself as click listener, and onClick reads that tag back. A tap on
 * a view without a Model tag reports the type "unknow" with null extra data.
 */
package com.lorrenia.quasato.feature.friendship.component.allnew

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.friendship.R
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBoxLockBean
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.model.UserModel
import databinding.FriendShipCardHolderBinding

class FriendShipCardHolderComponent(var listener: ClickListener? = null) : LegoComponent<FriendShipCardHolderComponent.VH, FriendShipCardHolderComponent.Model>(), View.OnClickListener {

    companion object {

        /**
         * 寻找友达
         */
        const val TYPE_FOUND_FRIEND: String = "find_friend"

        /***
         * 解锁亲密度徽章
         */
        const val TYPE_UN_LOCK: String = "un_lock"

        /**
         * 删除徽章
         */
        const val TYPE_DELETE: String = "delete"

        fun createFindFriendModel() = Model(type = TYPE_FOUND_FRIEND, R.drawable.friendship_holder_find_friend_bg, cardHolderText = ResourceUtils.getString(SharedR.string.friendship_holder_find_friend_text))

        /**
         * The delete model carries the UserModel as extraData, has no text and turns the shadow
         * off; the other two keep the default showShadow of true.
         */
        fun createDeleteModel(specialFriend: UserModel) = Model(type = TYPE_DELETE, R.drawable.friendship_holder_delete_bg, extraData = specialFriend, showShadow = false)
        fun createUnlockModel(unlockData: FriendShipBoxLockBean) = Model(type = TYPE_UN_LOCK, R.drawable.friendship_holder_unlock_bg, extraData = unlockData, cardHolderText = ResourceUtils.getString(SharedR.string.friendship_holder_unlock_text))
    }

    override fun getViewHolder(vp: ViewGroup): VH {
        return VH(vBind = FriendShipCardHolderBinding.inflate(LayoutInflater.from(vp.context), vp, false))
    }

    override fun onBindData(vh: VH, model: Model) {
        vh.vBind.holderBoxView.apply {
            tag = model
            setOnClickListener(this@FriendShipCardHolderComponent)
            bindHolder(model.cardBgResId, model.cardHolderText, model.showShadow)
        }
    }

    override fun onClick(v: View?) {
        val model = v?.tag as? Model
        // The listener must cast extraData itself: it is a UserModel for TYPE_DELETE, a
        // FriendShipBoxLockBean for TYPE_UN_LOCK and null for TYPE_FOUND_FRIEND.
        listener?.onHolderAction(type = model?.type ?: "unknow", model?.extraData)
    }

    data class Model(val type: String, val cardBgResId: Int, val cardHolderText: String? = null, val extraData: Any? = null, val showShadow: Boolean = true)

    class VH(val vBind: FriendShipCardHolderBinding) : RecyclerView.ViewHolder(vBind.root)

    interface ClickListener {
        fun onHolderAction(type: String, extraData: Any?)
    }
}
