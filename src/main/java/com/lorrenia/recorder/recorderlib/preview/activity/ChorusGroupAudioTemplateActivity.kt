/*
 * Shows chorus group audio templates in a horizontal list, loops a video preview of the selected
 * one, and downloads it when the user confirms. initView sets up the adapter, item spacing and
 * listeners, then calls loadTemplates. On success, one template is marked selected, components is
 * filled and handed to the adapter, the preview starts, and the texture is resized once the bottom
 * panel has its height. The shared PlayerManager instance is bound to textureVideo while its
 * surface exists, and it is stopped and released in onDestroy. Confirming downloads the selected
 * bean; on success an event is posted and the screen closes.
 */
package com.lorrenia.recorder.recorderlib.preview.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.TextureView
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.live.R
import com.lorrenia.recorder.recorderlib.preview.component.ChorusGroupAudioTemplateComponent
import com.lorrenia.recorder.recorderlib.preview.component.ChorusGroupAudioTemplateComponent.ChorusGroupAudioTemplateModel
import com.lorrenia.recorder.recorderlib.preview.viewmodel.ChorusGroupAudioTemplateViewModel
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setLayoutHeight
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.bean.ChorusGroupAudioTemplateBean
import com.lorrenia.quasato.player.MediaEntity
import com.lorrenia.quasato.player.template.bean.ChorusGroupAudioTemplateResponse
import com.lorrenia.quasato.player.template.download.TemplateDownloader
import com.lorrenia.quasato.shared.resource.R as ResR
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoAdapter
import e30.ActivityChorusGroupAudioTemplateBinding
import q30.TemplateDownloadedEvent
import ra0.EventDispatcher
import xr0.PlayerManager

class ChorusGroupAudioTemplateActivity : BaseActivity<ActivityChorusGroupAudioTemplateBinding>() {
    private val viewModel by viewModels<ChorusGroupAudioTemplateViewModel>()

    private val adapter = TraceLegoAdapter()
    /**
     * Holds selection state: the isSelect flags on these beans are changed in place, and the
     * adapter gets a fresh list via toList so it sees each change.
     */
    private val components = mutableListOf<ChorusGroupAudioTemplateModel>()
    /**
     * Comes from the intent extra and is null when none was passed; it is read only in
     * onTemplatesLoaded to choose the initial selection by templateId.
     */
    private var selectedTemplate: ChorusGroupAudioTemplateBean? = null

    private val surfaceListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            // Binds player output to the texture every time a surface becomes available.
            PlayerManager.instance().bindView(binding.textureVideo)
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
            // The resize is posted so that computeVideoSize reads layoutBottom's current height.
            binding.textureVideo.postIfAttached { applyVideoSize() }
        }

        private fun applyVideoSize() {
            val (videoWidth, videoHeight) = computeVideoSize()
            binding.textureVideo.setInputVideoSizeWithRotation(videoWidth, videoHeight, true, 0)
        }

        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
            detachVideoView()
            // Returning true lets TextureView release the SurfaceTexture itself after the player
            // has been unbound.
            return true
        }

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
            // empty
        }

    }

    override fun onDestroy() {
        // The player is stopped before release, on the same shared instance used for every
        // preview.
        PlayerManager.instance().stop()
        PlayerManager.instance().release()
        super.onDestroy()
    }

    private fun detachVideoView() {
        PlayerManager.instance().unbindView(binding.textureVideo)
    }

    private fun onTemplateSelected(index: Int) {
        // Tapping the already selected item does nothing, so its preview does not restart. For an
        // index out of range, this check fails, all flags are cleared, none is set, and
        // playPreview gets null, so playback is unchanged.
        if (components.getOrNull(index)?.bean?.isSelect == true) {
            return
        }
        components.forEach { it.bean?.isSelect = false }
        components.getOrNull(index)?.bean?.isSelect = true
        adapter.submitItems(components.toList())
        playPreview(components.getOrNull(index)?.bean?.showMediaUrl)
    }

    private fun playPreview(url: String?) {
        // A null URL leaves whatever preview is already playing.
        if (url == null) return
        // Looping is set before prepare, so the new media repeats from its first play.
        PlayerManager.instance().setLoop(true)
        PlayerManager.instance().prepare(MediaEntity(url), true)
        PlayerManager.instance().start()
    }

    private fun loadTemplates() {
        viewModel.getAudioTemplate(
            success = { data ->
                onTemplatesLoaded(data)
            },
            failure = {
                showLoadError(it)
            }
        )
    }

    /**
     * The status view shows a warning with a fixed color and string; its click listener from
     * initView retries the load.
     */
    private fun showLoadError(it: String) {
        binding.viewStatus.run {
            setWarmingBackground(ResourceUtils.getColor(R.color.a))
            showWarningMessage(ResourceUtils.getString(ResR.string.ML))
        }
    }

    private fun onTemplatesLoaded(data: ChorusGroupAudioTemplateResponse) {
        binding.viewStatus.showContentState()
        // With a template passed in, every item whose templateId matches is selected; if none
        // match, nothing is selected and no preview plays. Without one, item 0 is selected. Beans
        // that arrive already flagged isSelect also count at the check below. If items is null, an
        // empty list is submitted.
        data.items?.forEachIndexed { index, bean ->
            if (selectedTemplate != null) {
                if (bean.templateId == selectedTemplate?.templateId) {
                    bean.isSelect = true
                }
            } else if (index == 0) {
                bean.isSelect = true
            }
            components.add(ChorusGroupAudioTemplateModel(bean))
            if (bean.isSelect) {
                // Each selected bean starts playback, so if several are flagged, the last one's
                // preview is the one left playing.
                playPreview(bean.showMediaUrl)
            }
        }
        adapter.submitItems(components.toList())

        // Posted on layoutBottom so it has been measured before its height is subtracted.
        binding.layoutBottom.postIfAttached { updateVideoSize() }
    }

    private fun updateVideoSize() {
        binding.textureVideo.setLayoutHeight(computeVideoSize().second)
        binding.textureVideo.setLayoutWidth(computeVideoSize().first)
    }

    // Fits a 3:4 video into the space left above the bottom panel.
    private fun computeVideoSize(): Pair<Int, Int> {
        // Example: a 1080 px wide screen needs 1440 px of height for a full-width 3:4 video
        // (screenWidth holds that height). With 1300 px available, 1300 < 1440, so the size is 975
        // x 1300; with 1600 px available, it stays 1080 x 1440.
        val screenHeight =
            ScreenUtils.getScreenHeight() + ScreenUtils2.getNavigationBarHeight() - binding.layoutBottom.height
        val screenWidth = (ScreenUtils.getScreenWidth() * 4 / 3f).toInt()
        return if (screenHeight < screenWidth) {
            Pair((screenHeight * 3 / 4f).toInt(), screenHeight)
        } else {
            Pair(ScreenUtils.getScreenWidth(), screenWidth)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        ScreenUtils2.applyStatusBar(this)

        // This key must match the one written in start().
        selectedTemplate =
            intent.getParcelableExtra<ChorusGroupAudioTemplateBean>("key_template_bean")

        adapter.addComponent(ChorusGroupAudioTemplateComponent { data ->
            onTemplateSelected(data.toInt())
        })
        binding.rvTemplates.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rvTemplates.adapter = adapter
        // Guards against adding the spacing a second time if initView runs again on the same
        // RecyclerView.
        if (binding.rvTemplates.itemDecorationCount == 0) {
            binding.rvTemplates.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Each item gets 16 dp on its leading side (right in RTL, left otherwise); the
                    // last also gets 16 dp on its trailing side but only 12 dp leading. With one
                    // item, position 0 matches first, so there is no trailing gap.
                    when (parent.getChildAdapterPosition(view)) {
                        0 -> {
                            if (ResourceUtils.isRtl()) {
                                outRect.right = 16.dpToPx()
                            } else {
                                outRect.left = 16.dpToPx()
                            }
                        }
                        adapter.items.size - 1 -> {
                            if (ResourceUtils.isRtl()) {
                                outRect.left = 16.dpToPx()
                                outRect.right = 12.dpToPx()
                            } else {
                                outRect.right = 16.dpToPx()
                                outRect.left = 12.dpToPx()
                            }

                        }
                        else -> {
                            if (ResourceUtils.isRtl()) {
                                outRect.right = 16.dpToPx()
                            } else {
                                outRect.left = 16.dpToPx()
                            }
                        }
                    }
                }
            })
        }

        // Called after the adapter is attached so the results have somewhere to go.
        loadTemplates()

        binding.viewStatus.setWarningClickListener {
            onRetryClick(it)
        }
        binding.textureVideo.addListener(surfaceListener)

        binding.btnConfirm.setOnClickListener { onDownloadClick(it) }
        binding.ivBack.setOnClickListener { onBackClick(it) }
    }

    private fun onRetryClick(it: View) {
        loadTemplates()
    }

    private fun onDownloadClick(it: View) {
        binding.viewLoading.setVisible()
        // Only the first item flagged isSelect is downloaded.
        components.firstOrNull { it.bean?.isSelect == true }?.bean?.let { template ->
            TemplateDownloader.download(template, DownloadCallback(this@ChorusGroupAudioTemplateActivity))
        }
    }

    private fun onBackClick(it: View) {
        finish()
    }

    /**
     * UI work from download callbacks is posted through viewLoading, so it runs only while that
     * view is still attached.
     */
    private class DownloadCallback(private val activity: ChorusGroupAudioTemplateActivity) : TemplateDownloader.Listener {
        override fun onDownloadFailed(templateBean: ChorusGroupAudioTemplateBean, ex: Throwable) {
            // Calls the listener interface's own implementation before updating the UI.
            super.onDownloadFailed(templateBean, ex)
            activity.binding.viewLoading.postIfAttached {
                showLoadFailed()
            }
        }

        override fun onDownloadProgress(templateBean: ChorusGroupAudioTemplateBean, progress: Float) {
        }

        override fun onDownloadFinished(templateBean: ChorusGroupAudioTemplateBean, filePath: String) {
            activity.binding.viewLoading.postIfAttached {
                onDownloadSuccess(filePath, templateBean)
            }
        }

        private fun showLoadFailed() {
            activity.binding.viewLoading.setGone()
            ToastUtils.show(ResourceUtils.getString(ResR.string.ML))
        }

        private fun onDownloadSuccess(filePath: String, templateBean: ChorusGroupAudioTemplateBean) {
            ToastUtils.show(ResourceUtils.getString(ResR.string.O40))
            activity.binding.viewLoading.setGone()
            // Any subscriber on the default dispatcher gets the file path and bean; the screen
            // then closes.
            EventDispatcher.getDefault().post(TemplateDownloadedEvent(filePath, templateBean))
            activity.finish()
        }
    }

    override fun pageId() = "javaClass"

    override fun getLayout() = ActivityChorusGroupAudioTemplateBinding.inflate(layoutInflater)

    companion object {
        // A null templateBean puts a null extra, so the first loaded template is preselected.
        fun start(context: Context, templateBean: ChorusGroupAudioTemplateBean?) {
            Intent(context, ChorusGroupAudioTemplateActivity::class.java).also {
                it.putExtra("key_template_bean", templateBean)
            }.let(context::startActivity)
        }
    }
}
