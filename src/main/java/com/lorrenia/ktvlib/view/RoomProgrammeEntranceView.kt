/*
 * Shows a programme entrance with a title and a description line, switching its container between
 * a light and a dark background drawable. setData fills both texts and resets the background from
 * the current light mode. When an entrance has a state icon, setData loads it asynchronously and
 * places it at the start of the description. setBg compares against isLightBackground and skips
 * the resource set when the mode is unchanged.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.ktv.bean.RoomProgramBean

import imageloader.ImageLoader
import databinding.ProgrammeEntranceBinding
import w2.i_2
import x2.d_2

class RoomProgrammeEntranceView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding = ProgrammeEntranceBinding.inflate(LayoutInflater.from(context), this, true)
    private var isLightBackground = ResourceUtils.isLightMode()

    fun setBg(isLight: Boolean) {
        if (isLightBackground == isLight) {
            return
        }
        binding.container.setBackgroundResource(if (isLight) R.drawable.x0 else R.drawable.y0)
        isLightBackground = isLight
    }

    fun setData(roomProgramBean: RoomProgramBean?) {
        binding.tvTitle.text = roomProgramBean?.title
        binding.container.setBackgroundResource(if (ResourceUtils.isLightMode()) R.drawable.x0 else R.drawable.y0)
        // A null bean, or one without an entrance, shows a fallback string in a fixed color
        // instead of an entrance name.
        if (roomProgramBean?.programEntrance == null) {
            binding.tvDes.text = ResourceUtils.getString(R.string.U6)
            binding.tvDes.setTextColor(ResourceUtils.getColor(R.color.a))
        } else {
            roomProgramBean.programEntrance?.let {
                binding.tvDes.text = (it.name)
                if (it.stateIcon != null) {
                    ImageLoader.with(binding.tvDes.context).load(it.stateIcon).placeholder(R.drawable.k2).into(object : i_2<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: d_2<in Drawable>?) {
                            // setCompoundDrawablesRelative uses the drawable's bounds as given, so
                            // they are set first to a 12dp square, with 3dp padding to the text.
                            resource.setBounds(0, 0, ResourceUtils.dp2px(12), ResourceUtils.dp2px(12))
                            binding.tvDes.compoundDrawablePadding = ResourceUtils.dp2px(3)
                            binding.tvDes.setCompoundDrawablesRelative(resource, null, null, null)
                        }
                    })
                }
            }
        }
    }
}
