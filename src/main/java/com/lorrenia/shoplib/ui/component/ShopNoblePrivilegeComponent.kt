/*
 * Shows one noble privilege as a row with a title and an image, and opens the privilege's deeplink
 * when the row is tapped. onBindData delegates to the holder's bind, which sets the title, loads
 * the image with Glide only when the image view's context passes isContextValid, and installs the
 * click listener. The listener is replaced on every bind, so a tap always uses the model most
 * recently bound to that row.
 */
package com.lorrenia.shoplib.ui.component

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.shoplib.data.NoblePrivilege
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import router.DeepLinkRouter
import shopbinding.NoblePrivilegeBinding

class ShopNoblePrivilegeComponent :
    LegoComponent<ShopNoblePrivilegeComponent.ViewHolder, ShopNoblePrivilegeComponent.NoblePrivilegeModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = NoblePrivilegeBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)

        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: NoblePrivilegeModel) {
        viewHolder.bind(model)
    }

    inner class ViewHolder(val binding: NoblePrivilegeBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * CheckResult is suppressed because the request that into returns is intentionally not
         * kept.
         */
        @SuppressLint("CheckResult")
        fun bind(model: NoblePrivilegeModel) {
            binding.title.text = model.privilege.title
            binding.image.let {
                // Glide.with on a view whose host is already destroyed can throw, so the load is
                // skipped in that case and the view keeps whatever image it had.
                if (it.context.isContextValid()) {
                    Glide.with(it)
                        .load(model.privilege.image)
                        .into(it)
                }

            }
            // The lambda captures this bind's model, which is why it is set again each time rather
            // than once in getViewHolder.
            itemView.setOnClickListener { view ->
                onPrivilegeClick(this, model, view)
            }
        }

        private fun onPrivilegeClick(holder: ViewHolder, model: NoblePrivilegeModel, view: View) {
            // The context comes from the row's image view, and the deeplink string is passed to
            // the router unchanged.
            val context = holder.binding.image.context
            DeepLinkRouter.openDeepLink(context, model.privilege.deeplink)
        }
    }


    class NoblePrivilegeModel(var privilege: NoblePrivilege, var totalCount: Int)
}
