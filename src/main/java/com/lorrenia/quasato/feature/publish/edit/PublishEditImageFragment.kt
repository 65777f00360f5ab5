/*
 * Hosts the image post editor. It seeds the activity-scoped view model from its arguments, puts
 * the detail page into its container, and turns toolbar taps into commands sent to that page.
 * System back, the back button and the exit tool all become a draft-save command, differing only
 * in whether the save is silent and whether the parent closes too. Commands the detail page sends
 * back under PARENT_COMMAND become named fragment events the activity uses to show or hide loading
 * and to close. Build it with newInstance, since onCreate reads every value from the arguments it
 * sets.
 */
package com.lorrenia.quasato.feature.publish.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.clickWithTrigger
import com.lorrenia.quasato.core.toolkit.ext.observeFragmentResult
import com.lorrenia.quasato.core.toolkit.ext.postFragmentEvent
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.feature.publish.edit.fragment.BasePublishEditImageDetailFragment
import com.lorrenia.quasato.feature.publish.edit.fragment.PublishEditImageShowFragment
import com.lorrenia.quasato.feature.publish.edit.viewmodel.PublishEditImageViewModel
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.model.PublishImageModel
import databinding.FragmentPublishEditImageBinding

/**
 * The image post's edit page (PublishEditImageActivity holds it): the picked images on the show
 * page (PublishEditImageShowFragment, the detail page), with the tools above it. A tool hands its
 * work to the detail page as a command; the detail page's commands back (loading, close) become
 * the activity's fragment results.
 */
class PublishEditImageFragment : BaseFragment<FragmentPublishEditImageBinding>(), View.OnClickListener {

    /** Shared with the detail page through the activity. */
    val viewModel: PublishEditImageViewModel by activityViewModels()

    /**
     * Set in initView from whatever page is in the container. It is null before the view exists,
     * and also when that page is not a BasePublishEditImageDetailFragment.
     */
    private var detailFragment: BasePublishEditImageDetailFragment<*>? = null

    /**
     * Enabled from the start and registered with this fragment as its lifecycle owner, so system
     * back triggers a silent save that closes only this page.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            saveDraft(isSilenceSave = true, needClose = true, needCloseParent = false)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPublishEditImageBinding =
        FragmentPublishEditImageBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = arguments?.getParcelable<PublishImageModel>(KEY_IMAGE_MODEL)
        // A draft keeps the description it was saved with; only a new post takes the description
        // argument.
        if (arguments?.getBoolean(KEY_FROM_DRAFT) != true) {
            model?.descInfo = arguments?.getString(KEY_DESCRIBE)
        }
        // A topic argument replaces the model's topic list with a list holding just that topic.
        arguments?.getParcelable<TopicModel>(KEY_TOPIC_MODEL)?.let { model?.topicModelList = listOf(it) }
        viewModel.publishImage.value = model
        viewModel.snapshotImageHash()
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // The detail page replies through fragment results; a value under COMMAND_KEY that is not
        // a Command is ignored.
        observeFragmentResult(BasePublishEditImageDetailFragment.PARENT_COMMAND) { _, result ->
            (result.get(BasePublishEditImageDetailFragment.COMMAND_KEY) as? BasePublishEditImageDetailFragment.Command)?.let { handleCommand(it) }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.btnBack.clickWithTrigger(OnClickHandlerA(this))
        binding.btnPost.clickWithTrigger(OnClickHandlerB(this))
        binding.tvToolsExit.clickWithTrigger(OnClickHandlerC(this))
        binding.tvToolsText.clickWithTrigger(OnClickHandlerD(this))
        // After recreation the fragment manager already holds the restored page, so a new one is
        // added only when the container is empty, which avoids stacking two detail pages.
        val page = childFragmentManager.findFragmentById(R.id.edit_detail_container) ?: PublishEditImageShowFragment.create().also {
            childFragmentManager.beginTransaction().replace(R.id.edit_detail_container, it).commit()
        }
        detailFragment = page as? BasePublishEditImageDetailFragment<*>
    }

    fun getDetailFragment(): BasePublishEditImageDetailFragment<*>? = detailFragment

    override fun onClick(view: View?) {
        when (view) {
            binding.btnBack -> saveDraft(isSilenceSave = true, needClose = true, needCloseParent = false)
            binding.btnPost -> StartPublishCommand(this).invoke()
            // Saves the post as a draft and closes the page and the editor that opened it.
            binding.tvToolsExit -> saveDraft(isSilenceSave = false, needClose = true, needCloseParent = true)
            // Asks the detail page to add a stylized text sticker directly; the tap does nothing
            // when no detail page is set.
            binding.tvToolsText -> detailFragment?.sendCommand("key_command_add_sticker_stylize_text_directly")
        }
    }

    /**
     * Every save forces an update, and a reminder is requested exactly when the parent stays open:
     * back sends NEED_REMIND true, exit sends false.
     */
    private fun saveDraft(isSilenceSave: Boolean, needClose: Boolean, needCloseParent: Boolean) {
        detailFragment?.sendCommand(
            BasePublishEditImageDetailFragment.COMMAND_SAVE_DRAFT,
            bundleOf(
                BasePublishEditImageDetailFragment.COMMANT_EXTRA_KEY_IS_SILENCE_SAVE to isSilenceSave,
                BasePublishEditImageDetailFragment.COMMANT_EXTRA_KEY_NEED_REMIND to !needCloseParent,
                BasePublishEditImageDetailFragment.KEY_FORCE_UPDATE to true,
                BasePublishEditImageDetailFragment.KEY_NEED_CLOSE to needClose,
                BasePublishEditImageDetailFragment.KEY_NEED_CLOSE_PARENT to needCloseParent
            )
        )
    }

    private fun handleCommand(command: BasePublishEditImageDetailFragment.Command) {
        when (command.commandKey) {
            BasePublishEditImageDetailFragment.COMMAND_SHOW_LOADING -> postFragmentEvent("edit_image_show_loading", Bundle.EMPTY)
            BasePublishEditImageDetailFragment.COMMAND_DISMISS_LOADING -> postFragmentEvent("edit_image_dismiss_loading", Bundle.EMPTY)
            BasePublishEditImageDetailFragment.COMMAND_CLOSE_PAGE -> {
                // A missing or non-Boolean flag counts as not OK.
                val resultOk = command.extra.get(BasePublishEditImageDetailFragment.SINGLE_EXTRA_KEY) as? Boolean ?: false
                postFragmentEvent("edit_image_close_page", bundleOf("edit_image_result_ok" to resultOk))
            }
        }
    }

    companion object {
        private const val KEY_IMAGE_MODEL = "publish_image_model"
        private const val KEY_FROM_DRAFT = "publish_from_draft"
        private const val KEY_TOPIC_MODEL = "publish_topic_model"
        private const val KEY_DESCRIBE = "publish_describe"

        /**
         * A null desc on a new post clears the model's description, because onCreate writes the
         * argument without checking it.
         */
        fun newInstance(imageModel: PublishImageModel, isFromDraft: Boolean, topicModel: TopicModel?, desc: String?): PublishEditImageFragment =
            PublishEditImageFragment().apply {
                arguments = bundleOf(
                    KEY_IMAGE_MODEL to imageModel,
                    KEY_FROM_DRAFT to isFromDraft,
                    KEY_TOPIC_MODEL to topicModel,
                    KEY_DESCRIBE to desc
                )
            }
    }
}
