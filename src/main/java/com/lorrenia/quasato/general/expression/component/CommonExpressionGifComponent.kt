/*
 * Binds one GIF cover tile in a RecyclerView list, with gifStyle choosing its behaviour. Style 3
 * blurs the cover and shows a lock overlay, style 2 adds a check box, and style 0 opens a popup
 * menu on long press. Every style forwards taps to the optional GifClickListener, together with
 * the watermark URL and whether the tile is unlocked, and may log the tap. The item model is
 * mutable: check-box changes made by the user are written back into checkedGif, so a later bind of
 * the same model restores the box.
 */
package com.lorrenia.quasato.general.expression.component

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.comment.bean.ChatGifBean
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout
import listener.GifCheckListener
import listener.GifClickListener
import listener.GifPopupListener
import logger.ExpressionLogger
import popup.ChatGifPopupHelper
import transform.BlurTransformation

/**
 * 通用动态表情
 */
class CommonExpressionGifComponent(
        private val onClickGifListener: GifClickListener?,
        private val onClickPopupWindowListener: GifPopupListener? = null,
        private val onClickExpressionGifCheckListener: GifCheckListener? = null,
        private val customWidth: Int? = null,
    private val logEppanelPos : String ? = null,
    private val logExpressionType : String? = null,
    private val logExpressionSource : String?= null,
) : LegoComponent<CommonExpressionGifComponent.Holder, CommonExpressionGifComponent.CommonExpressionGifItem>() {
    class Holder(
            parent: ViewGroup
    ) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_common_expression_gif, parent, false)
    ) {

        val itemGifRoot: EnhancedRelativeLayout by bindView(R.id.i1)
        val ivGif: ImageView by bindView(R.id.j1)
        val checkBoxGif: CheckBox by bindView(R.id.a1)
        val itemLockBg: View by bindView(R.id.k1)
        val itemLockIcon: View by bindView(R.id.l1)
        val itemTestFlag: TextView by bindView(R.id.o1)
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(parent)
    }

    override fun onBindData(holder: Holder, model: CommonExpressionGifItem) {
        // Exposes the bound model on the item view's tag for code that only holds the view.
        holder.itemView.tag = model
        // A null or non-positive customWidth leaves the root's layout width as inflated.
        customWidth?.takeIf { it > 0 }?.let {width ->
            holder.itemGifRoot.setLayoutWidth(width)
        }
        val gifCoverUrl = model.gifBean.defaultCoverUrl
        // Style 3: blurred cover with a lock overlay
        if (model.gifStyle == 3) {
            // The placeholder colour shows while the cover loads, and the blur is applied on top
            // of the loaded cover.
            holder.ivGif?.let {
                if (it.context.isContextValid()) Glide.with(it) else null
            }?.asDrawable()?.placeholder(ColorDrawable(ResourceUtils.getColor(R.color.q)))
                    ?.transform(BlurTransformation(holder.ivGif.context,5,2))
                    ?.load(gifCoverUrl)?.into(holder.ivGif)
            holder.itemLockBg.visibility = View.VISIBLE
            holder.itemLockIcon.visibility = View.VISIBLE
        } else {
            holder.ivGif?.let {
                if (it.context.isContextValid()) Glide.with(it) else null
            }?.asDrawable()?.placeholder(ColorDrawable(ResourceUtils.getColor(R.color.q)))?.load(gifCoverUrl)?.into(holder.ivGif)
            // Both lock views are hidden explicitly, because a recycled holder may still show them
            // from an earlier style-3 bind.
            holder.itemLockBg.visibility = View.GONE
            holder.itemLockIcon.visibility = View.GONE
        }
        // The test flag is hidden for every style.
        holder.itemTestFlag.visibility = View.GONE
        // Style 2: selectable with a check box
        if (model.gifStyle == 2 && onClickExpressionGifCheckListener != null) {
            // The box only appears in style 2 when a check listener exists; in any other case it
            // is hidden below.
            holder.checkBoxGif.visibility = View.VISIBLE
            // Restoring the state here can trigger the listener left from an earlier bind, but the
            // isPressed check inside that listener ignores such changes.
            holder.checkBoxGif.isChecked = model.checkedGif
            holder.checkBoxGif.setOnCheckedChangeListener { compoundButton, isChecked ->
                if (compoundButton.isPressed) {
                    // Only changes made by the user's press reach the model and the listener, so
                    // rebinding the model shows the user's last choice.
                    model.checkedGif = isChecked
                    onClickExpressionGifCheckListener?.onGifChecked(model.gifBean, isChecked)
                }
            }
        } else {
            holder.checkBoxGif.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            if (onClickGifListener != null) {
                // The third argument is false only for the locked style 3, so the listener learns
                // whether the GIF may be used.
                onClickGifListener.onGifClick(model.gifBean, model.watermarkUrl, model.gifStyle != 3)
                // Logging needs a non-empty panel position; logExpressionType is passed through
                // even when it is null.
                if (logEppanelPos.isNullOrEmpty().not()) {
                    // Without a configured source, the bubble flags decide the source: the collect
                    // flag wins and gives "recommend", topping or delete give "collection", and no
                    // flags give "".
                    val gifSource = if (logExpressionSource.isNullOrEmpty().not()) logExpressionSource
                    else {
                        when {
                            model.showBubbleCollectBtn -> "recommend"
                            model.showBubbleToppingBtn || model.showBubbleDeleteBtn-> "collection"
                            else -> ""
                        }
                    }
                    ExpressionLogger.logClick(logEppanelPos,logExpressionType,gifSource)
                }
            }
        }
        // Style 0: long press opens the popup menu
        if (model.gifStyle == 0 && onClickPopupWindowListener != null) {
            // This long-click listener is only set for style 0 when a popup listener exists.
            holder.itemView.setOnLongClickListener {
                // The three lambdas handle topping, delete and collect in that order, and each
                // forwards the watermark URL with its popup argument.
                ChatGifPopupHelper.showPopup(it, model.gifBean, model.showBubbleToppingBtn, model.showBubbleDeleteBtn, model.showBubbleCollectBtn, {
                    onClickPopupWindowListener?.onPopupTopping(it, model.watermarkUrl)
                }, {
                    onClickPopupWindowListener?.onPopupDelete(it, model.watermarkUrl)
                }, {
                    onClickPopupWindowListener?.onPopupCollect(it, model.watermarkUrl)
                })
                // Returning true consumes the long press, so the click listener above does not
                // also fire.
                return@setOnLongClickListener true
            }
        }
    }

    /**
     * gifStyle and checkedGif are var: the check box writes to checkedGif, and callers may change
     * the style before a rebind.
     */
    class CommonExpressionGifItem(
            val gifBean: ChatGifBean,
            val watermarkUrl: String,
            var gifStyle: Int = 0,
            val showBubbleToppingBtn: Boolean = false,
            val showBubbleDeleteBtn: Boolean = false,
            val showBubbleCollectBtn: Boolean = false,
            var checkedGif: Boolean = false
    ) {
        companion object
    }

}
