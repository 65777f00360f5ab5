/*
 * Floating view that inflates its layout binding into itself, loads the config's icon and shows or
 * hides the close button from showClose. The manager calls setData when it creates the view and
 * bindData when it refreshes a hidden one; both set the same two things.
 */
package com.lorrenia.quasato.contest

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorrenia.quasato.feature.sing.entity.SingFloatConfigEntity
import l41.ViewMainH5ActivityFloatBinding
import lr.loadImage

class MainH5ActivityFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = ViewMainH5ActivityFloatBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Exposed so the manager can attach its close click handler to the close button.
     */
    val floatCloseView: ImageView
        get() = binding.floatClose

    @SuppressLint("ClickableViewAccessibility")
    fun setData(data: SingFloatConfigEntity) {
        binding.floatIcon.loadImage(data.icon)
        binding.floatClose.visibility = if (data.showClose) View.VISIBLE else View.GONE
    }

    fun bindData(data: SingFloatConfigEntity) {
        binding.floatIcon.loadImage(data.icon)
        binding.floatClose.visibility = if (data.showClose) View.VISIBLE else View.GONE
    }
}
