/*
 * Fetches the group template list, keeps each server bean by id, and shows one model per template.
 * A model is marked downloaded when its unpacked folder already exists. selectTemplate then needs
 * the kept bean. It downloads the package to a zip beside the template's folder and unpacks it
 * there on an io thread. Back on the main thread it marks the model downloaded and hands the view
 * a TemplateDBModel that points at the folder. A failure resets the model's state and reports the
 * error.
 */
package com.quasato.lorrenia.capturelib.capture.ui.presenter

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import com.lorrenia.quasato.player.template.download.AtUserModel
import com.quasato.lorrenia.capturelib.capture.ui.component.CaptureTemplateComponent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import network.CaptureHttpClient
import pi.ICaptureTemplatePresenter
import templatedb.TemplateDBModel

/**
 * The template dialog's presenter: the group templates of the server's "official_line" list, and the picked one's
 * package, downloaded and unpacked into the app's files before the view gets it.
 */
class CaptureTemplatePresenter : ICaptureTemplatePresenter() {
    /**
     * Filled by loadTemplate; selectTemplate can only download templates that came in a loaded
     * list.
     */
    private val beans = HashMap<Long, GroupTplBean>()

    /**
     * There is one folder per template id and version, so a new version is downloaded again; id 12
     * with a null version gives the folder 12_.
     */
    private fun templateDir(bean: GroupTplBean) = File(App.getContext().filesDir, "group_templates/${bean.tplId}_${bean.tplVersion.orEmpty()}")

    override fun loadTemplate(selectedId: Long?) {
        addDisposable(
            CaptureHttpClient.getApi().getGroupTemplates("official_line")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ collection ->
                    val models = collection.items.orEmpty().map {
                        beans[it.tplId] = it
                        val state = if (templateDir(it).isDirectory) CaptureTemplateComponent.DOWNLOAD_STATE_DOWNLOADED else CaptureTemplateComponent.DOWNLOAD_STATE_NON
                        CaptureTemplateComponent.Model(it.tplId, it.tplCover, it.tplName, state, it.tplId == selectedId)
                    }
                    view?.showTemplates(models, models.indexOfFirst { it.isSelected }.takeIf { it >= 0 })
                }, { view?.onError(it) })
        )
    }

    override fun selectTemplate(templates: List<CaptureTemplateComponent.Model>, id: Long) {
        templates.forEach { it.isSelected = it.id == id }
        val model = templates.find { it.id == id } ?: return
        val bean = beans[id]
        val url = bean?.tplFileLUrl
        // A template missing from beans or without a package URL is reported as an IOException; it
        // stays marked selected, with no download state set.
        if (bean == null || url.isNullOrEmpty()) {
            view?.onError(IOException("template $id has no package"))
            return
        }
        val dir = templateDir(bean)
        model.downloadState = CaptureTemplateComponent.DOWNLOAD_STATE_DOWNLOADING
        view?.showTemplates(null, null)
        addDisposable(
            AtUserModel.download(url, "${dir.path}.zip")
                .map { zip -> if (!FileUtils.unzip(zip, dir.path)) throw IOException("can't unpack template $id"); dir }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    model.downloadState = CaptureTemplateComponent.DOWNLOAD_STATE_DOWNLOADED
                    view?.showTemplates(null, null)
                    view?.onTemplateChosen(TemplateDBModel(id, bean.tplName, bean.tplVersion, it.path))
                }, {
                    // On failure the model goes back to not downloaded, so the user can pick it
                    // again to retry.
                    model.downloadState = CaptureTemplateComponent.DOWNLOAD_STATE_NON
                    view?.showTemplates(null, null)
                    view?.onError(it)
                })
        )
    }
}
