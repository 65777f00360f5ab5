/*
 * Handles a media picker result by checking the first selected item through an Observable and then
 * opening the capture editor for it. handleResult extracts the path, and checkMediaSupported emits
 * one m_2 value. That value is built from false plus a message on the first failed check, or from
 * true plus a success string. onMediaChecked then shows the message or calls
 * CaptureHelper.openCaptureEditor with the page name given at construction.
 */
package app.seldaza

import album.SelectionResults
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import capture.CaptureHelper
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import format.MediaFormatChecker
import gm0.Schedulers
import in0.m_2
import result.ResultHandler
import user.UserManager
import vl0.Observable
import vl0.ObservableEmitter
import yl0.AndroidSchedulers

/**
 * 处理媒体选择器返回的结果, 校验媒体格式后打开录音编辑
 */
class MediaPickResultHandler(private val fromPage: String) : ResultHandler {

    override fun handleResult(activity: Activity, data: Bundle?, vararg objects: Any) {
        data ?: return
        val result: List<Uri> = SelectionResults.obtainResult(data)
        // Only the first picked Uri is used. An empty selection shows the unsupported-format toast
        // and returns.
        val mediaPath = result.firstOrNull()?.toString() ?: return showShortRes(R.string.capturelib_not_support_media_format)
        // The check runs on Schedulers.b(), and its result is observed on the main thread, where
        // the toasts and the activity launch happen.
        Observable
            .create<m_2<Boolean, String>> { emitter -> checkMediaSupported(mediaPath, emitter) }
            .subscribeOn(Schedulers.b())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onMediaChecked(activity, mediaPath, this, it) },
                { onCheckError(it) }
            )
    }

    companion object {
        // 检查媒体格式
        @JvmStatic
        private fun checkMediaSupported(it: String, emitter: ObservableEmitter<m_2<Boolean, String>>) {
            // Three checks run in order: the format checker, media-info parsing, then
            // CaptureHelper.isMediaSupported. The first one that fails emits and returns, so the
            // later checks are skipped.
            if (!MediaFormatChecker.isSupported(it)) {
                return emitter.onNext(m_2(false, ResourceUtils.getString(R.string.capturelib_not_support_media_format)))
            }

            val mediaInfo = CaptureHelper.getMediaInfo(it)
            if (!(mediaInfo?.j() ?: false)) { // mediaInfo 解析失败
                // When mediaInfo is null the message is an empty string, which onMediaChecked
                // replaces with the generic unsupported-format toast.
                return emitter.onNext(m_2(false, mediaInfo?.k() ?: ""))
            }
            if (!CaptureHelper.isMediaSupported(it)) { // media 格式不支持
                return emitter.onNext(m_2(false, ResourceUtils.getString(R.string.capturelib_not_support_media_format)))

            }
            return emitter.onNext(m_2(true, ResourceUtils.getString(R.string.success)))
        }

        @JvmStatic
        private fun onMediaChecked(activity: Activity, path: String, handler: MediaPickResultHandler, it: m_2<Boolean, String>) {
            if (!it.j()) {
                if (!it.k().isNullOrEmpty()) {
                    showShort(it.k())
                } else {
                    showShortRes(R.string.capturelib_not_support_media_format)
                }
                return
            }
            // The boolean argument is true for users who are either members or premium members.
            CaptureHelper.openCaptureEditor(
                activity,
                path.toString(),
                UserManager.isMember() || UserManager.isPremiumMember(),
                handler.fromPage,
                false
            )
        }

        @JvmStatic
        private fun onCheckError(t: Throwable) {
        }
    }
}
