/*
 * Binds sticker thumbnails in one of two styles chosen by the constructor's type. Type 2 uses the
 * big layout, sizes each cell to a square fifth of the screen width and shows a selection overlay.
 * Every other type uses the small layout, whose card background turns pink when the sticker is
 * selected. Each bind then shows one of three things: a plain colour for the empty-model sentinel,
 * a solid colour when the URL contains '#', or an image loaded with rounded corners. Clicks go to
 * whatever listener setListener last stored.
 */
package app.sticker2

import adapter.ViewHolderDelegate
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as y_2
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.quarorix.post.model.ImageTemplateModel
import yl.ImageLoader

class StickerAdapter(private val type: Int) : ViewHolderDelegate<StickerAdapter.StickerViewHolder, StickerAdapter.StickerModel2>() {

    /**
     * Read inside each click rather than captured at bind time, so a listener set after binding
     * still receives clicks on rows that are already bound.
     */
    private var listener: OnStickerClickListener? = null

    override fun createViewHolder(viewGroup: ViewGroup): StickerViewHolder {
        val layout = when (type) {
            2 -> R.layout.view_picasso_big_sticker_item
            else -> R.layout.view_picasso_small_sticker_item
        }
        val view = LayoutInflater.from(viewGroup.context).inflate(layout, viewGroup, false)
        return StickerViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: StickerViewHolder, model: StickerModel2) {
        when (type) {
            2 -> {
                // isSelect is nullable, and comparing it with true treats null as unselected.
                viewHolder.vSelect.visibility = if (true == model.isSelect) View.VISIBLE else View.GONE
                // Five columns across the screen width minus 30dp, less 2dp per cell, using
                // integer division. For example, with width 1080, dp(30)=90 and dp(2)=6, the
                // result is (1080-90)/5-6 = 192.
                viewHolder.itemView.layoutParams.width = (ScreenUtils.getScreenWidth() - ResourceUtils.dp(30)) / 5 - ResourceUtils.dp(2)
                // Copies the width just computed so the cell is square.
                viewHolder.itemView.layoutParams.height = viewHolder.itemView.layoutParams.width
            }
            else -> {
                if (true == model.isSelect)
                    viewHolder.cardView.setCardBackgroundColor(ResourceUtils.getColor(R.color.st_pink))
                else
                    viewHolder.cardView.setCardBackgroundColor(ResourceUtils.getColor(R.color.white))
            }
        }

        viewHolder.itemView.setOnClickListener { listener?.let { it -> it.onStickerClick(model) } }

        // The sentinel index marks a blank slot that gets a colour resource instead of an image:
        // st_dark_white for types 1 and 2, white otherwise.
        if (EMPTY_MODEL_INDEX == model.index) {
            viewHolder.ivIcon.setImageResource(if (type == 1 || type == 2) R.color.st_dark_white else R.color.white)
        } else {
            // Any URL containing '#' is treated as a colour string. Color.parseColor throws
            // IllegalArgumentException when the string is not a valid colour.
            if (model.imageUrl?.contains("#") == true) {
                viewHolder.ivIcon.setImageDrawable(ColorDrawable(Color.parseColor(model.imageUrl)))
            } else {
                ImageLoader.with(viewHolder.itemView)
                        .load(model.imageUrl)
                        .placeholder(ColorDrawable(ResourceUtils.getColor(R.color.common_button_bg_light)))
                        .transform(y_2(DensityUtils.dp(if (type == 2) 4.0f else 2.0f)))
                        .override(viewHolder.itemView.layoutParams.width - ResourceUtils.dp(6), viewHolder.itemView.layoutParams.height - ResourceUtils.dp(6))
                        .into(viewHolder.ivIcon)
            }
        }
    }

    fun setListener(listener: OnStickerClickListener?) {
        this.listener = listener
    }

    data class StickerModel2(
            @JvmField var  index:String?,
            @JvmField var imageUrl: String?,
            @JvmField var isSelect: Boolean?) {

        /**
         * Builds an unselected model from a template. A null template gives a null index and a
         * null URL.
         */
        constructor(model:ImageTemplateModel?) : this(model?.id,model?.url, false)
    }

    class StickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView by bindView(R.id.image_icon)
        val vSelect: View by bindView(R.id.v_select)
        val cardView: CardView by bindView(R.id.card_view)
    }

    companion object {
        private const val EMPTY_MODEL_INDEX = "empty_model_index"
    }


    interface OnStickerClickListener {
       fun onStickerClick(model: StickerModel2)
    }
}
