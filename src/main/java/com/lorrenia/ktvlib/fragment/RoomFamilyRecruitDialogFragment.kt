/*
 * Shows a full-screen dialog for starting a family recruit in a room, prefilled with the name and
 * welcome message of the RoomBean passed through newInstance. The view model is looked up in the
 * room registry by room id, and LiveData from it fills in the recommended name, the cost text and
 * the confirm prompt. The start button stays disabled until the recruit limit config has arrived,
 * and the text watchers then gate it on both fields being non-blank. onViewCreated must run
 * setupViews before bindRoomInfo so the watchers see the prefilled text.
 */
package com.lorrenia.ktvlib.fragment

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.ktvlib.base.viewmodel.PreVoiceListener
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import databinding.RoomFamilyRecruitBinding
import dialogs.DialogHelper
import com.lorrenia.ktvlib.manage.KtvRoomManager as ViewModelRegistry
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * 家族招募的 弹窗
 */
public class RoomFamilyRecruitDialogFragment : BaseFullScreenDialogFragment() {

    public companion object {
        /**
         * The RoomBean goes into the arguments under "data" so that it is kept when the fragment
         * is re-created by the system.
         */
        public fun newInstance(roomBean: RoomBean): RoomFamilyRecruitDialogFragment {
            val bundle = Bundle()
            bundle.putParcelable("data", roomBean)

            val fragment = RoomFamilyRecruitDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val roomBean: RoomBean? by lazy {
        // A missing or wrongly typed parcel gives null rather than throwing, so the fields below
        // must handle a null bean.
        arguments?.getParcelable<Parcelable>("data") as? RoomBean
    }
    private val roomId: Long by lazy {
        // Falls back to 0 when there is no bean, so the view model lookup and the load still run
        // under id 0.
        roomBean?.id ?: 0L
    }
    private val viewModel: PreVoiceListener by lazy {
        // The view model is fetched per room from the registry, so this dialog shares state with
        // any other holder of the same room id.
        ViewModelRegistry.get(roomId, PreVoiceListener::class.java)
    }
    private var binding: RoomFamilyRecruitBinding? = null
    /**
     * Set from the loaded config and reset in onDestroyView; it decides whether the silver row and
     * silver tip are shown.
     */
    private var silverEnabled: Boolean = false
    /**
     * Stays false until a non-null recruit limit arrives, and setStartEnabled uses it to keep the
     * button disabled until then.
     */
    private var limitLoaded: Boolean = false

    private fun bindRoomInfo() {
        // 名称赋值
        binding?.etContent?.setText(roomBean?.name)
        // 欢迎语赋值
        binding?.etGreetingContent?.setText(roomBean?.welcomeMessage)
    }

    private fun setupViews() {
        binding?.let { dialogBinding ->
            dialogBinding.ivClose.setOnClickListener {
                dismissAllowingStateLoss()
            }

            dialogBinding.etContent.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(content: Editable?) {
                    dialogBinding.tvContentCount.text =
                        ResourceUtils.getFormatString(R.string.family_recruit_text_count, content.toString().length, 50)
                    updateStartButton()
                }
            })

            // A tap on the root outside layoutContent closes the dialog, and the empty listener on
            // layoutContent stops taps inside it from reaching the root.
            dialogBinding.root.setOnClickListener {
                dismissAllowingStateLoss()
            }

            dialogBinding.layoutContent.setOnClickListener {
                //空响应 为了不传递点击事件
            }

            // 点击开始招募
            dialogBinding.viewStartRecruitSpace.setOnDebouncedClick {
                // Sends the text as typed without trimming, while updateStartButton only checks
                // trimmed text to decide if the button is enabled.
                viewModel.startRecruit(1, dialogBinding.etContent.text.toString(), dialogBinding.etGreetingContent.text.toString())
            }
            // 点击推荐名称
            dialogBinding.ivRecommend.setOnDebouncedClick {
                viewModel.requestRecommendName()
            }

            dialogBinding.etGreetingContent.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                override fun afterTextChanged(content: Editable?) {
                    dialogBinding.tvGreetingCount.text =
                        ResourceUtils.getFormatString(R.string.family_recruit_text_count, content.toString().length, 50)
                    updateStartButton()
                }
            })
        }

        // Runs after the watchers are attached, so the button starts disabled whatever the fields
        // hold.
        setStartEnabled(false)
    }

    private fun observeViewModel() {
        // 获取随机家族名称
        viewModel.getRecommendName()
            .observe(viewLifecycleOwner) {
                // Puts the recommended name into the name field, which fires its watcher and
                // updates the counter and button.
                binding?.etContent?.setText(it)
            }
        // 嘠豆文案配置
        viewModel.getRecruitLimit().observe(viewLifecycleOwner) {
            if (it != null) {
                limitLoaded = true
                // 有文案配置时，显示文案
                if (!it.descText.isNullOrEmpty()) {
                    binding?.tvDesc?.text = it.descText
                }
                silverEnabled = it.isShowSilver
                binding?.tvRecruitCost?.text = if (silverEnabled) {
                    ResourceUtils.getString(R.string.family_recruit_silver_tip)
                } else {
                    // Without silver, the free count from the config fills the free-count tip
                    // instead.
                    ResourceUtils.getFormatString(R.string.family_recruit_free_count_tip, it.freeCount)
                }
                // 嘠豆数值
                binding?.tvSilverCount?.text = it.silver.toString()
                // 嘠豆部分是否显示
                binding?.layoutSilver?.visibility = if (silverEnabled) View.VISIBLE else View.GONE
                // 招募文案，开始置灰，等文案配置了才可用
                binding?.tvRecruitCost?.visibility = View.VISIBLE
                // Enables the button as soon as the config arrives, without checking the fields;
                // later text edits bring the field check back.
                setStartEnabled(true)
            }
        }
        // 弹窗
        viewModel.getShowConfirmDialog().observe(viewLifecycleOwner) {
            if (it) {
                // Only a true value shows the prompt, so clearing the flag to false shows nothing.
                showConfirmDialog()
            }
        }
        val roomId = roomBean?.id ?: 0L
        // Starts the load only after every observer above is registered.
        viewModel.loadRecruitInfo(roomId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = RoomFamilyRecruitBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        silverEnabled = false
        limitLoaded = false
        // Clears the flags and the shared view model state so a later view of this room starts
        // with the button gated again.
        viewModel.resetState()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        bindRoomInfo()
        observeViewModel()
    }

    private fun setStartEnabled(enableStart: Boolean) {
        // Both conditions must hold: for example, filled fields with no config loaded yet still
        // give a disabled button at half alpha.
        val enabled = enableStart && limitLoaded
        binding?.let {
            val alpha = if (enabled) 1.0F else 0.5F

            it.tvStartRecruit.alpha = alpha
            it.layoutStartRecruit.alpha = alpha
            it.tvSilverCount.alpha = alpha
            it.ivSilver.alpha = alpha

            it.tvStartRecruit.isEnabled = enabled
            it.viewStartRecruitSpace.isEnabled = enabled
            it.layoutStartRecruit.isEnabled = enabled
            it.layoutSilver.isEnabled = enabled
        }
    }

    private fun updateStartButton() {
        val dialogBinding = binding ?: return
        val familyName = dialogBinding.etContent.text?.toString()?.trim()
        val welcomeMessage = dialogBinding.etGreetingContent.text?.toString()?.trim()
        // Whitespace-only text counts as empty because of the trim above.
        if (familyName.isNullOrEmpty() || welcomeMessage.isNullOrEmpty()) {
            setStartEnabled(false)
        } else {
            setStartEnabled(true)
        }
    }

    private fun showConfirmDialog() {
        val context = context ?: return
        // Skips the dialog when the fragment is detached or the context is no longer usable.
        if (!isContextValid(context)) {
            return
        }
        DialogHelper.createAlertDialog(
            context, "",
            ResourceUtils.getString(R.string.family_recruit_dialog_message),
            ResourceUtils.getString(R.string.family_recruit_dialog_confirm),
            { _, _ ->
                DeepLinkRouter.open(
                    activity,
                    CommunityRouter.buildDeepLink()
                )
            }, ResourceUtils.getString(R.string.cancel), null
        )?.show()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog?.setOnShowListener {
            // Each time the dialog is shown, the name and welcome message are set again from the
            // bean, replacing whatever was typed.
            bindRoomInfo()
        }
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        dialog?.window?.setDimAmount(0f)
        return dialog
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any configuration change, such as a rotation, closes the dialog instead of rebuilding
        // it.
        dismissAllowingStateLoss()
    }
}
