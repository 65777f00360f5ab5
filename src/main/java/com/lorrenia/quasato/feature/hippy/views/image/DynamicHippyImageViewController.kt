/*
 * Registers a Hippy view controller under the name "DynamicImage"; its only own behaviour is
 * building a new DynamicImageView for each native view the framework asks for.
 */
package com.lorrenia.quasato.feature.hippy.views.image

import android.content.Context
import android.view.View
import com.tencent.mtt.hippy.annotation.HippyController
import com.tencent.mtt.hippy.uimanager.HippyViewController
import dynamicimage.DynamicImageView

/**
 * 动态图片 DynamicHippyImageViewController
 */
@HippyController(name = "DynamicImage")
class DynamicHippyImageViewController : HippyViewController<DynamicImageView>() {
    override fun createViewImpl(context: Context): View = DynamicImageView(context)
}
