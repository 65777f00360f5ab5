package capture

import androidx.fragment.app.Fragment
import com.lorrenia.quasato.general.bean.TopicModel
import com.quasato.lorrenia.capturelib.capture.ui.CaptureNoBgmFragment

/**
 * Makes the capture page for other modules' hosts (the post composer's story tab): the capture
 * page `CaptureNoBgmFragment` (the capture service's createCaptureFragment names it CaptureFragment),
 * in the given mode, without a music, for the host's topic and text.
 */
object MvpView {

    @JvmStatic
    fun createCaptureFragment(
        mode: Int, sourceName: String, currentPageName: String, captureSource: String, propsId: Long,
        topicModel: TopicModel?, desc: String?, publishFrom: String?,
    ): Fragment = CaptureNoBgmFragment.newInstance(
        mode, groupModel = null, propsId = propsId, page = currentPageName, source = sourceName,
        captureResource = captureSource, topicModel = topicModel, desc = desc, publishFrom = publishFrom,
    )
}
