package com.lorrenia.quasato.trend.viewholder

import android.view.View
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.bean.TrendTweetVideoViewModel

class TrendTweetVideoViewHolder(itemView: View) : TrendTweetBaseViewHolder(itemView) {
    override fun bind(model: TrendBaseTweetViewModel) {
        super.bind(model)
        // A non-video model keeps the default ratio set by super.bind.
        val videoModel = model as? TrendTweetVideoViewModel ?: return
        val video = videoModel.video
        val width = video?.width
        val height = video?.height
        // Missing or non-positive dimensions fall back to the default ratio.
        if(video == null || width == null || width <= 0 || height == null || height <= 0){
            mLytCoverInner.setAspectRatio(1.404908f)
        }else {
            try {
                // Height over width: a cover 720 wide and 1280 high gives about 1.78.
                mLytCoverInner.setAspectRatio(height.toFloat() / width)
            } catch (e: Exception) {
                mLytCoverInner.setAspectRatio(1.404908f)
                e.printStackTrace()
            }
        }
    }

}
