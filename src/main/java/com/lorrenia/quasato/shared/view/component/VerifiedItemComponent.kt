/*
 * Renders one verification badge row made of an icon, a description and an optional tinted
 * background. Size, text style, width mode and background visibility come from the constructor and
 * are applied once per holder in getViewHolder. onBindData then fills in the content of each
 * model: click action, text, a remote icon with a local fallback chosen by type, and a tint parsed
 * from a color string. Models compare by all five fields.
 */
package com.lorrenia.quasato.shared.view.component

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.shared.view.R
import databinding.VerifiedItemBinding

class VerifiedItemComponent(
        val iconSize: Int,
        val textSize: Float,
        val textColor: Int,
        val orientation: Int, // 0 -> wrap content width, otherwise match parent
        val showBackground: Boolean,

        val onItemClick: (String?) -> Unit) : LegoComponent<VerifiedItemComponent.ViewHolder, VerifiedItemComponent.VerifiedItemModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding: VerifiedItemBinding = VerifiedItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        val holder = ViewHolder(binding)

        // For example, orientation 0 gives a WRAP_CONTENT width, and 1 or any other value gives
        // MATCH_PARENT.
        if (orientation == 0) {
            holder.binding.root.updateLayoutParams {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        } else {
            holder.binding.root.updateLayoutParams {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        holder.binding.ivVerifiedIcon.setLayoutSize(iconSize, iconSize)
        // textSize is taken as raw pixels, not sp.
        holder.binding.tvVerifiedDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        holder.binding.tvVerifiedDesc.setTextColor(textColor)

        holder.binding.vwVerifiedBg.visibility = if (showBackground) View.VISIBLE else View.GONE


        return holder
    }

    override fun onBindData(holder: ViewHolder, model: VerifiedItemModel) {
        // verifiedAction is passed through even when it is null, and the lambda decides what to do
        // with it.
        holder.binding.root.setOnClickListener {
            onItemClick(model.verifiedAction)
        }
        holder.binding.tvVerifiedDesc.text = model.verifiedDesc
        // Loading is skipped when the image view's context fails isValid. If the remote icon
        // fails, Glide shows the local icon for the type: type 6 maps to ic_verified_type_5, while
        // type 7 maps to null and falls back to 0.
        holder.binding.ivVerifiedIcon?.takeIf { it.context.isValid() }
                ?.let { Glide.with(it) }
                ?.load(model.verifiedIcon)
                ?.error(getLocalVerifiedIcon(model.verifiedType) ?: 0)
                ?.dontAnimate()
                ?.into(holder.binding.ivVerifiedIcon)
        // A null or empty string leaves the current tint. An unparseable string such as "abc"
        // makes parseColor throw, and the catch tints the background transparent instead.
        model.backgroundColor?.takeIf { it.isNotEmpty() }
                ?.let {
                    try {
                        holder.binding.vwVerifiedBg.background.setTint(Color.parseColor(it))
                    } catch (e: Exception) {
                        holder.binding.vwVerifiedBg.background.setTint(Color.TRANSPARENT)
                    }
                }


    }

    /**
     * Maps a type to a bundled drawable. Types 5 and 6 share one, and null or any unlisted type
     * gives null.
     */
    private fun getLocalVerifiedIcon(type: Int?): Int? {
        return when (type) {
            1 -> R.drawable.ic_verified_type_1
            2 -> R.drawable.ic_verified_type_2
            3 -> R.drawable.ic_verified_type_3
            4 -> R.drawable.ic_verified_type_4
            5, 6 -> R.drawable.ic_verified_type_5
            18 -> R.drawable.ic_verified_type_18
            else -> null

        }
    }

    class VerifiedItemModel(val verifiedType: Int?, val verifiedIcon: String?, val verifiedDesc: String?, val verifiedAction: String?, val backgroundColor: String?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is VerifiedItemModel) return false

            if (verifiedType != other.verifiedType) return false
            if (verifiedIcon != other.verifiedIcon) return false
            if (verifiedDesc != other.verifiedDesc) return false
            if (verifiedAction != other.verifiedAction) return false
            if (backgroundColor != other.backgroundColor) return false

            return true
        }

        /**
         * Combines the same fields that equals compares, counting null as 0 and multiplying by 31
         * at each step, so equal models hash alike.
         */
        override fun hashCode(): Int {
            var result = verifiedType?.hashCode() ?: 0
            result = 31 * result + (verifiedIcon?.hashCode() ?: 0)
            result = 31 * result + (verifiedDesc?.hashCode() ?: 0)
            result = 31 * result + (verifiedAction?.hashCode() ?: 0)
            result = 31 * result + (backgroundColor?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Model(verifiedType=$verifiedType, verifiedIcon=$verifiedIcon, verifiedDesc=$verifiedDesc, verifiedAction=$verifiedAction, backgroundColor=$backgroundColor)"
        }

    }

    class ViewHolder(val binding: VerifiedItemBinding) : RecyclerView.ViewHolder(binding.root)
}
