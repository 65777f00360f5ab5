package com.lorrenia.recorder.recorderlib.utils

import com.lorrenia.quasato.audio.SMAudioTemplateBean
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.player.template.download.AtUserModel
import com.lorrenia.quasato.player.template.download.TemplateDownloader
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException

/**
 * The publish page's audio templates: the list its presenter last loaded (the page hands it over in
 * onTemplatesLoaded), the bundled default template (id 0, local, nothing to download) and the
 * download of one template at a time into the app's files, once per template version.
 */
object RecordTemplateManager {

    @Volatile
    private var templates: List<SMAudioTemplateBean> = emptyList()
    private var download: Disposable? = null

    @JvmStatic
    fun cacheTemplates(list: List<SMAudioTemplateBean>) {
        templates = list.toList()
    }

    @JvmStatic
    fun getTemplateList(): List<SMAudioTemplateBean> = templates

    /** The loaded list's id-0 template, else a local one of that id. */
    @JvmStatic
    fun getDefaultTemplate(): SMAudioTemplateBean =
        templates.firstOrNull { it.templateId == 0L } ?: SMAudioTemplateBean(templateId = 0L, isLocalData = true)

    private fun templateFile(template: SMAudioTemplateBean): File {
        val dir = File(AppContextHolder.context().filesDir, "record_templates")
        return File(dir, "${template.templateId}_${template.templateVersion.orEmpty()}")
    }

    @JvmStatic
    fun isDownloaded(template: SMAudioTemplateBean): Boolean = templateFile(template).exists()

    @JvmStatic
    fun cancelDownload() {
        download?.dispose()
        download = null
    }

    /** Hands the template's file to [listener] (off the main thread, as its callers expect), downloading it first when missing. */
    @JvmStatic
    fun download(template: SMAudioTemplateBean, listener: TemplateDownloader.DownloadListener) {
        val file = templateFile(template)
        if (file.exists()) {
            listener.onSuccess(template, file.absolutePath)
            return
        }
        val url = template.templateDownloadUrl
        if (url.isNullOrEmpty()) {
            listener.onFailed(template, IOException("template ${template.templateId} has no package"))
            return
        }
        download = AtUserModel.download(url, file.absolutePath)
            .subscribeOn(Schedulers.io())
            .subscribe({
                listener.onProgress(template, 1f)
                listener.onSuccess(template, it.absolutePath)
            }, { listener.onFailed(template, it) })
    }
}
