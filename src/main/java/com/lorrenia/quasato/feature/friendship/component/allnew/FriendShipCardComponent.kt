/*
 * Renders a FriendShipBean as a card in a Lego list and passes card taps to an optional
 * ItemClickListener. getViewHolder hands the listener to each VH. onBindData passes the Model to
 * VH.bind, which stores it, switches the card into or out of edit mode, then sets the bean. The
 * click handler reads that stored model, so it ignores taps while edit is true and otherwise
 * reports the bean, which may be null.
 */
package com.lorrenia.quasato.feature.friendship.component.allnew

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.feature.friendship.bean.FriendShipBean
import databinding.FriendShipCardBinding

class FriendShipCardComponent(private var listener: ItemClickListener? = null) :
    LegoComponent<FriendShipCardComponent.VH,
            FriendShipCardComponent.Model>() {

    override fun getViewHolder(vp: ViewGroup): VH {
        return VH(
            vBind = FriendShipCardBinding.inflate(LayoutInflater.from(vp.context), vp, false),
            listener = listener
        )
    }

    override fun onBindData(vh: VH, model: Model) {
        vh.bind(model)
    }


    data class Model(val friendShipBean: FriendShipBean?, val edit: Boolean = false)

    class VH(private var vBind: FriendShipCardBinding, private val listener: ItemClickListener?) :
        RecyclerView.ViewHolder(vBind.root) {

        private var model: Model? = null

        init {
            // Registered once per holder, because the handler reads whichever model was bound
            // last; a reused holder needs no new listener.
            vBind.cardView.setOnClickListener { view -> handleClick(this, view) }
        }

        fun bind(data: Model) {
            model = data
            if (data.edit) {
                vBind.cardView.enterEditMode()
            } else {
                vBind.cardView.exitEditMode()
            }
            vBind.cardView.setData(data.friendShipBean)
        }

        companion object {
            private fun handleClick(vh: VH, view: View) {
                if (vh.model?.edit == true) {
                    return
                }
                vh.listener?.onItemClick(vh.model?.friendShipBean)
            }
        }
    }

    interface ItemClickListener {
        fun onItemClick(friendShipBean: FriendShipBean?)
    }
}
