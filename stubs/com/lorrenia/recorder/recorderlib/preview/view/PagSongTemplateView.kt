// Stand-in for the publish page's PAG template view (the PAG template engine: its renderer is native and its
// wrappers `pag.PagContainer`, `PublishTemplateUtils`' layers have no file here). A plain view: it keeps the
// template and recording it is bound to and draws nothing; a tap is the template tap. The first commit's
// src/main/java copy of this class stays out of the build.
package com.lorrenia.recorder.recorderlib.preview.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.recorder.recorderlib.preview.bean.SMAudioTemplateShowBean

class PagSongTemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** What the show page hears from the template view. */
    interface Listener {
        fun onTemplateClick()
        fun onSelectPhotoClick()
        fun onTemplateApplied(template: Long)
        fun onTemplateLoaded(template: Long)
        fun onTemplateLoadFailed(template: Long, errorCode: Int, msg: String?)
        fun onTemplateError(template: Long, msg: String)
        fun getPlayDuration(): Long
        fun getPlayPosition(): Long
    }

    var listener: Listener? = null

    var shownTemplate: SMAudioTemplateShowBean? = null
        private set
    var ralviRaInfo: RalviRaInfo? = null
        private set

    init {
        setOnClickListener { listener?.onTemplateClick() }
    }

    fun setContentScale(scaleX: Float, scaleY: Float) {
        setScaleX(scaleX)
        setScaleY(scaleY)
    }

    fun bindData(
        bean: SMAudioTemplateShowBean,
        ralviRaInfo: RalviRaInfo?,
        lifecycleScope: LifecycleCoroutineScope,
        lifecycle: Lifecycle
    ) {
        this.shownTemplate = bean
        this.ralviRaInfo = ralviRaInfo
    }
}
