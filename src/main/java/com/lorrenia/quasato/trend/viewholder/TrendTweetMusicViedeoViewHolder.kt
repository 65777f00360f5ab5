/*
 * Recording tweet item that turns off the base class's cover loading and instead loads the cover
 * itself at the end of onBindRecording. It does so only when cover_image differs from the stored
 * URL. The Glide request uses ContextHolder's context rather than the view's, and is skipped when
 * that context is null or invalid.
 */
package com.lorrenia.quasato.trend.viewholder

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.lorrenia.quasato.common.ContextHolder
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.RecordingBean
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.starmakerapp.R
import imageconfig.CoverImageConfig
import imagerequest.ImageRequestOptions

class TrendTweetMusicViedeoViewHolder(itemView: View, hide: Boolean, pageName: String?, isForFamily: Boolean) :
    TrendTweetMusicViewHolder(itemView, hide, pageName, isForFamily) {

    /**
     * 封面
     */
    val ivRecordingCoverReal: ImageView by bindView(R.id.cd)

    /**
     * Intentionally empty, so the base class does not load the cover and onBindRecording's load is
     * the only one.
     */
    override fun loadCoverImage(holder: TrendTweetMusicViewHolder, recordingBean: RecordingBean?) {

    }

    @SuppressLint("CheckResult")
    override fun onBindRecording(holder: TrendTweetMusicViewHolder, recordingBean: RecordingBean?) {
        super.onBindRecording(holder, recordingBean)
        val bean = recordingBean ?: return
        // The new URL is stored first, because the load below reads it back through
        // getCoverImage().
        if (getCoverImage() != bean.cover_image) {//更新
            setCoverImage(bean.cover_image ?: "")
            val overrideWidth = CoverImageConfig.overrideWidth
            val overrideHeight = CoverImageConfig.overrideHeight
            val animateOption = CoverImageConfig.animateOption
            // Corner radius of 2 dp, measured with the base holder's cover view context.
            val rad = CoverImageConfig.dpToPx(holder.getRecordingCover().context, 2)
            val context = ContextHolder.getContext()
            val requestManager: RequestManager? =
                if (context != null && isContextValid(context)) Glide.with(context) else null
            requestManager?.load(getCoverImage())
                ?.x0(overrideWidth, rad)
                ?.x0(overrideHeight, rad)
                ?.x0(animateOption, true)
                ?.u1(ImageRequestOptions.defaults())
                ?.p0(ResourceR.drawable.M)
                ?.into(ivRecordingCoverReal)
        }
    }
}
