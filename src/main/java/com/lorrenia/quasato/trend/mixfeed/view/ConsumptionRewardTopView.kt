/*
 * Composite header that inflates a layout holding a title, a time view and a box view. It forwards
 * data and callbacks to those children and keeps no state of its own.
 */
package com.lorrenia.quasato.trend.mixfeed.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.quasato.trend.mixfeed.bean.BagRewardModel
import com.lorrenia.quasato.trend.mixfeed.bean.BoxItem
import com.lorrenia.quasato.trend.mixfeed.bean.BoxRewardModel
import com.lorrenia.quasato.trend.mixfeed.bean.MusicSquareModel
import databinding.ConsumptionRewardTopBinding as JsResultCallback

class ConsumptionRewardTopView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * The layout is inflated with this view as the parent.
     */
    private var binding = JsResultCallback.inflate(LayoutInflater.from(context), this)

    /**
     * defStyleAttr is passed again as defStyleRes.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        this(context, attrs, defStyleAttr, defStyleAttr)

    /**
     * There is no context-only constructor, so creation needs an AttributeSet, as from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Hands the opened box item and its reward to the box view to update its status.
     */
    fun showReward(bean: BoxItem?, reward: BoxRewardModel.RewardModel?) {
        binding.boxView.updateBoxStatus(bean, reward)
    }

    /**
     * Fills the title, time and box from the full square model, while the BagRewardModel overload
     * below refreshes only the box.
     */
    fun setBasicInfo(musicSquareModel: MusicSquareModel) {
        binding.titleView.text = musicSquareModel.title
        binding.timeView.setTime(musicSquareModel)
        binding.boxView.setBox(musicSquareModel)
    }

    /**
     * The callback is stored on the child view, and passing null clears it.
     */
    fun setBoxAnimalEnd(boxAnimalEnd: (() -> Unit)?) {
        binding.boxView.boxAnimalEnd = boxAnimalEnd
    }

    fun setFinishCallBack(onFinishCallBack: (() -> Unit)?) {
        binding.timeView.onFinishCallBack = onFinishCallBack
    }

    fun setOpenBoxClick(openBoxClick: View.OnClickListener?) {
        binding.boxView.openBoxClick = openBoxClick
    }

    fun setBasicInfo(boxModel: BagRewardModel?) {
        binding.boxView.setBox(boxModel)
    }
}
