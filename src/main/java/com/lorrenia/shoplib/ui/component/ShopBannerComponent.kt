/*
 * Shows a list of BannerBean items in a BannerView inside a recycler row and runs its auto-loop.
 * getViewHolder inflates the layout and remembers the new holder; binding passes the model's
 * banners and the constructor's listener to the view. onAttached and onDetached start and stop the
 * loop on the holder they receive, while startLoop and stopLoop let outside code do the same on
 * the remembered holder.
 */
package com.lorrenia.shoplib.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView
import shopbinding.ShopBannerBinding

class ShopBannerComponent(
    val listener: BannerView.Listener
) : LegoComponent<ShopBannerComponent.ViewHolder, ShopBannerComponent.BannerModel>() {

    // Most recently created holder, used by startLoop/stopLoop
    private var holder: ShopBannerComponent.ViewHolder? = null

    /**
     * Does nothing until getViewHolder has run at least once, because holder starts as null.
     */
    fun startLoop() {
        holder?.binding?.banner?.startLoop()
    }

    fun stopLoop() {
        holder?.binding?.banner?.stopLoop()
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = ShopBannerBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding).also {
            holder = it
        }
    }


    override fun onAttached(holder: ViewHolder?) {
        super.onAttached(holder)
        // The parameter shadows the field, so this starts the loop on the attached row's banner,
        // which may differ from the one startLoop reaches.
        holder?.binding?.banner?.startLoop()
    }

    override fun onBindData(viewHolder: ViewHolder, model: BannerModel) {
        viewHolder.bind(model)
    }

    override fun onDetached(holder: ShopBannerComponent.ViewHolder?) {
        super.onDetached(holder)
        holder?.binding?.banner?.stopLoop()
    }

    inner class ViewHolder(val binding: ShopBannerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(model: BannerModel) {
            val banners = model.banners
            binding.banner.setBanner(banners)
            // The listener is set again on every bind, so a reused holder keeps reporting clicks
            // to this component's listener.
            binding.banner.setListener(listener)
        }
    }

    class BannerModel(
        var banners: List<BannerBean>
    )
}
