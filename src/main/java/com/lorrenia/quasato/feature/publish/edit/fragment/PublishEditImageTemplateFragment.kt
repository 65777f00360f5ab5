/*
 * Fills a PAG template with the post's images and plays the result as an image-template preview.
 * Commands from the base class reach dispatchCommand. A change command either cancels the running
 * build (when it carries the rollback flag) or starts a coroutine: it builds a PAGContainer on the
 * IO dispatcher, then starts playback on the main thread. The container behind the current
 * playback is kept so it can be released when it is replaced or when the fragment is destroyed.
 */
package com.lorrenia.quasato.feature.publish.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import binding.PublishEditImageTemplateBinding
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.feature.publish.edit.viewmodel.PublishEditImageViewModel
import com.lorrenia.quasato.shared.models.bean.PAGReplaceItemData
import com.lorrenia.quasato.model.PAGTemplate
import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.shared.publish.utils.AlbumImageLoadUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pag.PAGContainer

class PublishEditImageTemplateFragment : BasePublishEditImageDetailFragment<PublishEditImageTemplateBinding>() {
    /**
     * Coroutine of the most recent template change, cancelled when a rollback command arrives.
     */
    private var job: Job? = null
    /**
     * Container whose composition is on screen; released before being replaced and again in
     * onDestroy.
     */
    var pagView: PAGContainer? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PublishEditImageTemplateBinding {
        return PublishEditImageTemplateBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Tells the shared view model that this screen offers the template function but no
        // background function.
        val state = PublishEditImageViewModel.BgmState()
        state.hasBgFunction = false
        state.hasTemplateFunction = true
        viewModel.backgroundFunction.value = state
    }

    override fun onDestroy() {
        super.onDestroy()
        pagView?.release()
        pagView = null
    }

    companion object {
        fun newInstance(): PublishEditImageTemplateFragment {
            return PublishEditImageTemplateFragment()
        }
    }

    private fun handleTemplateChange(bundle: Bundle) {
        // Read before the rollback check; when absent, the IO block below skips building.
        val imageTemplateModel = bundle.get("key_command_on_change_model") as? PublishImageModel.ImageTemplateModel
        if (bundle.getBoolean("key_command_on_change_rollback")) {
            // A rollback stops only an in-flight build; the loading indicator and the current
            // playback are left unchanged.
            job?.cancel()
            return
        }
        sendCommand("key_command_show_template_loading")
        job = lifecycleScope.launch {
            // Build the template off the main thread, then start playback on it.
            withContext(Dispatchers.IO) {
                viewModel.prepareTemplate()
                // Returning null ends only this IO block; the main-thread block below still runs
                // afterwards.
                val model = imageTemplateModel ?: return@withContext null
                val images = viewModel.imageModelLive.value?.images ?: return@withContext null
                applyTemplate(model.pagTemplate, AlbumImageLoadUtil.toReplaceItemData(images))
                images
            }
            withContext(Dispatchers.Main) {
                sendCommand("key_command_dismiss_template_loading")
                viewModel.imageModelLive.value?.imageTemplateModel = imageTemplateModel
                binding.pagPlayView.setRepeatCount(0)
                binding.pagPlayView.play()
            }
        }
    }

    private suspend fun applyTemplate(pagTemplate: PAGTemplate?, list: List<PAGReplaceItemData>) {
        withContext(Dispatchers.IO) {
            if (pagTemplate != null && pagTemplate.checkSupportPAG()) {
                val replaceItems = AlbumImageLoadUtil.buildReplaceItems(pagTemplate, list)
                // Cancellation is checked between each costly step, so a superseded change never
                // swaps its container into the view.
                if (!isActive) {
                    return@withContext
                }
                val container = buildPagView()
                // replaceImages returns false on failure; the error command is sent and the new
                // container is not installed.
                if (!AlbumImageLoadUtil.replaceImages(container, replaceItems)) {
                    sendCommand("key_command_load_pag_error")
                    return@withContext
                }
                if (!isActive) {
                    return@withContext
                }
                val composition = container.getComposition()
                if (!isActive) {
                    return@withContext
                }
                binding.pagPlayView.setComposition(composition)
                // The previous container is released only after the new composition is set on the
                // view.
                pagView?.release()
                pagView = container
                return@withContext
            }
            // Reached when the template is null or checkSupportPAG returns false.
            sendCommand("key_command_load_pag_error")
        }
    }

    private fun buildPagView(): PAGContainer {
        // The container is sized to the screen width and height.
        val create = PAGContainer.create(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), 576, 1024)
        create.setScaleMode(3)
        return create
    }

    override fun onResume() {
        super.onResume()
        viewModel.imageType.value = 2
    }

    override fun dispatchCommand(command: BasePublishEditImageDetailFragment.Command) {
        super.dispatchCommand(command)
        // Every command reaches the base class first; only a change command rebuilds the template.
        if (command.commandKey == "key_command_on_change") {
            handleTemplateChange(command.extra)
        }
    }
}
