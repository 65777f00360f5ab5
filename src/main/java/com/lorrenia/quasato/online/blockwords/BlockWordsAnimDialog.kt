/*
 * A bottom-anchored dialog fragment that shows the blocked words for one room and lets the user
 * add or delete them. newInstance stores the room type and id in the arguments, and initData reads
 * them back, sets the title, passes the type to the view model, resets the counter and logs a show
 * event. The view model's word list feeds a flexbox RecyclerView through a single-component
 * LegoAdapter. The add tile swaps the main group for an edit panel, while the submit button and
 * the delete taps call the view model. Two request-state streams share one loading indicator and
 * show failure toasts.
 */
package com.lorrenia.quasato.online.blockwords

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexboxLayoutManager
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import databinding.BlockWordsBinding
import keyboard.KeyboardHelper

class BlockWordsAnimDialog : MVVMBaseDialogFragment<BlockWordsBinding>() {

    companion object {

        /**
         * The argument keys written here must match the ones initData reads, or the room type and
         * id fall back to 0.
         */
        fun newInstance(roomType: Int, roomId: Long): BlockWordsAnimDialog {
            val dialog = BlockWordsAnimDialog()
            val args = Bundle().apply {
                putInt("key_room_type", roomType)
                putLong("key_room_id", roomId)
            }
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this dialog fragment rather than to its
     * activity.
     */
    private val viewModel: BlockWordsViewModel by lazy {
        ViewModelProvider(this).get(BlockWordsViewModel::class.java)
    }

    /**
     * Built lazily on first access, which is the assignment in initView. Add taps open the edit
     * panel and log a click, and delete taps hand the model to the view model.
     */
    private val adapter by lazy {
        LegoAdapter().apply {
            x(BlockWordsSettingComponent(object : BlockWordsSettingComponent.ActionListener {
                override fun onAddClicked() {
                    showEditView()
                    trackBlockClick()
                }

                override fun onWordDeleteClicked(wordModel: BlockWordsSettingComponent.WordModel) {
                    viewModel.deleteWord(wordModel)
                }
            }))
        }
    }

    /**
     * Both stay 0 until initData runs; a type of 1 means a live room and any other value is
     * treated as a voice room.
     */
    private var roomType: Int = 0
    private var roomId: Long = 0L

    /**
     * The edit panel and the main group are always toggled together, so only one of them is
     * visible at a time.
     */
    private fun hideEditView() {
        binding.clEdit.isVisible = false
        binding.groupMain.isVisible = true
        KeyboardHelper.hideKeyboard(binding.etContent)
    }

    /**
     * Clearing the text fires afterTextChanged, which hides the submit button until something is
     * typed.
     */
    private fun showEditView() {
        binding.clEdit.isVisible = true
        binding.groupMain.isVisible = false
        binding.etContent.setText("")
        KeyboardHelper.showKeyboard(binding.etContent, 1)
    }

    private fun trackBlockClick() {
        // Live rooms report the id under live_id, and every other type reports the same id under
        // room_id.
        if (roomType == 1) {
            AnalyticsTracker.track(
                "live_liveroom_block_click",
                AnalyticsTracker.EventBuilder().put("live_id", roomId)
            )
        } else {
            AnalyticsTracker.track(
                "voice_voiceroom_block_click",
                AnalyticsTracker.EventBuilder().put("room_id", roomId)
            )
        }
    }

    private fun trackBlockShow() {
        // Only live rooms log a show event; voice rooms log nothing here.
        if (roomType == 1) {
            AnalyticsTracker.track(
                "live_liveroom_block_show",
                AnalyticsTracker.EventBuilder().put("live_id", roomId)
            )
        }
    }

    /**
     * Worked values: a size of 4 shows 3, while 1, 0 or null all show 0. The 50 is passed as the
     * second format argument.
     */
    private fun updateCountText(count: Int? = 0) {
        // 数量还要减1
        val guardCount = if ((count ?: 0) > 1) {
            count?.minus(1)
        } else {
            0
        }

        binding.tvCount.text = ResourceUtils.getString(R.string.block_words_count, guardCount, 50)
    }

    override fun initData() {
        // getInt and getLong already return 0 for a missing key; the elvis only covers a null
        // arguments bundle.
        roomType = arguments?.getInt("key_room_type") ?: 0
        roomId = arguments?.getLong("key_room_id") ?: 0L

        binding.tvTitle.text = ResourceUtils.getString(if (roomType == 1) R.string.block_words_title_live else R.string.block_words_title_voice)
        viewModel.setRoomType(roomType)
        // Shows a zero count before the first list arrives.
        updateCountText()

        trackBlockShow()
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnDebouncedClick {
            dismiss()
        }
        binding.rv.layoutManager = FlexboxLayoutManager(binding.rv.context).apply {
            U(0)
            X(0)
        }
        binding.rv.adapter = adapter
        // Blank or whitespace-only input is ignored, and the edit panel stays open; otherwise the
        // trimmed word is sent after returning to the main view.
        binding.tvBtnAdd.setOnDebouncedClick {
            val word = binding.etContent.text.toString().trim()
            if (word.isEmpty()) {
                return@setOnDebouncedClick
            }

            hideEditView()
            viewModel.addWord(word)
        }
        binding.etContent.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The submit button is visible only while the trimmed text is non-empty.
                binding.tvBtnAdd.isVisible = s.toString().trim().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        val layoutParams = binding.rv.layoutParams as ConstraintLayout.LayoutParams
        // Worked example: a 1080px-wide screen at density 3 gives 540 - 360 = 180 px.
        layoutParams.N = ScreenUtils.screenWidth() / 2 - dpToPx(120)
        binding.rv.layoutParams = layoutParams
    }

    override fun observeData() {
        super.observeData()
        // Observed with the fragment as owner. A null list is ignored, and a non-null list
        // replaces the adapter data and drives the counter.
        viewModel.getWords().observe(this) {
            it?.let {
                adapter.q(it)
                updateCountText(it.size)
            }
        }
        viewModel.getWordsState().observe(this) {
            // Loading shows the indicator and success hides it. Failure toasts a non-empty message
            // and hides it, and any other state leaves it as it is.
            when (it.state) {
                ReqState.LOADING -> {
                    binding.loading.isVisible = true
                }
                ReqState.SUCCESS -> {
                    binding.loading.isVisible = false
                }
                ReqState.FAIL -> {
                    it.message?.let { msg ->
                        if (msg.isNotEmpty()) {
                            ToastUtils.show(it.message)
                        }
                    }
                    binding.loading.isVisible = false
                }
                else -> {
                }
            }
        }
        // Block requests reuse the same indicator, so whichever stream reports last decides
        // whether it is visible.
        viewModel.getBlockState().observe(this) {
            when (it.state) {
                ReqState.LOADING -> {
                    binding.loading.isVisible = true
                }
                ReqState.SUCCESS -> {
                    binding.loading.isVisible = false
                }
                ReqState.FAIL -> {
                    it.message?.let { msg ->
                        if (msg.isNotEmpty()) {
                            ToastUtils.show(it.message)
                        }
                    }
                    binding.loading.isVisible = false
                }
                else -> {
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): BlockWordsBinding {
        return BlockWordsBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, including back presses and taps outside, since both are enabled
        // in onCreateDialog.
        KeyboardHelper.hideKeyboard(binding.etContent)
        super.onDismiss(dialog)
    }

    override fun onStart() {
        // Reapplied on every start: there is no dim, the width is full, the height wraps content,
        // and the dialog is pinned to the bottom. ADJUST_PAN pans the window for the keyboard
        // instead of resizing it. The transparent background leaves only the layout's own drawing
        // visible.
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            // 根据需求进行Window大小设置和属性设置
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            val windowParams = window.attributes
            windowParams.dimAmount = 0.0f
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            windowParams.gravity = Gravity.BOTTOM
            window.attributes = windowParams
            window.setLayout(windowParams.width, windowParams.height)
            window.setBackgroundDrawableResource(android.R.color.transparent)

        }
    }

}
