package capture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.general.bean.TopicModel

/**
 * Makes the capture page for other modules' hosts (the post composer's story tab). The capture
 * page itself (capturelib's CaptureFragment, which the capture service's createCaptureFragment
 * makes) has no file in the first commit and is not built: until it is, the page made here is a
 * plain one holding what the capture page is opened with.
 */
object MvpView {

    @JvmStatic
    fun createCaptureFragment(
        mode: Int, sourceName: String, currentPageName: String, captureSource: String, propsId: Long,
        topicModel: TopicModel?, desc: String?, publishFrom: String?,
    ): Fragment = CapturePage().apply {
        arguments = bundleOf(
            "extra_capture_record_mode" to mode, "source" to sourceName, "page" to currentPageName,
            "capture_source" to captureSource, "props_id" to propsId, "topic" to topicModel, "desc" to desc,
            "publish_from" to publishFrom,
        )
    }

    /** The capture page's place in its host, with its arguments. */
    class CapturePage : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)
    }
}
