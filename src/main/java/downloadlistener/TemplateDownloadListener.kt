package downloadlistener

import com.lorrenia.quasato.general.bean.tweet.GroupTplBean

/**
 * The caller of the capture's template download dialog (CaptureDownloadDialog, which the capture service's
 * createTemplateDialog makes): the downloaded template with its unpacked folder, or a failure's text and code
 * (0 download or server, 1 capture not available on the device, 2 a template version this build can't play).
 */
interface TemplateDownloadListener {
    fun onSuccess(tplBean: GroupTplBean, path: String?)

    fun onFailed(msg: String, code: Int)
}
