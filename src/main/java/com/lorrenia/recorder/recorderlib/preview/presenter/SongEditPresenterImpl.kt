package com.lorrenia.recorder.recorderlib.preview.presenter

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.baserecord.model.RalviRaLyricInfo
import com.lorrenia.recorder.recorderlib.preview.edit.SongEditPublishPreFrgVM
import com.lorrenia.quasato.audio.RecordTemplate
import com.lorrenia.quasato.core.mvvm.base.SimpleRepo
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.general.bean.LatestTemplateBean
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.quasato.user.UserStore
import draft.DraftManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginDialogHelper
import songedit.SongEditPresenter
import java.io.File

/**
 * The publish page's presenter ([SongEditPresenter]): its templates and the chorus group's latest one
 * (the recording API's paths), the effect prices (the page's view model), the lyric, the deleted
 * take and the login guide. The first commit's SongEditFragmentPresenterImpl is another version's
 * (a latency-test recorder on the engine's recorder), whose template, lyric and draft jobs this keeps.
 */
class SongEditPresenterImpl : SongEditPresenter() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var recordInfo: RalviRaInfo? = null

    override fun setRecordInfo(info: RalviRaInfo) {
        recordInfo = info
    }

    private suspend inline fun <reified T> get(path: String, vararg params: Pair<String, Any>): T? {
        val request = object : SimpleBaseRequest() {}
        request.url { path }
        params.forEach { p -> request.params { p } }
        val repo = object : SimpleRepo<SimpleRepo.Resp>() {}
        val body = withContext(Dispatchers.IO) { repo.execute(request) }
        return Gsons.defaultGson().fromJson(body, T::class.java)
    }

    /** Chorus invites and joins ask for "chorus" templates, other takes for the empty type; an empty list leaves the page as it is. */
    override fun loadTemplates() {
        val info = recordInfo
        val type = if (info?.isAudioChorusInvite == true || info?.isAudioChorusJoin == true) "chorus" else ""
        scope.launch {
            try {
                val templates = get<RecordTemplate>(TEMPLATES_PATH, "type" to type)?.getTemplates()
                if (!templates.isNullOrEmpty()) view?.onTemplatesLoaded(templates, false, null)
            } catch (e: Exception) {
                view?.onTemplateLoadFailed(e)
            }
        }
    }

    override fun loadLatestTemplate() {
        scope.launch {
            runCatching { get<LatestTemplateBean>(LATEST_TEMPLATE_PATH) }.getOrNull()?.let {
                view?.onLatestTemplateLoaded(it)
            }
        }
    }

    /** The effect prices through the page's view model, which keeps them; again only on [refresh] (after a login or a purchase). */
    override fun loadAudioPrices(refresh: Boolean) {
        val page = view as? Fragment ?: return
        val viewModel = ViewModelProvider(page.requireActivity()).get(SongEditPublishPreFrgVM::class.java)
        if (viewModel.priceFetched && !refresh) return
        viewModel.fetchEffectPrice(false, {}, {})
    }

    override fun loadLyric(lyricInfo: RalviRaLyricInfo?) {
        val path = lyricInfo?.lyricPath
        if (path == null) {
            view?.hideLyric()
            return
        }
        scope.launch {
            val lyric = runCatching { withContext(Dispatchers.IO) { LyricInfo.fromFile(path) } }.getOrNull()
            // The lyric is shown starting from position 0.
            if (lyric != null) view?.onLyricLoaded(lyric, 0) else view?.hideLyric()
        }
    }

    /** A null take is a no-op; a saved draft's row goes with the take's files. */
    override fun deleteRecord(info: RalviRaInfo?) {
        if (info == null) return
        if (info.draftId > 0L) DraftManager.getInstance().delete(info.draftId)
        info.filesDir?.let { File(it).deleteRecursively() }
    }

    /** Shown once: the login offer for a guest who reached the page. */
    override fun showLoginGuide() {
        val page = view as? Fragment ?: return
        UserStore.setLoginGuideShown(true)
        LoginDialogHelper.showLogin(page.context, true, "record_edit_page", "record_edit_page") { _, _ -> }
    }

    /**
     * The latency test's hooks. Its recorder is the audio engine's (the first commit's version ran
     * it on `k80.AudioRecorder`, which has no file and is not rebuilt): nothing is measured, so a
     * confirmed test reports 0 (the take's latency stays) and closing its tip ends it.
     */
    override fun onTipDialogClosed() {
        view?.hideProgress()
    }

    override fun onLeaveDialogShown() {
    }

    override fun onLeaveConfirmed() {
        view?.onLatencyResult(0)
    }

    override fun destroy(isOnSaveViewHierarchy: Boolean) {
        scope.cancel()
        super.destroy(isOnSaveViewHierarchy)
    }

    companion object {
        const val TEMPLATES_PATH = "/api/v17/android/{flavor}/{language}/phone/{density}/recordings/mv/template"
        const val LATEST_TEMPLATE_PATH =
            "/api/v17/android/{flavor}/{language}/phone/{density}/recordings/collab-group/audio-template/latest"
    }
}
