package guide

import android.view.LayoutInflater
import android.view.View
import com.lorrenia.quasato.general.view.guideview.GuideView
import com.melodi.android.melodi.R

/** The super audio effect panel's guide tip, shown under the question mark it points at. */
class AudioEffectGuideComponent : GuideView {
    override fun createView(inflater: LayoutInflater): View = inflater.inflate(R.layout.guide_audio_effect_tip, null)

    override fun getOffsetY() = 8
}
