/*
 * Ties one or more views to a single template-selection dialog and passes the user's choices to a
 * listener. attach stores the source count and listener, registers the helper as a lifecycle
 * observer, creates the download callback and binds click handlers. A click or show() builds the
 * dialog on first use and displays it. Picking an online template (type 2) is either rejected or
 * sent to the loader with the menus as a tag. The loader's callbacks are posted to the main thread
 * and report progress, errors or the fetched template; without attach there is no callback and
 * loading is skipped.
 */
package com.lorrenia.quasato.feature.publish.utils.toolbtnhelper

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.onClick
import com.lorrenia.quasato.core.toolkit.ext.showDialogFragment
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.edit.fragment.PublishPAGTemplateSelectedDialogFragment
import com.lorrenia.quasato.feature.publish.pag.PAGTemplateMenu
import com.lorrenia.quasato.model.PAGTemplate
import com.lorrenia.quasato.model.PublishImageModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import template.TemplateLoader as PAGTemplateDownloader

/**
 * One instance holds at most one dialog and one download callback, each created on first need and
 * reused afterwards.
 */
class PAGTemplateBtnHelper : DefaultLifecycleObserver {

    /**
     * In this helper, onMenuChanged gets a null menu only for type 2, when the tag handed back by
     * the loader is not a Pair whose second element is a PAGTemplateMenu.
     */
    interface TemplateBtnHelperListener {
        /**模版变化回调 1：应用  2：在线模版下载完成 */
        fun onMenuChanged(type: Int, menu: PAGTemplateMenu?)

        /**模版选择弹窗显示、隐藏状态变化回调 */
        fun onDialogVisibilityChanged(show: Boolean)

        /**模版事件回调 1：预览 */
        fun onTemplateSelected(type: Int, menu: PAGTemplateMenu)

        /**按钮点击回调 */
        fun onDismiss()

        /**下载进度回调 */
        fun onProgress(progress: Int)

        /**下载等待回调 */
        fun onPending(progress: Int)

        /**错误回调 */
        fun onError(msg: String)
    }

    /**
     * Built once in showDialog and never cleared here, so a later templateId or sourceCount does
     * not reach an existing dialog.
     */
    private var dialogFragment: PublishPAGTemplateSelectedDialogFragment? = null
    /**
     * The loader is created through TemplateManagerFactory on first read, which can be a download
     * request or the cancel in dismiss().
     */
    private val templateManagerLazy: Lazy<PAGTemplateDownloader> =
        lazy(TemplateManagerFactory)

    private val templateManager: PAGTemplateDownloader by templateManagerLazy
    private var downloadListener: PAGTemplateDownloader.Callback? = null
    /**
     * Compared against each online template's sourceId to decide whether an unavailable template
     * may still be loaded.
     */
    private var sourceCount = 0
    private var listener: TemplateBtnHelperListener? = null


    private fun createDownloadListener(fragment: Fragment): PAGTemplateDownloader.Callback {
        return DownloadListener(fragment)
    }

    /**
     * Every click passes -1 as the template id, which only matters if the dialog does not exist
     * yet, and shows it with frg's parent fragment manager.
     */
    private fun bindButtons(frg: Fragment, vararg btns: View) {
        btns.forEach { btn ->
            btn.onClick {
                listener?.onDismiss()
                showDialog(-1)
                dialogFragment?.showDialogFragment(frg.parentFragmentManager, PublishPAGTemplateSelectedDialogFragment::class.java.name)
                listener?.onDialogVisibilityChanged(true)
            }
        }
    }

    private fun showDialog(templateId: Long) {
        if (dialogFragment == null) {
            dialogFragment =
                PublishPAGTemplateSelectedDialogFragment.newInstance(templateId, sourceCount)
            dialogFragment?.setOnTemplateSelectedListener(object :
                PublishPAGTemplateSelectedDialogFragment.OnTemplateSelectedListener {
                override fun onSelected(menu: PAGTemplateMenu?, currentTemplate: PAGTemplateMenu) {
                    when (currentTemplate.type) {
                        //在线模板
                        2 -> {
                            // Rejected only when both conditions hold: with sourceCount 3, a
                            // template with sourceId 5 and state 2 shows the toast and closes the
                            // dialog, while sourceId 3 with state 2 is loaded.
                            if (sourceCount != currentTemplate.sourceId && currentTemplate.state == 2) {
                                ToastUtils.showShortRes(R.string.pag_template_unavailable)
                                dialogFragment?.closeDialog()
                            } else {
                                // The Pair travels to the loader as an opaque tag and comes back
                                // in onDownloadSuccess, where its second element receives the
                                // downloaded template.
                                downloadListener?.let { templateManager.loadTemplate(currentTemplate.templateId, currentTemplate.version, currentTemplate.path, Pair(menu, currentTemplate), it) }
                            }
                        }
                        //应用
                        1 -> {
                            // Type 1 menus are applied directly, with no download.
                            listener?.onMenuChanged(1, currentTemplate)
                        }
                    }
                }

                override fun onPreview(template: PAGTemplateMenu) {
                    listener?.onTemplateSelected(1, template)
                }
            })
            dialogFragment?.setOnDismissListener(object :
                PublishPAGTemplateSelectedDialogFragment.OnDismissListener {
                override fun onDismiss(dialog: DialogFragment) {
                    listener?.onDialogVisibilityChanged(false)
                }
            })
        }
    }

    /**
     * Keeps the first callback, so a later attach with another fragment still posts results
     * through the first fragment's lifecycleScope.
     */
    private fun ensureDownloadListener(frg: Fragment): PAGTemplateDownloader.Callback? {
        if (downloadListener == null) {
            downloadListener = createDownloadListener(frg)
        }
        return downloadListener
    }

    fun attach(frg: Fragment, sourceCount: Int, templateBtnHelperListener: TemplateBtnHelperListener, vararg btns: View) {
        this.sourceCount = sourceCount
        this.listener = templateBtnHelperListener
        frg.lifecycle.addObserver(this)
        ensureDownloadListener(frg)
        bindButtons(frg, *btns)
    }

    /**
     * Cancels any running load before closing, so no callback for it is expected after the dialog
     * goes away.
     */
    fun dismiss() {
        templateManager.cancel()
        dialogFragment?.closeDialog()
    }

    fun show(fragmentManager: FragmentManager, templateId: Long) {
        showDialog(templateId = templateId)
        dialogFragment?.showDialogFragment(
            fragmentManager,
            PublishPAGTemplateSelectedDialogFragment::class.java.name
        )
        listener?.onDialogVisibilityChanged(true)
    }

    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
    }


    object TemplateManagerFactory : () -> PAGTemplateDownloader {
        override fun invoke(): PAGTemplateDownloader {
            return PAGTemplateDownloader()
        }

    }

    /**
     * Inner class so it can reach the helper's listener and dialogFragment.
     */
    inner class DownloadListener(private val fragment: Fragment) : PAGTemplateDownloader.Callback {
        override fun onStart(id: Long, template: Any?) {
        }

        override fun onDownloadError(id: Long, msg: String, template: Any?) {
            // Posted in the fragment's lifecycleScope on the main thread, so callbacks arriving
            // after that lifecycle is destroyed are dropped.
            fragment.lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    listener?.onError(msg)
                    // The dialog is closed only after the listener has seen the error.
                    dialogFragment?.closeDialog()
                }
            }
        }

        override fun onDownloadSuccess(id: Long, newTemplate: PAGTemplate, template: Any?) {
            fragment.lifecycleScope.launch {
                withContext(Dispatchers.Main) {
                    // Unpacks the tag built when the load started; the menu is updated in place
                    // before the listener is told, and the dialog stays open.
                    val pair = template as? Pair<*, *>
                    val current = pair?.second as? PAGTemplateMenu
                    current?.apply {
                        this.pagTemplate = newTemplate
                    }
                    listener?.onMenuChanged(2, current)
                }
            }
        }

        override fun onDownloadProgress(id: Long, progress: Int, template: Any?) {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                listener?.onProgress(progress)
            }
        }

        override fun onPending(id: Long, progress: Int, template: Any?) {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                listener?.onPending(progress)
            }
        }

    }

    fun isTemplateDownloaded(pagTemplate: PublishImageModel.ImageTemplateModel): Boolean {
        // The loader keeps no packages: a template is there when the model holds it (a draft's template).
        return pagTemplate.pagTemplate != null
    }
}
