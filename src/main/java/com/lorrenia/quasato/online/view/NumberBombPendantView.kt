/*
 * Pendant view implementing AssemblyItem that shows an image and a number. bindPendant stores the
 * pair as dataCache, loads first as the image URL, shows second as the text, and calls resetState
 * unless isUpdate is true.
 */
package com.lorrenia.quasato.online.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.online.feature.assembly.AssemblyItem
import databinding.NumberBombPendantBinding
import image.loadImage

/**
 * 炸弹吊坠
 */
class NumberBombPendantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AssemblyItem {

    /** 炸弹图片url和数值 */
    override var dataCache: Any? = null

    /** 此View应全局唯一 */
    override var unique: String? = "number_bomb"

    override var penetrateData: String? = null

    override var exposures: Boolean = false

    /**
     * The AssemblyItem's view is this pendant itself.
     */
    override var view: View = this

    override var priority: Int = -1

    private val binding = NumberBombPendantBinding.inflate(LayoutInflater.from(context), this, true)

    private fun resetState() {
    }

    /**
     * @param pendantInfo 吊坠显示的图片URL和文本
     * @param isUpdate 为true时仅刷新数据, 不重置状态
     */
    fun bindPendant(pendantInfo: Pair<String, String>?, isUpdate: Boolean = false) {
        this.dataCache = pendantInfo
        // A null pendantInfo passes null to both the image load and the text.
        binding.ivBox.loadImage(pendantInfo?.first)
        binding.tvNumber.text = pendantInfo?.second

        if (!isUpdate) {
            resetState();
        }
    }
}
