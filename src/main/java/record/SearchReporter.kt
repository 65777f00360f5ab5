package record

import com.alibaba.android.arouter.launcher.ARouter
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.general.bean.SMMediaBean
import com.lorrenia.recorderinterfacelib.IRecorderService

/** The practice room's way to the recorder module: its record and edit pages, made by the service found by route. */
object SearchReporter {

    private val service by lazy {
        ARouter.getInstance().build("/recorder/provider").navigation() as IRecorderService
    }

    /** The practice recording page for the media, sized to the room's border height. */
    fun createFragment(mediaBean: SMMediaBean?, page: String?, source: String?, captureSource: String?, borderHeight: Int, isImmersive: Boolean): BaseFragment =
        service.createPracticeFragment(mediaBean, page, source, captureSource, borderHeight, isImmersive)

    /** The edit page of a finished recording. */
    fun createEditFragment(info: RalviRaInfo, fromDraft: Boolean): BaseFragment? =
        service.createSongEditFragment(info, fromDraft)
}
