/*
 * Renders the "see more" item of the activity list. It has no data to bind. Each holder sets its
 * width to 7.5% of the screen and calls seeMore whenever its root view is tapped.
 */
package com.lorrenia.recorder.recorderlib.preview.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import databinding.RecordMoreActivityBinding
import dimension.DimensionConverter

/**
 * 推荐活动查看更多样式
 */
class RecordMoreActivityComponent(private val seeMore: () -> Unit) :
    LegoComponent<RecordMoreActivityComponent.VH, RecordMoreActivityComponent.MoreActivityModel>() {

    override fun getViewHolder(parent: ViewGroup): VH {
        val binding = RecordMoreActivityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding, seeMore)
    }

    override fun onBindData(holder: VH, model: MoreActivityModel) {
        // do nothing
    }

    class VH(vBinding: RecordMoreActivityBinding, private val seeMore: () -> Unit) : RecyclerView.ViewHolder(vBinding.root) {

        init {
            // On a 1080 px screen, 1080 × 0.075 gives 81 px. The width is applied once when the
            // holder is created.
            vBinding.root.setLayoutWidth(DimensionConverter.roundToInt(ScreenUtils.getScreenWidth() * 0.075f))
            vBinding.root.setOnClickListener {
                onSeeMoreClick()
            }
        }

        private fun onSeeMoreClick() {
            seeMore.invoke()
        }
    }

    /**
     * The model carries no state. It only fills the LegoComponent model type, so an instance marks
     * where the item goes in the list.
     */
    class MoreActivityModel()
}
