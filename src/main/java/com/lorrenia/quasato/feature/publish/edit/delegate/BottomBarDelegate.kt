/*
 * Wires the edit page's image, @-user and topic buttons. An alpha of exactly 0.5f marks a button
 * as unavailable: event observers set the alpha, and the click handlers check it before acting.
 * The image button collects source paths of the currently picked media and opens the album
 * activity. The @-user and topic buttons open deep links with request codes 2 and 3. The picked
 * list comes from code 1 events, and the hasSM flag comes from restored values.
 */
package com.lorrenia.quasato.feature.publish.edit.delegate

import android.content.Context
import android.view.View
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.feature.publish.PublishMainActivity as AlbumDayActivity
import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.shared.resource.R
import databinding.PublishEditBinding
import deeplink.DeepLinkRouter

/**
 * 底部操作条的响应事件
 */
class BottomBarDelegate(
    private val context: Context,
    private val binding: PublishEditBinding,
    delegateManager: DelegateManager,
) : BaseDelegate(delegateManager, KEY) {

    private var pickedList:List<Any?>?=null

    private fun updateImageAlpha(pickedList:List<Any?>?){
        // Dims the image button when the first picked item is a CaptureInfo; a null or empty list
        // keeps it at full opacity.
        if(pickedList?.getOrNull(0) is CaptureInfo){
            binding.imageAction.alpha = 0.5f
        }else{
            binding.imageAction.alpha = 1.0f
        }
    }
    private var hasSM = false

    companion object KEY : DelegateManager.DelegateKey<BottomBarDelegate>

    init {
        binding.imageAction.setOnClickListener { v ->
            if (delegateManager.hasRepostSubmitting() && delegateManager.hasMediaExploreReady()) {
                ToastUtils.show(R.string.publish_image_action_not_allowed)
                return@setOnClickListener
            }
            // Matches the exact 0.5f value written by updateImageAlpha.
            if (v.alpha == 0.5f) {
                ToastUtils.show(R.string.publish_image_action_unavailable)
                return@setOnClickListener
            }

            val selectedList = arrayListOf<String>()
            pickedList?.forEach {
                // An ImageItem contributes originPath and a CaptureInfo its source video path; any
                // other entry, including null, adds an empty string, so selectedList has one entry
                // per picked item.
                val itemPath = when (it) {
                    is PublishImageModel.ImageItem -> {
                        it.originPath
                    }
                    is CaptureInfo -> {
                        it.videoInfo.sourceVideoPath
                    }
                    else -> {
                        ""
                    }
                }
                selectedList.add(itemPath ?: "")
            }
            // hasSM reflects the sm_id read in extractValue.
            AlbumDayActivity.start(context,1,selectedList,hasSM = hasSM)
        }
        binding.atAction.setOnClickListener { v ->
            if (v.alpha == 0.5f) {
                ToastUtils.show(R.string.publish_at_action_unavailable)
                return@setOnClickListener
            }
            DeepLinkRouter.openUrl(
                context = context,
                url = "sm://at_user",
                requestCode = 2,
                extra = mapOf("theme_key" to "light")
            )
        }
        binding.topicAction.setOnClickListener { v ->
            if (v.alpha == 0.5f) {
                ToastUtils.show(R.string.publish_topic_action_unavailable)
                return@setOnClickListener
            }
            DeepLinkRouter.openUrl(
                context = context,
                url = "sm://choosetopic",
                requestCode = 3
            )
        }

        observeData<Pair<*, *>?>(1){
            // The picked list is the second element of the code 1 pair; a null payload clears it
            // and re-enables the image button.
            pickedList = it?.second as List<Any?>?
            updateImageAlpha(pickedList)
        }

        /**
         * Codes 6 and 7 disable and re-enable the @-user and topic buttons together.
         */
        observeAction(6) {
            binding.atAction.alpha = 0.5f
            binding.topicAction.alpha = 0.5f
        }

        observeAction(7) {
            binding.atAction.alpha = 1.0f
            binding.topicAction.alpha = 1.0f
        }

        observeData<Boolean?>(14) {
            // Only an explicit true hides the image button; false or null shows it.
            binding.imageAction.visibility = if (it == true) View.GONE else View.VISIBLE
        }
    }

    override fun extractValue(valueMap: Map<String, Any?>): Any {
        // sm_id counts only as a Number above zero. For example, 12 gives true, while a missing
        // key, 0 or the string "12" falls back to 0L and gives false.
        hasSM = ((valueMap["sm_id"] as? Number) ?: 0L).toLong() > 0L
        return hasSM
    }
}
