package com.lorrenia.quasato.player.template.download

import com.lorrenia.quasato.audio.SMAudioTemplateBean
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.general.bean.ChorusGroupAudioTemplateBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.security.MessageDigest

/**
 * Downloads a chorus group's audio template (its resource file) into the app's files, once per
 * template version; a file whose MD5 doesn't match the template's is dropped as a failure.
 */
object TemplateDownloader {

    interface Listener {
        fun onDownloadFailed(templateBean: ChorusGroupAudioTemplateBean, ex: Throwable) {}

        fun onDownloadProgress(templateBean: ChorusGroupAudioTemplateBean, progress: Float) {}

        fun onDownloadFinished(templateBean: ChorusGroupAudioTemplateBean, filePath: String) {}
    }

    /** What the publish page's template list hears of a recording template's download (`RecordTemplateManager.download`). */
    interface DownloadListener {
        fun onFailed(templateBean: SMAudioTemplateBean, ex: Throwable)

        fun onProgress(templateBean: SMAudioTemplateBean, progress: Float)

        fun onSuccess(templateBean: SMAudioTemplateBean, filePath: String)
    }

    private fun templateFile(template: ChorusGroupAudioTemplateBean): File {
        val dir = File(AppContextHolder.context().filesDir, "chorus_templates")
        return File(dir, "${template.templateId}_${template.version.orEmpty()}")
    }

    /** Hands the template's local file to [listener] on the main thread, downloading it first when missing. */
    @JvmStatic
    fun download(template: ChorusGroupAudioTemplateBean, listener: Listener) {
        val url = template.resourceUrl
        if (url.isNullOrEmpty()) {
            listener.onDownloadFailed(template, IOException("template ${template.templateId} has no resource"))
            return
        }
        val file = templateFile(template)
        if (file.exists()) {
            listener.onDownloadFinished(template, file.absolutePath)
            return
        }
        AtUserModel.download(url, file.absolutePath)
            .map { checkMd5(it, template.resourceMd5) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                listener.onDownloadProgress(template, 1f)
                listener.onDownloadFinished(template, it.absolutePath)
            }, { listener.onDownloadFailed(template, it) })
    }

    private fun checkMd5(file: File, md5: String?): File {
        if (md5.isNullOrEmpty()) return file
        val digest = MessageDigest.getInstance("MD5").digest(file.readBytes())
        val hex = digest.joinToString("") { "%02x".format(it) }
        if (!hex.equals(md5, ignoreCase = true)) {
            file.delete()
            throw IOException("template file ${file.name} doesn't match its MD5")
        }
        return file
    }
}
