/*
 * A Lego component that inflates a NewFirstRechargeBinding layout and, on each bind, loads the
 * model's icon into its image view with Glide.
 */
package com.lorrenia.live.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import databinding.NewFirstRechargeBinding

class NewFirstRechargeComponent : LegoComponent<NewFirstRechargeComponent.ViewHolder, NewFirstRechargeComponent.Model>() {
    override fun getViewHolder(viewGroup: ViewGroup): NewFirstRechargeComponent.ViewHolder = ViewHolder(
        NewFirstRechargeBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
    )

    override fun onBindData(viewGroup: ViewHolder, model: Model) {
        val imageView = viewGroup.dataBinding.imageView
        // Glide is only used while the view's context is alive. Otherwise the request manager is
        // null, the load is skipped, and the view keeps whatever image it already had.
        val requestManager: RequestManager? = if (imageView.context.isContextAlive) Glide.with(imageView) else null
        requestManager?.load(model.icon)
            ?.into(viewGroup.dataBinding.imageView)
    }

    /**
     * A null icon is passed to Glide as it is.
     */
    data class Model(@JvmField val icon: String?)
    class ViewHolder(val dataBinding: NewFirstRechargeBinding) : RecyclerView.ViewHolder(dataBinding.root)
}
