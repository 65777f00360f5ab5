/*
 * Renders the invitation PK card from a KtvRoomPkConfig.InvitationPkBox. It picks the background
 * drawable by layout direction, copies the title, description and button text straight from the
 * box, and makes the button post a new FamilyMomentPresenter event on the shared EventBus
 * instance. The button does not call the component directly, so whatever subscribes to that event
 * decides what happens next. The card keeps no timers or other state beyond its view binding.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bus.EventBus
import com.quavarex.lego.LegoComponent
import com.lorrenia.ktvlib.R.drawable
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.KtvRoomPkConfig
import databinding.ItemKtvRoomPkInitiateInvitationBinding
import event.FamilyMomentPresenter

class KtvRoomPkInitiateInvitationComponent :
    LegoComponent<KtvRoomPkInitiateInvitationComponent.ViewHolder, KtvRoomPkConfig.InvitationPkBox>() {

    class ViewHolder(
            val binding: ItemKtvRoomPkInitiateInvitationBinding,
            view: View
    ) : RecyclerView.ViewHolder(view)

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = ItemKtvRoomPkInitiateInvitationBinding.inflate(LayoutInflater.from(container.context), container, false)
        return ViewHolder(binding, binding.root)
    }

    override fun onBindData(vh: ViewHolder, bean: KtvRoomPkConfig.InvitationPkBox) {
        vh.binding.run {
            // The RTL variant of the background is chosen whenever ResourceUtils reports a
            // right-to-left layout.
            llBackground.background =
                if (ResourceUtils.isRtl()) ResourceUtils.getDrawable(drawable.bg_ktv_pk_initiate_invitation_rtl)
                else ResourceUtils.getDrawable(drawable.bg_ktv_pk_initiate_invitation)
            tvTitle.text = bean.title
            tvDesc.text = bean.desc
            tvBtn.text = bean.buttonText
            // The debounced click posts a fresh event object on every accepted tap.
            tvBtn.setOnDebouncedClick {
                EventBus.getInstance().post(FamilyMomentPresenter())
            }
        }
    }
}
