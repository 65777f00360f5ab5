package guide

import android.view.LayoutInflater
import android.view.View
import com.lorrenia.quasato.general.view.guideview.GuideView
import com.melodi.android.melodi.R

/** The gift panel guide's tip, shown under the gift it points at. */
class GiftGuideComponent : GuideView {
    override fun createView(inflater: LayoutInflater): View = inflater.inflate(R.layout.guide_gift_tip, null)

    override fun getOffsetY() = 8
}
