/*
 * Shows one head image per item, loaded through ImageLoader, and forwards a tap on that image to
 * onJumpListener with the item's jump URL. The URL passes from bind to click through the image
 * view's tag, so the listener set once at creation reads the current item.
 */
package app.gift.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import com.lorrenia.quasato.core.toolkit.App
import databinding.HeadImageItemBinding
import image.ImageLoader

class HeadImageAdapter : ViewHolderDelegate<HeadImageAdapter.HeadImageViewHolder, HeadImageAdapter.HeadImageItemModel>() {

    var onJumpListener: ((String) -> Unit)? = null

    override fun createViewHolder(vp: ViewGroup): HeadImageViewHolder {
        val context = vp.context
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        val itemBinding: HeadImageItemBinding = HeadImageItemBinding.inflate(layoutInflater)
        val holder = HeadImageViewHolder(itemBinding)
        // Only the image handles clicks, not the whole row. A null or non-String tag means the tap
        // is ignored.
        holder.binding.ivHeadImage.setOnClickListener { view ->
            (view.tag as? String)?.let {
                onJumpListener?.invoke(it)
            }
        }
        return holder
    }

    override fun bindViewHolder(vh: HeadImageViewHolder, model: HeadImageItemModel) {
        // Transparent colour resources are handed to the loader chain; the load runs on every
        // bind, even when the head image is null.
        ImageLoader.with(App)
                .load(model.getHeadImage())
                .k0(android.R.color.transparent)
                .n(android.R.color.transparent)
                .D1()
                .into(vh.binding.ivHeadImage)
        // The tag is overwritten on every bind, including with null, so a recycled view never
        // keeps an earlier URL.
        vh.binding.ivHeadImage.tag = model.getHeadJumpUrl()
    }

    class HeadImageViewHolder(val binding: HeadImageItemBinding)
        : RecyclerView.ViewHolder(binding.root)

    /**
     * Carries only the two strings; the base model gets the fixed id -1 and an empty
     * GiftInfoModel.
     */
    class HeadImageItemModel(private val headImage: String?, private val headJumpUrl: String?) : BaseGiftComponentModel(-1, GiftInfoModel()) {

        fun getHeadImage(): String? = headImage
        fun getHeadJumpUrl(): String? = headJumpUrl

    }
}
