/*
 * Shows gifts as rows with an icon, a name and jump text, and turns a tap on a row into the gift's
 * jump deeplink passed to onJumpListener. The deeplink travels from bind to click through the root
 * view's tag. The single listener set at creation therefore always reads the most recently bound
 * item.
 */
package app.gift.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import databinding.GiftExplainItemBinding

class GiftExplainAdapter : ViewHolderDelegate<GiftExplainAdapter.ExplainViewHolder, GiftExplainAdapter.ExplainItemModel>() {

    var onJumpListener: ((String) -> Unit)? = null

    override fun createViewHolder(vp: ViewGroup): ExplainViewHolder {
        val context = vp.context
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        val itemBinding: GiftExplainItemBinding=
                GiftExplainItemBinding.inflate(layoutInflater)
        val holder = ExplainViewHolder(itemBinding)
        // The listener is set once per holder; a missing or non-String tag makes the click do
        // nothing.
        holder.binding.root.setOnClickListener { view ->
            (view.tag as? String)?.let {
                onJumpListener?.invoke(it)
            }
        }
        return holder
    }

    override fun bindViewHolder(vh: ExplainViewHolder, model: ExplainItemModel) {
        val itemBinding = vh.binding
        itemBinding.ivGiftIcon.setGiftIcon(model.gift.iconUrl, false)
        itemBinding.tvGiftName.text = model.gift.giftName
        // The tag is overwritten on every bind, even with null, so a recycled row never keeps an
        // old deeplink.
        itemBinding.tvJumpText.text = model.gift.giftJumpInfo?.text ?: ""
        itemBinding.root.tag = model.gift.giftJumpInfo?.deeplink
    }

    class ExplainViewHolder(val binding: GiftExplainItemBinding)
        : RecyclerView.ViewHolder(binding.root)

    /**
     * Every instance uses the fixed id -2.
     */
    class ExplainItemModel(private val giftInfoModel: GiftInfoModel): BaseGiftComponentModel(-2, giftInfoModel)

}
