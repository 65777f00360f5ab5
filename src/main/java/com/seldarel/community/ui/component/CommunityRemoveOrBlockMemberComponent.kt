/*
 * Renders a selectable member row in a list used to remove or block members. The click listeners
 * are attached once in getViewHolder and read holder.model when a click happens, so they act on
 * whichever MemberModel onBindData last stored in the holder. Before the first bind, model is
 * null, so the callbacks receive a null user and check is false. Tapping the row reports the
 * current checked flag and the sure view to MemberActionListener.onChoose. The component never
 * flips checked itself, so sure.isSelected changes only when the listener updates the model and
 * the row is bound again.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.user.model.UserModel
import nk.LayoutRemoveBlockMemberItemBinding

class CommunityRemoveOrBlockMemberComponent(
    private val onCheckedChangeListener: MemberActionListener
) : TraceLegoComponent<CommunityRemoveOrBlockMemberComponent.ViewHolder, CommunityRemoveOrBlockMemberComponent.MemberModel>() {
    /**
     * All fields are mutable. checked drives sure.isSelected on bind, and shown is set by
     * onViewVisible.
     */
    class MemberModel(var memberId: String?, var user: UserModel?, var checked: Boolean = false, var shown: Boolean = false)

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val holder = ViewHolder(ResourceUtils.getLayoutInflater(), container)
        holder.binding.root.setOnClickListener {
            // check is the state before the tap, not the toggled value.
            onCheckedChangeListener.onChoose(holder.binding.sure, holder.model?.checked == true, holder.model?.user)
        }
        holder.binding.title.setOnDebouncedClick {
            onCheckedChangeListener.jumpToUserDetail(holder.model?.user)
        }
        holder.binding.cover.setOnDebouncedClick {
            onCheckedChangeListener.jumpToUserDetail(holder.model?.user)
        }
        return holder
    }

    override fun onBindData(viewHolder: ViewHolder, model: MemberModel) {
        // The model is stored first so that the listeners created in getViewHolder see this item.
        viewHolder.model = model
        val cover = viewHolder.binding.cover
        val requestManager: RequestManager? = if (cover.context.isContextValid()) Glide.with(cover) else null
        requestManager?.load(model.user?.avatar)?.into(viewHolder.binding.cover)
        viewHolder.binding.title.text = model.user?.name
        viewHolder.binding.sure.isSelected = model.checked
    }

    /**
     * shown is set the first time the row becomes visible, and later calls return early. Nothing
     * else in this component reads it.
     */
    override fun onViewVisible(holder: ViewHolder, model: MemberModel) {
        if (model.shown) {
            return
        }
        model.shown = true
    }

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) : BindingModelViewHolder<
        LayoutRemoveBlockMemberItemBinding,
        CommunityRemoveOrBlockMemberComponent.MemberModel
        >(inflater, container, LayoutRemoveBlockMemberItemBinding::inflate)

    /**
     * The host implements these callbacks; both receive the row's user, which may be null.
     */
    interface MemberActionListener {
        fun onChoose(view: View, check: Boolean, bean: UserModel?)
        fun jumpToUserDetail(bean: UserModel?)
    }
}
