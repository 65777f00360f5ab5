/*
 * Shows a full-screen dialog that either starts a singing-king round with a chosen duration or
 * ends the running one, based on the game status in the passed-in info. After the view is created,
 * updateViews fills the title, button text and background, then shows either a remaining-time line
 * (running) or a selectable list of durations (waiting). The confirm button sends the choice
 * through the view model. Its request state drives a loading dialog, a failure toast, or closing
 * the dialog on success.
 */
package com.lorrenia.ktvlib.feature.singingking.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.content.DialogInterface
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoAdapter
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.singingking.component.SingingKingTimeConfigComponent
import com.lorrenia.ktvlib.feature.singingking.component.SingingKingTimeConfigComponent.TimeConfigModel
import com.lorrenia.ktvlib.feature.singingking.viewmodel.SingingKingViewModel
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.SingingKingInfo
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.dialog.BaseFullScreenDialogFragment
import com.lorrenia.quasato.general.view.recyclerview.SpacingItemDecoration
import loading.LoadingDialog
import router.DeepLinkRouter
import span.ImageSpan2
import timeformat.TimeFormatter

/**
 * 唱歌王配置弹窗
 * ### 逻辑：
 * #### 初始化UI：
 *    1. 当前是否开启
 *    1. 背景图
 * #### 交互：
 *    1. 关闭弹窗交互
 *    1. 跳转到帮助H5页
 *    1. 触发设置/取消逻辑
 */
class SingingKingConfigDialog :
    BaseFullScreenDialogFragment() {

    /**
     * View references are bound in onViewCreated, so touching them before that throws.
     */
    private lateinit var bgContent: View
    private lateinit var llOpen: View
    private lateinit var ivClose: ImageView
    private lateinit var ivQuestion: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvDesc: TextView
    private lateinit var rv: RecyclerView
    private lateinit var tvRemainingTime: TextView
    private lateinit var tvBtn: TextView

    private var loadingDialog: LoadingDialog? = null

    private val adapter by lazy {
        LegoAdapter()
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(SingingKingViewModel::class.java)
    }

    /**
     * Filled only by newInstance and read as-is; a null room id is sent as 0.
     */
    private var roomId: Long? = 0L
    /**
     * Source for both the UI state and the request; when it is null, updateViews leaves every view
     * unfilled.
     */
    private var info: SingingKingInfo? = null

    /**
     * Holds the instance from timeModels whose selected flag is true; its time id is what confirm
     * submits.
     */
    private var selectedModel: TimeConfigModel? = null
    private val timeModels: MutableList<TimeConfigModel> = mutableListOf()

    companion object {
        // Stores the arguments in plain fields, not in a Bundle.
        fun newInstance(roomId: Long?, bean: SingingKingInfo?): SingingKingConfigDialog {
            return SingingKingConfigDialog().apply {
                this.roomId = roomId
                this.info = bean
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root =
            inflater.inflate(R.layout.singing_king_config_dialog, container, false)

        // With the dialog not cancelable, the platform neither closes it on back nor on an outside
        // tap, so the key listener below is what makes back close it.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            handleKey(
                dialog,
                keyCode,
                event
            )
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bgContent = view.findViewById(R.id.q0)
        llOpen = view.findViewById(R.id.Cj)
        ivClose = view.findViewById(R.id.Ub)
        ivQuestion = view.findViewById(R.id.Yd)

        tvTitle = view.findViewById(R.id.RC)
        tvDesc = view.findViewById(R.id.fy)

        rv = view.findViewById(R.id.Bt)

        tvRemainingTime = view.findViewById(R.id.cB)

        tvBtn = view.findViewById(R.id.ex)
        tvBtn.setOnDebouncedClick {
            onConfirmClick()
        }
        ivClose.setOnDebouncedClick {
            onCloseClick()
        }
        ivQuestion.setOnDebouncedClick {
            onQuestionClick()
        }

        setupRecyclerView()
        updateViews()
        observeViewModel()
    }

    private fun updateViews() {
        if (info == null) {
            return
        }
        // 背景图
        bgContent.context?.let {
            if (it.isAlive()) {
                Glide.with(it)
                    .asBitmap()
                    .load(R.drawable.X)
                    .into(NinePatchTransformation(bgContent.context, bgContent))
            }
        }
        // A missing gameStatus counts as not started, which picks the "start" title and button
        // text.
        val isStarted = info?.gameStatus?.isOpen ?: false
        tvTitle.text =
            if (isStarted) ResourceUtils.getString(SharedR.string.Fw)
            else ResourceUtils.getString(SharedR.string.Gw)
        tvBtn.text = if (isStarted) ResourceUtils.getString(SharedR.string.zw)
        else ResourceUtils.getString(SharedR.string.Aw)
        if (info?.gameStatus?.isOpen == true) {
            // 开启中
            llOpen.visibility = View.GONE
            tvRemainingTime.visibility = View.VISIBLE
            // 剩余时间
            val s = (info?.gameStatus?.endTime ?: 0L).minus(
                ServerClock.currentTimeMillis().div(1000)
            )
            updateCountdown(s)

        } else {
            // 等待开启
            llOpen.visibility = View.VISIBLE
            tvRemainingTime.visibility = View.GONE
            // 时间列表
            tvDesc.text = builderTitleWithIcon()
            // Each entry of the configured time list is wrapped in a TimeConfigModel. A missing
            // list leaves timeModels empty.
            val timeList = info?.configInfo?.timeList?.map { TimeConfigModel(it) }
            timeList?.let {
                timeModels.addAll(it)
            }
            // The first duration is preselected; with an empty list nothing is selected and submit
            // sends time id 0.
            selectedModel = timeModels.firstOrNull()
            selectedModel?.selected = true
            adapter.q(timeModels.toMutableList<Any>())
        }

    }

    /**
     * The text is built as "{icon}" followed by the string, so the placeholder always starts at
     * index 0. Its six characters are then covered by an image span, which draws the icon in their
     * place.
     */
    private fun builderTitleWithIcon(): SpannableString {
        val text = ResourceUtils.getString(SharedR.string.Bw)
        val spannableString = SpannableString(
            "{icon}$text"
        )

        val start = spannableString.indexOf("{icon}")
        val end = start + "{icon}".length

        if (start >= 0 && end <= spannableString.length) {
            val imageSpan = createIconSpan(
                R.drawable.f3,
                30f
            )
            spannableString.setSpan(
                imageSpan,
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    private fun createIconSpan(drawableResId: Int, iconSize: Float): ImageSpan {

        val drawable = ResourceUtils.getDrawable(drawableResId).apply {
            // A drawable must have bounds before an ImageSpan can draw it; here it is a square of
            // iconSize dp converted to pixels, e.g. 30dp for the description icon.
            val pixel = DensityUtils.dp2px(iconSize)
            setBounds(0, 0, pixel, pixel)
        }
        return ImageSpan2(
            drawable,
            -1
        )
    }

    private fun setupRecyclerView() {
        // Item clicks from the duration rows are routed to selectModel, which keeps a single
        // selection across the list.
        adapter.x(SingingKingTimeConfigComponent(object : SingingKingTimeConfigComponent.ClickListener {
            override fun onClick(model: TimeConfigModel) {
                selectModel(model)
            }
        }))
        rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.VERTICAL, false)
        rv.adapter = adapter
        rv.addItemDecoration(
            SpacingItemDecoration(
                0,
                0,
                0,
                2.dpToPx()
            )
        )
        // Removing the item animator stops RecyclerView from playing change animations when rows
        // are refreshed after a selection change.
        rv.itemAnimator = null
    }

    private fun selectModel(model: TimeConfigModel?) {
        // Clears the old selection first, then matches the clicked model by time rather than by
        // reference. The kept selection is therefore the list's own instance. If no time matches,
        // selectedModel stays the previous object, now with its flag cleared.
        model ?: return
        selectedModel?.selected = false
        adapter.w(selectedModel)
        timeModels.forEach {
            if (it.time == model.time) {
                it.selected = true
                selectedModel = it
            } else {
                it.selected = false
            }
        }
        adapter.w(selectedModel)
    }

    private fun onConfirmClick() {
        submitTimeSelection()
    }

    private fun onCloseClick() {
        dismissAllowingStateLoss()
    }

    private fun onQuestionClick() {
        openDescriptionPage()
    }

    private fun updateCountdown(remainSecond: Long) {
        // Negative remaining time, e.g. −5 seconds after the end, is clamped to 0 before
        // splitting.
        val result = TimeFormatter.split(
            if (remainSecond <= 0) 0L else remainSecond
        )
        val minute = result.first
        val second = result.second
        // When the split yields minutes above zero, the minute-and-second format is used;
        // otherwise only seconds are shown.
        tvRemainingTime.text = if (minute > 0) {
            ResourceUtils.getFormattedString(
                SharedR.string.Cw,
                minute.toString(),
                second.toString()
            )
        } else {
            ResourceUtils.getFormattedString(
                SharedR.string.Dw,
                second.toString()
            )
        }
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so no
        // callback touches unbound views.
        viewModel.requestState.observe(viewLifecycleOwner) {
            handleRequestState(it)
        }
    }

    private fun handleRequestState(bean: ReqStatusBean) {
        // On failure the loading dialog is hidden and the dialog stays open for another try, with
        // a toast only if the server sent a message. On success it is hidden and the dialog
        // closes. Other states are ignored.
        when (bean.state) {
            ReqState.FAIL -> {
                if (!bean.message.isNullOrEmpty()) {
                    ToastUtils.showToast(bean.message)
                }
                showLoading(false)
            }

            ReqState.LOADING -> showLoading(true)

            ReqState.SUCCESS -> {
                showLoading(false)
                dismissAllowingStateLoss()
            }

            else -> {

            }
        }
    }


    private fun submitTimeSelection() {
        // The request flips the current status: a running game is sent isOpen = false with its
        // kingId, and a waiting one is sent isOpen = true with the selected time id. Missing
        // values fall back to 0.
        val isStarted = info?.gameStatus?.isOpen ?: false
        val kingId = info?.gameStatus?.kingId ?: 0L
        viewModel.submitSelection(
            roomId ?: 0L,
            isOpen = !isStarted,
            time = selectedModel?.time?.id ?: 0,
            kingId = kingId
        )
    }

    private fun handleKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed and closes the dialog. All other keys return false, so they keep their
        // default handling.
        val keyBack = keyCode == KeyEvent.KEYCODE_BACK
        if (keyBack) {
            dismissAllowingStateLoss()
            return true
        }
        return false
    }

    private fun openDescriptionPage() {
        // 跳转到说明页
        val url = info?.configInfo?.descriptionH5Url.takeIf { !it.isNullOrEmpty() }
        url?.let {
            DeepLinkRouter.open(context, it)
        }
    }

    private fun showLoading(show: Boolean) {
        if (show) {
            // Each show creates a new non-cancelable loading dialog. Hiding dismisses it and
            // clears the reference, so a repeated hide does nothing.
            loadingDialog = LoadingDialog(requireContext()).apply {
                setCancelable(false)
            }
            loadingDialog?.show()
        } else {
            loadingDialog?.let {
                it.dismiss()
                loadingDialog = null
            }
        }
    }
}
