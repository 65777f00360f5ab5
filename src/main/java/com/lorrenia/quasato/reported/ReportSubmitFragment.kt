/*
 * Shows a report form whose reason, target IDs and module settings come from the fragment
 * arguments, and sends the filled form to ReportViewModel. applyReportConfig reads the config list
 * to show, hide or require three sections: pictures, a description and selected chat messages.
 * Text edits, picture changes and chat-selection results all update shared flags and the adapter's
 * photo list, and each of them calls updateSubmitEnabled. Submitting collects the description, the
 * chat list and the photo paths. The observed result then either finishes the activity or shows
 * the error message.
 */
package com.lorrenia.quasato.reported

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.melodi.android.melodi.R
import adapter.ComponentAdapter
import com.theartofdev.edmodo.cropper.CropImage
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.common.view.dialog.ImageChooseDialog
import com.lorrenia.quasato.chatinterfacelib.bean.ChatSelectBean
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.network.model.ApiResults
import com.lorrenia.quasato.core.toolkit.ImageUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.parseUri
import databinding.ReportSubmitBinding
import app.di.ReportShotAdapter
import event.ShotBrowseEvent
import bus.EventBus
import guide.ReportGuideHelper
import dialog.DialogUtils
import chat.ChatShareSender
import launcher.ActivityLauncher

class ReportSubmitFragment : BaseFragment<ReportSubmitBinding>(), ReportShotAdapter.ReportShotListener {
    companion object {
        /**
         * Packs every value into the arguments bundle under fixed keys; the lazy properties below
         * read back the same keys. reportSource is stored under "id" and smId under "tweet_id".
         */
        fun newInstance(reportReasonId: Int, reportReasonName: String, reportReasonDesc: String?, reportConfigList: ArrayList<EntityReportReason.ConfigExtraBean>?, reportType: Int, reportSource: String, smId: String, recordingId: String, smType: String, isGroup: Boolean, reportSourceGrade: Int) =
                ReportSubmitFragment().apply {
                    arguments = bundleOf("report_reason_id" to reportReasonId,
                            "report_reason_name" to reportReasonName,
                            "report_reason_desc" to reportReasonDesc, "report_reason_config_list" to reportConfigList,
                            "report_type" to reportType, "id" to reportSource,
                            "tweet_id" to smId,
                            "recording_id" to recordingId,
                            "sm_type" to smType,
                            "report_is_group" to isGroup,
                            "report_content_grade" to reportSourceGrade,
                    )
                }
    }

    /**
     * Each lazy property reads the arguments once, on first access; if the key or bundle is
     * missing, reasonId and reportType fall back to 1, and strings fall back to "".
     */
    private val reasonId by lazy { arguments?.getInt("report_reason_id", 1) ?: 1 }
    private val reasonName by lazy { arguments?.getString("report_reason_name") ?: "" }
    private val reasonDesc by lazy { arguments?.getString("report_reason_desc") ?: "" }
    private val configList by lazy { arguments?.getParcelableArrayList<EntityReportReason.ConfigExtraBean>("report_reason_config_list") }
    private val reportType by lazy { arguments?.getInt("report_type", 1) ?: 1 }
    private val reportSource by lazy { arguments?.getString("id") ?: "" }
    private val smId by lazy { arguments?.getString("tweet_id") ?: "" }
    private val recordingId by lazy { arguments?.getString("recording_id") ?: "" }
    private val smType by lazy { arguments?.getString("sm_type") ?: "" }
    private val isGroup by lazy { arguments?.getBoolean("report_is_group", false) ?: false }
    private val contentGrade: Int by lazy { arguments?.getInt("report_content_grade", 0) ?: 0 }

    private val viewModel by lazy { ViewModelProvider(this).get(ReportViewModel::class.java) }
    private val loadingView by lazy { LoadingView2(requireContext()) }

    /**
     * Holds the photo tiles. When fewer than four real photos exist, an "add" placeholder tile
     * sits at the end, so at most four real photos can be added.
     */
    private val adapter = ComponentAdapter()
    /**
     * Path returned by ImageUtils.takePhoto, kept until the camera result arrives in
     * onActivityResult.
     */
    private var photoPath: String? = null
    /**
     * The three *Enabled flags are true only when a module's config value is 2;
     * updateSubmitEnabled treats them as "must be filled before submit".
     */
    private var isPicEnabled = false
    private var isDescEnabled = false
    private var isMsgEnabled = false
    /**
     * True when the message module is visible (config value 1 or 2); it decides whether
     * onSubmitClicked asks for confirmation first.
     */
    private var isMsgRequired = false

    /**
     * Selected chat messages from the selection screen; stays null until that result arrives.
     */
    private var chatList: List<ChatSelectBean>? = null

    /**
     * Entries with other keys are ignored; a later entry with the same key overrides the flags and
     * visibility set by an earlier one. A null or empty list leaves all flags false and the
     * layouts at their inflated visibility.
     */
    private fun applyReportConfig() {
        configList?.forEach {
            when {
                TextUtils.equals(it.configKey, "module_pic") -> {
                    // Value 1 shows the section without its tip and does not require it; value 2
                    // shows it with the tip and requires it; any other value hides it.
                    if (it.configEnble == 1) {
                        isPicEnabled = false
                        binding.layoutPicture.visibility = View.VISIBLE
                        binding.tvPictureTip.visibility = View.GONE
                        // The grid is only set up when pictures are shown, so the adapter stays
                        // empty when the module is hidden.
                        setupShotGrid()
                    } else if (it.configEnble == 2) {
                        isPicEnabled = true
                        binding.layoutPicture.visibility = View.VISIBLE
                        binding.tvPictureTip.visibility = View.VISIBLE
                        setupShotGrid()
                    } else {
                        isPicEnabled = false
                        binding.layoutPicture.visibility = View.GONE
                    }
                }
                TextUtils.equals(it.configKey, "module_desc") -> {
                    // A blank config title keeps the title from the layout.
                    if (!TextUtils.isEmpty(it.configTitle)) {
                        binding.tvDescTitle.text = it.configTitle
                    }

                    if (it.configEnble == 1) {
                        isDescEnabled = false
                        binding.layoutDesc.visibility = View.VISIBLE
                        binding.tvDescTip.visibility = View.GONE
                    } else if (it.configEnble == 2) {
                        isDescEnabled = true
                        binding.layoutDesc.visibility = View.VISIBLE
                        binding.tvDescTip.visibility = View.VISIBLE
                    } else {
                        isDescEnabled = false
                        binding.layoutDesc.visibility = View.GONE
                    }
                }
                TextUtils.equals(it.configKey, "module_msg") -> {
                    if (!TextUtils.isEmpty(it.configTitle)) {
                        binding.tvMsgTitle.text = it.configTitle
                    }

                    if (it.configEnble == 1) {
                        isMsgEnabled = false
                        isMsgRequired = true
                        // Resets the selected-message counter to zero; onActivityResult updates it
                        // when a selection comes back.
                        binding.tvItemCount.text = ResourceUtils.getString(R.string.item_count, 0)
                        binding.layoutMsg.visibility = View.VISIBLE
                        binding.tvMsgTip.visibility = View.GONE
                    } else if (it.configEnble == 2) {
                        isMsgEnabled = true
                        isMsgRequired = true
                        binding.tvItemCount.text = ResourceUtils.getString(R.string.item_count, 0)
                        binding.layoutMsg.visibility = View.VISIBLE
                        binding.tvMsgTip.visibility = View.VISIBLE
                    } else {
                        isMsgEnabled = false
                        isMsgRequired = false
                        binding.layoutMsg.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Submits first, then closes the confirmation dialog.
     */
    private fun onConfirmSubmit(dialog: DialogInterface?, which: Int) {
        submit()
        dialog?.dismiss()
    }

    private fun onDialogCancel(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    // report types 4 and 5 report chat content
    private fun isChatType(): Boolean {
        return reportType == 4 || reportType == 5
    }

    fun updateSubmitEnabled() {
        // && binds tighter than ||, so the button is disabled when a required description is
        // empty, or when pictures are required and the adapter holds only the add tile (itemCount
        // 1). Example: isPicEnabled true with no photos added gives itemCount 1, so the button is
        // disabled; after one photo, itemCount is 2 and the check moves on to the message flag.
        binding.btnSubmit.isEnabled = if (isDescEnabled && binding.etDesc.text.isNullOrEmpty() || (isPicEnabled && adapter.itemCount == 1)) {
            false
        } else {
            if (isMsgEnabled){
                // A required message module also needs at least one selected chat message.
                !chatList.isNullOrEmpty()
            }else{
                true
            }
        }
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // The shared header is reused: its title is set, its search icon is hidden and its back
        // icon is wired.
        binding.includeHead.findViewById<TextView>(R.id.title_tv).text = getString(R.string.text_Report)
        binding.includeHead.findViewById<View>(R.id.search_iv).visibility = View.GONE
        binding.tvReasonName.text = reasonName
        binding.includeHead.findViewById<View>(R.id.back_iv).setOnClickListener {
            onBackClicked(it)
        }
        if (TextUtils.isEmpty(reasonDesc)) {
            binding.tvReasonDesc.visibility = View.GONE
        } else {
            binding.tvReasonDesc.visibility = View.VISIBLE
            binding.tvReasonDesc.text = reasonDesc
        }
        // Config must be applied before updateSubmitEnabled so the flags it reads are already set.
        applyReportConfig()
        updateSubmitEnabled()
        // The counter starts at "0" before any text change fires.
        binding.tvReportDesHint.text = getString(R.string.report_des_hint, "0")
        binding.etDesc.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Recomputes the button on each keystroke so an emptied required description
                // disables it right away.
                updateSubmitEnabled()
                val charLength = s?.length ?: 0
                binding.tvReportDesHint.text = ResourceUtils.getString(R.string.report_des_hint, charLength.toString())
                // Lengths over 200 are only highlighted here; typing is not blocked, and submit()
                // rejects them. Example: 201 characters turn the counter to common_base_color and
                // make submit show the limit toast.
                if (charLength > 200) {
                    binding.tvReportDesHint.setTextColor(ResourceUtils.getColor(R.color.common_base_color))
                } else {
                    binding.tvReportDesHint.setTextColor(ResourceUtils.getColor(R.color.text_color8))
                }
            }
        })
        binding.layoutMsg.setOnClickListener {
            onMsgLayoutClicked(it)
        }

        binding.btnSubmit.setOnClickListener {
            onSubmitClicked(it)
        }
    }

    private fun onMsgLayoutClicked(view: View) {
        // Type 5 shows a guide instead of the chat picker.
        if (reportType == 5) {
            ReportGuideHelper.show(requireContext())
        } else {
            //跳往聊天选择页面
            ChatShareSender.share(requireContext(), reportSource, isGroup, chatList?.map { it.msgServerId.toString() })
        }
    }

    private fun submit() {
        // Chat-type reports cannot be sent without selected messages, whatever the module config
        // says.
        if (isChatType() && chatList.isNullOrEmpty()) {
            ToastUtils.showLong(ResourceUtils.getString(R.string.please_select_chat_item))
            return
        }
        //校验数据
        if (binding.etDesc.text.length > 200) {
            ToastUtils.showLong(ResourceUtils.getString(R.string.report_description_limit))
            return
        }
        // The loading view stays up until onSubmitResult dismisses it. The early returns above
        // come before it, so it is never shown for a rejected form.
        loadingView.show()
        // The add placeholder is dropped so only real image paths are uploaded.
        val photoList = adapter.data.filterIsInstance<ReportShotAdapter.ReportShotModel>().filterNot { it.isAdd }.map {
            it.image
        }
        viewModel.submitReport(reasonId, reportType, reportSource, smId, recordingId, smType, contentGrade, binding.etDesc.text.toString(), chatList, photoList)
    }

    private fun onSubmitClicked(it: View) {
        // For chat reports with a visible message module, a confirmation dialog runs first and
        // submit happens only through its confirm button.
        if (isChatType() && isMsgRequired) {
            DialogUtils.createAlertDialog(context, "",
                    ResourceUtils.getString(R.string.report_chat_history_tip),
                    ResourceUtils.getString(R.string.txt_confirm), DialogInterface.OnClickListener { dialog, which -> onConfirmSubmit(dialog, which) },
                    ResourceUtils.getString(R.string.cancle), DialogInterface.OnClickListener { dialog, which -> onDialogCancel(dialog, which) })
                    ?.show()
        } else {
            submit()
        }
    }

    override fun onBindData() {
        super.onBindData()
        // Bound to the view lifecycle so results are not delivered to a destroyed view.
        viewModel.submitResult.observe(viewLifecycleOwner, Observer { onSubmitResult(it) })
    }

    private fun onSubmitResult(result: ApiResults<Any?>) {
        loadingView.dismiss()
        if (result.isSuccessful) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.comment_report_success_default))
            // On success, the host activity is closed, which ends the whole report flow.
            activity?.finish()
        } else {
            ToastUtils.showShort(result.message)
        }

    }

    /**
     * Does nothing if the host is not a NewReportActivity.
     */
    private fun onBackClicked(it: View) {
        (activity as? NewReportActivity)?.onBackPressed()
    }

    /**
     * Uses a 4-column grid and starts the list with only the add tile; the shot count text is
     * reset to "0".
     */
    fun setupShotGrid() {
        binding.tvShotCount.text = getString(R.string.report_shot, "0")
        binding.rvShots.layoutManager = GridLayoutManager(context, 4)
        binding.rvShots.adapter = adapter
        adapter.setData(listOf(ReportShotAdapter.ReportShotModel(getString(R.string.live_add), true)))
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ReportSubmitBinding {
        return ReportSubmitBinding.inflate(inflater, parent, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ReportShotAdapter binder must be registered before setupShotGrid hands data to the
        // adapter; onCreate runs before onViewCreated, so the order holds.
        adapter.register(ReportShotAdapter(this))
    }

    override fun onDeleteShot(item: ReportShotAdapter.ReportShotModel, index: Int) {
        // Rebuilds the list from real photos only. The add tile is always last, so the clicked
        // index matches the position among real photos. Example: four photos with no add tile,
        // delete index 1, three remain, and the add tile is appended again.
        val data = adapter.data.filterIsInstance<ReportShotAdapter.ReportShotModel>().filterNot { it.isAdd }.toMutableList()
        data.removeAt(index)
        binding.tvShotCount.text = getString(R.string.report_shot, data.size.toString())
        if (data.size < 4) {
            data.add(ReportShotAdapter.ReportShotModel(getString(R.string.live_add), true))
        }
        adapter.setData(data)
        updateSubmitEnabled()
    }

    override fun onShotSelected(item: ReportShotAdapter.ReportShotModel, index: Int) {
        if (item.isAdd) {
            showImageChooser()
        } else {
            // Sends the real photo paths and the tapped index as an event, for browsing the shots.
            val data = adapter.data.filterIsInstance<ReportShotAdapter.ReportShotModel>().filterNot { it.isAdd }.map { it.image }
            EventBus.getDefault().post(ShotBrowseEvent(data, index))
        }
    }

    private fun showImageChooser() {
        ImageChooseDialog(context, ResourceUtils.getString(R.string.album_manager_choose_title), object : ImageChooseDialog.Listener {
            override fun onAlbumSelected() {
                ImageUtils.pickImage(activity)
            }

            override fun onCameraSelected(p0: Boolean) {
                ActivityLauncher.openCamera()
                // The path is saved now because the camera result carries no data to read it from.
                photoPath = ImageUtils.takePhoto(activity)
            }

            override fun onClear() {
            }

            override fun onDismiss() {
            }

            override fun onCancel() {
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The camera result and the gallery result both go to a square crop, requested at
                // 1080×1080. The camera image is read from photoPath, the gallery image from the
                // returned intent.
                2 -> {
                    parseUri(photoPath)?.let {
                        CropImage.activity(it).setAspectRatio(1, 1).setRequestedSize(1080, 1080).start(requireActivity())
                    }
                }
                1 -> {
                    data?.data?.let {
                        CropImage.activity(it).setAspectRatio(1, 1).setRequestedSize(1080, 1080).start(requireActivity())
                    }
                }
                // Handles the crop result. The cropped image is appended after the existing real
                // photos, and the add tile is kept only while fewer than four exist. If no path
                // can be resolved, the list is unchanged, but the button state is still
                // recomputed.
                203 -> {
                    data?.let {
                        val imagePath = ImageUtils.getImagePath(CropImage.getActivityResult(it)?.uri)
                        imagePath?.let {
                            val array = adapter.data.filterIsInstance<ReportShotAdapter.ReportShotModel>().filterNot { it.isAdd }.toMutableList()
                            array.add(ReportShotAdapter.ReportShotModel(imagePath, false))
                            binding.tvShotCount.text = getString(R.string.report_shot, array.size.toString())
                            if (array.size < 4) {
                                array.add(ReportShotAdapter.ReportShotModel(getString(R.string.live_add), true))
                            }
                            adapter.setData(array)
                        }
                        updateSubmitEnabled()
                    }
                }
                // Chat selection result; a missing extra resets chatList to null and the counter
                // to 0.
                10000 -> {
                    chatList = data?.getParcelableArrayListExtra("select_history_result_key")
                    binding.tvItemCount.text = ResourceUtils.getString(R.string.item_count, chatList?.size ?: 0)
                    // For chat types the button is first set from whether any message was picked;
                    // the following updateSubmitEnabled call then recomputes it from all module
                    // flags.
                    binding.btnSubmit.isEnabled = if (isChatType()) (chatList?.size ?: 0) > 0 else false
                    updateSubmitEnabled()
                }
            }
        } else if (resultCode == 204) {
            // Shows a damaged-picture toast for result code 204.
            ToastUtils.showShortRes(R.string.choose_damaged_picture_tip)
        }
    }
}
