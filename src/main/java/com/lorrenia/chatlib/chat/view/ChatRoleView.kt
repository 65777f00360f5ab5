/*
 * Shows a role label whose text uses the given colour over a background of the same colour at
 * reduced alpha.
 */
package com.lorrenia.chatlib.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import databinding.RoleBinding
import graphics.ColorTools
import kotlin.math.roundToInt

class ChatRoleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
): RelativeLayout(context, attrs) {
    private val binding = RoleBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    fun setRole(role: String?, color: Int) {
        binding.backgroundView.setBackgroundColor(
            ColorTools.withAlpha(color, (255 * 0.16f).roundToInt())
        )
        binding.roleText.text = role
        binding.roleText.setTextColor(color)
    }
}
